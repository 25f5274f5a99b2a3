/*
 * Static mailbox for an item action that should reach a community tab later. A writer stores the
 * tab index, position and action and sets pending; MainUGCFragment.onResume reads the three
 * values, dispatches them to that tab's fragment and clears pending. The TAB_* values match the
 * pager order built in initViewPager. All state is static, so it is shared by every fragment
 * instance and lasts for the life of the process.
 */
package com.cydanix.watch.module.community;

public class PendingTabState {
    public static final int TAB_FOLLOW = 0;
    public static final int TAB_MAGAZINE = 1;
    public static final int TAB_SHARE = 2;

    public static final int MODE_DEFAULT = 0;
    public static final int MODE_ALTERNATE = 1;
    public static final int MODE_EXTRA = 2;

    /**
     * Set pending to true only after tabIndex, pendingPosition and pendingAction, because onResume
     * reads all three as soon as it sees true.
     */
    private static boolean pending = false;

    private static int tabIndex;

    private static int pendingPosition;
    private static int pendingAction;

    private static PendingArgs pendingArgs;

    public static void setPending(boolean pending) {
        PendingTabState.pending = pending;
    }

    public static void setPendingAction(int pendingAction) {
        PendingTabState.pendingAction = pendingAction;
    }

    public static int getPendingAction() {
        return pendingAction;
    }

    public static int getPendingPosition() {
        return pendingPosition;
    }

    public static boolean getPending() {
        return pending;
    }

    public static int getTabIndex() {
        return tabIndex;
    }

    public static PendingArgs getPendingArgs() {
        return pendingArgs;
    }

    public static void setPendingPosition(int pendingPosition) {
        PendingTabState.pendingPosition = pendingPosition;
    }

    public static void setTabIndex(int tabIndex) {
        PendingTabState.tabIndex = tabIndex;
    }

    public static void setPendingArgs(PendingArgs pendingArgs) {
        PendingTabState.pendingArgs = pendingArgs;
    }

    /**
     * Holds two strings exactly as given. It has only getters, so a stored instance cannot change
     * after creation.
     */
    public static class PendingArgs {
        private String laudStatus;
        private String laudCount;

        public PendingArgs(String laudStatus, String laudCount) {
            this.laudStatus = laudStatus;
            this.laudCount = laudCount;
        }

        public String getLaudCount() {
            return laudCount;
        }

        public String getLaudStatus() {
            return laudStatus;
        }
    }
}
