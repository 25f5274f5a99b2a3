package com.cydanix.watch.data.model;

import java.util.List;

/**
 * Page of a RESTful list endpoint: {content, totalElements}. Used with OnRestfulDataFetch, so it carries no response code.
 */
public class RestfulListWrapper<T> {
    private List<T> content;
    private int totalElements;

    public List<T> getContent() {
        return content;
    }

    public void setContent(List<T> content) {
        this.content = content;
    }

    public int getTotalElements() {
        return totalElements;
    }
}
