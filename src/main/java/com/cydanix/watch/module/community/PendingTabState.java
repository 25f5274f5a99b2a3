package com.cydanix.watch.module.community;

/**
 * Static hand-off of a tab action, queued elsewhere and applied by MainUGCFragment.onResume once
 * that fragment is visible. Set the tab index and both ints before setPending(true); the fragment
 * clears the flag after dispatch. The state lives only as long as the process.
 */
public class PendingTabState {
    /**
     * These values match the page positions in MainUGCFragment.
     */
    public static final int TAB_FOLLOW = 0;
    public static final int TAB_MAGAZINE = 1;
    public static final int TAB_SHARE = 2;

    public static final int MODE_DEFAULT = 0;
    public static final int MODE_ALTERNATE = 1;
    public static final int MODE_EXTRA = 2;

    private static boolean pending = false;

    private static int tabIndex;

    private static int pendingFirst;
    private static int pendingSecond;

    private static PendingArgs pendingArgs;

    public static void setPending(boolean pending) {
        PendingTabState.pending = pending;
    }

    public static void setPendingSecond(int pendingSecond) {
        PendingTabState.pendingSecond = pendingSecond;
    }

    public static int getPendingSecond() {
        return pendingSecond;
    }

    public static int getPendingFirst() {
        return pendingFirst;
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

    public static void setPendingFirst(int pendingFirst) {
        PendingTabState.pendingFirst = pendingFirst;
    }

    public static void setTabIndex(int tabIndex) {
        PendingTabState.tabIndex = tabIndex;
    }

    public static void setPendingArgs(PendingArgs pendingArgs) {
        PendingTabState.pendingArgs = pendingArgs;
    }

    public static class PendingArgs {
        private String first;
        private String second;

        public PendingArgs(String first, String second) {
            this.first = first;
            this.second = second;
        }

        public String getSecond() {
            return second;
        }

        public String getFirst() {
            return first;
        }
    }
}
