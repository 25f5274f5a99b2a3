/*
 * Holds one brand card: title, subTitle and adPic for display, with basePrice and cutMoney. Both
 * prices are kept as strings, so a reader must parse them before doing any arithmetic.
 */
package com.cydanix.watch.data.model.sang;

/**
 * A recommended sale brand with its ad picture, base price and discount.
 */
public class FengBrandInfo {
    private String brandId;
    private String title;
    private String subTitle;
    private String adPic;
    private String basePrice;
    private String cutMoney;

    public String getBrandId() {
        return brandId;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getAdPic() {
        return adPic;
    }

    public String getBasePrice() {
        return basePrice;
    }

    public String getCutMoney() {
        return cutMoney;
    }
}
