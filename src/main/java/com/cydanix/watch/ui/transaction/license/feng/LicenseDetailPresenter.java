/*
 * Drives the license detail screen. It loads one license by id, then loads its laud detail. While
 * the license status is "OBTAIN" it polls the license every two seconds, and once the status
 * changes it stops polling, redraws the license and opens sharing. It also builds share text from
 * the laud detail, copies the share link, resolves a city before opening the shop map, generates
 * and saves a QR code image, and abandons the license. Call setLicenseId and setFromMyList before
 * loading. share reads both license and laudDetail, so both loads must have succeeded first.
 */
package com.cydanix.watch.ui.transaction.license.feng;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.kit.share.ShareBuilder;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.City;
import com.cydanix.watch.data.model.outlet.LicenseLaudDetail;
import com.cydanix.watch.data.model.outlet.TransactionLicense;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.data.remote.service.OutletService;
import com.cydanix.watch.util.ui.LocationHelper;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteEmptyResponse;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.util.screen.ScreenUtils;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.log.XLog;

import java.util.Timer;
import java.util.TimerTask;

public class LicenseDetailPresenter extends BasePresenter<FengLicenseDetailActivity> {
    private boolean fromMyList;
    private String licenseId;
    private TransactionLicense license;
    private LicenseLaudDetail laudDetail;
    private City city;

    /**
     * Incremented after every successful detail load, including polls.
     */
    private int refreshCount = 0;
    /**
     * One Timer serves the whole screen. A cancelled java.util.Timer can never schedule again, so
     * polling can start only while this timer has not been cancelled.
     */
    private Timer refreshTimer = new Timer();

    /**
     * %s is filled with the license title.
     */
    private String shareTextTemplate = "我看中这只%s，祝我得更多优惠吧";
    /**
     * The first %s takes RemoteSource.getServerName() and the second takes the license id. share
     * and copyShareUrl both build the same link from it.
     */
    private String shareUrlTemplate = "http://appweb%swatchapp.example/#/sale/share-like/%s";
    private String shareTitleTemplate = "1张赴港购买%s的超低折扣券";
    private final String shareTextDefault = "这个一定要分享给你";
    /**
     * %s is filled with the brand name.
     */
    private final String shareBodyText = "赴港购表的超低折扣券，我已经拿下1支%s腕表";

    /**
     * Set by generateQrCode. saveQrCodeImage writes to this path, so generateQrCode has to run
     * first or the path is null.
     */
    private String qrCodePath;

