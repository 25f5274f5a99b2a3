/*
 * Presenter for FengMyLikeActivity, with no state or methods of its own.
 */
package com.cydanix.watch.ui.my.box.liked

import com.cydanix.zilib.mvp.BasePresenter

class FengMyLikePresenter : BasePresenter<FengMyLikeActivity>()
