package com.cydanix.watch.data.model;

/**
 * The official price of a watch in one country (code and name).
 */
public class OfficialPrice {
    private String code;
    private String name;
    private String price;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }
}
