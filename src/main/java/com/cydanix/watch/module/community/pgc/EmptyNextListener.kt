/*
 * Click listener that ignores every click; the video controller uses it for its next button.
 */
package com.cydanix.watch.module.community.pgc

import android.view.View

object EmptyNextListener:View.OnClickListener{
    override fun onClick(p0: View?) {
    }
}
