/*
 * Holds one process-wide flag that MainUGCFragment.setUserVisibleHint writes, recording whether
 * the community screen is visible to the user.
 */
package com.cydanix.watch.module.community;

public class CommunityVisibility {
    private static boolean visible = false;

    public static boolean getVisible() {
        return visible;
    }

    public static void setVisible(boolean visible) {
        CommunityVisibility.visible = visible;
    }
}
