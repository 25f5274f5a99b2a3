/*
 * Plain holder for one logged image load: a URL plus a type label. The list colours the label by
 * comparing it against the four type constants.
 */
package com.cydanix.watch.debug.image;

public class ImageLogEntry {
    public ImageLogEntry(String type, String url) {
        this.type = type;
        this.url = url;
    }

    public static final String TYPE_BIG = "BIG";
    public static final String TYPE_MID = "MID";
    public static final String TYPE_SMALL = "SMALL";
    public static final String TYPE_ICON = "ICON";

    private String url;
    private String type;

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setType(String type) {
        this.type = type;
    }
}
