/*
 * Holds shared constants grouped into nested classes: numeric result codes, Intent extra keys,
 * action and source strings, delay values and video extra keys. Only declarations appear here, so
 * the meaning of each value comes from the code that sends or compares it. Sender and receiver
 * must use the same constant for a key to match.
 */
package com.cydanix.watch.base.component;

/**
 * 常量定义类
 *
 */

public final class Constants {
  // 错误码
  public static final class ResultCodes {
    /**
     * Each constant's name repeats its own number, so code comparing server result codes uses
     * these names in place of bare literals.
     */
    public static final int CODE_1012 = 1012;
    public static final int CODE_1013 = 1013;
    public static final int CODE_2010 = 2010;

    public static final int CODE_2011 = 2011;
    public static final int CODE_2012 = 2012;

    public static final int CODE_3011 = 3011;

    public static final int CODE_4001 = 4001;
    public static final int CODE_4002 = 4002;
    public static final int CODE_11 = 11;

    public static final int CODE_7001 = 7001;
    public static final int CODE_7002 = 7002;
    public static final int CODE_7003 = 7003;
    public static final int CODE_5001 = 5001;
    public static final int CODE_5002 = 5002;
    public static final int CODE_5003 = 5003;
    public static final int CODE_6001 = 6001;
    public static final int CODE_6002 = 6002;
    public static final int CODE_6003 = 6003;
    public static final int CODE_7004 = 7004;

    public static final int CODE_8001 = 8001;
    public static final int CODE_8002 = 8002;

    public static final int CODE_8003 = 8003;
    public static final int CODE_8004 = 8004;
    public static final int CODE_8005 = 8005;
    public static final int CODE_8006 = 8006;
  }

  public static final class ExtraKeys {
    /**
     * Extra keys are passed to IntentBuilder.putExtra when starting a page and read back with
     * IntentParams.getParam, getStringExtra or getIntExtra. Each value spells its constant name,
     * so renaming a value silently breaks a reader still using the old key.
     */
    public static final String PRICE_TWO = "PRICE_TWO";
    public static final String PHONE_OR_MAIL = "PHONE_OR_MAIL";

    public static final String SUBJECT_ID = "SUBJECT_ID";
    public static final String SUBJECT_NAME = "SUBJECT_NAME";
    public static final String SUBJECT_TYPE = "SUBJECT_TYPE";

    public static final String VIDEO_LIST = "VIDEO_LIST";
    /**
     * Same string value, POSITION, as SearchSourceActions and SkuActions do not use it, but
     * VideoExtras.POSITION is the lowercase position, so the two keys are different and not
     * interchangeable.
     */
    public static final String POSITION = "POSITION";
    public static final String PAGE = "PAGE";
    public static final String FROM_MY_CREATE = "FROM_MY_CREATE";
    public static final String ID_COMMON = "ID_COMMON"; // 通用id
    public static final String SERVER_ERROR = "SERVER_ERROR";
    public static final String MARKET_SCENE_ID = "MARKET_SCENE_ID"; // 场景id
    public static final String SHOW_TOOLBAR = "SHOW_TOOLBAR"; // 是否有标题栏
    public static final String MODEL = "MODEL"; //型号
    public static final String MODEL2 = "MODEL2"; //型号
    public static final String LOCK = "LOCK";


    public static final String SOLD_OUT = "SOLD_OUT"; //是否下架
    public static final String OWN = "OWN"; //是否自有

    public static final String FROM = "FROM"; //来源

