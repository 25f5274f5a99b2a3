package com.cydanix.watch.base.kit.share;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Maps the app's platform names (share menu items, H5 calls) to Umeng platforms.
 */
public class SharePlatformMapper {

    /**
     * Null for names that are no share platform, such as "copy_url".
     */
    public static SHARE_MEDIA toSharePlatform(String platform) {
        if (platform == null) {
            return null;
        }
        switch (platform) {
            case "weixin":
                return SHARE_MEDIA.WEIXIN;
            case "weixin_circle":
                return SHARE_MEDIA.WEIXIN_CIRCLE;
            case "qq":
            case "qq_chat":
                return SHARE_MEDIA.QQ;
            case "qq_zone":
                return SHARE_MEDIA.QZONE;
            case "sina":
            case "weibo":
                return SHARE_MEDIA.SINA;
            default:
                return null;
        }
    }
}
