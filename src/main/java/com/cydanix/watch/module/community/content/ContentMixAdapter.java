/*
 * Turns a list of UserProContent records into RecyclerView rows, choosing one of ten row layouts
 * for each item. getItemViewType picks the type from the item's rel type, the mode flags
 * (recommendMode, followRecommend combined with login state, homeMode, noAuthor) and, for plain
 * rel type "1" rows, the number of attached files. onCreateViewHolder inflates the matching layout
 * into a holder subclass. onBindViewHolder then calls bindContent to fill the views and
 * bindPosition to wire click listeners. Every listener reports back through
 * getListener().onItemClick with one of the CLICK_* action codes. The holders share the adapter's
 * items list and its imageLoadEnabled, bigImageClickable, avatarSize and imageRcvWidth fields, and
 * the class also removes rows by id as a UgcListListener.
 */
package com.cydanix.watch.module.community.content;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cydanix.watch.R;
import com.cydanix.watch.base.bus.UgcListListener;
import com.cydanix.watch.adapter2.NineGridImageAdapter;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.watch.module.community.BigImageListActivity;
import com.cydanix.watch.drawable.ButtonDrawableFactory;
import com.cydanix.watch.theme.ThemeManager;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.watch.ui.decoration.GridSpacingDecoration;
import com.cydanix.watch.ui.decoration.StartSpacingDecoration;
import com.cydanix.watch.dialog.AlertDialogs;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.util.common.DensityUtil;
import com.cydanix.zilib.util.common.NumberUtils.DateFormatter;
import com.cydanix.zilib.util.common.NumberUtils.IntParser;

import java.util.LinkedList;
import java.util.List;

/**
 * The generic parameters tie the inherited items list to UserProContent and every holder to
 * BaseViewHolder, so onBindViewHolder can call bindContent and bindPosition on any holder without
 * casting.
 */
public class ContentMixAdapter extends SimpleRecyclerAdapter<UserProContent, ContentMixAdapter.BaseViewHolder> implements UgcListListener {

    /**
     * Action codes passed as the action argument of onItemClick so a single listener can tell taps
     * apart. CLICK_ITEM covers whole-row taps on rel type "1" rows and image-grid taps.
     * CLICK_LAUD, declared further down with value 1, keeps the set of codes distinct from 0 to 6.
     */
    public static final int CLICK_ITEM = 0;
    public static final int CLICK_USER = 2;
    public static final int CLICK_PGC = 3;
    public static final int CLICK_COVER = 4;
    public static final int CLICK_FOLLOW = 5;
    public static final int CLICK_SUBJECT = 6; //点击微话题


    /**
     * 点赞
     */
    public static final int CLICK_LAUD = 1;

    /**
     * Caps how many files UgcViewHolder and SubjectViewHolder show. For example, five files are
     * cut with subList(0, 3) to the first three. MultiImageViewHolder does not apply this cap.
     */
    private static final int MAX_DISPLAY_IMAGES = 3;

    /**
     * 文本UGC的ViewType
     */
    private static final int VIEW_TYPE_UGC_TEXT = 1;

    /**
     * 只有一张图片的UGC的ViewType
     */
    private static final int VIEW_TYPE_UGC_ONE_IMAGE = 2;

    /**
     * 有多张图片的UGC的ViewType
     */
    private static final int VIEW_TYPE_UGC_MULTI_IMAGE = 3;

    /**
     * 不带作者信息的PGC
     */
    private static final int VIEW_TYPE_PGC_SINGLE_IMAGE = 4;

    /**
     * Chosen only for rel type "1" in homeMode when recommendMode, followRecommend with a login,
     * and noAuthor all failed to match first. It shares UgcViewHolder with VIEW_TYPE_UGC_NO_AUTHOR
     * but inflates a different layout.
     */
    private static final int VIEW_TYPE_UGC_HOME = 5;

    /**
     * PGC with author information
     */
    private static final int VIEW_TYPE_PGC_WITH_AUTHOR = 6;

    /**
     * UGC with follow button
     */
    private static final int VIEW_TYPE_UGC_RECOMMEND = 7;

    /**
     * PGC with follow button
     */
    private static final int VIEW_TYPE_PGC_RECOMMEND = 8;
    /**
     * Chosen for rel type "1" when noAuthor is set and neither recommend branch matched. It is
     * checked before homeMode, so with both flags on, a UGC row gets this type.
     */
    private static final int VIEW_TYPE_UGC_NO_AUTHOR = 9;
    private static final String TAG = "ContentMixAdapter";

    /**
     * Returned for every rel type "3" item, whatever the mode flags are.
     */
    private static final int VIEW_TYPE_SUBJECT_HOME = 10;


    /**
     * When false, the holders skip loading image URLs. OneImageViewHolder also pauses Glide
     * requests for the context, and the PGC holders still show their gray placeholder.
     */
    private boolean imageLoadEnabled = true;
    /**
     * 宽度
     */
    private int cardWidth = 280;


    /**
     * The default 327 is replaced in the constructor by the ugc_item_image_rcv_width dimension in
     * pixels. It is passed to NineGridImageAdapter.setTotalCount by the grids in UgcViewHolder and
     * SubjectViewHolder.
     */
    private int imageRcvWidth = 327;

    /**
     * Avatar width & height
     */
    private int avatarSize = 60;

    /**
     * 网格GridStyle
     */
    private final int spanCount = 3;


    /**
     * When true, rel type "2" rows use the single-image PGC layout, and rel type "1" rows use the
     * home layout unless a recommend branch or noAuthor matched first.
     */
    private boolean homeMode = false;


