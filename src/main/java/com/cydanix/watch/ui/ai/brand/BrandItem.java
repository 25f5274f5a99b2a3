/*
 * Holds a brand's id, display name and type flag; the no-argument constructor keeps the field
 * defaults, while the int constructor changes only the type.
 */
package com.cydanix.watch.ui.ai.brand;

public class BrandItem {
    public static int TYPE_BASIC = 0x01;
    public static int TYPE_ADVANCED = 0x02;
    /**
     * Left unassigned, so it holds 0.
     */
    public static int TYPE_UNKNOWN;

    private String id = "defaultId";
    private String name = "劳力士";
    private int type = TYPE_ADVANCED;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BrandItem(int type) {
        this.type = type;
    }

    public BrandItem(){

    }
}
