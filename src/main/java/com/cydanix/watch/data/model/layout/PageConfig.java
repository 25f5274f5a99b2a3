/*
 * Holds the tab list, the module layouts and the banner items of a page, plus a generator of
 * placeholder grid items.
 */
package com.cydanix.watch.data.model.layout;

import java.util.ArrayList;
import java.util.List;

public class PageConfig {

    public static final float DIMENTION_RATIO_SQUARE = 1.f;
    public static final float DIMENTION_RATIO_FLAT = 1.128f;

    private List<TabModel> tabs = new ArrayList<>();
    private List<ModuleLayout> layout = new ArrayList<>();
    private List<ModuleLayout.ChildItem> banner = new ArrayList<>();

    public List<ModuleLayout.ChildItem> getBanner() {
        return banner;
    }

    /**
     * 生成假张假数据，用于动态网格显示
     */
    public List<ModuleLayout.ChildItem> getDynamicGridItemList() {
        // Builds a fresh list on each call holding exactly four items that share one picture URL
        // and have no title or action, so changes to it never touch the stored config.
        final List<ModuleLayout.ChildItem> items = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            ModuleLayout.ChildItem item = new ModuleLayout.ChildItem();
            item.setPic("http://p3.pstatp.com/large/10524/5564418984");
            items.add(item);
        }
        return items;
    }

    /**
     * Getters return the stored lists themselves, and setters accept null without a guard, unlike
     * ModuleLayout.getChild.
     */
    public List<ModuleLayout> getLayout() {
        return layout;
    }

    public List<TabModel> getTabs() {
        return tabs;
    }

    public void setBanner(List<ModuleLayout.ChildItem> banner) {
        this.banner = banner;
    }

    public void setLayout(List<ModuleLayout> layout) {
        this.layout = layout;
    }

    public void setTabs(List<TabModel> tabs) {
        this.tabs = tabs;
    }


}
