package com.cydanix.watch.data.model.layout;

/**
 * The home page layout, sent as a JSON string.
 */
public class PageCreatorWrapper {
    private String jsonString;

    public String getJsonString() {
        return jsonString;
    }
}
