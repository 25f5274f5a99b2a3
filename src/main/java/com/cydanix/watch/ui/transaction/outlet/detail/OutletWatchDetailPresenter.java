/*
 * Drives the outlet watch detail screen for OutletWatchDetailActivity. loadDetail fetches the
 * SpecialSource by id and hands it to the view, and submitPrice, getLocation and getSpecialSource
 * rely on that stored source afterwards. pickCity asks LocationHelper for the current city and
 * keeps it; that city overrides the source's province and city only in getLocation. checkPhone
 * asks the server whether the user is logged in and passes the answer, with the clicked view, back
 * to the activity. Each callback first checks that the view is still attached, so results arriving
 * after the screen is gone are dropped.
 */
package com.cydanix.watch.ui.transaction.outlet.detail;

import android.view.View;

import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.model.City;
import com.cydanix.watch.data.model.outlet.OutletMarket;
import com.cydanix.watch.data.model.outlet.SpecialSource;
import com.cydanix.watch.data.remote.service.EliService;
import com.cydanix.watch.data.remote.service.OutletService;
import com.cydanix.watch.util.ui.LocationHelper;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteEmptyResponse;
import com.cydanix.zilib.http.RemoteResponse;

class OutletWatchDetailPresenter extends BasePresenter<OutletWatchDetailActivity> {

    /**
     * Null until loadDetail succeeds. submitPrice dereferences it, and so does getLocation when no
     * city has been picked.
     */
    private SpecialSource specialSource;
    private String sourceId;

    /**
     * Set only by pickCity's callback; a null city result keeps the previous value.
     */
    private City selectedCity;
    /**
     * May be null; getOpenTime and isWaitingCurrent then fall back to defaults.
     */
    private OutletMarket market;

    OutletWatchDetailPresenter(String sourceId, OutletMarket market) {

        this.sourceId = sourceId;
        this.market = market;

    }

    /**
     * Returns the open time of the market's current scene. With no market it returns the current
     * clock time, so a missing market reads as opening now.
     */
    long getOpenTime(){
        if (market != null){
            return market.getAnnotation().getCurrentScene().getOpenTime();
        }else {
            return System.currentTimeMillis();
        }
    }


    /**
     * Joins province and city with no separator, preferring the located city over the source's
     * stored one.
     */
    String getLocation() {
        if (selectedCity != null) {
            return selectedCity.getResult().getAddressComponent().getProvince() +
                    selectedCity.getResult().getAddressComponent().getCity();
        }
        return specialSource.getProvince() + specialSource.getCity();
    }

    boolean isWaitingCurrent(){
        return market != null && market.isWaitingCurrent();
    }


    /**
     * The province and city sent come from the loaded source, not from the city picked by
     * pickCity.
     */
    public void submitPrice(final String price) {
        if (!isViewAttached()) {
            return;
        }
        final OutletWatchDetailPresenter presenter = this;
        // On success the local source is changed in place: its type is marked committed and its
        // latest price set to the submitted value. It is then re-sent to the view instead of
        // refetching the detail.
        OutletService.acceptPrice(new OnDataFetch<RemoteEmptyResponse>() {
            @Override
            public void onSuccess(RemoteEmptyResponse data) {
                if (!presenter.isViewAttached()) {
                    return;
                }
                presenter.specialSource.setType("TYPE_COMMITED_PRICE");
                presenter.specialSource.setLatestPrice(price);
                presenter.getView().onSourceLoaded(presenter.specialSource);
            }

            @Override
            public void onFail(NetError error) {
                if (!presenter.isViewAttached()) {
                    return;
                }
                presenter.getView().showNetError(error);
            }
        }, new RequestParams().put("city", specialSource.getCity())
                .put("price", price)
                .put("province", specialSource.getProvince())
                .put("specialSaleGoodsId", specialSource.getId()), getView().getLifecycleProvider());
    }




    /**
     * 获取当前定位城市
     */
    void pickCity() {
        if (!isViewAttached()) {
            return;
        }

        final OutletWatchDetailPresenter presenter = this;
        // A new helper is made for each call. The city arrives through the listener after
        // checkLocationAvailable runs, so the listener is set first.
        LocationHelper locationHelper = new LocationHelper(getView());
        locationHelper.setCityListener(new LocationHelper.CityListener() {
            @Override
            public void onCityResolved(City city) {
                if (city == null) {
                    return;
                }
                presenter.selectedCity = city;
            }
        });

        locationHelper.checkLocationAvailable();
    }

    public SpecialSource getSpecialSource() {
        return specialSource;
    }

    void loadDetail() {
        if (!isViewAttached()) {
            return;
        }

        final OutletWatchDetailPresenter presenter = this;
        OutletService.getGoodsDetail(new OnDataFetch<RemoteResponse<SpecialSource>>() {
            @Override
            public void onSuccess(RemoteResponse<SpecialSource> data) {
                if (!presenter.isViewAttached()) {
                    return;
                }
                presenter.specialSource = data.getData();
                presenter.getView().bindSource(presenter.specialSource);
            }

            @Override
            public void onFail(NetError error) {
                if (!presenter.isViewAttached()) {
                    return;
                }
                // A failed load ends the screen, since the other methods here need a loaded
                // source.
                presenter.getView().showErrorAndFinish(error.getMessage());
            }
        }, sourceId, getView().getLifecycleProvider());
    }

    void checkPhone(final View v) {
        final OutletWatchDetailPresenter presenter = this;
        if (!isViewAttached()) {
            return;
        }
        // The loading dialog is dismissed in both callbacks, but only while the view is still
        // attached.
        getView().showLoadingDialog();
        EliService.checkPhone(new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse data) {
                // Only a data value equal to the string "true" counts as logged in. This is read
                // before the attach check.
                boolean hasLogin = data.getData().equals("true");
                if (!presenter.isViewAttached()) {
                    return;
                }
                presenter.getView().dismissLoadingDialog();

                presenter.getView().checkAuthAndRun(hasLogin, v);
            }

            @Override
            public void onFail(NetError error) {
                if (!presenter.isViewAttached()) {
                    return;
                }
                presenter.getView().dismissLoadingDialog();

                // Every network failure is reported as not logged in, leaving the activity to
                // handle authentication.
                presenter.getView().checkAuthAndRun(false, v);

            }
        }, getView().getLifecycleProvider());
    }



}
