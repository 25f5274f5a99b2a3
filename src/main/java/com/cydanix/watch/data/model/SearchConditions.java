/*
 * Holds a brand collection and a list of SearchTag options under Gson field mappings. Gson reads
 * the JSON keys named in the annotations rather than the Java field names.
 */
package com.cydanix.watch.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchConditions {
    /**
     * Renaming this Java field is harmless, but changing the annotation string breaks the mapping
     * from the JSON key "brandInfo".
     */
    @SerializedName("brandInfo")
    private BrandCollection brandCollection;

    /**
     * Gson fills this list from the JSON key "searchOptionVOS". If the key is absent the list
     * stays null rather than empty.
     */
    @SerializedName("searchOptionVOS")
    private List<SearchTag> searchOptionVOSList;


    public BrandCollection getBrandCollection() {
        return brandCollection;
    }

    public List<SearchTag> getSearchOptionVOSList() {
        return searchOptionVOSList;
    }

    public void setBrandCollection(BrandCollection brandCollection) {
        this.brandCollection = brandCollection;
    }

    public void setSearchOptionVOSList(List<SearchTag> searchOptionVOSList) {
        this.searchOptionVOSList = searchOptionVOSList;
    }


}
