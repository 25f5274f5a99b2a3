/*
 * Holds one header menu tile's title, subtitle and drawable resource id, set by the constructor
 * and exposed through getters and setters.
 */
package com.cydanix.watch.ui.home.dongbiaodi;

public class DongBiaoDiMenuItem {

    private String title; // 主标题
    private String subtitle; // 副标题
    /**
     * A drawable resource id, passed to ImageView.setImageResource when the tile is filled.
     */
    private int icon; // 图标资源

    public DongBiaoDiMenuItem(String title, String subtitle, int icon) {
        this.title = title;
        this.subtitle = subtitle;
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getIcon() {
        return icon;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
