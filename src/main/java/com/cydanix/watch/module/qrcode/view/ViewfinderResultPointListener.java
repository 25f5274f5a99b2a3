package com.cydanix.watch.module.qrcode.view;

import com.google.zxing.l;
import com.google.zxing.m;

/**
 * 将扫描中发现的可能结果点交给取景框视图
 */
public final class ViewfinderResultPointListener implements m {

  private final ViewfinderView viewfinder;

  /**
   * Every point reported through the callback below is forwarded to this viewfinder.
   */
  public ViewfinderResultPointListener(ViewfinderView viewfinder) {
    this.viewfinder = viewfinder;
  }

  @Override
  public void a(l rawResult) {
    viewfinder.addPossibleResultPoint(rawResult);
  }
}
