package com.cydanix.watch.data.model;

/**
 * A search keyword with the prefix it is offered under.
 */
public class KeyWord {
    private String keyword;
    private String prefix;

    public String getKeyword() {
        return keyword;
    }

    public String getPrefix() {
        return prefix;
    }
}
