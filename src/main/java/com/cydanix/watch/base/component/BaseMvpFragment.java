/*
 * Fragment base for the MVP pattern: in onAttach it records the host activity for BaseFragment and
 * builds and attaches a new presenter from createPresenter, so the presenter exists before any
 * view callback.
 */
package com.cydanix.watch.base.component;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.mvp.ModelProvider;
import com.cydanix.zilib.log.XLog;

/**
 * 基本的MVP抽象Fragment
 *
 */

public abstract class BaseMvpFragment<P extends BasePresenter> extends BaseFragment implements
        ModelProvider<P> {

  private static final String TAG = "BaseMvpFragment";
  private P presenter;

  @Override
  public P getPresenter() {
    return presenter;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof Activity) {
      // This is where BaseFragment.activity gets its value; the loading dialogs built in
      // onActivityCreated depend on it.
      activity = (Activity) context;
    }
    XLog.debugTagged(this.getClass().getSimpleName(), "onAttach createPresenter");
    // A new presenter is created on every attach, replacing any earlier one without detaching it.
    presenter = createPresenter();
    if (presenter != null) {
      presenter.attachView(this);
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onDetach() {
    super.onDetach();
  }
}
