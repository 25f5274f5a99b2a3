/*
 * Wraps an incoming Intent, replacing null with an empty Intent so the getters never work on a
 * null intent. Values are read from extras or from query parameters of the Intent's data URI, and
 * getParam tries the extra first and the URI second.
 */
package com.cydanix.watch.base.component;

import android.content.Intent;
import android.net.Uri;

/**
 * 用于提供一些基本的Intent封装
 *
 */

public class IntentParams {
  private Intent intent;

  public static IntentParams from(Intent intent) {
    IntentParams params = new IntentParams();
    if (intent != null) {
      params.intent = intent;
    }
    else {
      params.intent = new Intent();
    }
    return params;
  }

  public String getQueryParam(String name) {
    // With no data URI the result is null, as it is when the URI lacks the named parameter.
    Uri uri = intent.getData();
    String code = null;
    if (uri != null) {
      code = uri.getQueryParameter(name);
    }
    return code;
  }

  /**
   * An extra wins over the URI. Example: a link ending in ?USER_ID=5 with no USER_ID extra returns
   * 5, but a USER_ID extra of 7 returns 7. Either way the result is a String or null.
   */
  public String getParam(String name) {
    String value = getStringExtra(name);
    if (value == null) {
      value = getQueryParam(name);
    }
    return value;
  }

  public int getIntExtra(String name, int defValue) {
    return intent.getIntExtra(name, defValue);
  }

  public String getStringExtra(String name) {
    return intent.getStringExtra(name);
  }
}
