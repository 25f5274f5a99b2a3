package com.cydanix.watch.data.model.aimentor;

/**
 * Whether the user has lauded (marked) an item.
 */
public class LaudStatus {
    private boolean status;

    public boolean isStatus() {
        return status;
    }
}
