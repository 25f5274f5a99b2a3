/*
 * One page of content items. The page number and page count are kept as strings, so callers must
 * parse them to compare them. setList lets a caller replace the page's items.
 */
package com.cydanix.watch.data.model;

import java.util.List;

/**
 * One page of community content (posts and articles).
 */
public class ContentData {
    private List<UserProContent> list;
    private String pageNum;
    private String pages;

    public List<UserProContent> getList() {
        return list;
    }

    public void setList(List<UserProContent> list) {
        this.list = list;
    }

    public String getPageNum() {
        return pageNum;
    }

    public String getPages() {
        return pages;
    }
}
