/*
 * Presenter behind SangOutletDetailActivity that loads a SpecialSource by id, submits a price for
 * it, and builds, shares or copies a web link to it. loadDetail must succeed first, because the
 * share, copy, status, forecast, location and submit paths all read the stored source. pickCity
 * records a located city that getLocation prefers over the source's own province and city.
 * checkPhone checks login on the server and reports the result to the activity's onActionClick,
 * with the clicked view. It shows a toast for failures other than the not-logged-in code.
 * Callbacks drop their result once the view is detached.
 */
package com.cydanix.watch.ui.transaction.outlet.detail;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.common.ErrorCodeEnum;
import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.base.kit.share.ShareBuilder;
import com.cydanix.watch.data.model.City;
import com.cydanix.watch.data.model.outlet.OutletMarket;
import com.cydanix.watch.data.model.outlet.SpecialSource;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.data.remote.service.EliService;
import com.cydanix.watch.data.remote.service.OutletService;
import com.cydanix.watch.util.ui.LocationHelper;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteEmptyResponse;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.ui.ToastUtils;

class SangOutletDetailPresenter extends BasePresenter<SangOutletDetailActivity> {

    private SpecialSource specialSource;
    private String sourceId;

    /**
     * The three %s slots are filled in order by buildShareUrl: the server name, then shareType,
     * then the source id.
     */
    private String urlFormat = "http://appweb%swatchshop.example/#/sale/%s/%s";
    /**
     * Put in front of the source title to form the share title.
     */
    private String valueTag = "超值的";

    /**
     * Fixed body text passed to every share.
     */
    private String shareText = "我在时计坊看到的，一定要分享给你";
    /**
     * Fills the second slot of urlFormat.
     */
    private String shareType = "normal-detail";
    private City selectedCity;

    SangOutletDetailPresenter(String sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * Needs the loaded source for its id, so it only works after loadDetail has succeeded.
     */
    private String buildShareUrl() {
        return String.format(urlFormat, RemoteSource.getServerName(), shareType, specialSource.getId());
    }

    /**
     * With no scene it returns the default text. Otherwise it returns the scene's open time,
     * formatted by NumberUtils.DateFormatter, followed by a fixed suffix.
     */
    String getSaleStatusText() {
        OutletMarket.NextScene scene = specialSource.getScene();

        String rtn = "等待开卖";
        if (scene != null) {
            rtn = NumberUtils.DateFormatter.format(scene.getOpenTime()) + "开始";
        }

        return rtn;
    }

    String getLocation() {
        if (selectedCity != null) {
            return selectedCity.getResult().getAddressComponent().getProvince() +
                    selectedCity.getResult().getAddressComponent().getCity();
        }
        return specialSource.getProvince() + specialSource.getCity();
    }

    /**
     * True only when a scene exists and its status equals "FORECAST" exactly; a missing scene or
     * status gives false.
     */
    boolean isForecast() {
        OutletMarket.NextScene scene = specialSource.getScene();

        boolean isForecast = false;
        if (scene != null && scene.getStatus() != null) {
            isForecast = scene.getStatus().equals("FORECAST");
        }

        return isForecast;
    }


    /**
     * The request fields come from the loaded source, not from the city picked by pickCity.
     */
    public void submitPrice(final String price) {
        if (!isViewAttached()) {
            return;
        }
        final SangOutletDetailPresenter presenter = this;
        OutletService.acceptPrice(new OnDataFetch<RemoteEmptyResponse>() {
            @Override
            public void onSuccess(RemoteEmptyResponse data) {
                if (!presenter.isViewAttached()) {
                    return;
                }
                // Updates the local copy in place and pushes it to the view, so the screen shows
                // the submitted price without reloading.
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
     * medium is passed through unchanged as ShareBuilder's type, and the attached activity is the
     * context the share UI is shown from.
     */
    public void share(String medium) {
        String link = buildShareUrl();
        String title = valueTag + specialSource.getTitle();
        this.shareLink(title, shareText, link, medium, getView());
    }

    public void copyUrl() {

        String link = buildShareUrl();

        // Copies the share link as plain text, replacing the current primary clip, then confirms
        // with a toast through the application instance.
        ClipboardManager cm = (ClipboardManager) getView().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("text", link);
        cm.setPrimaryClip(mClipData);

        ToastUtils.showToastRes(ZiApp.getInstance(), R.string.msg_url_copied);
    }

    /**
     * 获取当前定位城市
     */
    void pickCity() {
        if (!isViewAttached()) {
            return;
        }

        final SangOutletDetailPresenter presenter = this;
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

    /**
     * 分享连接
     */
    private void shareLink(String title, String text, String link, String medium, Activity context) {
        // Always uses the launcher share icon; only the title, text, link and medium vary.
        ShareBuilder.newInstance()
                .setTitle(title)
                .setText(text)
                .setUrl(link)
                .setType(medium)
                .setIcon(R.mipmap.ic_launcher_share)
                .show(context);
    }

    void loadDetail() {
        if (!isViewAttached()) {
            return;
        }

        final SangOutletDetailPresenter presenter = this;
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
                // A failed load shows the error message and leaves the screen.
                presenter.getView().showMessageAndExit(error.getMessage());
            }
        }, sourceId, getView().getLifecycleProvider());
    }

    void checkPhone(final View v) {
        final SangOutletDetailPresenter presenter = this;
        if (!isViewAttached()) {
            return;
        }
        getView().showLoadingDialog();
        EliService.checkPhone(new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse data) {
                // Only a data value equal to the string "true" counts as logged in. It is read
                // before the attach check.
                boolean hasLogin = data.getData().equals("true");
                if (!presenter.isViewAttached()) {
                    return;
                }
                presenter.getView().dismissLoadingDialog();

                presenter.getView().onActionClick(hasLogin, v);
            }

            @Override
            public void onFail(NetError error) {
                if (!presenter.isViewAttached()) {
                    return;
                }
                presenter.getView().dismissLoadingDialog();

                // Only the not-logged-in error code reaches onActionClick, as not logged in. Any
                // other failure is shown as a toast, and onActionClick is not called.
                if (error.getCode().equals(ErrorCodeEnum.LOGIN_NO.getCode())) {
                    presenter.getView().onActionClick(false, v);
                } else {
                    ToastUtils.showToast(presenter.getView(), error.getMessage());
                }


            }
        }, getView().getLifecycleProvider());
    }


}
