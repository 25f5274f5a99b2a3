package com.cydanix.watch.data.model;

/**
 * A watch brand. hot is the string "true" for a hot brand.
 */
public class Brand {
    private String id;
    private String brandName;
    private String brandNameNative;
    private String brandLogo;
    private String hot;
    private String letter;
    private String madeIn;
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandNameNative() {
        return brandNameNative;
    }

    public void setBrandNameNative(String brandNameNative) {
        this.brandNameNative = brandNameNative;
    }

    public String getBrandLogo() {
        return brandLogo;
    }

    public void setBrandLogo(String brandLogo) {
        this.brandLogo = brandLogo;
    }

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public void setMadeIn(String madeIn) {
        this.madeIn = madeIn;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * The "unlimited" entry put at the head of brand lists.
     */
    public boolean isUnlimited() {
        return "unlimited".equalsIgnoreCase(id) || "defaultId".equals(id);
    }
}
