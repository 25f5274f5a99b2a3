package com.cydanix.zilib.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class RecyclerViewHelper {
    /**
     * Set up the RecyclerView quickly
     *
     * @param view   RecyclerView
     * @param adapter Adapter
     * @param manager LayoutManager
     */
    public static void setupRecycler(RecyclerView view,
                                     RecyclerView.Adapter adapter,
                                     RecyclerView.LayoutManager manager) {
        if (view == null) {
            return;
        }
        if (manager == null) {
            throw new IllegalArgumentException("LayoutManager must not be NULL");
        }
        if (adapter != null) {
            view.setAdapter(adapter);
        }
        view.setLayoutManager(manager);
    }

    /**
     * Disable NestedScroll & Focus Movement
     *
     * @param view RecyclerView
     */
    public static void disableNestedScroll(RecyclerView view) {
        if (view == null) {
            return;
        }
        view.setNestedScrollingEnabled(false);
        view.setFocusableInTouchMode(false);
    }

    /**
     * Set up RecyclerView with a LinearLayoutManager
     *
     * @param view    RecyclerView
     * @param adapter Adapter
     * @param context context
     */
    public static void setupLinear(RecyclerView view, RecyclerView.Adapter adapter, Context context) {
        if (view == null) {
            return;
        }
        if (context == null) {
            throw new IllegalArgumentException("Context must not be NULL");
        }
        if (adapter != null) {
            view.setAdapter(adapter);
        }
        view.setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * Clear all ItemDecorations
     * @param view RecyclerView
     */
    public static void removeAllItemDecorations(RecyclerView view) {
        if (view == null) {
            return;
        }
        int decorationCount = view.getItemDecorationCount();
        for (int i = decorationCount - 1; i >= 0; i--) {
            view.removeItemDecorationAt(i);
        }
    }
}
