/*
 * Holds the state behind the license detail page and calls OutletService on its behalf. The
 * activity must call setLicenseId and setFromMyList first: saveQrCodeImage builds the local QR
 * path from the id, and fetchLicenseDetail sends the id and tags the loaded license with the flag.
 * saveQrCodeToGallery writes to the path that saveQrCodeImage set, and loadCity passes the license
 * stored by the last fetch to the map. Each network callback checks that the view is still
 * attached before touching it.
 */
package com.cydanix.watch.ui.transaction.license;

import android.os.Environment;

import com.cydanix.watch.ZiApp;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.City;
import com.cydanix.watch.data.model.outlet.TransactionLicense;
import com.cydanix.watch.data.remote.service.OutletService;
import com.cydanix.watch.util.ui.LocationHelper;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteEmptyResponse;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.util.screen.ScreenUtils;

/**
 * 展示用户贵宾证
 */
public class LicenseDetailPresenter extends BasePresenter<LicenseDetailActivity> {

    private String licenseId;

    private City city;

    private String qrCodePath;

    private TransactionLicense license;

    private boolean fromMyList;

    void fetchLicenseDetail() {
        if (!isViewAttached()) {
            return;
        }

        OutletService.getLicenseDetail(new OnDataFetch<RemoteResponse<TransactionLicense>>() {
            @Override
            public void onSuccess(RemoteResponse<TransactionLicense> data) {
                if (!isViewAttached()) return;

                license = data.getData();
                // The flag travels on the model so that bindLicenseStatus can decide whether to
                // offer the give-up button.
                license.setFromMyList(fromMyList);
                getView().onLicenseLoaded(license);
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) return;
                ToastUtils.showToast(ZiApp.getInstance(),"无法获取贵宾券详情");
                // Without details the page has nothing to show, so a failed load closes it.
                getView().finish();
            }
        }, licenseId, getView().getLifecycleProvider());
    }

    void abandonLicense(final TransactionLicense license) {
        if (!isViewAttached()) {
            return;
        }

        // The passed license only gates the call; the request itself uses the stored licenseId.
        if (license == null) {
            return;
        }

        OutletService.abandonLicense(new OnDataFetch<RemoteEmptyResponse>() {
            @Override
            public void onSuccess(RemoteEmptyResponse data) {
                if (!isViewAttached()) return;
                getView().showToastAndFinish();
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) return;
                // On failure the page stays open, so the user can try giving up again.
                ToastUtils.showToast(ZiApp.getInstance(),"操作失败, 请稍候再试");
            }
        }, licenseId, getView().getLifecycleProvider());

    }

    void saveQrCodeToGallery() {
        if (!isViewAttached()) {
            return;
        }
        // 保存二维码图片到相册
        XLog.debugTagged("WatchDa","Save Image qrCode:" + qrCodePath, new Object[0]);
        // The saved image is a capture of the whole screen, not only the QR view, stored at
        // qrCodePath.
        ImageLoader2.saveBitmap(ScreenUtils.captureScreen(getView()), qrCodePath);
        ToastUtils.showToast(ZiApp.getInstance(),"已保存截图");
    }

    void saveQrCodeImage() {
        // 二维码图片的本地保存路径
        String qrCodeBasePath = Environment.getExternalStorageDirectory() + "/discount/";
        // For an id of "42", the path is the external storage root followed by /discount/42.jpg.
        qrCodePath = qrCodeBasePath + licenseId + ".jpg";
        // Requests a 300 by 300 QR image into the activity's QR view, with qrCodePath also passed
        // along.
        OutletService.getQrCodeImageUrl(licenseId,300,300,getView().getQrCodeImage(), qrCodePath);
    }

    public void setLicenseId(String id) {
        this.licenseId = id;
    }

    void loadCity() {
        if (!isViewAttached()) {
            return;
        }

        LocationHelper locationHelper = new LocationHelper(getView());
        locationHelper.setCityListener(new LocationHelper.CityListener() {
            @Override
            public void onCityResolved(City city) {
                // An unresolved city is ignored, so any earlier city stays in place and no map
                // opens.
                if (city == null) {
                    return;
                }

                LicenseDetailPresenter.this.city = city;

                if (isViewAttached()) {
                    // Uses the license stored by fetchLicenseDetail, which is null until the first
                    // load succeeds.
                    getView().openShopMap(license, LicenseDetailPresenter.this.city);
                }
            }
        });
        locationHelper.checkLocationAvailable();
    }


    public City getCity() {
        return city;
    }

    public void setFromMyList(boolean fromMyList) {
        this.fromMyList = fromMyList;
    }
}
