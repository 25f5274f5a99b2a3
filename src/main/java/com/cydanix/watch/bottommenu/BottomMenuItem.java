/*
 * Holds the label, icon and id of one bottom menu entry; the id is what a selection reports.
 */
package com.cydanix.watch.bottommenu;

import android.graphics.drawable.Drawable;

public class BottomMenuItem {
    private String label = "";
    private String id = "";
    private Drawable icon;
    private MenuItemSelectListener listener;

    public BottomMenuItem(String label, Drawable icon, String id, MenuItemSelectListener listener) {
        this.label = label;
        this.icon = icon;
        this.id = id;
        this.listener = listener;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getLabel() {
        return label;
    }

    public String getId() {
        return id;
    }

    /**
     * Null input gives false; otherwise this is an exact, case-sensitive equals against this
     * item's id.
     */
    public boolean matchesId(String id) {
        if (id == null) {
            return false;
        }

        return this.id.equals(id);
    }

    public void setListener(MenuItemSelectListener listener) {
        this.listener = listener;
    }

    public BottomMenuItem(String label, Drawable icon, String id) {
        this.label = label;
        this.icon = icon;
        this.id = id;
    }

    /**
     * Without an explicit id the label doubles as the id, so two items with the same label share
     * one id.
     */
    public BottomMenuItem(String label, Drawable icon) {
        this.label = label;
        this.icon = icon;
        this.id = label;
    }
}
