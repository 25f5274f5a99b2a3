/*
 * Pairs one result model with the view-type code that SearchResultAdapter uses to pick the row's
 * layout.
 */
package com.cydanix.watch.ui.search.result;

public class ResultItem<T> {

    private int type;
    private T data;

    public ResultItem(T data, int type) {
        this.type = type;
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public int getType() {
        return type;
    }
}
