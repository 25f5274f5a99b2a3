/*
 * Click listener that ignores every click; the video controller uses it for its previous button.
 */
package com.cydanix.watch.module.community.pgc

import android.view.View

object EmptyPrevListener:View.OnClickListener{
    override fun onClick(p0: View?) {
    }
}
