/*
 * Immutable pair of float coordinates. offset returns a new shifted point and leaves this one
 * unchanged, and the double constructor narrows each coordinate to float.
 */
package com.cydanix.watch.ui.search.condition.photo;

public final class FloatPoint {
  private final float x;
  private final float y;

  public FloatPoint(float x, float y) {
    this.x = x;
    this.y = y;
  }

  public float getX() {
    return x;
  }

  public float getY() {
    return y;
  }

  public FloatPoint offset(float xOffset, float yOffset) {
    return new FloatPoint(x + xOffset, y + yOffset);
  }

  public FloatPoint(FloatPoint other) {
    this(other.x, other.y);
  }

  public FloatPoint(double x, double y) {
    this.x = (float) x;
    this.y = (float) y;
  }

}