    /**
     * Resolves the grid width before any holder exists, so every grid set up in a holder
     * constructor sees the pixel value rather than the default.
     */
    public ContentMixAdapter(Context context) {
        super(context);
        imageRcvWidth = context.getResources().getDimensionPixelOffset(R.dimen.ugc_item_image_rcv_width);
    }

    @Override
    public int getItemCount() {
        // Counts the rows straight from the inherited items list, so every index the holders read
        // must stay within that list.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Flags are checked in a fixed order that differs by rel type. PGC checks followRecommend
        // with login, then recommendMode, homeMode, noAuthor. UGC checks recommendMode first, then
        // followRecommend with login, noAuthor, homeMode. Example: a PGC item with followRecommend
        // on, the user logged out, and homeMode on gives VIEW_TYPE_PGC_SINGLE_IMAGE.
        UserProContent item = items.get(position);
        // Login is read from the token on every call, so signing in or out changes the chosen
        // types on the next layout pass.
        boolean loggedIn = !UserInfoManager.getInstance().isTokenEmpty();
        //["1":用户 , "2":PGC, "3":用户话题]
        if (item.getRelType().equals("2")) {
            if (followRecommend && loggedIn) {
                return VIEW_TYPE_PGC_RECOMMEND;
            } else if (recommendMode) {
                return VIEW_TYPE_PGC_RECOMMEND;
            } else if (homeMode) {
                return VIEW_TYPE_PGC_SINGLE_IMAGE;
            } else if (noAuthor) {
                return VIEW_TYPE_PGC_SINGLE_IMAGE;
            } else {
                return VIEW_TYPE_PGC_WITH_AUTHOR;
            }
        } else if (item.getRelType().equals("1")) {
            if (recommendMode) {
                return VIEW_TYPE_UGC_RECOMMEND;
            } else if (followRecommend && loggedIn) {
                return VIEW_TYPE_UGC_RECOMMEND;
            } else if (noAuthor) {
                return VIEW_TYPE_UGC_NO_AUTHOR;
            } else if (homeMode) {
                return VIEW_TYPE_UGC_HOME;
            }
            // The file count only matters when no mode flag matched. Zero files gives the text
            // type, one gives the one-image type, and two or more give the multi-image type.
            List<String> images = item.getUgcFileList();
            if (images.isEmpty()) {
                return VIEW_TYPE_UGC_TEXT;
            } else if (images.size() == 1) {
                return VIEW_TYPE_UGC_ONE_IMAGE;
            }
            return VIEW_TYPE_UGC_MULTI_IMAGE;
        }else if (item.getRelType().equals("3")) {
            return VIEW_TYPE_SUBJECT_HOME;
        }
        // Any rel type other than "1", "2" or "3" falls back to the text layout.
        return VIEW_TYPE_UGC_TEXT;
    }

