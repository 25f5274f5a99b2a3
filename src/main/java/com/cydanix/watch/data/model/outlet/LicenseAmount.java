/*
 * Holds a ticket count and a connected flag; both are plain fields that start at 0 and false until
 * set.
 */
package com.cydanix.watch.data.model.outlet;

/**
 * 票券数量
 */
public class LicenseAmount {

    private int amount;
    private boolean connected;

    public int getAmount() {
        return amount;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }
}
