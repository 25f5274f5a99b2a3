package com.cydanix.watch.data.model;

import java.util.List;

/**
 * A seller stock of the enquired watch; reminded is set once the user asked the seller for a price.
 */
public class GoodSource {
    private String goodsSourceId;
    private String sourceDesc;
    private String city;
    private List<String> fileList;
    private List<GoodAttribute> bizGoodsSourceAttributes;
    private boolean reminded;

    public String getGoodsSourceId() {
        return goodsSourceId;
    }

    public String getSourceDesc() {
        return sourceDesc;
    }

    public String getCity() {
        return city;
    }

    public List<String> getFileList() {
        return fileList;
    }

    public List<GoodAttribute> getBizGoodsSourceAttributes() {
        return bizGoodsSourceAttributes;
    }

    public boolean isReminded() {
        return reminded;
    }

    public void setMReminded() {
        this.reminded = true;
    }
}
