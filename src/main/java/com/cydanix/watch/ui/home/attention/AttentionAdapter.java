/*
 * Turns a list of UserProContent posts into feed rows for a RecyclerView. getItemViewType picks a
 * row type for each post: ad, cover-and-title for relType "2", or one, two or three pictures by
 * file count. onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder
 * calls that holder's bind. BaseHolder.bind fills the shared author, count and text views and
 * sends clicks to the adapter's listener with an ACTION_ code, and the picture holders then add
 * their images. The noImageMode flag is set from outside, read at bind time, and swaps real
 * pictures for a gray placeholder; adControllers is handed to every ad row's helper and is
 * destroyed through releaseAds.
 */
package com.cydanix.watch.ui.home.attention;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.watch.adapter2.VerticalSpacingDecorator;
import com.cydanix.watch.uservip.BooleanFlags;
import com.cydanix.watch.uservip.VipIconHelper;
import com.cydanix.watch.module.ad.toutiao.NativeExpressAdHelper;
import com.cydanix.watch.module.ad.toutiao.TTAdViewHolder;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.view.TextViewHelper;
import com.cydanix.zilib.view.ViewUtils2;

import java.util.List;

/**
 * The row type constants below are the values getItemViewType returns and onCreateViewHolder
 * switches on, and the ACTION_ constants are what the item listener receives as its action
 * argument.
 */
public class AttentionAdapter extends SimpleRecyclerAdapter<UserProContent, AttentionAdapter.BaseHolder> {

    /**
     * 一张图片
     */
    private static final int TYPE_ONE_PIC = 0;
    /**
     * 两张图片
     */
    private static final int TYPE_TWO_PIC = 1;
    /**
     * 三张图片
     */
    private static final int TYPE_MULTI_PIC = 2;
    /**
     * 封面与标题（relType 为 2）
     */
    private static final int TYPE_TITLE_ONLY = 3;

    /**
     * 广告动态
     */
    private static final int TYPE_AD = 4;

    /**
     * Item 点击
     */
    public static final int ACTION_ITEM = 0;
    /**
     * 点赞点击
     */
    public static final int ACTION_LIKE = 1;
    /**
     * 用户点击
     */
    public static final int ACTION_USER = 2;
    /**
     * 其他点击按纽
     */
    public static final int ACTION_OTHER = 3;
    /**
     * 关注点击
     */
    public static final int ACTION_COMMENT = 4;

    /**
     * 主题点击
     */
    public static final int ACTION_SUBJECT = 5;

    /**
     * 进入视频页面
     */
    public static final int ACTION_VIDEO = 6;

    private LayoutInflater inflater;

    /**
     * Ad helpers keyed by int, with room for 20 before the array grows; every AdHolder.bind
     * receives this same map and releaseAds walks it.
     */
    private SparseArray<NativeExpressAdHelper> adControllers = new SparseArray<>(20);

    /**
     * Gray drawable put into picture slots while noImageMode is on, so those slots are filled
     * without loading images; the avatar in bindUser still loads either way.
     */
    private Drawable placeholderDrawable;
    /**
     * Read only when a holder binds, so flipping it does not change rows already on screen until
     * they are rebound; the fragment calls notifyDataSetChanged when scrolling stops for that
     * reason.
     */
    private boolean noImageMode;

