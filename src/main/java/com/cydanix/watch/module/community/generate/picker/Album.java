/*
 * Groups image items under one album name, keeps them in insertion order, and holds a selected
 * flag that the album list reads.
 */
package com.cydanix.watch.module.community.generate.picker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

class Album {

    private String name;
    private ArrayList<ImageItem> images = new ArrayList<>();
    private boolean selected;

    public String getName() {
        return name;
    }

    public int getCount() {
        return images.size();
    }

    public String getCountText() {
        return images.size() + "";
    }

    /**
     * Returns the first image's path as the cover, or an empty string when the album is empty or
     * its first entry is null.
     */
    public String getFirstPath() {
        String path = "";
        if (!images.isEmpty()) {
            ImageItem item = images.get(0);
            if (item != null) {
                path = item.getPath();
            }
        }

        return path;
    }

    /**
     * Returns the live list, not a copy, so the all-images album ends up adding these same
     * ImageItem objects.
     */
    public ArrayList<ImageItem> getImages() {
        return images;
    }

    public List<String> getImagePaths() {
        List<String> images = new ArrayList<>();
        for (ImageItem image : this.images) {
            images.add(image.getPath());
        }
        return images;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void addImage(ImageItem image) {
        this.images.add(image);
    }

    public void addImages(Collection<ImageItem> images) {
        this.images.addAll(images);
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
