/*
 * Sends app-wide notifications as local broadcasts through the application-wide
 * LocalBroadcastManager, so only receivers registered in this process for one of the three action
 * strings receive them. Each sender posts a bare Intent carrying only its action.
 */
package com.cydanix.watch.base.component;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.cydanix.watch.ZiApp;

/**
 * 本地广播定义
 *
 */

public class BroadcastActions {
  /**
   * Receivers must register for these exact strings; changing a value breaks every matching
   * registration.
   */
  public static final String ACTION_USER_LOGIN = "com.cydanix.watch.action.USER_LOGIN"; // 登录成功广播事件
  public static final String ACTION_USER_LOGIN_OUT = "com.cydanix.watch.action.USER_LOGIN_OUT"; //登出广播
  public static final String ACTION_PUBLISH_SUCCESS = "com.cydanix.watch.action.PUBLISH_SUCCESS"; //通知发布新内容成功

  /**
   * 发送登录的通知
   */
  public static void sendLoginBroadcast() {
    sendBroadcast(ACTION_USER_LOGIN);
  }

  /**
   * 登出广播
   */
  public static void sendLogoutBroadcast() {
    sendBroadcast(ACTION_USER_LOGIN_OUT);
  }

  /**
   * 发送发布成功的通知
   */
  public static void sendPublishSuccessBroadcast() {
    sendBroadcast(ACTION_PUBLISH_SUCCESS);
  }

  private static void sendBroadcast(String action) {
    // Uses the application instance so broadcasts can be sent from anywhere, with no activity
    // needed.
    LocalBroadcastManager.getInstance(ZiApp.getInstance())
            .sendBroadcast(new Intent(action));
  }
}
