/*
 * Holds one image's local path or URL, its position, whether it is selected, and the COS URL it
 * gets after upload. Items built from just a URL, or from a path and a COS URL, are unselected and
 * carry index -1.
 */
package com.cydanix.watch.module.community.generate.upload;

/**
 * 单张图片上传模型
 */
public class UploadItem {
    private boolean selected = false;// 是否已经选择
    private int index;                // 位置
    private String path;        // 图片路径
    private String cosUrl;      // 上传成功之后的cos路径

    public UploadItem(boolean selected, String path, int index) {
        this.selected = selected;
        this.path = path;
        this.index = index;
    }

    public UploadItem(String url) {
        this.selected = false;
        this.path = url;
        this.index = -1;
    }

    public UploadItem(String path, String cosUrl) {
        this.selected = false;
        this.path = path;
        this.index = -1;
        this.cosUrl = cosUrl;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Set separately after an upload succeeds; the first two constructors leave it null.
     */
    public void setCosUrl(String cosUrl) {
        this.cosUrl = cosUrl;
    }

    public String getCosUrl() {
        return cosUrl;
    }

    public boolean isSelected() {
        return selected;
    }

    public int getIndex() {
        return index;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
