package com.cydanix.watch.publish.adapter;

import java.util.List;

import d.c.a.a_2;

public class ListDataAdapter<T> implements a_2 {

    private List<T> items;

    public ListDataAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int a() {
        return items.size();
    }

    @Override
    public Object getItem(int index) {
        // An out-of-range index returns an empty string instead of throwing.
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }

        return "";
    }

    @Override
    public int indexOf(Object obj) {
        return items.indexOf(obj);

    }
}
