/*
 * Lets an implementer supply its object under either name: createPresenter and getPresenter fall
 * back to createModel and getModel, which return null unless overridden.
 */
package com.cydanix.zilib.mvp;

/**
 * 提供并持有一个P（Presenter或Model）
 */
public interface ModelProvider<P> {

    default P createPresenter() {
        return createModel();
    }

    default P getPresenter() {
        return getModel();
    }

    default P createModel() {
        return null;
    }

    default P getModel() {
        return null;
    }
}
