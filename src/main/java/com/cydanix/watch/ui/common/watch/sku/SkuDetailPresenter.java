/*
 * Drives the network actions of a watch detail screen: loading the detail, following or
 * unfollowing the watch, and closing the user's price enquiry. Each entry point puts a single id
 * into RequestParams and calls a RemoteSource method. It handles the reply in an OnDataFetch
 * callback tied to the view's lifecycle. Every callback checks isViewAttached again before
 * touching the view, because the reply can arrive after the activity has gone. Successful follow,
 * unfollow and close operations set the home tab to visible in HomeTabCache, and loadDetail stores
 * the fetched detail in SkuCache, which EnquiryFragment.onResume reads back.
 */
package com.cydanix.watch.ui.common.watch.sku;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.cache.HomeTabCache;
import com.cydanix.watch.cache.SkuCache;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.data.model.SkuDetail;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.dialog.AlertDialogs;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.ui.ToastUtils;

public class SkuDetailPresenter extends BasePresenter<SkuDetailActivity> {

    private static final String TAG = "SKUActivityPresenter";

    /**
     * Sends an unfollow request for the detail's goodsId. It relies on toggleFollow, its caller,
     * to reject a null detail.
     */
    private void cancelFollow(final SkuDetail detail) {
        if(!isViewAttached()) {
            return;
        }
        RequestParams params = new RequestParams();
        params.putString("goodsId", detail.getGoodsId());
        RemoteSource.cancelFollowGoods(params, new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse remoteResponse) {
                if(!isViewAttached()) {
                    return;
                }
                // Changing the shared detail object in place is what makes the next toggleFollow
                // choose follow instead of cancelFollow.
                detail.setTraced(false);
                HomeTabCache.getInstance().setHomeTabVisible(true);
                getView().showUnfollowedIcon();
                ToastUtils.showToast(ZiApp.getInstance(), "已取消追踪");
            }

            @Override
            public void onFail(NetError netError) {
                if(!isViewAttached()) {
                    return;
                }
                // The failure toast is the generic operation-failed text, a colon, then the string
                // form of the NetError.
                ToastUtils.showToast(ZiApp.getInstance(), getView().getString(R.string.msg_fail_operate) + ":" + netError);
            }
        }, getView().bindLifecycle());
    }

    /**
     * Sends a follow request for the detail's goodsId. On success it sets the traced flag on the
     * same object, so the next toggle unfollows.
     */
    private void follow(final SkuDetail detail) {
        if(!isViewAttached()) {
            return;
        }
        if(detail == null) {
            return;
        }
        RequestParams params = new RequestParams();
        params.putString("goodsId", detail.getGoodsId());
        RemoteSource.onFollowGoods(params, new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse remoteResponse) {
                if(!isViewAttached()) {
                    return;
                }
                detail.setTraced(true);
                HomeTabCache.getInstance().setHomeTabVisible(true);
                getView().showFollowedIcon();
                ToastUtils.showToast(ZiApp.getInstance(), "已追踪这款表");
            }

            @Override
            public void onFail(NetError netError) {
                if(!isViewAttached()) {
                    return;
                }
                ToastUtils.showToast(ZiApp.getInstance(), getView().getString(R.string.msg_fail_fetch_data) + ":" + netError);
            }
        }, getView().bindLifecycle());
    }

    /**
     * 拉取详细信息
     */
    void loadDetail(final String goodsId, boolean showLoading) {
        // The loading dialog is shown only when showLoading is true, but both outcomes call
        // dismissLoadingDialog regardless.
        if(!isViewAttached()) {
            return;
        }
        if(showLoading) {
            getView().showLoadingDialog();
        }

        RequestParams params = new RequestParams();
        params.putString("goodsId", goodsId);
        RemoteSource.getSkuDetail(params, new OnDataFetch<RemoteResponse<SkuDetail>>() {
            @Override
            public void onSuccess(RemoteResponse<SkuDetail> response) {
                // This log runs before the attach check, so it also runs for a view that has gone,
                // and it reads getData() on the response.
                XLog.debugTagged(TAG, "loadRemoteDetailInfo : " + response.getData().getGoodName(), new Object[0]);
                if(!isViewAttached()) {
                    return;
                }
                // The detail is cached before it is shown, so SkuCache holds the latest copy that
                // EnquiryFragment.onResume rebinds the ticket button from.
                SkuCache.getInstance().setSkuDetail(response.getData());
                getView().showDetail(response.getData());
                getView().dismissLoadingDialog();
            }

            @Override
            public void onFail(NetError err) {
                // A failed load shows a toast, dismisses the dialog and finishes the activity. The
                // error is logged whether or not the view is still attached.
                if(isViewAttached()) {
                    ToastUtils.showToast(ZiApp.getInstance(), getView().getString(R.string.msg_fail_fetch_data) + ":" + err);
                    getView().dismissLoadingDialog();
                    getView().finish();
                }
                XLog.errorTagged(TAG, "loadRemoteDetailInfo : " + err, new Object[0]);
            }
        }, getView().bindLifecycle());
    }

    /**
     * Routes on the detail's traced flag: a traced detail goes to cancelFollow and an untraced one
     * goes to follow.
     */
    void toggleFollow(final SkuDetail detail) {
        if(detail == null) {
            return;
        }
        // The double negation evaluates to isTokenEmpty() itself, so the login notice appears, and
        // no request is sent, exactly when the token is empty.
        if(!!UserInfoManager.getInstance().isTokenEmpty()) {
            AlertDialogs.showNotice(getView(), ZiApp.getInstance().getString(R.string.msg_dialog_need_login_follow_watch));
            return;
        }
        if(detail.getTraced()) {
            cancelFollow(detail);
        } else {
            follow(detail);
        }
    }

    /**
     * 关闭本次询价.
     *
     * @param detail 手表信息.
     */
    void endEnquiryPrice(final SkuDetail detail) {
        // Closes the enquiry identified by the detail's userEnquiryId, not by its goodsId.
        if(!isViewAttached()) {
            return;
        }
        if(detail == null) {
            return;
        }
        RequestParams params = new RequestParams();
        params.putString("userEnquiryId", detail.getUserEnquiryId());
        RemoteSource.endEnquiryPrice(params, new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse remoteResponse) {
                if(!isViewAttached()) {
                    return;
                }
                HomeTabCache.getInstance().setHomeTabVisible(true);
                ToastUtils.showToast(ZiApp.getInstance(), getView().getString(R.string.msg_enquiry_closed));
                // After a successful close, the detail is reloaded by goodsId with a loading
                // dialog, so the screen is rebuilt from the server's updated state.
                loadDetail(detail.getGoodsId(), true);
            }

            @Override
            public void onFail(NetError netError) {
                if(!isViewAttached()) {
                    return;
                }
                ToastUtils.showToast(ZiApp.getInstance(), getView().getString(R.string.msg_enquiry_close_fail));
            }
        }, getView().bindLifecycle());
    }
}
