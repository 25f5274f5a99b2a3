package com.cydanix.watch.data.model;

import java.util.List;

/**
 * One page of community content (posts and articles).
 */
public class ContentData {
    private List<UserProContent> list;
    private int pageNum;
    private int pages;

    public List<UserProContent> getList() {
        return list;
    }

    public void setList(List<UserProContent> list) {
        this.list = list;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPages() {
        return pages;
    }
}
