/*
 * Loads the recommended list for CommitFinishActivity and sends like and unlike requests. Each
 * request and each callback first checks that the view is still attached. Requests are passed the
 * view's lifecycle binding. Results flow back through setupRecyclerView, hideMoreInfo and
 * updateLaudState.
 */
package com.cydanix.watch.ui.search.video.fillinfo.commit;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.watch.data.model.aimentor.BannerMix;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.data.remote.service.AIMentorService;
import com.cydanix.watch.ui.search.result.ResultItem;
import com.cydanix.watch.ui.search.result.ResultItemBuilder;
import com.cydanix.watch.dialog.AlertDialogs;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.OnRestfulDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.util.common.NumberUtils;

import java.util.List;

public class CommitFinishPresenter extends BasePresenter<CommitFinishActivity> {
    /**
     * On success the response is turned into list items and shown; on failure the whole
     * recommendation section is hidden. The loading dialog is dismissed in both cases.
     */
    void loadMoreInfo() {
        if (!isViewAttached()) return;

        AIMentorService.getAISearchMoreInfo(new OnRestfulDataFetch<BannerMix>() {
            @Override
            public void onSuccess(BannerMix data) {
                if (!isViewAttached()) return;

                List<ResultItem> list = ResultItemBuilder.buildItems(data);
                getView().setupRecyclerView(list);
                getView().dismissLoadingDialog();
            }

            @Override
            public void onFail(NetError error) {
                if (isViewAttached()) {
                    getView().hideMoreInfo();
                    getView().dismissLoadingDialog();
                }
            }
        }, getView().bindToLifecycle());
    }

    /**
     * isLaud is the item's current like state. Without a stored token, a login notice is shown and
     * nothing is sent.
     */
    void updateLaud(UserProContent content, boolean isLaud, int position) {
        if (!isViewAttached()) return;

        if (content == null) return;

        if (UserInfoManager.getInstance().isTokenEmpty()) {
            AlertDialogs.showNotice(getView(),
                    ZiApp.getInstance().getString(R.string.msg_dialog_need_login_laud_content));
            return;
        }

        String laudType;

        // "1" asks to add a like, "2" to remove it.
        if (!isLaud) {
            laudType = "1";
        } else {
            laudType = "2";
        }

        RequestParams params = new RequestParams();

        // A relation type of "1", compared ignoring case, marks user content and sends ugcId; any
        // other type sends pgcId, and the same test chooses the endpoint below.
        if ("1".equalsIgnoreCase(content.getRelType())) {
            params.putString("ugcId", content.getRelId());
        } else {
            params.putString("pgcId", content.getRelId());
        }

        params.putString("laudType", laudType);

        OnDataFetch<RemoteResponse> onDataFetch = new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse response) {
                if (!isViewAttached()) return;

                // Adjusts the local count only after the server accepts the change: liking at 5
                // gives 6, unliking at 5 gives 4, and unliking at 0 leaves 0.
                int count = NumberUtils.IntParser.parse(content.getLaudCount());

                if (!isLaud) {
                    content.setLaudStatus("1");
                    content.setLaudCount("" + (count + 1));
                } else {
                    content.setLaudStatus("0");

                    if (count > 0) {
                        content.setLaudCount("" + (count - 1));
                    }
                }

                // Passes the new state, which is the opposite of isLaud.
                getView().updateLaudState(!isLaud, content.getLaudCount(), position);
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) return;

                // On failure only the error message is shown, and the local like state stays
                // unchanged.
                ToastUtils.showToast(ZiApp.getInstance(), error.getMessage());
            }
        };

        if ("1".equalsIgnoreCase(content.getRelType())) {
            RemoteSource.updateUgcLaud(params, onDataFetch, getView().bindToLifecycle());
        } else {
            RemoteSource.updatePgcLaud(params, onDataFetch, getView().bindToLifecycle());
        }
    }
}
