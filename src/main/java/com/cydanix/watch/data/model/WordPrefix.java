/*
 * Holds one keyword prefix and its search count, both kept as Strings and set or read through
 * plain accessors.
 */
package com.cydanix.watch.data.model;

/**
 * 关键字前缀
 */

@SuppressWarnings("unused")
public class WordPrefix {
    private String prefix;
    /**
     * Kept as a String, so the value must be parsed before prefixes can be sorted or compared by
     * count.
     */
    private String searchCount;

    public String getPrefix() {
        return prefix;
    }

    public String getSearchCount() {
        return searchCount;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setSearchCount(String searchCount) {
        this.searchCount = searchCount;
    }
}