    public AttentionAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        placeholderDrawable = context.getResources().getDrawable(R.drawable.bg_simple_gray);
    }

    @Override
    public int getItemViewType(int position) {
        // Order matters: the ad check runs first and relType second, so an ad or a relType "2"
        // post never gets a picture type, whatever its file list holds.
        UserProContent pro = items.get(position);
        if (pro.isFlowAd()) {
            return TYPE_AD;
        }

        // relType 为 "2" 的视频/PGC 内容
        if (pro.getRelType().equals("2")) {
            return TYPE_TITLE_ONLY;
        }

        // Exactly 1, 2 or 3 files map to the picture types; for example 3 files give
        // TYPE_MULTI_PIC, while 0 or 5 files fall through to TYPE_ONE_PIC.
        int picSize = pro.getFileList().size();
        if (picSize == 1) {
            return TYPE_ONE_PIC;
        } else if (picSize == 2) {
            return TYPE_TWO_PIC;
        } else if (picSize == 3) {
            return TYPE_MULTI_PIC;
        }

        return TYPE_ONE_PIC;
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        holder.bind(position);
        // Spacing is set on every bind because it depends on this row's position and the current
        // item count, and both change as items are added.
        VerticalSpacingDecorator.applyVerticalSpacing(holder.itemView, getItemCount(), position);
    }

    /**
     * Returns the field itself, so callers share the same map the ad holders receive.
     */
    public SparseArray<NativeExpressAdHelper> getAdControllers() {
        return adControllers;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseHolder viewHolder;
        if (viewType == TYPE_AD) {
            View itemView = inflater.inflate(R.layout.item_layout_flow_ad, parent, false);
            viewHolder = new AdHolder(itemView);
        } else if (viewType == TYPE_ONE_PIC) {
            View itemView = inflater.inflate(R.layout.item_attention_content_one_pic, parent, false);
            viewHolder = new OnePicHolder(itemView);
        } else if (viewType == TYPE_TWO_PIC) {
            View itemView = inflater.inflate(R.layout.item_attention_content_two_pic, parent, false);
            viewHolder = new TwoPicHolder(itemView);

        } else if (viewType == TYPE_MULTI_PIC) {
            View itemView = inflater.inflate(R.layout.item_attention_content_multi_pic, parent, false);
            viewHolder = new MultiPicHolder(itemView);

        } else if (viewType == TYPE_TITLE_ONLY) {
            // Cover-and-title rows reuse the one-picture layout; TitleOnlyHolder puts the cover in
            // its ivImage1 and the PGC title in its tvTitle.
            View itemView = inflater.inflate(R.layout.item_attention_content_one_pic, parent, false);
            viewHolder = new TitleOnlyHolder(itemView);

        } else {
            // Fallback for a type outside the five above; getItemViewType returns none, so this
            // mirrors the one-picture case instead of leaving the holder null.
            View itemView = inflater.inflate(R.layout.item_attention_content_one_pic, parent, false);
            viewHolder = new OnePicHolder(itemView);
        }
        return viewHolder;
    }

    /**
     * Called from the fragment's onDestroyView to destroy ad controllers, skipping null entries;
     * the map itself is not cleared afterward.
     */
    public void releaseAds() {
        for (int i = 0; i < adControllers.size(); i++) {
            NativeExpressAdHelper controller = adControllers.get(i);
            if(controller != null) {
                controller.destroy();
            }
        }
    }

    public void setNoImageMode(boolean noImageMode) {
        this.noImageMode = noImageMode;
    }

    /**
     * Returns the one-picture layout, the same one onCreateViewHolder falls back to.
     */
    @Override
    public int getLayoutId() {
        return R.layout.item_attention_content_one_pic;
    }

    // 视图由 onCreateViewHolder 按类型创建
    @Override
    public BaseHolder createViewHolder(View view) {
        return null;
    }

    /**
     * Binds what every non-ad row shares: author, counts, subject, text and click routing. Views
     * are looked up once in the constructor, and each bind resets both text and visibility because
     * a recycled holder still shows the previous post.
     */
    public class BaseHolder extends RecyclerView.ViewHolder {

        // 用户头像
        private ImageView userIcon;
        // 用户名
        private TextView userName;

        // 关注状态
        private TextView followState;

        private TextView timeView;

        private TextView commentCount;

        private ImageView laudIcon;

        private TextView laudCount;

        /**
         * 主题名
         */
        private TextView subjectTitle;

        /**
         * 标题
         */
        private TextView titleView;

        /**
         * 赞
         */
        private View likeButton;

        private ImageView[] vipIcons;

        public BaseHolder(View view) {
            super(view);
            userIcon = view.findViewById(R.id.ivUserIcon);
            userName = view.findViewById(R.id.tvUserName);
            followState = view.findViewById(R.id.tvFollowState);

            timeView = view.findViewById(R.id.tvTime);
            commentCount = view.findViewById(R.id.tvCommentCount);

            laudIcon = view.findViewById(R.id.ivLaudIcon);
            laudCount = view.findViewById(R.id.tvLaudCount);

            subjectTitle = view.findViewById(R.id.tvSubjectTitle);

            titleView = view.findViewById(R.id.tvTitle);
            likeButton = view.findViewById(R.id.btnLike);

            // Two VIP badge slots, handed to VipIconHelper on every bind.
            vipIcons = new ImageView[]{view.findViewById(R.id.ivUserVipIcon1),view.findViewById(R.id.ivUserVipIcon2)};
        }

        private void bindStats(int position) {
            final UserProContent proContent = items.get(position);

            // Count strings go through IntParser.toInt and back to text, so the view shows the
            // parsed integer rather than the raw string.
            TextViewHelper.setText(commentCount, String.valueOf(NumberUtils.IntParser.toInt(proContent.getCommentCount())));

            TextViewHelper.setText(laudCount, String.valueOf(NumberUtils.IntParser.toInt(proContent.getLaudCount())));

            // Both branches set an icon, so a recycled row never keeps the previous post's like
            // state.
            if (proContent.isLike()) {
                laudIcon.setImageResource(R.drawable.icon_like_dark);
            } else {
                laudIcon.setImageResource(R.drawable.icon_like_empty);
            }
        }

        private void bindTexts(int position) {

            final UserProContent proContent = items.get(position);

            //主题
            String content = proContent.getUserSubjectTitle();
            // The subject is shown with a leading '#', so "travel" becomes "#travel", and the view
            // is hidden when the subject is null or empty.
            if (TextUtils.isEmpty(content)) {
                ViewUtils2.gone(subjectTitle);
            } else {
                TextViewHelper.setText(subjectTitle, "#" + content);
                ViewUtils2.visible(subjectTitle);
            }

            //内容
            String title = proContent.getUgcContent();
            // UGC body text goes into tvTitle; TitleOnlyHolder overwrites this same view after
            // super.bind.
            if (TextUtils.isEmpty(title)) {
                ViewUtils2.gone(titleView);
            } else {
                TextViewHelper.setText(titleView, title);
                ViewUtils2.visible(titleView);
            }
        }

        /**
         * The picture holders call this first and then bind their images; AdHolder overrides it
         * without calling super, so ad rows get none of these bindings.
         */
        public void bind(int position) {

            // 用户名称
            bindUser(position);

            // 相关统计量
            bindStats(position);

            // 标题与内容
            bindTexts(position);

            // 点击事件处理
            setClickListeners(position);
        }

        void bindUser(int position) {

            final UserProContent proContent = items.get(position);

            // The avatar loads regardless of noImageMode.
            ImageLoader2.loadThumbnail(context, proContent.getAvatar(), userIcon);

            TextViewHelper.setText(userName, proContent.getNickName());

            TextViewHelper.setText(timeView, NumberUtils.DateFormatter.formatTime(proContent.getReleaseTime()));

            VipIconHelper.bindIcons(proContent.getUserTypeDetail(), vipIcons, new BooleanFlags());

            // Followed authors get the selected style and the button is hidden with hideViews;
            // unfollowed authors see "+ 关注" with the button visible.
            if (proContent.isFollow()) {
                followState.setText("已关注");
                followState.setSelected(true);
                ViewUtils2.hideViews(followState);
            } else {
                followState.setText("+ 关注");
                followState.setSelected(false);
                ViewUtils2.visible(followState);
            }
        }

        /**
         * One listener serves six views and tells them apart by identity. The position is captured
         * at bind time, so it stays accurate only until the list changes and the row is rebound.
         * The listener is fetched at click time, and when it is null the click does nothing.
         */
        public void setClickListeners(final int position) {
            ViewUtils2.bindClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdapterItemListener<UserProContent, BaseHolder> listener = getListener();
                    if (listener == null) {
                        return;
                    }

                    final UserProContent proContent = items.get(position);

                    if (v == userName || v == userIcon) {
                        listener.onItemClick(position, proContent, ACTION_USER, BaseHolder.this);
                    } else if (v == likeButton) {
                        listener.onItemClick(position, proContent, ACTION_LIKE, BaseHolder.this);
                    } else if (v == subjectTitle) {
                        listener.onItemClick(position, proContent, ACTION_SUBJECT, BaseHolder.this);
                    } else if (v == BaseHolder.this.itemView) {
                        // A tap on the whole row sends ACTION_VIDEO for cover-and-title rows and
                        // ACTION_ITEM for every other row; the fragment opens different pages for
                        // the two.
                        if (BaseHolder.this.getItemViewType() == TYPE_TITLE_ONLY) {
                            listener.onItemClick(position, proContent, ACTION_VIDEO, BaseHolder.this);
                        } else {
                            listener.onItemClick(position, proContent, ACTION_ITEM, BaseHolder.this);
                        }

                    } else if (v == BaseHolder.this.followState) {
                        // 关注
                        listener.onItemClick(position, proContent, ACTION_COMMENT, BaseHolder.this);
                    }
                }
            }, BaseHolder.this.itemView, userName, userIcon, likeButton, subjectTitle, followState);

        }
    }

    /**
     * 广告项目
     */
    public class AdHolder extends BaseHolder {

        /**
         * Built from the row view and the value 1, and does all binding for ad rows.
         */
        private TTAdViewHolder adHelper;

        public AdHolder(View view) {
            super(view);
            adHelper = new TTAdViewHolder(view,1);
        }

        @Override
        public void bind(int position) {
            XLog.debugTagged("ADViewHolder", "ADViewHolder bind " + position);
            // Casts the adapter's context to Activity, so the adapter must be built with an
            // Activity whenever ad rows appear; the shared adControllers map and the current
            // noImageMode also go to the helper.
            adHelper.bindAd(position, items.get(position), getListener(), this, (Activity) context, adControllers,
                    noImageMode);
        }
    }

    public class TitleOnlyHolder extends BaseHolder {

        /**
         * 图片1
         */
        ImageView imageView;

        /**
         * Looks up the same tvTitle id as BaseHolder's titleView, so both fields point at one
         * view.
         */
        TextView titleView2;

        public TitleOnlyHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.ivImage1);
            titleView2 = view.findViewById(R.id.tvTitle);
        }

        @Override
        public void bind(int position) {
            super.bind(position);
            UserProContent pro = items.get(position);

            if (noImageMode) {
                imageView.setImageDrawable(placeholderDrawable);
            } else {
                ImageLoader2.loadSimple(context, pro.getCoverImg(), imageView);
            }

            // Runs after super.bind, so the PGC title replaces the UGC text set there; an empty
            // PGC title hides the view even when UGC text exists.
            String content = pro.getPgcTitle();
            if (TextUtils.isEmpty(content)) {
                ViewUtils2.gone(titleView2);
            } else {
                TextViewHelper.setText(titleView2, content);
                ViewUtils2.visible(titleView2);
            }
        }
    }

    /**
     * Chosen only for posts with exactly three files, per getItemViewType.
     */
    public class MultiPicHolder extends BaseHolder {

        /**
         * 图片1
         */
        ImageView imageView1;

        /**
         * 图片2
         */
        ImageView imageView2;

        /**
         * 图片3
         */
        ImageView imageView3;

        public MultiPicHolder(View view) {
            super(view);
            imageView1 = view.findViewById(R.id.ivImage1);
            imageView2 = view.findViewById(R.id.ivImage2);
            imageView3 = view.findViewById(R.id.ivImage3);
        }

        @Override
        public void bind(int position) {
            super.bind(position);
            UserProContent pro = items.get(position);

            List<String> files = pro.getFileList();
            if (noImageMode) {
                imageView1.setImageDrawable(placeholderDrawable);
                imageView2.setImageDrawable(placeholderDrawable);
                imageView3.setImageDrawable(placeholderDrawable);
            } else {
                // Each slot loads only if its index exists in the list; with the three files this
                // row type is chosen for, all three load.
                int picSize = files.size();
                if (picSize > 0) {
                    ImageLoader2.loadSimple(context, files.get(0), imageView1);

                    if (picSize > 1) {
                        ImageLoader2.loadSimple(context, files.get(1), imageView2);
                    }
                    if (picSize > 2) {
                        ImageLoader2.loadSimple(context, files.get(2), imageView3);
                    }
                }
            }
        }
    }

    /**
     * Chosen only for posts with exactly two files.
     */
    public class TwoPicHolder extends BaseHolder {

        /**
         * 图片1
         */
        ImageView imageView1;

        /**
         * 图片2
         */
        ImageView imageView2;

        public TwoPicHolder(View view) {
            super(view);
            imageView1 = view.findViewById(R.id.ivImage1);
            imageView2 = view.findViewById(R.id.ivImage2);
        }

        @Override
        public void bind(int position) {
            super.bind(position);
            UserProContent pro = items.get(position);

            List<String> files = pro.getFileList();
            if (noImageMode) {
                imageView1.setImageDrawable(placeholderDrawable);
                imageView2.setImageDrawable(placeholderDrawable);
            } else {
                // Same index guards as MultiPicHolder; with the two files this type implies, both
                // slots load.
                int picSize = files.size();
                if (picSize > 0) {
                    ImageLoader2.loadSimple(context, files.get(0), imageView1);

                    if (picSize > 1) {
                        ImageLoader2.loadSimple(context, files.get(1), imageView2);
                    }
                }
            }
        }
    }

    /**
     * Used for one file, and also for zero or more than three. With no files, the image is cleared.
     */
    public class OnePicHolder extends BaseHolder {

        /**
         * 图片
         */
        ImageView imageView;

        public OnePicHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.ivImage1);
        }

        @Override
        public void bind(int position) {
            super.bind(position);
            UserProContent pro = items.get(position);

            // Outside no-image mode only files.get(0) loads, so a post with five files shows just
            // its first picture.
            if (noImageMode) {
                imageView.setImageDrawable(placeholderDrawable);
            } else {
                List<String> files = pro.getFileList();
                if (files.size() > 0) {
                    ImageLoader2.loadSimple(context, files.get(0), imageView);
                } else {
                    ImageLoader2.clear(imageView);
                }
            }
        }
    }

}
