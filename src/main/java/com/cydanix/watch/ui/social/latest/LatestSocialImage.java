/*
 * Holds one grid cell: the image URL given at construction and returned by getImage, plus the ugc
 * id set afterwards so a click can open that content.
 */
package com.cydanix.watch.ui.social.latest;

import com.cydanix.watch.data.model.sang.ImageBean;

public class LatestSocialImage implements ImageBean {

    private String imageUrl;

    private String ugcId;

    public LatestSocialImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUgcId() {
        return ugcId;
    }

    @Override
    public String getImage() {
        return imageUrl;
    }

    public void setUgcId(String ugcId) {
        this.ugcId = ugcId;
    }
}
