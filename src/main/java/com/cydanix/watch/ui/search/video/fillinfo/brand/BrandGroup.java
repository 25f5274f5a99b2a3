/*
 * Pairs an index letter with the brands filed under it. Each group forms one section of the brand
 * list and one index bar entry.
 */
package com.cydanix.watch.ui.search.video.fillinfo.brand;

import com.cydanix.watch.data.model.Brand;

import java.util.List;

public class BrandGroup {
    private String letter;
    private List<Brand> brands;

    public BrandGroup(String letter, List<Brand> brands) {
        this.letter = letter;
        this.brands = brands;
    }

    public List<Brand> getBrands() {
        return brands;
    }

    public String getLetter() {
        return letter;
    }
}
