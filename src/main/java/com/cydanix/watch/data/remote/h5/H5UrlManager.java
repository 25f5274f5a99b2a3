/*
 * Builds web page URLs from templates whose %s slot takes a host part chosen by the RemoteSource
 * server flags, and opens them in SimpleWebActivity. The URL constants are joined onto the
 * unformatted DOMAIN template at class load. The slot is filled only when getUrl or a UrlConvert
 * runs.
 */
package com.cydanix.watch.data.remote.h5;

import android.app.Activity;
import android.text.TextUtils;

import com.cydanix.watch.base.component.IntentBuilder;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.ui.my.active.SimpleWebActivity;

public class H5UrlManager {

  /**
   * Fills DOMAIN's slot with this class's own server name; on the test server, for example, the
   * slot becomes .dev.
   */
  public static String getRealDomain() {
    return String.format(DOMAIN, getServerName());
  }

  private static final String SERVER_NAME_PRODUCT = ".";
  private static final String SERVER_NAME_TEST = ".dev.";
  private static final String SERVER_NAME_PRE = ".pre.";

  /**
   * Checks test, then pre, then product; if none of the flags is set it still returns the
   * production dot.
   */
  public static String getServerName() {
    if (RemoteSource.isTestServer()) {
      return SERVER_NAME_TEST;
    } else if (RemoteSource.isPreServer()) {
      return SERVER_NAME_PRE;
    } else if (RemoteSource.isProductServer()) {
      return SERVER_NAME_PRODUCT;
    }
    return SERVER_NAME_PRODUCT;
  }

  // 主域名
  public static final String DOMAIN = "https://appweb%swatchapp.example";

  public static final String CLAUSE_AGREEMENT = DOMAIN + "/#/faq/Clause?target=agreement";
  public static final String CLAUSE_PRIVACE = DOMAIN + "/#/faq/Clause?target=privacy";
  public static final String AI_INTRODUCE = DOMAIN + "/#/webview/ai-introduce";

  /**
   * Has its own %s slot. Formatted with MallUrlConvert it gets .pro. in production, where
   * DefaultConverter would give a bare dot.
   */
  public static final String CHAMPSA_MALL = "http://mall%swatchapp.example/";
  // 售后政策
  public static final String AFTER_SALE_POLICY = DOMAIN + "/#/shop/policy";
  // 售后条件
  public static final String AFTER_SALE_REFUND = DOMAIN + "/#/shop/refund";
  // 售后常见问题
  public static final String AFTER_SALE_FAQ = DOMAIN + "/#/shop/faq";

  // 打卡赠送积分订单
  public static final String CLOCK_IN_GIFT_ORDER = DOMAIN + "/#/coin/mine/order-list";
  // 打卡赠送积分记录
  public static final String CLOCK_IN_GIFT_RECORD = DOMAIN + "/#/coin/mine/coin-logs";
  // 打卡赠送积分兑换积分码
  public static final String CLOCK_IN_GIFT_EXCHANGE = DOMAIN + "/#/coin/exchange";
  // 打卡赠送积分去兑换流程
  public static final String CLOCK_IN_GO_EXCHANGE_GIFT = DOMAIN + "/#/coin/exchange/order/{giftId}?payment=CLOCK_IN&code={code}&obtainStatus={obtainStatus}";

  /**
   * Templates are formatted by DefaultConverter; a string without %s comes back unchanged because
   * String.format ignores unused arguments. Markers such as {giftId} are not format specifiers and
   * are left untouched.
   */
  public static String getUrl(String str) {
    if (TextUtils.isEmpty(str)) {
      return "";
    }
    return new DefaultConverter().getRealString(str);
  }

  public static String getUrl(String str, UrlConvert urlConvert) {
    if (TextUtils.isEmpty(str)) {
      return "";
    }
    return urlConvert.getRealString(str);
  }

  public static void goToLoadURL(Activity activity, String url, String title, boolean isFull) {
    goToLoadURL(activity, url, title, isFull, false);
  }

  public static void goToLoadURL(Activity activity, String url, String title, boolean isFull, boolean loadDead) {

    // The replace matches only while url still holds the raw DOMAIN template with its %s, so an
    // already formatted URL passes through unchanged.
    if (loadDead) {
      url = url.replace(DOMAIN + "/", "http://192.168.1.168/");
    } else {
      url = getUrl(url);
    }

    IntentBuilder.of(activity, SimpleWebActivity.class)
        .putExtra("TITLE", title)
        .putExtra("URL", url)
        .putExtra("SHARE_IS_FULL", isFull)
        .putExtra("SHARE_STATE_COLOR", "#FF473F4D")
        .putExtra("SHARE_TEXT_COLOR", "#FFFFFFFF")
        .putExtra("SHOW_BACK_BTN", true)
        .putExtra("TOKEN", UserInfoManager.getInstance().reloadToken())
        .start();
  }

  /**
   * Same flow as the five-argument form, but with a chosen converter; a null converter falls back
   * to DefaultConverter. Unlike that form, it adds no SHARE_TEXT_COLOR extra.
   */
  public static void goToLoadURL(Activity activity, String url, String title, boolean isFull, boolean loadDead, UrlConvert urlConvert) {

    if (loadDead) {
      url = url.replace(DOMAIN + "/", "http://192.168.1.168/");
    } else {
      if (urlConvert == null) {
        urlConvert = new DefaultConverter();
      }
      url = urlConvert.getRealString(url);
    }

    IntentBuilder.of(activity, SimpleWebActivity.class)
        .putExtra("TITLE", title)
        .putExtra("URL", url)
        .putExtra("SHARE_IS_FULL", isFull)
        .putExtra("SHARE_STATE_COLOR", "#FF473F4D")
        .putExtra("SHOW_BACK_BTN", true)
        .putExtra("TOKEN", UserInfoManager.getInstance().reloadToken())
        .start();
  }
}
