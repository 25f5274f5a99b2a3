/*
 * Turns AppBarLayout vertical offset updates into three states and calls the abstract
 * onStateChanged only when the state differs from the last one seen. An offset of 0 means
 * EXPANDED, an absolute offset at or beyond the total scroll range means COLLAPSED, and anything
 * in between means IDLE.
 */
package com.cydanix.watch.ui.common.watch;

import android.support.design.widget.AppBarLayout;

/**
 * 监听AppBarLayout的展开状态
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {
    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    /**
     * Starts as IDLE, so a first offset strictly between the two limits reports nothing.
     */
    private State currentState = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        if (i == 0) {
            if (currentState != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED);
            }
            currentState = State.EXPANDED;
        } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
            if (currentState != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED);
            }
            currentState = State.COLLAPSED;
        } else {
            if (currentState != State.IDLE) {
                onStateChanged(appBarLayout, State.IDLE);
            }
            currentState = State.IDLE;
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
