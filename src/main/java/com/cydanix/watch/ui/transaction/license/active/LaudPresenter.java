/*
 * Loads the laud campaign detail for one laud id and drives sharing for LaudActivity. loadDetail
 * fetches a LicenseLaudDetail through OutletService, stores it in detail and hands it to the
 * view's bindDetail. shareToPlatform later reads that stored detail to build the share title and
 * description. Sharing and copying build the link from the same URL format, filling in the server
 * name and the laud id.
 */
package com.cydanix.watch.ui.transaction.license.active;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.kit.share.ShareBuilder;
import com.cydanix.watch.data.model.outlet.LicenseLaudDetail;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.data.remote.service.OutletService;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.ui.ToastUtils;

public class LaudPresenter extends BasePresenter<LaudActivity> {
   /**
    * Set only by a successful loadDetail; shareToPlatform reads its title and brand name.
    */
   private LicenseLaudDetail detail;
   private String laudId;

    private String shareTextFormat = "我看中这只%s，祝我得更多优惠吧";
    /**
     * The first %s takes RemoteSource.getServerName() and the second the laud id.
     */
    private String shareUrlFormat = "http://appweb%sshop.example/#/sale/share-like/%s";
    private String couponTextFormat = "1张赴港购买%s的专属贵宾券";

    public LaudPresenter(String laudId) {
        this.laudId = laudId;
    }

    public void copyShareLink() {
        String shareUrl = String.format(shareUrlFormat, RemoteSource.getServerName(), laudId);

        // The view is the activity, so it supplies the clipboard service.
        ClipboardManager cmb = (ClipboardManager) getView().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", shareUrl);
        cmb.setPrimaryClip(clip);

        ToastUtils.showToastRes(ZiApp.getInstance(), R.string.msg_url_copied);
    }

    void loadDetail() {
        if ( !isViewAttached() ) return;

        OutletService.getLicenseLaudDetail(new OnDataFetch<RemoteResponse<LicenseLaudDetail>>() {
            @Override
            public void onSuccess(RemoteResponse<LicenseLaudDetail> resp) {
                // Checked again inside the callbacks, since the view can detach while the request
                // is in flight.
                if ( !isViewAttached() ) return;

                detail = resp.getData();
                getView().bindDetail(detail);
            }

            @Override
            public void onFail(NetError error) {
                if ( !isViewAttached() ) return;
                getView().onLoadFailed(error.getMessage());
            }
        }, laudId, getView().bindLifecycle());
    }

    public void shareToPlatform(String shareToPlatformKey) {
        if ( !isViewAttached() ) return;

        String shareUrl = String.format(shareUrlFormat, RemoteSource.getServerName(), laudId);
        // The watch title goes into the description, and the brand name into the title below.
        String couponTitle = String.format(couponTextFormat, detail.getTitle());

        showShareSheet(
                String.format(shareTextFormat, detail.getBrandName()),
                couponTitle,
                shareUrl,
                shareToPlatformKey,
                getView()
        );
    }

    private void showShareSheet(String title, String description, String shareUrl, String shareToPlatform, Activity activity) {
        ShareBuilder.create()
                .setTitle(title)
                .setDescription(description)
                .setUrl(shareUrl)
                .setPlatform(shareToPlatform)
                .setIcon(R.mipmap.ic_launcher_share)
                .share(activity);
    }

}
