/*
 * Loads failed tasks from FailTaskService for PublishFailActivity, resends one through a new
 * PostPublisher, and deletes tasks from storage and from the list. refresh, reloadDrafts and
 * retryLoad all run the same full load. A successful resend reuses deleteItem, so a sent task
 * leaves both the store and the screen.
 */
package com.cydanix.watch.module.community.generate.fail;

import com.cydanix.watch.R;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.failtask.FailTask;
import com.cydanix.watch.failtask.FailTaskCallback;
import com.cydanix.watch.failtask.FailTaskService;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.Response;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.ui.ToastUtils;

import java.util.List;

class PublishFailPresenter extends BasePresenter<PublishFailActivity> {

    void refresh() {
        loadDrafts();
    }

    private void loadDrafts() {

        FailTaskCallback<List<FailTask>> callback = new FailTaskCallback<List<FailTask>>() {
            @Override
            public void onSuccess(final List<FailTask> result) {
                getView().showDrafts(result);
            }

            // On error the list refresh ends with the message, and a toast also shows a fixed
            // fetch-failure text.
            @Override
            public void onError(final String msg) {
                getView().showError(msg);
                ToastUtils.showToast(getView(), getView().getString(R.string.msg_fail_fetch_data));
            }
        };

        FailTaskService.getAll(getView(), callback);
    }

    private ListPageHelper pageHelper;

    public void setPageHelper(ListPageHelper pageHelper) {
         this.pageHelper = pageHelper;
    }

    void republish(final int position, final FailTask failTask) {
        getView().showLoadingDialogWithText(getView().getString(R.string.msg_ugc_publishing));
        // A new publisher for each resend keeps each task's content separate, because
        // PostPublisher keeps the content in a field.
        new PostPublisher(getView().getApplicationContext()).publish(failTask, new OnDataFetch() {
            @Override
            public void onFail(NetError error) {
                getView().dismissLoadingDialog();
                // The toast joins the fixed failure text and the error message; for example, a
                // signature failure shows the generic network text after the colon.
                ToastUtils.showToast(getView(), getView().getString(R.string.msg_ugc_publish_fail) + ":" + error.getMessage());
            }

            @Override
            public void onSuccess(Response response) {
                deleteItem(position, failTask);
                getView().dismissLoadingDialog();
            }
        });
    }

    void reloadDrafts() {
        loadDrafts();
    }

    void retryLoad() {
        loadDrafts();
    }

    /**
     * Without a view nothing is deleted, not even the stored task. Otherwise the stored task is
     * removed first, then the row at position.
     */
    void deleteItem(final int position, final FailTask failTask) {
        if (!hasView()) {
            return;
        }
        FailTaskService.deleteTask(getView().getApplicationContext(), failTask);
        getView().removeAt(position);
    }
}
