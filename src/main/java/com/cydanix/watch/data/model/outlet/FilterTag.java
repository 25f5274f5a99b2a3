package com.cydanix.watch.data.model.outlet;

/**
 * An option of a goods filter (brand, series, sex, movement, price, sort or channel).
 */
public class FilterTag {
    private String id;
    private String name;
    private String type;
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * A tag built from its label alone (the price ranges) is identified by that label.
     */
    public FilterTag(String name) {
        this.name = name;
        this.id = name;
    }

    public FilterTag(String name, String id) {
        this.name = name;
        this.id = id;
    }
}