    @Override
    public void removeUgcById(String ugcId) {
        // A null id returns without touching the list.
        if (null == ugcId) {
            return;
        }
        // The loop does not stop at the first hit, so pos ends at the last matching index. For ids
        // [a, b, a], removing "a" removes only index 2, and the -1 start means no match removes
        // nothing.
        int pos = -1;
        if (getItemCount() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getUgcId().equals(ugcId)) {
                    pos = i;
                }
            }
            if (pos >= 0 && pos < items.size()) {
                removeItemAt(pos);
            }
        }
    }

    /**
     * Forces the recommend holders, with a follow button, for rel types "1" and "2" regardless of
     * login state.
     */
    private boolean recommendMode = false;

    /**
     * Makes PGC rows drop the author block, and UGC rows use the no-author layout, when no
     * recommend branch matched first.
     */
    private boolean noAuthor = false;

    /**
     * Like recommendMode, but it only applies while a login token exists.
     */
    private boolean followRecommend = false;

    public void setNoAuthor(boolean noAuthor) {
        this.noAuthor = noAuthor;
    }

    public void setRecommendMode(boolean recommendMode) {
        this.recommendMode = recommendMode;
    }

    public void setFollowRecommend(boolean followRecommend) {
        this.followRecommend = followRecommend;
    }

    /**
     * Takes effect on the next bind. Rows that are already bound are not refreshed by this setter.
     */
    public void setImageLoadEnabled(boolean enabled) {
        this.imageLoadEnabled = enabled;
    }

    public boolean getImageLoadEnabled() {
        return this.imageLoadEnabled;
    }

    @Override
    @NonNull
    public ContentMixAdapter.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Each case pairs a layout with the holder whose constructor looks up ids in it. A layout
        // must therefore contain every view the holder dereferences, such as tvUGCItemDelete for
        // UgcTextViewHolder, or construction throws.
        XLog.debugTagged(TAG, "onCreateViewHolder...........  ->" + viewType);
        switch (viewType) {
            case VIEW_TYPE_UGC_ONE_IMAGE:
                view = LayoutInflater.from(context).inflate(R.layout.item_layout_ugc_one_image, parent, false);
                return new OneImageViewHolder(view);
            case VIEW_TYPE_UGC_TEXT:
                view = LayoutInflater.from(context).inflate(R.layout.item_layout_ugc_text, parent, false);
                return new UgcTextViewHolder(view);

            case VIEW_TYPE_UGC_MULTI_IMAGE:
                view = LayoutInflater.from(context).inflate(R.layout.item_layout_ugc_multi_image, parent, false);
                return new MultiImageViewHolder(view);

            case VIEW_TYPE_PGC_SINGLE_IMAGE:
                view = LayoutInflater.from(context).inflate(R.layout.item_layout_pgc_single_image, parent, false);
                return new PgcSingleImageViewHolder(view);

            case VIEW_TYPE_UGC_HOME:
                view = LayoutInflater.from(context).inflate(R.layout.item_layout_ugc_home, parent, false);
                return new UgcViewHolder(view);

            case VIEW_TYPE_PGC_WITH_AUTHOR:
                view = LayoutInflater.from(context).inflate(R.layout.item_layout_pgc_with_author, parent, false);
                return new PgcAuthorViewHolder(view);

            case VIEW_TYPE_UGC_RECOMMEND:
                view = LayoutInflater.from(context).inflate(R.layout.item_layout_ugc_recommend, parent, false);
                return new UgcRecommendViewHolder(view);

            case VIEW_TYPE_PGC_RECOMMEND:
                view = LayoutInflater.from(context).inflate(R.layout.item_layout_pgc_recommend, parent, false);
                return new PgcRecommendViewHolder(view);

            case VIEW_TYPE_UGC_NO_AUTHOR:
                view = LayoutInflater.from(context).inflate(R.layout.item_layout_ugc_no_author, parent, false);
                return new UgcViewHolder(view);
            case VIEW_TYPE_SUBJECT_HOME:
                view = LayoutInflater.from(context).inflate(R.layout.item_layout_subject_home, parent, false);
                return new SubjectViewHolder(view);
            default:
                view = LayoutInflater.from(context).inflate(R.layout.item_layout_ugc_text, parent, false);
                return new UgcTextViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(ContentMixAdapter.BaseViewHolder holder, int position) {
        getItemViewType(position);
        holder.bindContent(items.get(position));
        // Listeners are rebuilt on every bind and capture this position, so rows must be rebound
        // after inserts or removals for the captured index to match the list.
        holder.bindPosition(position);
        applyPosition(holder.itemView, position);
        XLog.debugTagged(TAG, position + "->" + items.get(position).getUgcId() + " laudCount:" + items.get(position).getLaudCount());
    }

    @Override
    public ContentMixAdapter.BaseViewHolder createViewHolder(View view) {
        XLog.debugTagged(TAG, "newViewHolder...........");
        return new ContentMixAdapter.BaseViewHolder(view);
    }

    public boolean getHomeMode() {
        return this.homeMode;
    }

    /**
     * When true, OneImageViewHolder and MultiImageViewHolder open BigImageListActivity on an image
     * tap instead of only forwarding the tap.
     */
    private boolean bigImageClickable = false;

    public void setBigImageClickable(boolean enabled) {
        this.bigImageClickable = enabled;
    }


    public void setHomeMode(boolean enabled) {
        this.homeMode = enabled;
    }

    /**
     * Followed shows style STYLE_PRIMARY_SOLID with the selected text color and the "followed" label. Not
     * followed shows style STYLE_UNDERLINED with the accent color and the "add follow" label.
     */
    void bindFollowButton(TextView btn, boolean followed) {
        // Background, text color and label are set together, so a recycled button that last showed
        // the other state is fully overwritten.
        if (followed) {
            btn.setBackground(ButtonDrawableFactory.createSmallRoundedDrawable(context, ButtonDrawableFactory.STYLE_PRIMARY_SOLID));
            btn.setTextColor(ThemeManager.getInstance().getSecondaryTheme().getSelectedTextColor());
            btn.setText(R.string.btn_text_followed);
        } else {
            btn.setBackground(ButtonDrawableFactory.createSmallRoundedDrawable(context, ButtonDrawableFactory.STYLE_UNDERLINED));
            btn.setTextColor(ThemeManager.getInstance().getSecondaryTheme().getAccentTextColor());
            btn.setText(R.string.btn_text_add_follow);
        }
    }

    @Override
    public int getLayoutId() {
        // Names the text layout as the inherited default. onCreateViewHolder here still inflates
        // its own layout per view type.
        return R.layout.item_layout_ugc_text;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the index, so after removing row 2, the row formerly at 3 reports id 2.
        return position;
    }

    /**
     * Base holder. bindContent does nothing by default, and bindPosition makes the whole row
     * clickable with an action chosen from the rel type.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        public void bindContent(UserProContent item) {
        }

        public void bindPosition(final int position) {
            // item is taken when the row is bound, but the click handler re-reads items at the
            // same index to decide the rel type.
            final UserProContent item = items.get(position);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
            // "1" reports CLICK_ITEM and "2" reports CLICK_PGC. "3" reports CLICK_SUBJECT only
            // when the subject id is non-empty. Any other rel type, or a missing listener, does
            // nothing.
            if (null != getListener()) {
                UserProContent content = items.get(position);
                if (content.getRelType().equals("1")) {
                    getListener().onItemClick(position, item, ContentMixAdapter.CLICK_ITEM, BaseViewHolder.this);
                } else if (content.getRelType().equals("2")) {
                    if (null != getListener()) {
                        getListener().onItemClick(position, item, CLICK_PGC, ContentMixAdapter.BaseViewHolder.this);
                    }
                }else if (content.getRelType().equals("3")) {
                    if (null != getListener() && !TextUtils.isEmpty(item.getUserSubjectId())) {
                        getListener().onItemClick(position,item, CLICK_SUBJECT, ContentMixAdapter.BaseViewHolder.this);
                    }
                }
            }
                }
            });
        }
    }

    /**
     * View holder that has no image
     */
    public class UgcTextViewHolder extends BaseViewHolder {
        //头像
        ImageView avatarView;
        View rootView;
        //喜欢
        ImageView favorIconView;
        //用户姓名
        TextView nameView;
        //时间
        TextView timeView;
        //内容
        TextView contentView;
        //评论数
        TextView commentCountView;
        //点赞数
        TextView favorCountView;
        //删除
        TextView deleteView;
        //跟微话题关联
        TextView suvjecTitleView;
        ImageView poundIconView;

        /**
         * Caches view lookups once per holder. The delete view is hidden here, and nothing in this
         * adapter shows it again.
         */
        public UgcTextViewHolder(View view) {
            super(view);
            rootView = view;
            avatarView = (ImageView) view.findViewById(R.id.ivUGCItemUserIcon);
            favorIconView = (ImageView) view.findViewById(R.id.ivUGCFavorIcon);
            nameView = (TextView) view.findViewById(R.id.tvUGCItemUserName);
            timeView = (TextView) view.findViewById(R.id.tvItemTime);
            contentView = (TextView) view.findViewById(R.id.tvItemContent);
            commentCountView = (TextView) view.findViewById(R.id.tvUGCItemCommentCount);
            favorCountView = (TextView) view.findViewById(R.id.tvUGCItemFavorCount);
            deleteView = (TextView) view.findViewById(R.id.tvUGCItemDelete);
            deleteView.setVisibility(View.INVISIBLE);
            suvjecTitleView = (TextView) view.findViewById(R.id.tvSubjectTitle);
            // May be null in layouts without the topic views, which bindSubjectTitle tolerates.
            poundIconView = view.findViewById(R.id.ivSubjectPoundIcon);
        }

        @Override
        public void bindContent(UserProContent item) {
            ImageLoader2.loadSized(context, item.getAvatar(), avatarView, avatarSize, avatarSize);
            nameView.setText(item.getNickName());
            timeView.setText(DateFormatter.format(item.getReleaseTime()));
            // Text, counts and avatar are overwritten on each bind, so a recycled holder keeps
            // nothing from its previous item.
            contentView.setText(item.getUgcContent());
            commentCountView.setText(item.getCommentCount());
            favorCountView.setText(item.getLaudCount());
            String tempContent = item.getUgcContent();
            // A null or empty body is set to GONE so it takes no space. Otherwise it is reset to
            // VISIBLE in case a recycled holder had hidden it.
            if(null ==tempContent ||tempContent.isEmpty()){
                contentView.setVisibility(View.GONE);
            }else{
                contentView.setVisibility(View.VISIBLE);
            }
            bindLike(item.isLike(), item.getLaudCount());
            bindSubjectTitle(item);
        }

        void bindSubjectTitle(UserProContent item){
            // Returns early when either topic view is missing, so layouts without the pound icon
            // or title still bind.
            if(null ==suvjecTitleView||null == poundIconView){
                return;
            }
            String sujectTitle= item.getUserSubjectTitle();
            // An empty or null title hides both views. Otherwise the title is shown after six
            // leading spaces, the same prefix SubjectViewHolder puts before its title.
            if(TextUtils.isEmpty(sujectTitle)){
                suvjecTitleView.setVisibility(View.GONE);
                poundIconView.setVisibility(View.GONE);
            }else{
                suvjecTitleView.setVisibility(View.VISIBLE);
                poundIconView.setVisibility(View.VISIBLE);
                suvjecTitleView.setText("      "+sujectTitle);
            }

        }

        @Override
        public void bindPosition(final int position) {
            // super is called first so the whole-row click is set. One shared listener then tells
            // the like icon, the avatar or name, and the topic title apart by view id.
            super.bindPosition(position);
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int id = view.getId();
                    if (id == favorIconView.getId()) {
                        // With no listener, a like tap does nothing, not even the login notice.
                        if (null != getListener()) {
                            String userId = items.get(position).getUserId();
                            boolean isLogin = !UserInfoManager.getInstance().isTokenEmpty();
                            // A logged-out like tap shows a notice instead of reporting
                            // CLICK_LAUD. The cast means the context must be an Activity.
                            if (!isLogin) {
                                AlertDialogs.showNotice((Activity) context, context.getString(R.string.msg_dialog_need_login_laud_content));
                                return;
                            }
                            getListener().onItemClick(position, items.get(position), CLICK_LAUD, UgcTextViewHolder.this);
                        }
                    } else if (id == avatarView.getId() || id == nameView.getId()) {
                        if (null != getListener()) {
                            getListener().onItemClick(position, items.get(position), CLICK_USER, UgcTextViewHolder.this);
                        }
                    }else{
                        if(null!=suvjecTitleView&&suvjecTitleView.getId()==id){
                            // CLICK_SUBJECT is only reported when the item has a non-empty subject
                            // id.
                            if(null != getListener() && !TextUtils.isEmpty(items.get(position).getUserSubjectId())){
                                getListener().onItemClick(position,items.get(position), CLICK_SUBJECT, UgcTextViewHolder.this);
                            }
                        }
                    }

                }
            };
            favorIconView.setOnClickListener(clickListener);
            avatarView.setOnClickListener(clickListener);
            nameView.setOnClickListener(clickListener);
            this.suvjecTitleView.setOnClickListener(clickListener);
        }

        public void bindLike(boolean liked, String count) {
            // A liked item gets the dark icon and the accent count color, and an unliked one gets
            // the empty icon and a gray count. Being public, it can refresh just the like state
            // and count without a full rebind.
            if (liked) {
                favorIconView.setImageResource(R.drawable.icon_like_dark);
                favorCountView.setTextColor(ThemeManager.getInstance().getSecondaryTheme().getAccentTextColor());
            } else {
                favorIconView.setImageResource(R.drawable.icon_like_empty);
                favorCountView.setTextColor(getColorById(R.color.text_gray_medium));
            }
            favorCountView.setText(count);
        }
    }

    /**
     * View holder with user information and up to three images
     */
    private class UgcViewHolder extends BaseViewHolder {
        /**
         * The grid adapter is created once per holder in setupImageList and refilled on each bind.
         */
        private RecyclerView imagesView;
        private NineGridImageAdapter imageAdapter;

        //头像
        ImageView avatarView;
        //用户姓名
        TextView nameView;
        //内容
        TextView contentView;
        private ImageView bigImageView;
        private TextView subjectTitleView;
        private ImageView poundIconView;

        public UgcViewHolder(View view) {
            super(view);
            contentView = (TextView) view.findViewById(R.id.tvItemContent);
            imagesView = (RecyclerView) view.findViewById(R.id.rcvUGCItemMultiImage);
            avatarView = (ImageView) view.findViewById(R.id.ivUGCItemUserIcon);
            nameView = (TextView) view.findViewById(R.id.tvUGCItemUserName);
            bigImageView = (ImageView) view.findViewById(R.id.ivItemBigImage);
            subjectTitleView = (TextView) view.findViewById(R.id.tvSubjectTitle);
            poundIconView = view.findViewById(R.id.ivSubjectPoundIcon);
            // Sets up the grid in the constructor, so it happens once per holder and the adapter
            // is reused across binds.
            setupImageList(imagesView);
        }

        private void setupImageList(RecyclerView rcv) {
            // A three-column grid sized from imageRcvWidth, with a start spacing of 4dp converted
            // to pixels. The decoration is added here only, so rebinding does not stack spacing.
            imageAdapter = new NineGridImageAdapter(context);
            imageAdapter.setTotalCount(imageRcvWidth);
            rcv.setLayoutManager(new GridLayoutManager(context, 3));
            rcv.setAdapter(imageAdapter);
            rcv.addItemDecoration(new StartSpacingDecoration(DensityUtil.dpToPx(context, 4.0F)));
        }

        private void showSingleImage(String url) {
            // One image switches from the grid to the big image view.
            imagesView.setVisibility(View.GONE);
            bigImageView.setVisibility(View.VISIBLE);
            showBigImage(url);
        }
        void bindSubjectTitle(UserProContent item){
            if(null ==subjectTitleView||null == poundIconView){
                return;
            }
            String sujectTitle= item.getUserSubjectTitle();
            if(TextUtils.isEmpty(sujectTitle)){
                subjectTitleView.setVisibility(View.GONE);
                poundIconView.setVisibility(View.GONE);
            }else{
                subjectTitleView.setVisibility(View.VISIBLE);
                poundIconView.setVisibility(View.VISIBLE);
                subjectTitleView.setText("      "+sujectTitle);
            }

        }
        @Override
        public void bindContent(UserProContent item) {
            super.bindContent(item);
            ImageLoader2.loadSized(context, item.getAvatar(), avatarView, avatarSize, avatarSize);
            nameView.setText(item.getNickName());
            contentView.setText(item.getUgcContent());
            List<String> images = item.getUgcFileList();
            if (null != images && !images.isEmpty()) {
                imagesView.setVisibility(View.VISIBLE);
            }
            // Example: six files are cut to the first three. More than one shows the grid, exactly
            // one shows the big image, and zero passes an empty list so a recycled grid drops its
            // old images.
            if (images.size() > MAX_DISPLAY_IMAGES) {
                images = images.subList(0, MAX_DISPLAY_IMAGES);
            }
            int size = images.size();
            if (size > 1) {
                showImageList(images);
            } else if (size == 1) {
                showSingleImage(images.get(0));
            } else {
                showImageList(new LinkedList<String>());
            }
            bindSubjectTitle(item);
        }

        private void showImageList(List<String> images) {
            imagesView.setVisibility(View.VISIBLE);
            bigImageView.setVisibility(View.GONE);
            imageAdapter.replaceItems(images);
        }

        @Override
        public void bindPosition(final int position) {
            // Avatar or name taps report CLICK_USER, and a topic title tap reports CLICK_SUBJECT
            // when the subject id is non-empty. Grid taps report CLICK_ITEM for the row, and the
            // tapped index is not passed on.
            super.bindPosition(position);
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getListener() == null) {
                        return;
                    }
                    int id = view.getId();
                    if (id == avatarView.getId() || id == nameView.getId()) {
                        getListener().onItemClick(position, items.get(position), CLICK_USER, UgcViewHolder.this);
                    } else if (null != subjectTitleView && subjectTitleView.getId() == id) {
                        if (!TextUtils.isEmpty(items.get(position).getUserSubjectId())) {
                            getListener().onItemClick(position, items.get(position), CLICK_SUBJECT, UgcViewHolder.this);
                        }
                    }
                }
            };
            avatarView.setOnClickListener(clickListener);
            nameView.setOnClickListener(clickListener);
            if (null != subjectTitleView) {
                subjectTitleView.setOnClickListener(clickListener);
            }
            imageAdapter.setListener(new AdapterItemListener<String, NineGridImageAdapter.GridViewHolder>() {
                @Override
                public void onItemClick(int imageIndex, String item, int action, NineGridImageAdapter.GridViewHolder h) {
                    getListener().onItemClick(position, items.get(position), CLICK_ITEM, UgcViewHolder.this);
                }
            });
        }


        void showBigImage(String url) {
            // When loading is disabled, no load is started for the big image.
            if (getImageLoadEnabled()) {
                ImageLoader2.loadSimple(context, url, bigImageView);
            }
        }
    }

    /**
     * View holder that has one image
     */
    public class OneImageViewHolder extends UgcTextViewHolder {
        /**
         * Adds the single big image on top of the text holder's avatar, name, counts, like and
         * topic views.
         */
        private ImageView imageView;

        public OneImageViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.ivItemBigImage);
        }

        @Override
        public void bindContent(UserProContent item) {
            // super fills the text part first, then the one image is shown.
            super.bindContent(item);
            showImage(getSingleImage(item));
        }

        String getSingleImage(UserProContent item) {
            // Returns null unless the list holds exactly one file. getItemViewType only picks this
            // holder for one-file UGC rows.
            return item.getUgcFileList().size() == 1 ? item.getUgcFileList().get(0) : null;
        }

        void showImage(final String url) {
            // The viewer is opened with the unresolved url, while the resolved one is used for the
            // in-row fade load.
            String resolvedUrl = ImageLoader2.resolveUrlWithFlag(url, true, true);
            if (getImageLoadEnabled()) {
                ImageLoader2.loadWithFade(context,resolvedUrl,imageView, true);
                // With bigImageClickable on, a tap opens the viewer on this one image.
                if (bigImageClickable) {
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            BigImageListActivity.startWithImage(context, url, "");
                        }
                    });
                }
                // Glide.with(context) acts on all requests for that context, so resuming or
                // pausing here affects every image loaded with it, not just this row.
                Glide.with(context).resumeRequests();
            } else {
                Glide.with(context).pauseRequests();
            }
        }
    }

    /**
     * 多图UGC的ViewHolder
     */
    public class MultiImageViewHolder extends UgcTextViewHolder {
        /**
         * A nine-grid variant of the text holder, used for rel type "1" rows with two or more
         * files and no mode flag.
         */
        private RecyclerView imagesView;
        private NineGridImageAdapter imageAdapter;

        public MultiImageViewHolder(View view) {
            super(view);
            imagesView = (RecyclerView) view.findViewById(R.id.rcvUGCItemMultiImage);

            // A three-column grid with scrolling turned off in both directions, so it lays out
            // inside the row without scrolling.
            imagesView.setLayoutManager(new GridLayoutManager(context, 3) {
                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }

                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            // Total width uses the same dimension as imageRcvWidth, cropping is on, and grid
            // spacing uses the mini divider across 3 spans. All of this is set once in the
            // constructor.
            imageAdapter = new NineGridImageAdapter(context);
            imagesView.setAdapter(imageAdapter);
            imageAdapter.setTotalCount(context.getResources().getDimensionPixelOffset(R.dimen.ugc_item_image_rcv_width));
            imageAdapter.setCrop(true);
            imagesView.addItemDecoration(new GridSpacingDecoration(context.getResources().getDimensionPixelOffset(R.dimen.rcv_divider_grid_mini), 3));
        }

        @Override
        public void bindContent(UserProContent item) {
            super.bindContent(item);
            // Passes the full file list without the MAX_DISPLAY_IMAGES cap that UgcViewHolder
            // applies.
            imageAdapter.replaceItems(item.getUgcFileList());
        }

        @Override
        public void bindPosition(final int position) {
            // super sets the row, like, user and topic listeners before the grid listener is
            // replaced for this position.
            super.bindPosition(position);
            imageAdapter.setListener(new AdapterItemListener<String, NineGridImageAdapter.GridViewHolder>() {
                @Override
                public void onItemClick(int imageIndex, String item, int action, NineGridImageAdapter.GridViewHolder h) {
                    // When big images are clickable, the tap opens the viewer on the full file
                    // list at the tapped imageIndex. Otherwise it is forwarded as a CLICK_ITEM for
                    // the whole row.
                    if (bigImageClickable) {
                        BigImageListActivity.startWithList(context, items.get(position).getUgcFileList(), imageIndex, "");
                    } else {
                        getListener().onItemClick(position, items.get(position), CLICK_ITEM, MultiImageViewHolder.this);
                    }
                }
            });
        }
    }

    /**
     * 一个PGC图片/视频的ViewHolder
     */
    public class PgcSingleImageViewHolder extends BaseViewHolder {

        /**
         * The play icon is shown only for video items.
         */
        private ImageView imageView;
        private TextView titleView;
        private ImageView playIcon;

        public PgcSingleImageViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.ivItemBigImage);
            titleView = (TextView) view.findViewById(R.id.tvItemContent);
            playIcon = (ImageView) view.findViewById(R.id.ivPlayBtn);
        }

        private String trimNewlines(String str) {
            // A null title becomes "", and every "\n" is removed. For example, "A\nB" becomes
            // "AB", while a "\r" would be kept.
            if (str != null) {
                if (str.indexOf("\n") >= 0) {
                    return str.replace("\n", "");
                }
                return str;
            }
            return "";
        }

        private void bindPgcImage(UserProContent item) {
            // INVISIBLE hides the icon but keeps its space, so image and video rows line up.
            playIcon.setVisibility(View.INVISIBLE);
            showImage(getCoverImage(item));
            String text = trimNewlines(item.getPgcTitle());
            titleView.setText(text);
        }

        private void bindVideo(UserProContent item) {
            playIcon.setVisibility(View.VISIBLE);
            showImage(getVideoCover(item));
            String text = trimNewlines(item.getPgcTitle());
            titleView.setText(text);
        }

        String getVideoCover(UserProContent item) {
            // Null-safe, returning null for a null item, like getCoverImage.
            return item == null ? null : item.getVideoCoverImg();
        }

        @Override
        public void bindContent(UserProContent item) {
            // Video items show the video cover with the play icon, and other items show the cover
            // image without it.
            if (item.isVideoType()) {
                bindVideo(item);
            } else {
                bindPgcImage(item);
            }
        }

        String getCoverImage(UserProContent item) {
            return item == null ? null : item.getCoverImg();
        }

        void showImage(String url) {
            // The gray placeholder is set first, so a recycled holder does not keep the previous
            // cover while loading, or when loading is disabled.
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.bg_simple_gray));
            if (getImageLoadEnabled()) {
                ImageLoader2.loadSimple(context, url, imageView);
            }
        }

        @Override
        public void bindPosition(final int position) {
            // Does not call super, so BaseViewHolder's whole-row click is not installed. Only the
            // image and title respond to taps.
            final UserProContent item = items.get(position);
            PgcSingleImageViewHolder.ClickHandler clickHandler = new PgcSingleImageViewHolder.ClickHandler(position, item);
            imageView.setOnClickListener(clickHandler);
            titleView.setOnClickListener(clickHandler);
        }

        /**
         * Stores the bound content and position. For video items, an image tap reports CLICK_COVER
         * with the stored content and a title tap reports CLICK_PGC. For other items, both taps
         * report CLICK_PGC.
         */
        class ClickHandler implements View.OnClickListener {
            private UserProContent content;
            private int position;

            public ClickHandler(int position, UserProContent item) {
                this.content = item;
                this.position = position;
            }

            @Override
            public void onClick(View view) {
                if (content.isVideoType()) {
                    if (view.getId() == imageView.getId()) {
                        getListener().onItemClick(position, content, CLICK_COVER, PgcSingleImageViewHolder.this);
                    } else {
                        getListener().onItemClick(position, items.get(position), CLICK_PGC, PgcSingleImageViewHolder.this);
                    }
                } else {
                    getListener().onItemClick(position, items.get(position), CLICK_PGC, PgcSingleImageViewHolder.this);
                }
            }
        }
    }

    /**
     * Show PGC with user information
     */
    private class PgcAuthorViewHolder extends PgcSingleImageViewHolder {

        //头像
        ImageView avatarView;
        //用户姓名
        TextView nameView;
        //时间
        TextView timeView;


        /**
         * Adds avatar, name and release time views to the PGC image holder.
         */
        public PgcAuthorViewHolder(View view) {
            super(view);
            avatarView = (ImageView) view.findViewById(R.id.ivUGCItemUserIcon);
            nameView = (TextView) view.findViewById(R.id.tvUGCItemUserName);
            timeView = (TextView) view.findViewById(R.id.tvItemTime);
        }

        @Override
        public void bindContent(UserProContent item) {
            // super picks the video or image binding first, and then the author fields are filled.
            super.bindContent(item);
            ImageLoader2.loadSized(context, item.getAvatar(), avatarView, avatarSize, avatarSize);
            nameView.setText(item.getNickName());
            timeView.setText(DateFormatter.format(item.getReleaseTime()));
        }

        @Override
        public void bindPosition(final int position) {
            // super wires the image and title. The avatar and name then each report CLICK_USER
            // when a listener is set.
            super.bindPosition(position);
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != getListener()) {
                        getListener().onItemClick(position, items.get(position), CLICK_USER, PgcAuthorViewHolder.this);
                    }
                }
            });
            nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != getListener()) {
                        getListener().onItemClick(position, items.get(position), CLICK_USER, PgcAuthorViewHolder.this);
                    }
                }
            });
        }
    }

    /**
     * Used for VIEW_TYPE_PGC_RECOMMEND. Adds a follow button on top of the author holder.
     */
    private class PgcRecommendViewHolder extends PgcAuthorViewHolder {

        private TextView followButton;

        public PgcRecommendViewHolder(View view) {
            super(view);
            followButton = (TextView) view.findViewById(R.id.btnFollowAction);
            // Starts with the underlined style. bindFollowButton replaces it on each bind
            // according to the follow state.
            followButton.setBackground(ButtonDrawableFactory.createSmallRoundedDrawable(context, ButtonDrawableFactory.STYLE_UNDERLINED));
        }

        @Override
        public void bindPosition(final int position) {
            super.bindPosition(position);
            // The follow state is bound in bindPosition. Since onBindViewHolder calls both bind
            // methods, the button still refreshes on every bind.
            bindFollowButton(followButton, items.get(position).isFollow());
            followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != getListener()) {
                        getListener().onItemClick(position, items.get(position), CLICK_FOLLOW, PgcRecommendViewHolder.this);
                    }
                }
            });

        }
    }

    /**
     * Used for VIEW_TYPE_UGC_RECOMMEND. The same follow button wiring as PgcRecommendViewHolder,
     * on top of the UgcViewHolder grid and image layout.
     */
    private class UgcRecommendViewHolder extends UgcViewHolder {

        private TextView followButton;

        public UgcRecommendViewHolder(View view) {
            super(view);
            followButton = (TextView) view.findViewById(R.id.btnFollowAction);
            followButton.setBackground(ButtonDrawableFactory.createSmallRoundedDrawable(context, ButtonDrawableFactory.STYLE_UNDERLINED));

        }

        @Override
        public void bindPosition(final int position) {
            super.bindPosition(position);
            // A follow tap reports CLICK_FOLLOW. The new state shows only after the row is bound
            // again.
            bindFollowButton(followButton, items.get(position).isFollow());
            followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != getListener()) {
                        getListener().onItemClick(position, items.get(position), CLICK_FOLLOW, UgcRecommendViewHolder.this);
                    }
                }
            });
        }
    }

    /**
     * 微话题
     */
    public class SubjectViewHolder extends  BaseViewHolder{


        /**
         * Shows a rel type "3" item with its author, join count, title, note and up to three
         * images.
         */
        private ImageView avatarView;
        private TextView nameView;
        private TextView joinCountView;
        private TextView titleView;
        private RecyclerView imagesView;
        private TextView contentView;
        private ImageView bigImageView;
        private NineGridImageAdapter imageAdapter;
        public SubjectViewHolder(View view) {
            super(view);
            avatarView = view.findViewById(R.id.ivSubjectUserIcon);
            nameView = view.findViewById(R.id.tvSubjectUserName);
            joinCountView = view.findViewById(R.id.tvSubjectJoinCount);
            titleView = view.findViewById(R.id.tvSubjectTitle);
            contentView = view.findViewById(R.id.tvSubjectContent);
            imagesView = view.findViewById(R.id.rcvSubjectItemImages);
            // setupImageList only touches the RecyclerView, so it can run before the big image
            // view is looked up.
            setupImageList(imagesView);
            bigImageView = view.findViewById(R.id.ivSubjectBigImage);

        }
        private void setupImageList(RecyclerView rcv) {
            imageAdapter = new NineGridImageAdapter(context);
            imageAdapter.setTotalCount(imageRcvWidth);
            rcv.setLayoutManager(new GridLayoutManager(context, 3));
            rcv.setAdapter(imageAdapter);
            rcv.addItemDecoration(new StartSpacingDecoration(DensityUtil.dpToPx(context, 4.0F)));
        }

        private void showSingleImage(String url) {
            imagesView.setVisibility(View.GONE);
            bigImageView.setVisibility(View.VISIBLE);
            showBigImage(url);
        }
        @Override
        public void bindContent(UserProContent item) {
            super.bindContent(item);
            // Copies the rel id into the subject id on the model itself. The CLICK_SUBJECT checks
            // in BaseViewHolder and the title listener read that field, which is why bindContent
            // must run before bindPosition.
            item.setUserSubjectId(item.getRelId());
            ImageLoader2.loadSized(context, item.getAvatar(), avatarView, avatarSize, avatarSize);
            nameView.setText(item.getNickName());
            titleView.setText("      "+item.getUserSubjectTitle());
            contentView.setText(item.getUserSubjectNote());
            // The join count is parsed from its string form into an int before it is formatted
            // into the join-count string resource.
            int joinCount = IntParser.parseInt(item.getCorrelationUserCount());
            joinCountView.setText(String.format(context.getString(R.string.tip_count_join_subject), joinCount));
            List<String> images = item.getUgcFileList();
            if (null != images && !images.isEmpty()) {
                imagesView.setVisibility(View.VISIBLE);
            }
            // Files are capped at three like UgcViewHolder. More than one shows the grid, one
            // shows the big image, and none clears the grid.
            if (null != images && images.size() > MAX_DISPLAY_IMAGES) {
                images = images.subList(0, MAX_DISPLAY_IMAGES);
            }
            int size = images.size();
            if (size > 1) {
                showImageList(images);
            } else if (size == 1) {
                showSingleImage(images.get(0));
            } else {
                showImageList(new LinkedList<String>());
            }
        }

        private void showImageList(List<String> images) {
            imagesView.setVisibility(View.VISIBLE);
            bigImageView.setVisibility(View.GONE);
            imageAdapter.replaceItems(images);
        }

        @Override
        public void bindPosition(final int position) {
            // super makes the whole row report CLICK_SUBJECT. The avatar and name report
            // CLICK_USER, the title reports CLICK_SUBJECT when the subject id is non-empty, and
            // grid taps report CLICK_ITEM.
            super.bindPosition(position);
            View.OnClickListener clickListener =new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getListener() == null) {
                        return;
                    }
                    int id = view.getId();
                    if (id == avatarView.getId()) {
                        getListener().onItemClick(position, items.get(position), CLICK_USER, SubjectViewHolder.this);
                    } else if (id == nameView.getId()) {
                        getListener().onItemClick(position, items.get(position), CLICK_USER, SubjectViewHolder.this);
                    } else if (null != titleView && titleView.getId() == id ) {
                        if (!TextUtils.isEmpty(items.get(position).getUserSubjectId())) {
                            getListener().onItemClick(position, items.get(position), CLICK_SUBJECT, SubjectViewHolder.this);
                        }
                    }
                }
            };
            avatarView.setOnClickListener(clickListener);
            nameView.setOnClickListener(clickListener);
            if(null!= titleView){
                titleView.setOnClickListener(clickListener);
            }
            imageAdapter.setListener(new AdapterItemListener<String, NineGridImageAdapter.GridViewHolder>() {
                @Override
                public void onItemClick(int imageIndex, String item, int action, NineGridImageAdapter.GridViewHolder h) {
                    getListener().onItemClick(position, items.get(position), CLICK_ITEM, SubjectViewHolder.this);
                }
            });
        }


        void showBigImage(String url) {
            // When loading is disabled, no load is started for the big image.
            if (getImageLoadEnabled()) {
                ImageLoader2.loadSimple(context, url, bigImageView);
            }
        }

    }

}
