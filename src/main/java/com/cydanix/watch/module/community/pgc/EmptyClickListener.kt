/*
 * Click listener object that ignores every click; the video player sets it on its media
 * controller.
 */
package com.cydanix.watch.module.community.pgc

import android.view.View

object EmptyClickListener:View.OnClickListener{
    override fun onClick(p0: View?) {
    }

}
