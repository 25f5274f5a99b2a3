/*
 * Presenter for the video activity; it adds nothing to BasePresenter itself.
 */
package com.cydanix.watch.module.community.pgc

import com.cydanix.zilib.mvp.BasePresenter

class MyVideoPlayPresenter : BasePresenter<MyVideoPlayActivity>() {
}
