/*
 * Holds one proposed watch: the goods, brand and series names and image, the proposer's userName
 * and aiTeacherCode, and its laud state. Only laudCount and lauded have setters, so a screen can
 * update the laud state in place after a laud call; every other field is read-only here.
 */
package com.cydanix.watch.data.model.aimentor;

/**
 * A watch proposed for a video, with the mentor who proposed it and its lauds. lauded is "1" when the user lauded it.
 */
public class VideoWatchModel {
    private String goodsId;
    private String goodsName;
    private String goodsImage;
    private String brandName;
    private String seriesName;
    private String userName;
    private String aiTeacherCode;
    private int laudCount;
    /**
     * A String, not a boolean: compare it against "1", and treat null or any other value as not
     * lauded.
     */
    private String lauded;

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsImage() {
        return goodsImage;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public String getUserName() {
        return userName;
    }

    public String getAiTeacherCode() {
        return aiTeacherCode;
    }

    public int getLaudCount() {
        return laudCount;
    }

    public void setLaudCount(int laudCount) {
        this.laudCount = laudCount;
    }

    public String getLauded() {
        return lauded;
    }

    public void setLauded(String lauded) {
        this.lauded = lauded;
    }
}
