package com.cydanix.watch.data.model;

/**
 * A watch brand: the brand record of SeriesFromByBrandBean plus the list's letter, origin and
 * selection. hot is the string "true" for a hot brand.
 */
public class Brand extends SeriesFromByBrandBean.BrandBean {
    private String letter;
    private String madeIn;
    private boolean selected;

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
        return "unlimited".equalsIgnoreCase(getId()) || "defaultId".equals(getId());
    }
}
