package com.cydanix.watch.data.model;

/**
 * A key and value pair, such as a report reason and its code.
 */
public class KVPaire {
    private String key;
    private String value;
    private boolean selected;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public KVPaire() {
    }

    public KVPaire(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
