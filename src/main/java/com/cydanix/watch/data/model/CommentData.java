package com.cydanix.watch.data.model;

import java.util.List;

/**
 * One page of comments with the total count.
 */
public class CommentData {
    private List<ContentComment> list;
    private String total;

    public List<ContentComment> getList() {
        return list;
    }

    public String getTotal() {
        return total;
    }
}