    public static final String COMMON_TYPE = "COMMON_TYPE"; //通用类型
    public static final String BECOME_AI_MENTOR = "BECOME_AI_MENTOR"; //成为AI导师
    public static final String LIST = "LIST"; //列表
    public static final String SHOW_CUSTOM_HELP = "SHOW_CUSTOM_HELP"; //是否显示自定义帮助
    public static final String CONTENT = "CONTENT"; //内容
    public static final String NICKNAME = "NICKNAME"; //昵称
    public static final String AVATAR = "AVATAR"; //头像
    public static final String GOODS_ID = "GOODS_ID"; //商品的id
    public static final String GOODS_NAME = "GOODS_NAME"; //商品名
    public static final String TAG_NAME = "TAG_NAME"; //标签名
    public static final String LOOK_TIME = "LOOK_TIME";
    public static final String USER_ENQUIRY_ID = "USER_ENQUIRY_ID";
    public static final String SEARCH_WORD = "SEARCH_WORD"; //搜索关键词
    public static final String SEARCH_BRAND = "SEARCH_BRAND";// 品牌
    public static final String SEARCH_SERIES = "SEARCH_SERIES";// 系列
    public static final String IMAGE_LIST_INDEX = "IMAGE_LIST_INDEX";
    public static final String USER_ID = "USER_ID";
    /**
     * Differs from VideoExtras.PGC_ID, whose value is pgcId; an extra written under one is not
     * found under the other.
     */
    public static final String PGC_ID = "PGC_ID";
    public static final String URL = "URL";
    public static final String TITLE = "TITLE";
    public static final String SHARE_IS_FULL = "SHARE_IS_FULL";
    public static final String SHARE_STATE_COLOR = "SHARE_STATE_COLOR";
    public static final String SHARE_TEXT_COLOR = "SHARE_TEXT_COLOR";
    public static final String SHOW_BACK_BTN = "SHOW_BACK_BTN";
    public static final String BRAND_ID = "BRAND_ID";
    public static final String BRAND_NAME = "BRAND_NAME";
    public static final String SERIES_ID = "SERIES_ID";
    public static final String VIDEO_ID = "VIDEO_ID";
    public static final String TOKEN = "TOKEN";
    public static final String SEARCH_TAG_ID = "SEARCH_TAG_ID";
    public static final String PRICE_ONE = "PRICE_ONE";
  }

  public static final class SearchSourceActions {
    /**
     * Source and action strings stored as values, for example under ExtraKeys.FROM, to tell a
     * shared page which flow opened it.
     */
    public static final String SEARCH_BY_WORD = "SEARCH_BY_WORD"; // 按关键字搜索
    public static final String SEARCH_BY_TAG = "SEARCH_BY_TAG"; // 按标签搜索
    public static final String GOOD_SOURCE = "GOOD_SOURCE";
    public static final String NEW_GOOD_SOURCE = "NEW_GOOD_SOURCE";
    public static final String FROM_UGC = "FROM_UGC";
    public static final String FIND_PASSWORD = "FIND_PASSWORD";
    public static final String SET_PASSWORD = "SET_PASSWORD";
    public static final String SELECT_WATCH = "SELECT_WATCH"; // 选择腕表
  }

  public static final class DelayConfig {
    /**
     * SHORT_DELAY and MEDIUM_DELAY are int while LONG_DELAY is long, so callers that need a long
     * get LONG_DELAY without widening.
     */
    public static final int SHORT_DELAY = 200;
    public static final int MEDIUM_DELAY = 500;
    public static final long LONG_DELAY = 3000;
  }


  public static final class SkuActions {
    /**
     * Action strings for the watch SKU screens; each value again equals its constant name.
     */
    public static final String RELOAD_SKU_UI = "RELOAD_SKU_UI"; // 重新加载UI
    public static final String PULL_REFRESH_SKU = "PULL_REFRESH_SKU"; // 下拉刷新腕表
    public static final String GO_LOGIN = "GO_LOGIN"; // 跳转到登录页面
    public static final String SHOW_SLIDE_MENU = "SHOW_SLIDE_MENU";// 显示侧边菜单
    public static final String STOP_ENQUIRY = "STOP_ENQUIRY"; // 终止询价
  }

  public static final class VideoExtras {
    /**
     * Unlike ExtraKeys, these values are lowerCamelCase strings, so a page reading them must use
     * VideoExtras rather than ExtraKeys.
     */
    public static final String WATCH_VIDEO_ID = "watchVideoId";
    public static final String UGC_ID = "ugcId";
    public static final String PGC_ID = "pgcId";
    public static final String GOOD_ID = "goodId";
    public static final String POSITION = "position";
  }
}
