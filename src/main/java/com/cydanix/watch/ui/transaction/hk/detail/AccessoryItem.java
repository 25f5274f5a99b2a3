/*
 * Builds the fixed accessory choices, each pairing a display label with a hint. createAll makes
 * one item per entry by reading the two static arrays index by index.
 */
package com.cydanix.watch.ui.transaction.hk.detail;

/**
 * <h1>提供配件标签</h1>
 */
public class AccessoryItem {

    /**
     * LABELS and HINTS are read in parallel by createAll, so they must keep the same length and
     * order. An entry missing from HINTS would make createAll throw
     * ArrayIndexOutOfBoundsException.
     */
    private static String[] LABELS = {"保卡", "说明书", "盒子", "调表针", "螺丝刀"};
    private static String[] HINTS = {"保卡", "说明书", "盒子", "表针", "螺丝刀"};

    private String label;
    private String hint;

    public AccessoryItem(String label, String hint) {
        this.label = label;
        this.hint = hint;
    }

    /**
     * 创建所有选项
     */
    public static AccessoryItem[] createAll() {
        int count = LABELS.length;
        AccessoryItem[] result = new AccessoryItem[count];
        for (int i = 0; i < count; i++) {
            result[i] = new AccessoryItem(LABELS[i], HINTS[i]);
        }
        return result;
    }

    public String getHint() {
        return hint;
    }

    public String getLabel() {
        return label;
    }
}
