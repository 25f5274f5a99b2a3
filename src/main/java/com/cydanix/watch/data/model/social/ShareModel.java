/*
 * Holds a share request as four strings (title, desc, pic, url). There are no setters, so the
 * values come only from the data.
 */
package com.cydanix.watch.data.model.social;

/**
 * What a web page asks to share.
 */
public class ShareModel {
    private String title;
    private String desc;
    private String pic;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }
}
