/*
 * Holds one named category of specifications with a list of attribute name and value pairs, read
 * through getters; the list is null when absent.
 */
package com.cydanix.watch.data.model;

import java.util.List;

/**
 * One category of a watch model's specifications.
 */
public class SkuBaseInfo {
    private String categoryName;
    private List<CategoryValueBean> categoryValue;

    public String getCategoryName() {
        return categoryName;
    }

    public List<CategoryValueBean> getCategoryValue() {
        return categoryValue;
    }

    /**
     * One attribute of the category; both name and value are strings and are not parsed here.
     */
    public static class CategoryValueBean {
        private String attributeName;
        private String attributeValue;

        public String getAttributeName() {
            return attributeName;
        }

        public String getAttributeValue() {
            return attributeValue;
        }
    }
}
