/*
 * Holds one media store image's row ID and file path, as AlbumLoader sets them for each scanned
 * row.
 */
package com.cydanix.watch.module.community.generate.picker;

class ImageItem {
    private String id;
    private String path;

    public void setId(String id) {
        this.id = id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getId() {
        return id;
    }

    public String getPath() {
        return path;
    }
}
