/*
 * Same load-and-clear flow as HttpLogFragPresenter, but bound to HttpLogListActivity as its view;
 * loads are skipped when no view is attached.
 */
package com.cydanix.watch.debug.http

import com.cydanix.zilib.mvp.BasePresenter

class HttpLogPresenter : BasePresenter<HttpLogListActivity>() {
    fun loadLogs() {

        if (!isViewAttached) {
            return
        }
        val logs = HttpLogStore.getLogs()

        view.showRefreshSuccess(logs)
    }

    fun clearLogs() {
        HttpLogStore.clearLogs()
        loadLogs()
    }
}
