/*
 * Wraps an image path as an ImageBean and adds a selected flag, false by default, so an image
 * picker can mark images while getImage keeps returning the path.
 */
package com.cydanix.watch.module.community.ugc;

import com.cydanix.watch.data.model.sang.ImageBean;

public class SelectableImage implements ImageBean {
    private String imagePath;
    private boolean selected;

    public SelectableImage(String path) {
        this.imagePath = path;
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public String getImage() {
        return imagePath;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
