/*
 * Keeps exactly one of three views visible. Each show method makes its own view VISIBLE and sets
 * the other two to GONE. A null view is skipped.
 */
package com.cydanix.watch.ui.pagestate;

import android.view.View;

public class ContentStateViews {

    private View contentView;
    private View emptyView;
    private View failView;

    public ContentStateViews(View emptyView, View failView, View contentView) {
        this.emptyView = emptyView;
        this.failView = failView;
        this.contentView = contentView;
    }

    private void hideView(View view) {
        if (view != null) {
            // GONE rather than INVISIBLE, so hidden views take no layout space.
            view.setVisibility(View.GONE);
        }
    }

    private void showView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public void showFail() {
        hideView(contentView);
        hideView(emptyView);
        showView(failView);
    }

    public void showContent() {
        showView(contentView);
        hideView(emptyView);
        hideView(failView);
    }

    public void showEmpty() {
        hideView(contentView);
        showView(emptyView);
        hideView(failView);
    }
}
