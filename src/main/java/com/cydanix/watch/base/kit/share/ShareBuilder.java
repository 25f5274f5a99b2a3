package com.cydanix.watch.base.kit.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;

import com.cydanix.zilib.ui.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;

/**
 * Shares a web page (title, text, link and a thumbnail) or a picture to one platform through Umeng.
 * The platform "copy_url" copies the link instead. Each alias hands on to its field's one setter;
 * all return the builder.
 */
public class ShareBuilder {

    private static final String COPY_URL = "copy_url";

    private String title;
    private String text;
    private String url;
    private String platform;
    private String imageUrl;
    private String imagePath;
    private int icon;

    public static ShareBuilder create() {
        return new ShareBuilder();
    }

    public static ShareBuilder builder() {
        return create();
    }

    public static ShareBuilder getInstance() {
        return create();
    }

    public static ShareBuilder newInstance() {
        return create();
    }

    public ShareBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareBuilder title(String title) {
        return setTitle(title);
    }

    /** The text under the title; desc, description and content are the same. */
    public ShareBuilder setText(String text) {
        this.text = text;
        return this;
    }

    public ShareBuilder text(String text) {
        return setText(text);
    }

    public ShareBuilder setDesc(String desc) {
        return setText(desc);
    }

    public ShareBuilder desc(String desc) {
        return setText(desc);
    }

    public ShareBuilder setDescription(String description) {
        return setText(description);
    }

    public ShareBuilder description(String description) {
        return setText(description);
    }

    public ShareBuilder setContent(String content) {
        return setText(content);
    }

    public ShareBuilder content(String content) {
        return setText(content);
    }

    public ShareBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public ShareBuilder url(String url) {
        return setUrl(url);
    }

    /** The platform name (see SharePlatformMapper); channel, type, target and source are the same. */
    public ShareBuilder setPlatform(String platform) {
        this.platform = platform;
        return this;
    }

    public ShareBuilder platform(String platform) {
        return setPlatform(platform);
    }

    public ShareBuilder setChannel(String channel) {
        return setPlatform(channel);
    }

    public ShareBuilder setType(String type) {
        return setPlatform(type);
    }

    public ShareBuilder setTarget(String target) {
        return setPlatform(target);
    }

    public ShareBuilder setSource(String source) {
        return setPlatform(source);
    }

    /** The thumbnail's address; image and cover are the same. */
    public ShareBuilder setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public ShareBuilder imageUrl(String imageUrl) {
        return setImageUrl(imageUrl);
    }

    public ShareBuilder setImage(String image) {
        return setImageUrl(image);
    }

    public ShareBuilder image(String image) {
        return setImageUrl(image);
    }

    public ShareBuilder cover(String cover) {
        return setImageUrl(cover);
    }

    /** A picture file shared as the thumbnail. */
    public ShareBuilder setImagePath(String imagePath) {
        this.imagePath = imagePath;
        return this;
    }

    /** The thumbnail when there is no image address. */
    public ShareBuilder setIcon(@DrawableRes int icon) {
        this.icon = icon;
        return this;
    }

    public ShareBuilder icon(@DrawableRes int icon) {
        return setIcon(icon);
    }

    /** Its caller (SpecialPresenter.share) hands the platform name under this name. */
    public ShareBuilder setUserId(String platform) {
        return setPlatform(platform);
    }

    private UMImage thumb(Activity activity) {
        if (!TextUtils.isEmpty(imageUrl)) {
            return new UMImage(activity, imageUrl);
        }
        if (!TextUtils.isEmpty(imagePath)) {
            return new UMImage(activity, new File(imagePath));
        }
        return icon != 0 ? new UMImage(activity, icon) : null;
    }

    /**
     * Shares the page. context must be an Activity, except for copy_url.
     */
    public void share(Context context) {
        if (COPY_URL.equals(platform)) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("url", url));
            ToastUtils.showToast(context, "链接已复制");
            return;
        }
        Activity activity = (Activity) context;
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(text);
        UMImage thumb = thumb(activity);
        if (thumb != null) {
            web.setThumb(thumb);
        }
        send(activity, new ShareAction(activity).withMedia(web));
    }

    public void show(Context context) {
        share(context);
    }

    /**
     * Shares a picture, such as a rendered card.
     */
    public void share(Activity activity, Bitmap bitmap) {
        send(activity, new ShareAction(activity).withMedia(new UMImage(activity, bitmap)));
    }

    private void send(Activity activity, ShareAction action) {
        SHARE_MEDIA media = SharePlatformMapper.toSharePlatform(platform);
        if (media == null) {
            ToastUtils.showToast(activity, "暂不支持该分享方式");
            return;
        }
        action.setPlatform(media).setCallback(new ShareCallback.Listener()).share();
    }
}
