package com.cydanix.watch.data.model;

/**
 * The record the server creates for an uploaded watch video.
 */
public class VideoUploadTask {
    private String id;

    public String getId() {
        return id;
    }
}
