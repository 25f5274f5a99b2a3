/*
 * Presenter for ForceUpdateActivity; it has no state or methods of its own.
 */
package com.cydanix.watch.ui.main.update

import com.cydanix.zilib.mvp.BasePresenter

class UpdatePresenter : BasePresenter<ForceUpdateActivity>() {

}
