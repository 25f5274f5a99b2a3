package com.cydanix.watch.cache;

import com.cydanix.watch.data.model.SkuDetail;
import com.cydanix.zilib.util.common.DateUtils;

/**
 * The watch model (SKU) shown now, and the cool-down between two refreshes of its enquiry.
 */
public class SkuCache {

    private static final SkuCache instance = new SkuCache();

    private SkuDetail skuDetail;
    private boolean loaded;
    /**
     * Seconds between two refreshes of an enquiry; the server's intervalTime replaces it.
     */
    private int cd = 60;

    public static SkuCache getInstance() {
        return instance;
    }

    public SkuDetail getSkuDetail() {
        return skuDetail;
    }

    public void setSkuDetail(SkuDetail skuDetail) {
        this.skuDetail = skuDetail;
    }

    /**
     * Set once the offers or sources of the SKU were loaded.
     */
    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public int getCd() {
        return cd;
    }

    public void setCd(int cd) {
        this.cd = cd;
    }

    /**
     * The cool-down as shown to the user, e.g. "60秒".
     */
    public String formatCd() {
        return cd + "秒";
    }

    /**
     * The moment the cool-down is measured up to: now, in the format of the refresh times.
     */
    public String getExpireTime() {
        return DateUtils.format(System.currentTimeMillis());
    }
}
