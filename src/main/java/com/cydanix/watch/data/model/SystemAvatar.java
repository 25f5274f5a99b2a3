package com.cydanix.watch.data.model;

/**
 * A preset avatar offered by the server.
 */
public class SystemAvatar {
    private String filePath;

    public String getFilePath() {
        return filePath;
    }
}
