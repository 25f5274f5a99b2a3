package com.cydanix.watch.data.model.sang;

/**
 * 图像URL
 */
public interface ImageBean {

    /**
     * 图片字段
     */
    String getImage();
}
