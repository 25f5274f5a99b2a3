/*
 * Builds the bottom-menu item lists for the share panel. Each entry pairs a label and an icon from
 * resources with one of the key constants below, which identifies the chosen action. All four
 * getters share the single cached items field. Whichever getter is called first builds the list.
 * Every later call on the same instance, through any getter and with any flag, returns that same
 * list object.
 */
package com.cydanix.watch.module.community.share;

import android.content.res.Resources;

import com.cydanix.watch.R;
import com.cydanix.watch.bottommenu.BottomMenuItem;

import java.util.LinkedList;

public class ShareOptionsProvider {

    /**
     * Keys stored in each BottomMenuItem, which identify the chosen action. They are public so
     * other code can match against them.
     */
    public static final String wxCircleKey = "wx_circle";

    public static final String wxChatKey = "wx_chat";

    public static final String qqChatKey = "qq_chat";

    public static final String qqZoneKey = "qq_zone";

    public static final String weiboKey = "weibo";
    public static final String copyUrlKey = "copy_url";

    public static final String deleteKey = "delete";
    public static final String tipOffKey = "tip_off";

    public static final String loseInterestKey = "lose_interest";

    public static final String pullBlackAuthorKey = "pull_black_author";


    /**
     * Cached menu list, null until the first getter call on this instance builds it.
     */
    private LinkedList<BottomMenuItem> items;

    /**
     * Builds six share entries in a fixed order: WeChat moments, WeChat chat, QQ chat, QQ zone,
     * Weibo and copy link.
     */
    public LinkedList<BottomMenuItem> getShareItems(Resources resources) {
        if (items == null) {
            items = new LinkedList<>();
            // getDrawable(int) without a theme argument is the older Resources overload. Each call
            // fetches the string and icon anew while the list is being built.
            items.add(new BottomMenuItem(resources.getString(R.string.label_share_wx_circle), resources.getDrawable(R.drawable.icon_share_vx_circle), wxCircleKey));

            items.add(new BottomMenuItem(resources.getString(R.string.label_share_wx), resources.getDrawable(R.drawable.icon_share_wechat), wxChatKey));

            items.add(new BottomMenuItem(resources.getString(R.string.label_share_qq), resources.getDrawable(R.drawable.icon_share_qq), qqChatKey));

            items.add(new BottomMenuItem(resources.getString(R.string.label_share_qq_zone), resources.getDrawable(R.drawable.icon_share_qqzone), qqZoneKey));

            items.add(new BottomMenuItem(resources.getString(R.string.label_share_weibo), resources.getDrawable(R.drawable.icon_share_sina_weibo), weiboKey));

            items.add(new BottomMenuItem(resources.getString(R.string.label_share_copy_url), resources.getDrawable(R.drawable.icon_share_copy_url), copyUrlKey));
        }
        return items;
    }

    /**
     * Builds a shorter list of three entries: WeChat moments, WeChat chat and copy link.
     */
    public LinkedList<BottomMenuItem> getQuickShareItems(Resources resources) {
        if (items == null) {
            items = new LinkedList<>();
            items.add(new BottomMenuItem(resources.getString(R.string.label_share_wx_circle), resources.getDrawable(R.drawable.icon_share_vx_circle), wxCircleKey));

            items.add(new BottomMenuItem(resources.getString(R.string.label_share_wx), resources.getDrawable(R.drawable.icon_share_wechat), wxChatKey));


            items.add(new BottomMenuItem(resources.getString(R.string.label_share_copy_url), resources.getDrawable(R.drawable.icon_share_copy_url), copyUrlKey));
        }
        return items;
    }

    /**
     * Builds the six share entries, then adds extra entries chosen by the clear flag.
     */
    public LinkedList<BottomMenuItem> getOwnerShareItems(Resources resources, boolean clear) {
        if (items == null) {
            items = new LinkedList<>();
            items.add(new BottomMenuItem(resources.getString(R.string.label_share_wx_circle), resources.getDrawable(R.drawable.icon_share_vx_circle), wxCircleKey));

            items.add(new BottomMenuItem(resources.getString(R.string.label_share_wx), resources.getDrawable(R.drawable.icon_share_wechat), wxChatKey));

            items.add(new BottomMenuItem(resources.getString(R.string.label_share_qq), resources.getDrawable(R.drawable.icon_share_qq), qqChatKey));

            items.add(new BottomMenuItem(resources.getString(R.string.label_share_qq_zone), resources.getDrawable(R.drawable.icon_share_qqzone), qqZoneKey));

            items.add(new BottomMenuItem(resources.getString(R.string.label_share_weibo), resources.getDrawable(R.drawable.icon_share_sina_weibo), weiboKey));

            items.add(new BottomMenuItem(resources.getString(R.string.label_share_copy_url), resources.getDrawable(R.drawable.icon_share_copy_url), copyUrlKey));
            // Example: with clear set to true, one delete entry is added, giving seven items. With
            // clear set to false, tip-off and block-author entries are added, giving eight.
            if (clear) {
                items.add(new BottomMenuItem(resources.getString(R.string.label_delete), resources.getDrawable(R.drawable.icon_delete), deleteKey));
            } else {
                items.add(new BottomMenuItem(resources.getString(R.string.label_tip_off), resources.getDrawable(R.drawable.icon_tip_off), tipOffKey));
                items.add(new BottomMenuItem(resources.getString(R.string.label_pull_black), resources.getDrawable(R.drawable.icon_pull_black), pullBlackAuthorKey));
            }
        }
        return items;
    }

    /**
     * Builds the six share entries and adds the report entries only when the content is not the
     * user's own.
     */
    public LinkedList<BottomMenuItem> getShareItemsWithReport(Resources resources, boolean own) {
        if (items == null) {
            items = new LinkedList<>();
            items.add(new BottomMenuItem(resources.getString(R.string.label_share_wx_circle), resources.getDrawable(R.drawable.icon_share_vx_circle), wxCircleKey));

            items.add(new BottomMenuItem(resources.getString(R.string.label_share_wx), resources.getDrawable(R.drawable.icon_share_wechat), wxChatKey));

            items.add(new BottomMenuItem(resources.getString(R.string.label_share_qq), resources.getDrawable(R.drawable.icon_share_qq), qqChatKey));

            items.add(new BottomMenuItem(resources.getString(R.string.label_share_qq_zone), resources.getDrawable(R.drawable.icon_share_qqzone), qqZoneKey));

            items.add(new BottomMenuItem(resources.getString(R.string.label_share_weibo), resources.getDrawable(R.drawable.icon_share_sina_weibo), weiboKey));

            items.add(new BottomMenuItem(resources.getString(R.string.label_share_copy_url), resources.getDrawable(R.drawable.icon_share_copy_url), copyUrlKey));
            // Example: when own is false, the list ends with tip-off and block-author, giving
            // eight items. When own is true, it stays at six.
            if (!own) {
                items.add(new BottomMenuItem(resources.getString(R.string.label_tip_off), resources.getDrawable(R.drawable.icon_tip_off), tipOffKey));
                items.add(new BottomMenuItem(resources.getString(R.string.label_pull_black), resources.getDrawable(R.drawable.icon_pull_black), pullBlackAuthorKey));
            }

        }
        return items;
    }

}
