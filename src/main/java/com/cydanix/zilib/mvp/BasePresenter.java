package com.cydanix.zilib.mvp;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * Presenter基类，弱引用持有View，View销毁后不再持有
 */
public class BasePresenter<V> {

    private Reference<V> viewRef;

    /** The attached view, as the Kotlin presenters read it; cleared with the reference on detach. */
    protected V mView;

    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
        mView = view;
    }

    public void detachView() {
        mView = null;
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }

    /** The view under the names the Kotlin presenters read it by (activity, activityView, fragment). */
    public V getActivity() {
        return getView();
    }

    public V getActivityView() {
        return getView();
    }

    public V getFragment() {
        return getView();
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
