/*
 * Names one tab and the page it opens, with string keys for the known tab kinds.
 */
package com.cydanix.watch.data.model.layout;

public class TabModel {

    /**
     * The TAB_ keys are plain strings; nothing here checks that tabPage matches one of them.
     */
    public static final String TAB_INDEX = "TAB_INDEX";
    public static final String TAB_VIDEO = "TAB_VIDEO";
    public static final String TAB_FOLLOW = "TAB_FOLLOW";
    public static final String TAB_SHOP = "TAB_SHOP";
    public static final String TAB_COUPON = "TAB_COUPON";
    public static final String TAB_SPECIAL = "TAB_SPECIAL";

    private String tabName;
    private String tabPage;

    public TabModel(String tabName, String page) {
        this.tabName = tabName;
        this.tabPage = page;
    }

    public String getTabName() {
        return tabName;
    }

    public String getTabPage() {
        // Replaces a null page with an empty string and stores it, so this getter never returns
        // null while getTabName still can.
        if (tabPage == null) tabPage = "";
        return tabPage;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public void setTabPage(String tabPage) {
        this.tabPage = tabPage;
    }
}
