/*
 * Forwards each possible result point that the ZXing decoder reports during a scan to the
 * viewfinder view given at construction, which then draws it.
 */
package com.cydanix.watch.module.qrcode.view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

/**
 * 将扫描中发现的可能结果点交给取景框视图
 */
public final class ViewfinderResultPointListener implements ResultPointCallback {

  private final ViewfinderView viewfinder;

  public ViewfinderResultPointListener(ViewfinderView viewfinder) {
    this.viewfinder = viewfinder;
  }

  @Override
  public void foundPossibleResultPoint(ResultPoint point) {
    viewfinder.addPossibleResultPoint(point);
  }
}
