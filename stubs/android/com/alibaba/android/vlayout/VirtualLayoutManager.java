/* Stand-in for vlayout's VirtualLayoutManager: a vertical list layout; the blocks' spacing comes from the DelegateAdapter. */
package com.alibaba.android.vlayout;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class VirtualLayoutManager extends LinearLayoutManager {
    public VirtualLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }
}
