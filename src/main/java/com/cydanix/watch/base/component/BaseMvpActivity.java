/*
 * Activity base for the MVP pattern: builds the presenter from the subclass's createPresenter,
 * attaches this activity as its view before BaseActivity's onCreate runs, and detaches and drops
 * it in onDestroy before the superclass teardown.
 */
package com.cydanix.watch.base.component;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.mvp.ModelProvider;

/**
 * Mvp基类Activity
 *
 */
public abstract class BaseMvpActivity<P extends BasePresenter> extends BaseActivity implements
        ModelProvider<P> {

  private P presenter;

  @Override
  public P getPresenter() {
    return presenter;
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    // Created before super.onCreate so getPresenter already returns it during the superclass
    // setup.
    presenter = createPresenter();
    if (presenter != null) {
      presenter.attachView(this);
    }
    super.onCreate(savedInstanceState);
  }

  @Override protected void onDestroy() {
    if (presenter != null && presenter.isViewAttached()) {
      presenter.detachView();
      // Cleared only when the presenter was attached, so getPresenter returns null after
      // destruction.
      presenter = null;
    }
    super.onDestroy();
  }

  @Override protected void onResume() {
    super.onResume();
  }
}
