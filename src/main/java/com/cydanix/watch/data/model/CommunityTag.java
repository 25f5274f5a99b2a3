/*
 * Holds a tag's name, value and type as strings; isBrandTag is true only when type is exactly "2",
 * and false when type is null.
 */
package com.cydanix.watch.data.model;

public class CommunityTag {

    private String tagName;
    private String tagValue;
    private String type;

    public String getTagName() {
        return tagName;
    }

    public String getTagValue() {
        return tagValue;
    }

    public String getType() {
        return type;
    }

    public boolean isBrandTag() {
        return type != null && type.equals("2");
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setTagValue(String tagValue) {
        this.tagValue = tagValue;
    }

    public void setType(String type) {
        this.type = type;
    }

}
