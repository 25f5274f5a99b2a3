/*
 * Builds an Intent for a target Activity, collects extras, flags and an optional action in chained
 * calls, and launches it from the given activity. Before launching, start runs the registered
 * interceptors in order; any that returns false cancels the launch. forResult switches the launch
 * to startActivityForResult with the stored request code.
 */
package com.cydanix.watch.base.component;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Intent的生成类
 *
 */

public class IntentBuilder {
  /**
   * 拦截器
   */
  public interface Interceptor2 {
    /**
     * 返回true，则允许跳转
     */
    public boolean intercept(Activity activity, Intent intent);
  }

  private Intent intent;
  /**
   * Kept in insertion order, and start asks the interceptors in that order.
   */
  private List<Interceptor2> interceptors = new ArrayList<>();
  private Activity activity;
  private boolean requiresResult = false;
  private int requestCode;

  private IntentBuilder() {
  }

  /**
   * The only way to get a builder; the private constructor forces every builder to have both an
   * intent and an activity.
   */
  public static IntentBuilder of(Activity activity, Class<? extends Activity> clazz) {
    IntentBuilder builder = new IntentBuilder();
    builder.intent = new Intent(activity, clazz);
    builder.activity = activity;
    return builder;
  }

  public IntentBuilder forResult(int requestCode) {
    this.requestCode = requestCode;
    this.requiresResult = true;
    return this;
  }

  /**
   * 开始跳转
   */
  public void start() {
    boolean isOk = true;
    // Once an interceptor returns false, isOk short-circuits and later interceptors are not
    // called. Example: with three interceptors where the second returns false, the third never
    // runs and nothing starts. An empty list launches directly.
    for (Interceptor2 interceptor : interceptors) {
      if (interceptor != null) {
        // Interceptors get the live intent, so they can also change extras before the launch.
        if (isOk && interceptor.intercept(activity, intent)) {
          continue;
        } else {
          isOk = false;
        }
      }
    }
    if (isOk) {
      if (requiresResult) {
        // The result arrives in the calling activity's onActivityResult under this requestCode.
        activity.startActivityForResult(intent, requestCode);
      } else {
        activity.startActivity(intent);
      }
    }
  }

  public IntentBuilder putExtra(String key, String value) {
    intent.putExtra(key, value);
    return this;
  }

  public IntentBuilder putStringArrayListExtra(String key, ArrayList<String> value) {
    intent.putStringArrayListExtra(key, value);
    return this;
  }

  public IntentBuilder putExtra(String key, int value) {
    intent.putExtra(key, value);
    return this;
  }

  public IntentBuilder putExtra(String key, float value) {
    intent.putExtra(key, value);
    return this;
  }

  public IntentBuilder putExtra(String key, double value) {
    intent.putExtra(key, value);
    return this;
  }

  public IntentBuilder putExtra(String key, boolean value) {
    intent.putExtra(key, value);
    return this;
  }

  public IntentBuilder putExtra(String key, byte value) {
    intent.putExtra(key, value);
    return this;
  }

  public IntentBuilder putExtra(String key, char value) {
    intent.putExtra(key, value);
    return this;
  }

  public IntentBuilder putExtra(String key, Bundle value) {
    intent.putExtra(key, value);
    return this;
  }

  public IntentBuilder putExtra(String key, Serializable value) {
    intent.putExtra(key, value);
    return this;
  }

  public IntentBuilder addFlags(int flags) {
    intent.addFlags(flags);
    return this;
  }

  public IntentBuilder setAction(String action) {
    // A null or empty action is ignored, so the intent keeps whatever action it already had.
    if (!TextUtils.isEmpty(action)) {
      intent.setAction(action);
    }
    return this;
  }

  public IntentBuilder addInterceptor(Interceptor2 interceptor) {
    // Null interceptors are dropped here, and start also skips null entries.
    if (interceptor != null) {
      interceptors.add(interceptor);
    }
    return this;
  }
}
