/*
 * Reads entries from PageLogStore and pushes them to the attached fragment; clearAll empties the
 * store first, then refreshes the same way.
 */
package com.cydanix.watch.debug.page

import com.cydanix.zilib.mvp.BasePresenter

class PageLogPresenter : BasePresenter<PageLogFragment>() {

    fun clearAll() {
        PageLogStore.clear()
        updateView()
    }

    fun updateView() {
        val fragment = view!!
        val models = PageLogStore.getEntries()
        fragment.showRefreshSuccess(models)
    }
}
