/*
 * Loads pages of user messages for MyMessageActivity and opens the content a message refers to.
 * refresh, reload and loadMore all call loadMessages, with a page number taken from the pager set
 * by setPager. On success the pager is reset or advanced, and the items go to refreshMessages or
 * appendMessages. A successful refresh also sets the refreshed flag, which the activity reads when
 * it closes. openContent and openDetail open a screen only when delStatus is "1", and otherwise
 * show a toast.
 */
package com.cydanix.watch.ui.my.box.message;

import com.cydanix.watch.R;
import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.model.MessageData;
import com.cydanix.watch.data.model.UserMessage;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.module.community.pgc.PGCDetailActivity;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.ui.ToastUtils;

import java.util.List;

class MyMessagePresenter extends BasePresenter<MyMessageActivity> {

    private ListPageHelper pager;

    /**
     * Becomes true after the first successful refresh and is never reset. The activity uses it to
     * choose its result code.
     */
    private boolean refreshed;

    void refresh(){
        // The page size is fixed at 10. The pager must already be set, since the page number comes
        // from it.
        loadMessages(pager.resetToFirstPage(), 10, true);
    }

    boolean isRefreshed() {
        return refreshed;
    }

    void loadMore(){
        loadMessages(pager.getNextPage(), 10, false);
    }

    void reload(){
        loadMessages(pager.resetToFirstPage(), 10, true);
    }

    public void setPager(ListPageHelper pager) {
        this.pager = pager;
    }

    void openContent(UserMessage message, int position) {
        if(!isViewAttached()){
            return;
        }

        // delStatus "1" opens the detail at the given position. Any other value shows a toast
        // instead of opening a screen.
        if(message.getDelStatus().equals("1")){
            ActivityNavigator2.openUgcDetailAt(getView(), message.getRelId(), position);
        }else{
            ToastUtils.showToastRes(getView(), R.string.msg_content_deleted);
        }
    }
    void openDetail(UserMessage message) {
        if(!isViewAttached()){
            return;
        }

        if(message.getDelStatus().equals("1")){
            PGCDetailActivity.startPgcDetail(getView(), message.getRelId());
        }else{
            ToastUtils.showToastRes(getView(), R.string.msg_content_deleted);
        }
    }

    void loadMessages(int page, int pageSize, final boolean refresh){
        // Checked before building the request, because the request needs the view's lifecycle
        // binding.
        if(!isViewAttached()){
            return;
        }
        OnDataFetch<RemoteResponse<MessageData>> dataFetch = new OnDataFetch<RemoteResponse<MessageData>>() {
            @Override
            public void onSuccess(RemoteResponse<MessageData> result) {
                if(!isViewAttached()){
                    return;
                }
                List<UserMessage> items = result.getData().getList();

                // A refresh sets the refreshed flag and resets the pager. A load-more reports the
                // item count so the pager can move past this page.
                if(refresh){
                    refreshed = true;
                    pager.resetPage();
                    getView().refreshMessages(items);
                }else{
                    pager.onLoadMoreSuccess(items.size());
                    getView().appendMessages(items);
                }
            }

            @Override
            public void onFail(NetError error) {
                if(!isViewAttached()){
                    return;
                }
                getView().showError(error.getMessage(), refresh);
                ToastUtils.showToast(getView(), getView().getString(R.string.msg_fail_fetch_data) + ":" + error.getMessage());

            }
        };

        RequestParams requestParams = new RequestParams()
                .putInt("page", page)
                .putInt("size", pageSize);
        // The request is bound to the view's lifecycle, and the result comes back through
        // dataFetch.
        RemoteSource.getUserMsgList(requestParams, dataFetch, getView().bindLifecycle());
    }

}
