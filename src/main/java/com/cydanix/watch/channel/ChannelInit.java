/*
 * Provides two empty init entry points, one taking a Context.
 */
package com.cydanix.watch.channel;

import android.content.Context;

public class ChannelInit {

    public static void init(Context context) {
    }

    public static void init() {
    }
}
