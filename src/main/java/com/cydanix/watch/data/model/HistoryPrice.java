package com.cydanix.watch.data.model;

/**
 * A used-market price of a watch on one date.
 */
public class HistoryPrice {
    private String date;
    private String price;

    public String getDate() {
        return date;
    }

    public String getPrice() {
        return price;
    }
}
