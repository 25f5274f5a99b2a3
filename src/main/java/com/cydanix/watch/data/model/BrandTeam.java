/*
 * Groups a keyword, a title and a list of brands into one team. The three are fixed at
 * construction, while firstIndexInTotal is set separately later and reads 0 until then.
 */
package com.cydanix.watch.data.model;

import java.util.List;

public class BrandTeam {

    private final String keyWord;

    private final String title;

    private final List<Brand> brandList;

    /**
     * Not final and not set by the constructor, so it must be assigned through
     * setFirstIndexInTotal after construction.
     */
    private int firstIndexInTotal;

    public BrandTeam(String keyWord, String title, List<Brand> brandList) {
        this.keyWord = keyWord;
        this.title = title;
        this.brandList = brandList;
    }

    /**
     * Delegates to the stored list, so an index outside 0 to size minus 1 throws
     * IndexOutOfBoundsException.
     */
    public Brand get(int index) {
        return brandList.get(index);
    }

    public List<Brand> getBrandList() {
        return brandList;
    }

    public int getFirstIndexInTotal() {
        return firstIndexInTotal;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public String getTitle() {
        return title;
    }

    // A team whose keyword is a single space is the limited one
    public boolean isLimited() {
        return keyWord !=null && keyWord.equals(" ");
    }

    public void setFirstIndexInTotal(int firstIndexInTotal) {
        this.firstIndexInTotal = firstIndexInTotal;
    }
}
