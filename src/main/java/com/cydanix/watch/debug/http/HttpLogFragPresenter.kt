/*
 * Loads HTTP logs from HttpLogStore into the attached HttpLogFragment; clearLogs empties the store
 * and then reloads, so the list shows what remains.
 */
package com.cydanix.watch.debug.http

import com.cydanix.zilib.mvp.BasePresenter

class HttpLogFragPresenter : BasePresenter<HttpLogFragment>() {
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
