package com.cydanix.zilib.mvp;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * Presenter基类，弱引用持有View，View销毁后不再持有
 */
public class BasePresenter<V> {

    private Reference<V> viewRef;

    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
    }

    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }

    public boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }

    public boolean hasView() {
        return isViewAttached();
    }

    public boolean isAttached() {
        return isViewAttached();
    }

    public void onDestroy() {
        detachView();
    }
}