    /**
     * The first run comes after 2 s and repeats every 2 s. Each run calls loadLicenseDetail(false)
     * on the timer's own thread.
     */
    private void startPolling() {
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                loadLicenseDetail(false);
            }
        };
        refreshTimer.schedule(timerTask, 2 * 1000, 2 * 1000);
    }

    private void stopPolling() {
        refreshTimer.cancel();
    }

    public void setFromMyList(boolean fromMyList) {
        this.fromMyList = fromMyList;
    }

    public void setLicenseId(String licenseId) {
        this.licenseId = licenseId;
    }

    /**
     * firstLoad=true renders the license, starts the laud load and begins polling if the status is
     * "OBTAIN". Poll calls (firstLoad=false) do nothing visible until the status leaves "OBTAIN".
     */
    void loadLicenseDetail(final boolean firstLoad) {
        if (!isViewAttached()) {
            return;
        }
        OutletService.getLicenseDetail(new OnDataFetch<RemoteResponse<TransactionLicense>>() {
            @Override
            public void onSuccess(RemoteResponse<TransactionLicense> result) {
                if (!isViewAttached()) {
                    return;
                }

                license = result.getData();
                // The caller's fromMyList flag is copied onto each freshly loaded model, because
                // the server object does not carry it.
                license.setFromMyList(fromMyList);

                boolean started = license.getStatus().equals("OBTAIN");
                if (firstLoad) {
                    getView().showLicense(license);
                    loadLaudDetail();
                    if (started) {
                        startPolling();
                    }
                } else {
                    // For example, a status change from "OBTAIN" to "USE" on a poll redraws the
                    // license, opens sharing and cancels the timer, so this branch runs at most
                    // once.
                    if (!started) {
                        getView().showLicense(license);
                        getView().shareToFriends(license);
                        stopPolling();
                    }
                }

                refreshCount++;
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) {
                    return;
                }
                // Only a failed first load shows a toast and closes the screen. A failed poll is
                // ignored and the timer keeps running.
                if (firstLoad) {
                    ToastUtils.showToast(ZiApp.getInstance(), "无法获取贵宾券详情");
                    getView().finish();
                }
            }
        }, licenseId, getView().bindLifecycle());
    }

    @Override
    public void onDestroy() {
        // The timer is cancelled before the base teardown, so no scheduled poll starts after
        // destroy.
        stopPolling();
        super.onDestroy();
    }

    public void share(String channel) {
        if (!isViewAttached()) {
            return;
        }
        // 点赞页面
        String url = String.format(shareUrlTemplate, RemoteSource.getServerName(), licenseId);
        // The image comes from the loaded license cover. A call before loadLicenseDetail succeeds
        // finds license still null.
        String imageUrl = ImageLoader2.resolveUrl(license.getCover(), true);
        // The title comes from buildShareText and the text from buildShareBody. Both read
        // laudDetail, which only a successful loadLaudDetail sets.
        shareLicense(buildShareText(laudDetail), buildShareBody(laudDetail), url, imageUrl, channel, getView());
    }

    public void copyShareUrl() {
        String url = String.format(shareUrlTemplate, RemoteSource.getServerName(), licenseId);
        ClipboardManager clipboard = (ClipboardManager) getView().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", url)); // "text"描述文字随便填
        ToastUtils.showToastRes(ZiApp.getInstance(), R.string.msg_url_copied);
    }

    void chooseCity() {
        if (!isViewAttached()) {
            return;
        }

        // LocationHelper reports the city through the listener after checkLocationAvailable. A
        // null city is dropped. A resolved city is cached for getCity even if the view has
        // detached, and the map opens only while the view is attached.
        LocationHelper locationHelper = new LocationHelper(getView());
        locationHelper.setCityListener(new LocationHelper.CityListener() {
            @Override
            public void onCityResolved(City city) {
                if (city == null) {
                    return;
                }
                LicenseDetailPresenter.this.city = city;
                if (isViewAttached()) {
                    getView().openShopMap(license, LicenseDetailPresenter.this.city);
                }
            }
        });
        locationHelper.checkLocationAvailable();
    }

    public City getCity() {
        return city;
    }

    public TransactionLicense getLicense() {
        return license;
    }

    void loadLaudDetail() {
        if (!isViewAttached()) {
            return;
        }
        OutletService.getLicenseLaudDetail(new OnDataFetch<RemoteResponse<LicenseLaudDetail>>() {
            @Override
            public void onSuccess(RemoteResponse<LicenseLaudDetail> result) {
                if (!isViewAttached()) {
                    return;
                }
                laudDetail = result.getData();
                getView().showLaudDetail(laudDetail);
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) {
                    return;
                }
                getView().onLoadFailed(error.getMessage());
            }
        }, licenseId, getView().bindLifecycle());
    }


    void generateQrCode() {
        // For licenseId "A1" the image path is <external storage>/discount/A1.jpg.
        String baseExternalDir = Environment.getExternalStorageDirectory() + "/discount/";
        qrCodePath = baseExternalDir + licenseId + ".jpg";

        // A 300×300 QR image goes into the view's QR image view and to qrCodePath.
        OutletService.getQrCodeImageUrl(licenseId, 300, 300, getView().getQrCodeImage(), qrCodePath);
    }

    /**
     * The parameter is only checked for null. The request itself uses the licenseId field.
     */
    void abandonLicense(TransactionLicense license) {
        if (!isViewAttached()) {
            return;
        }
        if (license == null) {
            return;
        }
        // Success closes the screen through showToastAndFinish. Failure only shows a toast and
        // leaves the screen open.
        OutletService.abandonLicense(new OnDataFetch<RemoteEmptyResponse>() {
            @Override
            public void onSuccess(RemoteEmptyResponse data) {
                if (!isViewAttached()) {
                    return;
                }
                getView().showToastAndFinish();
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) {
                    return;
                }
                ToastUtils.showToast(ZiApp.getInstance(), "操作失败, 请稍候再试");
            }
        }, licenseId, getView().bindLifecycle());
    }

    /**
     * Example: status "OBTAIN" with 3 laud logs and laudMax "5" gives 3 < 5, so the title template
     * is used. With 5 logs the default text is used. "USE" also gives the default text. Any other
     * status falls through to the discount-title template.
     */
    private String buildShareText(LicenseLaudDetail laudDetail) {
        int laudCount = laudDetail.getSsSpecialSaleVolumeLaudLogs().size();
        // laudCount is the number of laud log entries. laudMax arrives as a string and is parsed
        // here.
        int laudMax = NumberUtils.IntParser.parseInt(laudDetail.getLaudMax());
        if (laudDetail.getStatus().equals("OBTAIN")) {
            if (laudCount >= laudMax) {
                return shareTextDefault;
            } else if (laudCount < laudMax) {
                return String.format(shareTextTemplate, license.getTitle());
            }
        } else if (laudDetail.getStatus().equals("USE")) {
            return shareTextDefault;
        }
        return String.format(shareTitleTemplate, license.getTitle());
    }

    /**
     * The same branches as buildShareText. A reached maximum or status "USE" gives the brand-name
     * body. Below the maximum, or any other status, gives the discount-title template.
     */
    private String buildShareBody(LicenseLaudDetail laudDetail) {
        int laudCount = laudDetail.getSsSpecialSaleVolumeLaudLogs().size();
        int laudMax = NumberUtils.IntParser.parseInt(laudDetail.getLaudMax());
        if (laudDetail.getStatus().equals("OBTAIN")) {
            if (laudCount >= laudMax) {
                return String.format(shareBodyText, license.getBrandName());
            } else if (laudCount < laudMax) {
                return String.format(shareTitleTemplate, license.getTitle());
            }
        } else if (laudDetail.getStatus().equals("USE")) {
            return String.format(shareBodyText, license.getBrandName());
        }
        return String.format(shareTitleTemplate, license.getTitle());
    }

    private void shareLicense(String title, String text, String url, String imageUrl, String channel, Activity activity) {
        // Channel and URL come from the caller. The share icon is the fixed launcher-share mipmap.
        ShareBuilder.create()
                .setTitle(title)
                .setText(text)
                .setUrl(url)
                .setChannel(channel)
                .setImageUrl(imageUrl)
                .setIcon(R.mipmap.ic_launcher_share)
                .share(activity);
    }

    void saveQrCodeImage() {
        if (!isViewAttached()) {
            return;
        }
        XLog.debugTagged("WatchDa", "Save Image qrCode:" + qrCodePath, new Object[0]);
        // The whole current screen of the view is captured, not only the QR image, and written as
        // a bitmap to qrCodePath.
        ImageLoader2.saveBitmap(ScreenUtils.captureScreen(getView()), qrCodePath);
        ToastUtils.showToast(ZiApp.getInstance(), "已保存截图");
    }
}
