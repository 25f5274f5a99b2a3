/*
 * Turns the stream of AppBarLayout offset callbacks into three coarse states and passes only the
 * transitions to subclasses. currentState starts as IDLE, so a first callback with a partial
 * offset reports nothing, while a first callback at offset 0 reports EXPANDED.
 */
package com.cydanix.watch.ui.search.condition.views;

import android.support.design.widget.AppBarLayout;

/**
 * AppBarLayout 状态改变监听器。
 * offset 为 0 时为 EXPANDED，达到最大滚动范围时为 COLLAPSED，其余情况为 IDLE，
 * 只有状态发生变化时才回调 {@link #onStateChanged(AppBarLayout, State)}。
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    private State currentState = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // Example with a total scroll range of 300: offset 0 gives EXPANDED, -150 gives IDLE, and
        // -300 or beyond gives COLLAPSED.
        if (i == 0) {
            if (currentState != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED);
            }
            // The field is assigned after the callback, so inside onStateChanged it still holds
            // the previous state.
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

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    /**
     * 状态发生变化时回调
     *
     * @param appBarLayout
     * @param state
     */
    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
