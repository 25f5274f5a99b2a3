package com.cydanix.watch.data.model;

import java.util.List;

/**
 * One page of UserMessage items.
 */
public class MessageData {
    private List<UserMessage> list;

    public List<UserMessage> getList() {
        return list;
    }
}
