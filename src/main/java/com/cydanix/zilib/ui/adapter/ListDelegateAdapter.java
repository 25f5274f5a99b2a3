/*
 * Keeps its own copy of the rows and uses that copy's size as the row count, so the count passed
 * to the parent at construction has no effect. setData replaces the copy and appendData extends
 * it, and both then ask for a full rebind through refreshAll.
 */
package com.cydanix.zilib.ui.adapter;

import android.content.Context;
import android.util.Log;

import com.alibaba.android.vlayout.LayoutHelper;

import java.util.LinkedList;
import java.util.List;

public class ListDelegateAdapter<T> extends DelegateLayoutAdapter {

    private static final String TAG = "ListDelegateAdapter";

    protected List<T> items = new LinkedList<>();
    protected Context context;

    public ListDelegateAdapter(final Context context, final LayoutHelper layoutHelper, final int layoutId, final List<T> objects, final int viewType) {
        // A null objects list throws on size() before anything is copied.
        super(context, layoutHelper, layoutId, objects.size() , viewType);
        this.items.addAll(objects);
        this.context = context;
    }


    public void appendData(final List<T> items) {
        this.items.addAll(items);
        Log.d(TAG, "setData size:" + this.items.size());
        refreshAll();
    }

    public void setData(final List<T> items) {
        this.items.clear();
        this.items.addAll(items);
        Log.d(TAG, "setData size:" + this.items.size());
        refreshAll();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
