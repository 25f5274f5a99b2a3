package com.cydanix.watch.module.community.generate.upload;

import java.util.List;

/**
 * 上传回调
 */
public interface UploadCallback {
    // 本地路径列表
    void onUploadedList(List<String> localPaths);

    // 数组
    void onUploadedArray(String[] uploadedUrls);
}
