/*
 * Blocking screen shown when the app must be updated. It offers an exit button and a button that
 * opens the app's market page, and on init it also shows a dialog with the same two choices.
 * Confirming the dialog opens the market through ActivityNavigator2, then finishes. Any way out of
 * the screen ends in onDestroy, which ends the whole process.
 */
package com.cydanix.watch.ui.main.update

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import com.cydanix.watch.R
import com.cydanix.watch.base.component.BaseMvpActivity
import com.cydanix.watch.navigation.ActivityNavigator2
import com.cydanix.watch.dialog.DialogBuilder

class ForceUpdateActivity : BaseMvpActivity<UpdatePresenter>() {

    /**
     * Builds a market URI from this app's package name. If no app can handle it, the exception is
     * only printed, so tapping the button has no visible effect.
     */
    private fun goToMarket() {
        val uri = Uri.parse("market://details?id=$packageName")
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        try {
            startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    override fun createPresenter(): UpdatePresenter {
        return UpdatePresenter()
    }

    override fun onInitData(savedInstanceState: Bundle?) {
        setToolbarTitle("更新应用")
        hideTitleShadow()

        hideCloseButton()

        // Finishing leads to onDestroy, which exits the process.
        findViewById<Button>(R.id.btnExitApp).setOnClickListener { finish() }
        findViewById<Button>(R.id.btnUpdateVersion).setOnClickListener { goToMarket() }

        // The dialog is shown again on every onInitData call.
        showUpdateDialog()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_force_update
    }


    fun showUpdateDialog() {
        DialogBuilder.create(this)
                .setTitle("更新应用")
                .setSwapButtons()
                .setOkText("立即升级")
                .setMessage("您需要升级后才能继续使用")
                .setListener(object : DialogBuilder.ButtonListener {
                    override fun onConfirm(view: View) {
                        // The dialog uses ActivityNavigator2 here, not goToMarket.
                        ActivityNavigator2.openAppInMarket(this@ForceUpdateActivity)
                        finish()
                    }

                    override fun onCancel(view: View) {
                        finish()
                    }
                })
                .show()
    }

    //可在此处提供初始化数据

    override fun onRefresh() {

    }

    override fun onLoadMore() {}


    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy and terminates the whole process, along with any other
        // activities in the app.
        System.exit(0)
    }
}
