/*
 * Reads and clears ImageLogStore for ImageLogFragment, sending the entries back through
 * showRefreshSuccess.
 */
package com.cydanix.watch.debug.image

import com.cydanix.zilib.mvp.BasePresenter

class ImageLogPresenter2 : BasePresenter<ImageLogFragment>() {

    fun deleteAll() {
        ImageLogStore.clear()
        refresh()
    }

    fun refresh() {
        // This throws if no view is attached.
        val fragment = view!!
        val list = ImageLogStore.getEntries()
        fragment.showRefreshSuccess(list)
    }
}
