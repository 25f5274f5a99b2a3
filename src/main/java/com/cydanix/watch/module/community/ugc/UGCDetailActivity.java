/*
 * Shows one user post: a paged large-image viewer kept in step with a horizontal thumbnail strip,
 * plus the text, subject link, like and comment counts, a comment list with a reply bar, and share
 * and report menus. createPresenter reads the post id from the launch intent. onInitData builds
 * the menus and lists, then asks the presenter to load, and the presenter fills the screen through
 * methods such as showDetail, showCommentList and bindUser. User actions go to the presenter, and
 * several of them first send users without a token to login. Views are looked up by id on each
 * call instead of being kept in fields.
 */
package com.cydanix.watch.module.community.ugc;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.bus.LiveEventBus;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.adapter.BaseRecyclerAdapter;
import com.cydanix.watch.ui.decoration.LinearDividerDecoration;
import com.cydanix.watch.ui.decoration.StartSpacingDecoration;
import com.cydanix.watch.dialog.AlertDialogs;
import com.cydanix.watch.dialog.ClickListener;
import com.cydanix.watch.dialog.KeyboardUtils;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.CommentData;
import com.cydanix.watch.data.model.CommunityUser;
import com.cydanix.watch.data.model.ContentComment;
import com.cydanix.watch.data.model.KVPaire;
import com.cydanix.watch.data.model.UserContentDetail;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.watch.data.model.sang.ImageBean;
import com.cydanix.watch.module.community.BigImageListActivity;
import com.cydanix.watch.module.community.comment.CommentBottomMenu;
import com.cydanix.watch.module.community.comment.CommentListAdapter;
import com.cydanix.watch.module.community.share.ShareOptionsProvider;
import com.cydanix.watch.adapter2.ImageAdapter;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.bottommenu.BottomGridMenu;
import com.cydanix.watch.bottommenu.BottomMenuItem;
import com.cydanix.watch.bottommenu.MenuItemSelectListener;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.navigation.PageLauncher;
import com.cydanix.watch.bottommenu2.TipOffMenu;
import com.cydanix.watch.uservip.BooleanFlags;
import com.cydanix.watch.uservip.VipIconHelper;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.util.common.StringUtils;
import com.cydanix.zilib.util.common.NumberUtils.CountFormatter;
import com.cydanix.zilib.util.common.NumberUtils.DateFormatter;
import com.cydanix.zilib.util.common.NumberUtils.IntParser;
import com.cydanix.zilib.view.TextViewHelper;
import com.cydanix.zilib.view.ViewUtils2;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class UGCDetailActivity extends BaseMvpActivity<UGCDetailPresenter> {

    private static final String TAG = UGCDetailActivity.class.getSimpleName();

    /**
     * Its reasons come from setDialogItems, and a submitted choice goes to the presenter as a
     * report on the post.
     */
    private TipOffMenu ugcReportDialog;  //举报dialog
    /**
     * Same sheet type, but a submitted choice is reported against the selected comment.
     */
    private TipOffMenu commentReportDialog;
    /**
     * Rebuilt by showShareMenu on every showDetail call, so it is null until the first detail has
     * been shown.
     */
    private BottomGridMenu shareMenuDialog; //弹出式菜单
    /**
     * Action sheet for the selected comment; its mode is set from whether that comment's author is
     * blacklisted.
     */
    private CommentBottomMenu menuHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ugcdetail_sang;
    }

    private void initMenu() {
        menuHelper = new CommentBottomMenu(this);
        ClickListener menuClickListener = new ClickListener() {
            @Override
            public void onClick(View v) {
                // Each choice closes the sheet first, so the confirm dialog or report sheet that
                // follows opens on its own.
                menuHelper.dismiss();
                final int id = v.getId();
                if (id == R.id.tvMenuItemDeleteComment) {
                    String content = getString(R.string.msg_dialog_confirm_delete_comment);
                    AlertDialogs.showConfirmDialog(UGCDetailActivity.this, content, new AlertDialogs.DialogCallback() {
                        @Override
                        public void onConfirm(View rootView) {
                            // Checked inside the callback because it runs later, after the user
                            // confirms; the delete acts on the comment that selectComment stored
                            // in the list click handler.
                            if (getPresenter() != null) {
                                getPresenter().deleteSelectedComment();
                            }
                        }

                        @Override
                        public void onCancel(View rootView) {

                        }
                    }, getString(R.string.btn_delete));
                } else if (id == R.id.tvMenuItemReplyComment) {
                    // The reply targets the comment selected earlier through the list click
                    // handler.
                    getPresenter().showReplyHint();

                } else if (id == R.id.tvMenuItemTipOff) {
                    commentReportDialog.show();
                }
            }
        };
        menuHelper.setMenuClickListener(menuClickListener);
    }

    private void initReplyBar() {
        final View replyBar = findViewById(R.id.layoutUGCCommentReplyBar);
        final EditText etComment = (EditText) findViewById(R.id.etUGCDetailComment);
        final TextView sendButton = (TextView) findViewById(R.id.tvUGCSendComment);
        final TextView cancelButton = (TextView) findViewById(R.id.tvUGCCommentReplayCancel);
        // One listener serves all four views and tells them apart by identity; the reply bar
        // container is registered too but matches no branch.
        ViewUtils2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == sendButton) {
                    // Without a token the user is sent to login and the typed text stays in the
                    // box; otherwise the raw text, which may be empty, goes to the presenter.
                    if (UserInfoManager.getInstance().isTokenEmpty()) {
                        PageLauncher.requireLogin(UGCDetailActivity.this);
                        return;
                    }

                    getPresenter().submitComment(etComment.getText().toString());
                } else if (v == cancelButton) {
                    // Cancel only clears the reply target held by the presenter.
                    getPresenter().clearReplyTarget();
                } else if (v == etComment) {
                    if (UserInfoManager.getInstance().isTokenEmpty()) {
                        PageLauncher.requireLogin(UGCDetailActivity.this);
                    } else {
                        // The cursor is shown only for users with a token, so a tap without one
                        // ends at the login prompt.
                        etComment.setCursorVisible(true);
                    }
                }
            }
        }, new View[]{etComment, sendButton, cancelButton, replyBar});
    }

    private void initCommentList() {
        RecyclerView rcvComment = (RecyclerView) findViewById(R.id.rcvUGCDetailComment);
        rcvComment.setLayoutManager(new LinearLayoutManager(UGCDetailActivity.this));
        BaseRecyclerAdapter<ContentComment, CommentListAdapter.CommentViewHolder> adapter = new CommentListAdapter(UGCDetailActivity.this);
        rcvComment.setAdapter(adapter);
        // The divider is twice the mini divider height, and setIncludeLast also draws one after
        // the last comment.
        LinearDividerDecoration decoration = new LinearDividerDecoration(getResources().getDimensionPixelOffset(R.dimen.rcv_divider_height_mini) * 2, true);
        decoration.setIncludeLast(true);
        rcvComment.addItemDecoration(decoration);
        // Nested scrolling is off so the list scrolls with its enclosing page instead of on its
        // own.
        rcvComment.setNestedScrollingEnabled(false);


        adapter.setListener(new AdapterItemListener<ContentComment, CommentListAdapter.CommentViewHolder>() {
            @Override
            public void onItemClick(int pos, ContentComment data, int type, CommentListAdapter.CommentViewHolder holder) {
                super.onItemClick(pos, data, type, holder);
                XLog.debugTagged(TAG, "onItemClick:" + pos + " " + data.getCommentContent() + " " + type, new Object[0]);

                // Without a token a notice is shown instead; otherwise the presenter stores the
                // comment and click type, and the sheet mode comes from whether the comment's
                // author is blacklisted.
                if (UserInfoManager.getInstance().isTokenEmpty()) {
                    AlertDialogs.showNotice(UGCDetailActivity.this, getString(R.string.msg_dialog_need_login_op_comment));
                } else {
                    UGCDetailActivity.this.getPresenter().selectComment(data, type);
                    menuHelper.setMode(UGCDetailActivity.this.getPresenter().isInBlacklist(data.getUserId()));
                }
            }
        });
    }

    private void initSmallImages() {
        RecyclerView rcvImages = (RecyclerView) findViewById(R.id.rcvSmallImages);
        LinearLayoutManager manager = new LinearLayoutManager(UGCDetailActivity.this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcvImages.setLayoutManager(manager);
        // Spacing is added here once; bindSmallImages adds one only when the list has none, so
        // reloading the detail does not stack spacing.
        rcvImages.addItemDecoration(new StartSpacingDecoration(getResources().getDimensionPixelOffset(R.dimen.rcv_divider_grid_2dp)));
        // Binding is extended to give the selected thumbnail a border of width 6 and every other
        // thumbnail none. Each item must be a SelectableImage, which bindSmallImages ensures, or
        // the cast fails.
        ImageAdapter adapter = new ImageAdapter(UGCDetailActivity.this) {
            @Override
            public void onBindViewHolder(ImageViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                // 选中的缩略图显示边框
                if (((SelectableImage) items.get(position)).isSelected()) {
                    ((QMUIRadiusImageView) holder.imageView).setBorderWidth(6);
                } else {
                    ((QMUIRadiusImageView) holder.imageView).setBorderWidth(0);
                }
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_layout_small_image;
            }
        };
        rcvImages.setAdapter(adapter);
    }

    private void initUgcReportDialog() {
        ugcReportDialog = new TipOffMenu(this) {
            @Override
            public void onSubmit(String content) {
                // The chosen reason text goes to the presenter as a report on the post.
                UGCDetailActivity.this.getPresenter().reportContent(content);
            }
        };
    }

    private void initCommentReportDialog() {
        commentReportDialog = new TipOffMenu(this) {
            @Override
            public void onSubmit(String content) {
                // The chosen reason text goes to the presenter as a report on the selected
                // comment.
                UGCDetailActivity.this.getPresenter().reportComment(content);
            }
        };
    }

    private void confirmDeleteUgc() {
        AlertDialogs.showConfirmDialog(UGCDetailActivity.this, getString(R.string.msg_dialog_confirm_delete_ugc), new AlertDialogs.DialogCallback() {
            @Override
            public void onConfirm(View rootView) {
                // Deletion runs only after confirmation, and cancel does nothing.
                if (getPresenter() != null) {
                    getPresenter().deleteUgc();
                }
            }

            @Override
            public void onCancel(View rootView) {

            }
        }, getString(R.string.btn_delete));

    }

    private void showShareMenu(final String userId) {
        // A new sheet replaces any earlier one, so its items always match the post shown last.
        shareMenuDialog = new BottomGridMenu(this);
        ShareOptionsProvider provider = new ShareOptionsProvider();
        // Whether the viewer wrote the post decides which item set the provider returns.
        boolean ownerUGC = (UserInfoManager.getInstance().isCurrentUser(userId));
        LinkedList<BottomMenuItem> items = provider.getOwnerShareItems(getResources(), ownerUGC);
        shareMenuDialog.setItems(items);
        shareMenuDialog.setListener(new MenuItemSelectListener() {
            @Override
            public void onMenuItemSelected(String key) {

                // Share keys map to the channel names that shareUgc takes; the link copy, delete
                // and block keys go to their own presenter calls or a local confirm dialog.
                if (key.equals("wx_circle")) {
                    getPresenter().shareUgc("weixin_circle");
                } else if (key.equals("wx_chat")) {
                    getPresenter().shareUgc("weixin");
                } else if (key.equals("qq_chat")) {
                    getPresenter().shareUgc("qq");
                } else if (key.equals("qq_zone")) {
                    getPresenter().shareUgc("qq_zone");
                } else if (key.equals("weibo")) {
                    getPresenter().shareUgc("sina");
                } else if (key.equals("copy_url")) {
                    getPresenter().copyShareLink();
                } else if (key.equals("tip_off")) {
                    if (AlertDialogs.isLoggedOut()) {
                        ugcReportDialog.show();
                    } else {
                        AlertDialogs.showNotice(UGCDetailActivity.this, getString(R.string.msg_dialog_need_login_tipoff));
                    }
                } else if (key.equals("delete")) {
                    confirmDeleteUgc();
                } else if (key.equals("pull_black_author")) {
                    // userId is the post author captured when this menu was built, so the block
                    // always targets that author.
                    getPresenter().blockUser(userId);
                }
            }
        });
    }

    /**
     * Order matters: commentReportDialog must exist before initMenu's listener can show it, and
     * initSmallImages must set the thumbnail adapter before showDetail casts and fills it.
     * onRefresh comes last so results reach views that are already set up.
     */
    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        initCommentReportDialog();
        initMenu();
        initReplyBar();
        initUgcReportDialog();
        initSmallImages();
        initCommentList();

        onRefresh();
    }

    @Override
    public UGCDetailPresenter createPresenter() {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        String ugcId;
        int position = 0;

        // A deep-link URI takes priority and supplies both the id and the start position from its
        // query; otherwise only the ugcId extra is read and position stays 0.
        if (uri != null) {
            ugcId = uri.getQueryParameter("ugcId");
            // Integer.parseInt throws NumberFormatException when the parameter is absent or not
            // numeric: a query of ugcId=42 alone fails, while ugcId=42&position=3 gives 3.
            position = Integer.parseInt(uri.getQueryParameter("position"));
        } else {
            ugcId = intent.getStringExtra("ugcId");
        }

        return new UGCDetailPresenter(ugcId, position);
    }

    @Override
    protected void onRefresh() {
        // 刷新内容
        getPresenter().loadData();
    }

    @Override
    protected void onLoadMore() {

    }

    private void updateMenuForDetail(UserContentDetail detail) {
        // A blacklisted author loses the report entry and any other author loses the delete entry;
        // shareMenuDialog must already exist, so this can only follow showShareMenu.
        if (getPresenter().isInBlacklist(detail.getUserId())) {
            shareMenuDialog.removeItem("tip_off");
        } else {
            shareMenuDialog.removeItem("delete");
        }
    }

    public void hideReplyBar() {
        // The bar and the soft keyboard are hidden together so input does not stay open behind a
        // hidden bar.
        ViewUtils2.hide(findViewById(R.id.layoutUGCCommentReplyBar));
        KeyboardUtils.hideKeyboard(this);
    }

    public void showDetail(UserContentDetail detail) {
        // One URL list drives both the pager and the thumbnails, so page i and thumbnail i show
        // the same image.
        List<String> imageUrls = detail.getFileList();
        bindBigImages(imageUrls);
        bindSmallImages(imageUrls);
        bindContent(detail);
        bindUgcStats(detail);
        bindClickListeners(detail);
        // The loading dialog closes only after every part of the detail has been bound.
        dismissLoadingDialog();
        // Built last; the share button bound just above reads the field at tap time, so it gets
        // this sheet.
        showShareMenu(detail.getUserId());
    }

    private void bindBigImages(final List<String> imageUrls) {
        // With no URL list, no pager adapter is set.
        if (imageUrls == null) {
            return;
        }
        // 分页视图
        ViewPager viewpager = (ViewPager) findViewById(R.id.viewpagerBigImage);
        // 创建分页数据
        final List<ImageView> imageViews = ImageViewFactory.createImageViews(this, imageUrls);
        // The views were made from the same URL list, so the adapter's index pairing holds.
        ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(this, imageViews, imageUrls);
        viewpager.setAdapter(imagePagerAdapter);

        // Keeps the thumbnail strip in step with the pager: moving to page 2 selects thumbnail 2,
        // clears all the others and redraws the strip.
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                RecyclerView rcv = (RecyclerView) findViewById(R.id.rcvSmallImages);
                // This is the adapter set in initSmallImages.
                ImageAdapter adapter = (ImageAdapter) rcv.getAdapter();
                updateSelectedImage(position, adapter.getItems());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Starts on the first image, matching the index-0 selection that bindSmallImages sets.
        viewpager.setCurrentItem(0);

        View.OnClickListener clickBigImage = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finds the tapped view's index by identity, falling back to 0; tapping the third
                // view, for example, opens the full-screen list at position 2.
                int position = 0;
                for (int i = 0; i < imageViews.size(); i++) {
                    if (v == imageViews.get(i)) {
                        position = i;
                        break;
                    }
                }
                BigImageListActivity.startWithList(UGCDetailActivity.this, imageUrls, position, "");
            }
        };

        // Every page view shares the one listener.
        for (ImageView iv : imageViews) {
            ViewUtils2.setOnClickListener(clickBigImage, new View[]{iv});
        }

    }

    private void updateSelectedImage(int position, List<ImageBean> items) {

        // Out-of-range positions leave the selection unchanged; with 5 items, position 5 is
        // ignored.
        if (items == null || position < 0 || position >= items.size()) {
            return;
        }

        // Everything is cleared first so exactly one item ends up selected; each item must be a
        // SelectableImage.
        for (ImageBean item : items) {
            SelectableImage image = (SelectableImage) item;
            image.setSelected(false);
        }

        SelectableImage image = (SelectableImage) items.get(position);
        image.setSelected(true);
    }

    private void bindSmallImages(final List<String> imageUrls) {
        RecyclerView rcvImages = (RecyclerView) findViewById(R.id.rcvSmallImages);

        // Each URL is wrapped so its thumbnail can carry its own selected flag.
        List<ImageBean> libImages = new ArrayList<>();
        for (String url : imageUrls) {
            libImages.add(new SelectableImage(url));
        }

        // Only when no decoration is present, so the one from initSmallImages is not doubled.
        if (rcvImages.getItemDecorationCount() <= 0) {
            rcvImages.addItemDecoration(new StartSpacingDecoration(getResources().getDimensionPixelOffset(R.dimen.rcv_divider_grid_2dp)));
        }
        ImageAdapter adapter = (ImageAdapter) rcvImages.getAdapter();
        // Items are replaced, not appended, so reloading the detail does not duplicate thumbnails.
        adapter.replaceItems(libImages);
        // The first thumbnail is marked before the redraw to match the pager's first page; with an
        // empty list the bounds check makes this a no-op.
        updateSelectedImage(0, libImages);
        adapter.notifyDataSetChanged();

        adapter.setListener(new AdapterItemListener<ImageBean, ImageAdapter.ImageViewHolder>() {
            @Override
            public void onItemClick(int pos, ImageBean data, int type, ImageAdapter.ImageViewHolder holder) {
                super.onItemClick(pos, data, type, holder);
                // 切换大图到对应的图片
                ViewPager viewpager = (ViewPager) findViewById(R.id.viewpagerBigImage);

                // Animated jump; the pager's page listener then moves the highlight, so the click
                // does not set the selection itself.
                viewpager.setCurrentItem(pos, true);
            }
        });
    }

    private void bindUgcStats(final UserContentDetail detail) {
        TextView tvCommentCount = (TextView) findViewById(R.id.tvUGCDetailCommentCount);
        TextView tvFavorCount = (TextView) findViewById(R.id.tvUGCDetailFavorCount);
        ImageView favorIcon = (ImageView) findViewById(R.id.ivUGCFavorIcon);
        // Counts arrive as strings and are parsed to ints before CountFormatter formats them.
        TextViewHelper.setText(tvCommentCount, CountFormatter.format(IntParser.parse(detail.getCommentCount())));
        TextViewHelper.setText(tvFavorCount, CountFormatter.format(IntParser.parse(detail.getLaudCount())));

        ViewUtils2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always sends the opposite of the post's current like flag.
                getPresenter().laudContent(detail, !detail.isLike());
            }
        }, new View[]{favorIcon, findViewById(R.id.layoutLike)});

        // renderFavor rewrites the same count view just set above, so its text is what stays on
        // screen.
        renderFavor(detail.isLike(), detail.getLaudCount());
    }

    private void bindClickListeners(final UserContentDetail detail) {
        final View btnClose = findViewById(R.id.btnToolbarClose);
        final View ivUserIcon = findViewById(R.id.ivUserIcon);
        final View tvUserName = findViewById(R.id.tvUserNickName);
        final View btnFollow = findViewById(R.id.layoutFollowBtn);
        final View btnShare = findViewById(R.id.ivUGCDetailShare);

        // One listener dispatches by view identity across the close, author, follow and share
        // controls.
        ViewUtils2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == btnClose) {
                    closePage();
                } else if (v == ivUserIcon || v == tvUserName) {
                    ActivityNavigator2.openUserHome(UGCDetailActivity.this, detail.getUserId());
                } else if (v == btnFollow) {
                    // Following needs a token; without one the user is sent to login instead.
                    if (UserInfoManager.getInstance().isTokenEmpty()) {
                        PageLauncher.requireLogin(UGCDetailActivity.this);
                        return;
                    }
                    getPresenter().toggleFollow();
                } else if (v == btnShare) {
                    // Reads the field at tap time; showDetail builds the sheet right after this
                    // binding.
                    shareMenuDialog.show();
                }
            }
        }, new View[]{btnClose, ivUserIcon, tvUserName, btnFollow, btnShare});
    }

    /**
     * Draws the like icon and count, then posts the state on the "com.cydanix.watch.event.ugc.start"
     * channel, with laud status "1" for liked and "2" for not liked.
     */
    void renderFavor(boolean isFavor, String likeCount) {
        TextView tvFavorCount = (TextView) findViewById(R.id.tvUGCDetailFavorCount);
        ImageView favorIcon = (ImageView) findViewById(R.id.ivUGCFavorIcon);

        if (isFavor) {
            favorIcon.setImageResource(R.drawable.icon_like_dark);
        } else {
            favorIcon.setImageResource(R.drawable.icon_like_empty);
        }
        // A parsed count of 0 or less shows the no-like text; a count of "3" shows 3 followed by
        // the favor-count string.
        final int count = IntParser.parse(likeCount);
        if (count > 0) {
            tvFavorCount.setText(count + " " + getString(R.string.msg_favor_count));
        } else {
            tvFavorCount.setText(R.string.msg_no_like);
        }
        // 更新内容数据
        UserProContent userProContent = new UserProContent();
        // The event carries the raw count string rather than the parsed number.
        userProContent.setLaudCount(likeCount);
        userProContent.setLaudStatus(isFavor ? "1" : "2");
        // Setting the value on the bus hands the latest like state to observers of that channel.
        LiveEventBus.get().with("com.cydanix.watch.event.ugc.start", UserProContent.class).setValue(userProContent);

    }

    void bindUser(CommunityUser user) {
        // A null user leaves the header as it is.
        if (user == null) {
            return;
        }

        TextViewHelper.setText((TextView) findViewById(R.id.tvUserNickName), user.getNickName());
        ImageLoader2.loadThumbnail(UGCDetailActivity.this, user.getAvatar(), (ImageView) findViewById(R.id.ivUserIcon));
        // Badges are drawn into the user-type layout with flags that are enabled and set to the
        // first slot.
        VipIconHelper.bindIconsToView(user.getUserTypeDetail(), findViewById(R.id.layoutUserType), new BooleanFlags().setEnabled(true).setFirstSlot());
    }

    private void bindContent(final UserContentDetail detail) {
        TextViewHelper.setText((TextView) findViewById(R.id.tvUGCDetailContent), detail.getUgcContent());
        // The subject button appears only when the title has non-blank text, and getUserUgc must
        // not be null here.
        if (StringUtils.isBlank(detail.getUserUgc().getUserSubjectTitle())) {
            ViewUtils2.hide(findViewById(R.id.layoutBtnSubject));
        } else {
            TextViewHelper.setText((TextView) findViewById(R.id.tvSubjectTitle), detail.getUserUgc().getUserSubjectTitle());
            ViewUtils2.show(findViewById(R.id.layoutBtnSubject));
        }

        String time = DateFormatter.formatTime(detail.getCreateTime());
        TextViewHelper.setText((TextView) findViewById(R.id.tvTime), time);

        ViewUtils2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The subject id is read at click time from the same detail object.
                ActivityNavigator2.openSubjectDetail(UGCDetailActivity.this, detail.getUserUgc().getUserSubjectId());
            }
        }, new View[]{findViewById(R.id.layoutBtnSubject)});
    }

    public void showCommentList(CommentData commentData) {
        dismissLoadingDialog();

        RecyclerView rcvComment = (RecyclerView) findViewById(R.id.rcvUGCDetailComment);
        CommentListAdapter adapter = (CommentListAdapter) rcvComment.getAdapter();
        // The post author's id is handed to the adapter before any items are set.
        adapter.setSource(getPresenter().getAuthorId());

        boolean isReplaced = true;

        // The list is shown and refilled only when the parsed total is positive; a total of 0
        // hides it and leaves the old items in the adapter.
        if (IntParser.parse(commentData.getTotal()) > 0) {
            rcvComment.setVisibility(View.VISIBLE);
            adapter.replaceItems(commentData.getList());
        } else {
            rcvComment.setVisibility(View.GONE);
        }
        // The empty flag comes from the list itself, not from the total, so getList must not
        // return null.
        updateRefreshState(isReplaced, commentData.getList().isEmpty());
    }

    public void onCommentDeleted(ContentComment comment, int position) {
        boolean master = comment.isMaster();
        CommentListAdapter adapter = (CommentListAdapter) ((RecyclerView) findViewById(R.id.rcvUGCDetailComment)).getAdapter();
        // Top-level comments are removed as whole items; replies go through removeSonComment with
        // the given position.
        if (master) {
            adapter.removeItem(comment);
        } else {
            adapter.removeSonComment(comment, position);
        }
        // A deleted comment can no longer be a reply target.
        getPresenter().clearReplyTarget();
    }

    public void setDialogItems(List<KVPaire> tipOffs) {
        // Both report sheets get the same reason list, so this has to come after onInitData has
        // created them.
        ugcReportDialog.setPaires(tipOffs);
        commentReportDialog.setPaires(tipOffs);
    }

    public void onCommentsLoaded(List<ContentComment> commentData) {
        CommentListAdapter adapter = (CommentListAdapter) ((RecyclerView) findViewById(R.id.rcvUGCDetailComment)).getAdapter();
        // Appends the page; passing false here, against true in showCommentList, marks an append
        // instead of a replacement.
        adapter.addItems(commentData);
        updateRefreshState(false, commentData.isEmpty());
    }

    public void onCommentLoadFailed(String msg) {

    }

    public void onLoadFailedAndFinish(String msg) {
        dismissLoadingDialog();
        // The toast uses the application context because the activity finishes right after it.
        ToastUtils.showToast(ZiApp.getInstance(), msg);
        finish();
    }

    public void onCommentPublishFailed(String msg) {
        ToastUtils.showToast(UGCDetailActivity.this, getString(R.string.msg_comment_publish_fail) + ":" + msg);
    }

    public void onCommentPublished(String comment) {
        // 清空评论输入
        EditText etComment = (EditText) findViewById(R.id.etUGCDetailComment);
        // Only the input is cleared here, and the comment list is not reloaded.
        TextViewHelper.setText(etComment, "");
        ToastUtils.showToastRes(UGCDetailActivity.this, R.string.msg_comment_published);
    }

    public void showFollowSuccess() {
        // Made invisible rather than gone, so the header layout keeps its space.
        ViewUtils2.setInvisible(findViewById(R.id.layoutFollowBtn));
        ToastUtils.showToast(ZiApp.getInstance(), "关注成功");
    }

    void showReplyBar(String hint) {
        ViewUtils2.show(findViewById(R.id.layoutUGCCommentReplyBar));
        TextViewHelper.setText((TextView) findViewById(R.id.tvUGCCommentReplayUser), hint);
        // The input gets focus before the keyboard is requested, so typed text lands in it.
        ViewUtils2.requestFocus(findViewById(R.id.etUGCDetailComment));
        KeyboardUtils.showKeyboard(this);
    }

    public void setFollowState(boolean showFollow) {

        final ImageView addSymbol = (ImageView) findViewById(R.id.ivFollowAddSymbol);
        final TextView btnTxt = (TextView) findViewById(R.id.tvFollow);

        // The label text is set in both branches, even while hidden, so it is right once the views
        // are shown again.
        if (showFollow) {
            ViewUtils2.hide(addSymbol);
            ViewUtils2.hide(btnTxt);
            btnTxt.setText("已关注");
        } else {
            ViewUtils2.show(addSymbol);
            ViewUtils2.show(btnTxt);
            btnTxt.setText("关注");
        }
    }
}
