/*
 * Presenter for MainFragment that adds nothing beyond BasePresenter.
 */
package com.cydanix.watch.ui.transaction.entry

import com.cydanix.zilib.mvp.BasePresenter

class MainFragPresenter : BasePresenter<MainFragment>() {


}
