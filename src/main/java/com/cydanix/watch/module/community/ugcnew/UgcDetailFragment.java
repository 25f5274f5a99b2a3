/*
 * Shows one user post and its comments: a swipeable big-image pager with a matching thumbnail
 * strip, the text, subject and time, like and comment counts, the author, and a comment list with
 * a reply bar. newInstance packs the post id and a position into the arguments, onCreate hands the
 * id to the presenter, and initView builds the menus and both RecyclerView adapters before
 * loadData asks the presenter for the detail. The presenter answers through the public and package
 * methods here, such as onDetailLoaded, onCommentsLoaded, onCommentListLoaded, updateLikeState,
 * updateFollowState and bindUser. Each of these looks up the adapter already installed on its
 * RecyclerView, so they must not run before initView. The share menu is only built in
 * onDetailLoaded, after the toolbar listener that opens it.
 */
package com.cydanix.watch.module.community.ugcnew;

import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.cydanix.watch.base.component.BaseMvpFragment;
import com.cydanix.watch.adapter.AdapterItemListener;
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
import com.cydanix.watch.module.community.ugc.ImagePagerAdapter;
import com.cydanix.watch.module.community.ugc.ImageViewFactory;
import com.cydanix.watch.module.community.ugc.SelectableImage;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.adapter2.ImageAdapter;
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 新的用户发圈内容显示
 */
public class UgcDetailFragment extends BaseMvpFragment<UgcDetailPresenter> {

    private static final String TAG = "UgcDetailFragment";

    /**
     * Rebuilt on every detail load, because its items depend on whether the post's author is the
     * current user.
     */
    private BottomGridMenu shareDialog;
    /**
     * Report menu for the post itself; it gets the same report options as reportCommentDialog
     * through setReportOptions.
     */
    private TipOffMenu reportContentDialog;
    /**
     * Actions on the comment last set as reply target through setReplyTarget in the list click
     * handler.
     */
    private CommentBottomMenu commentMenu;
    private TipOffMenu reportCommentDialog;


    @Override
    protected void loadData() {

        // Does nothing when no presenter is attached, so an early call cannot fail on it.
        if (getPresenter() != null) {

            // The detail is requested on every call (a page added back, pull-to-refresh). The
            // position printed here is the one read from the arguments in onCreate.
            XLog.debugTagged("XXXXXXXXXX", "initViews: " + position, new Object[0]);
            getPresenter().reloadDetail();

        }


    }



    /**
     * Read from the "POSITION" argument in onCreate, and in the code shown it is used only in the
     * log line of loadData.
     */
    private int position;

    /**
     * The order matters. The report menus must exist before the presenter calls setReportOptions,
     * and the thumbnail and comment adapters must be installed before loadData, because the result
     * callbacks cast and fill the adapters found on those RecyclerViews.
     */
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        setPullRefreshEnabled(true);
        setLoadMoreEnabled(true);
        initReportCommentDialog();
        initCommentMenu();
        initCommentReplyBar();
        initReportContentDialog();
        initSmallImages();
        initCommentList();
        loadData();
        setupRefresh();
    }

    private void setupRefresh() {
        // Only a load-more listener is set here; the spinner it starts is ended in finishRefresh
        // or onCommentListLoaded.
        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.xRefreshLayout);

        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMore();
            }

        });
    }

    private void initReportContentDialog() {
        reportContentDialog = new TipOffMenu(getActivity()) {
            @Override
            public void onSubmit(String remark) {
                // The reason typed or picked in the menu goes to the presenter, which already
                // knows the post id from onCreate.
                getPresenter().reportUgc(remark);
            }
        };
    }

    private void initReportCommentDialog() {
        reportCommentDialog = new TipOffMenu(getActivity()) {
            @Override
            public void onSubmit(String remark) {
                // The presenter reports the comment it holds as the current reply target, set when
                // a comment row was tapped.
                getPresenter().reportComment(remark);
            }
        };
    }

    private void showDeleteContentConfirm() {
        AlertDialogs.showConfirmDialog(
                getActivity(),
                getString(R.string.msg_dialog_confirm_delete_ugc),
                new AlertDialogs.DialogCallback() {
                    @Override
                    public void onConfirm(View confirmView) {
                        // Checked again at confirm time, since confirmation happens later than the
                        // dialog was built.
                        if (getPresenter() != null) {
                            getPresenter().deleteUgc();
                        }
                    }

                    @Override
                    public void onCancel(View cancelView) {

                    }
                },
                getString(R.string.btn_delete));
    }

    private void showShareDialog(String userId) {
        // A fresh menu replaces the previous one, so a reload with a different author or login
        // state gets matching items.
        shareDialog = new BottomGridMenu(getActivity());
        ShareOptionsProvider optionsProvider = new ShareOptionsProvider();
        LinkedList<BottomMenuItem> items = optionsProvider.getOwnerShareItems(getResources(), UserInfoManager.getInstance().isCurrentUser(userId));
        shareDialog.setItems(items);
        shareDialog.setListener(new MenuItemSelectListener() {
            @Override
            public void onMenuItemSelected(String name) {
                // Menu item names map to the channel keys the presenter expects, e.g. "wx_chat"
                // becomes "weixin" and "weibo" becomes "sina"; a name that matches no branch is
                // ignored.
                if (name.equals("wx_circle")) {
                    getPresenter().shareUgc("weixin_circle");

                } else if (name.equals("wx_chat")) {
                    getPresenter().shareUgc("weixin");

                } else if (name.equals("qq_chat")) {
                    getPresenter().shareUgc("qq");

                } else if (name.equals("qq_zone")) {
                    getPresenter().shareUgc("qq_zone");

                } else if (name.equals("weibo")) {
                    getPresenter().shareUgc("sina");

                } else if (name.equals("copy_url")) {
                    getPresenter().copyShareLink();

                } else if (name.equals("tip_off")) {
                    if (AlertDialogs.isLoggedOut()) {
                        reportContentDialog.show();
                    } else {

                        AlertDialogs.showNotice(getActivity(), getString(R.string.msg_dialog_need_login_tipoff));
                    }
                } else if (name.equals("delete")) {
                    showDeleteContentConfirm();
                } else if (name.equals("pull_black_author")) {
                    // userId is the author id passed in from onDetailLoaded, captured when the
                    // menu was built.
                    getPresenter().addToBlacklist(userId);
                }
            }
        });
    }

    private void initCommentMenu() {
        commentMenu = new CommentBottomMenu(getActivity());
        ClickListener listener = new ClickListener() {
            @Override
            public void onClick(View view) {
                // The menu is closed first, so a confirm dialog or report menu opened below does
                // not appear over it.
                commentMenu.dismiss();
                int id = view.getId();
                if (id == R.id.tvMenuItemDeleteComment) {
                    AlertDialogs.showConfirmDialog(getActivity(), getString(R.string.msg_dialog_confirm_delete_comment), new AlertDialogs.DialogCallback() {
                        @Override
                        public void onConfirm(View confirmView) {
                            if (getPresenter() != null) {
                                // The presenter deletes the comment it stored through
                                // setReplyTarget, not one picked here.
                                getPresenter().deleteSelectedComment();
                            }
                        }

                        @Override
                        public void onCancel(View cancelView) {

                        }
                    }, getString(R.string.btn_delete));

                } else if (id == R.id.tvMenuItemReplyComment) {
                    getPresenter().showReplyHint();
                } else if (id == R.id.tvMenuItemTipOff) {
                    reportCommentDialog.show();
                }
            }
        };
        commentMenu.setMenuClickListener(listener);
    }

    /**
     * One listener serves four views. A tap on the bar itself matches no branch, so it is taken
     * without doing anything.
     */
    private void initCommentReplyBar() {
        View replyBar = findViewById(R.id.layoutUGCCommentReplyBar);
        final EditText commentInput = findViewById(R.id.etUGCDetailComment);
        final TextView sendButton = findViewById(R.id.tvUGCSendComment);
        final TextView cancelButton = findViewById(R.id.tvUGCCommentReplayCancel);

        ViewUtils2.setOnClickListeners(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (view == sendButton) {
                    // Without a token the user is sent to login and nothing is submitted. The
                    // input is cleared only later, in onCommentPublished.
                    if (UserInfoManager.getInstance().isTokenEmpty()) {
                        PageLauncher.requireLogin(getActivity());
                        return;
                    }
                    getPresenter().submitComment(commentInput.getText().toString());
                } else if (view == cancelButton) {
                    getPresenter().resetReplyTarget();
                } else if (view == commentInput) {
                    // The cursor is shown only for a logged-in user, so a logged-out tap leads
                    // straight to login.
                    if (!UserInfoManager.getInstance().isTokenEmpty()) {
                        commentInput.setCursorVisible(true);
                    } else {
                        PageLauncher.requireLogin(getActivity());
                    }
                }
            }
        }, new View[]{commentInput, sendButton, cancelButton, replyBar});
    }

    private void initCommentList() {
        RecyclerView rcvDetailComment = findViewById(R.id.rcvUGCDetailComment);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rcvDetailComment.setLayoutManager(layoutManager);

        CommentListAdapter adapter = new CommentListAdapter(getActivity());

        rcvDetailComment.setAdapter(adapter);
        // The divider is twice the mini divider height. It is added only when the list has no
        // decoration yet, so running this again does not stack dividers.
        int dim = getResources().getDimensionPixelOffset(R.dimen.rcv_divider_height_mini);
        LinearDividerDecoration itemDecoration = new LinearDividerDecoration(dim * 2, true);
        itemDecoration.setFullWidth(true);
        if (rcvDetailComment.getItemDecorationCount() <= 0) {
            rcvDetailComment.addItemDecoration(itemDecoration);
        }

        rcvDetailComment.setNestedScrollingEnabled(true);
        adapter.setListener(new AdapterItemListener<ContentComment, CommentListAdapter.CommentViewHolder>() {
            @Override
            public void onItemClick(int pos, ContentComment comment, int subItem, CommentListAdapter.CommentViewHolder viewHolder) {
                super.onItemClick(pos, comment, subItem, viewHolder);
                XLog.infoTagged("UgcDetailFragment", "onItemClick:" + pos + " " + comment.getCommentContent() + " " + subItem, new Object[0]);

                // Logged-out users only get a notice. Otherwise the tapped comment, with subItem
                // telling which part was tapped, becomes the presenter's reply target, and the
                // menu mode reflects whether its author is blocked.
                if (UserInfoManager.getInstance().isTokenEmpty()) {
                    AlertDialogs.showNotice(getActivity(), getString(R.string.msg_dialog_need_login_op_comment));
                } else {
                    getPresenter().setReplyTarget(comment, subItem);

                    commentMenu.setMode(getPresenter().isBlocked(comment.getUserId()));
                }

            }
        });

    }

    private void initSmallImages() {
        RecyclerView rcvSmallImages = findViewById(R.id.rcvSmallImages);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // The thumbnails scroll horizontally under the big-image pager.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        rcvSmallImages.setLayoutManager(layoutManager);

        StartSpacingDecoration divider = new StartSpacingDecoration(getResources().getDimensionPixelOffset(R.dimen.rcv_divider_grid_2dp));

        if (rcvSmallImages.getItemDecorationCount() <= 0) {
            rcvSmallImages.addItemDecoration(divider);
        }

        rcvSmallImages.setAdapter(new ImageAdapter(getActivity()) {

            @Override
            public void onBindViewHolder(ImageViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);

                // Every item is cast to SelectableImage. bindSmallImages fills the adapter only
                // with SelectableImage objects, and the selected one gets a 6 px border while the
                // others get none.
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
        });
    }

    /**
     * Only ends the load-more animation started by the listener in setupRefresh.
     */
    public void finishRefresh(String message) {
        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.xRefreshLayout);
        refreshLayout.finishLoadMore();
    }

    public void onDeleteSuccess(String responseData) {
        // The server's response text is shown as the toast, then the host activity closes because
        // the post no longer exists.
        dismissLoading();
        ToastUtils.showToast(ZiApp.getInstance(), responseData);
        getActivity().finish();
    }


    void showReplyBar(String name) {
        // Shows the bar, names the user being replied to, then focuses the input and opens the
        // keyboard so typing can start at once.
        ViewUtils2.showView(findViewById(R.id.layoutUGCCommentReplyBar));
        TextViewHelper.setText((TextView) findViewById(R.id.tvUGCCommentReplayUser), name);
        ViewUtils2.focusView(findViewById(R.id.etUGCDetailComment));
        KeyboardUtils.showKeyboard(getActivity());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments are read only when a presenter exists; otherwise the id is not set and
        // position stays 0.
        if (getPresenter() != null) {

            Bundle arguments = getArguments();
            if (arguments != null) {

                // Written with putSerializable in newInstance. getString and getInt still read the
                // values, since the Bundle keeps the same String and Integer objects; a missing
                // key gives null and 0.
                String id = arguments.getString("ID_COMMON");
                getPresenter().setUgcId(id);

                position = arguments.getInt("POSITION");
            }
        }
    }

    @Override
    protected void loadMore() {
        if (getPresenter() != null) {
            // Asks the presenter for the next comment page, which comes back through
            // onCommentListLoaded.
            getPresenter().loadMoreComments();
        }
    }

    public void hideReplyBar() {
        // Reverses showReplyBar: the bar is hidden and the keyboard closed.
        ViewUtils2.hideView(findViewById(R.id.layoutUGCCommentReplyBar));
        KeyboardUtils.hideKeyboard(getActivity());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ugcdetail_sang;
    }


    private void bindCounts(UserContentDetail detail) {
        TextView favorCount = findViewById(R.id.tvUGCDetailFavorCount);
        ImageView like = findViewById(R.id.ivUGCFavorIcon);
        // Counts arrive as strings, so they are parsed to int before CountFormatter formats them
        // for display.
        TextViewHelper.setText((TextView) findViewById(R.id.tvUGCDetailCommentCount),
                CountFormatter.format(IntParser.parseInt(detail.getCommentCount())));
        // This favor text is replaced right away by updateLikeState at the end of the method,
        // which writes the count with its label.
        TextViewHelper.setText(favorCount, CountFormatter.format(IntParser.parseInt(detail.getLaudCount())));

        ViewUtils2.setOnClickListeners(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The requested state is the opposite of detail.isLike() as read at the moment of
                // the tap, and it applies to both the icon and its surrounding layout.
                getPresenter().toggleLaud(detail, !detail.isLike());

            }
        }, new View[]{like, findViewById(R.id.layoutLike)});
        updateLikeState(detail.isLike(), detail.getLaudCount());
    }


    public void onCommentPublished(String responseData) {
        // 清空数据
        TextViewHelper.setText((EditText) findViewById(R.id.etUGCDetailComment), "");
        ToastUtils.showToastRes(ZiApp.getInstance(), R.string.msg_comment_published);
    }

    private void bindToolbarActions(UserContentDetail detail) {

        // One listener serves five views, and they are told apart by identity.
        final View closeButton = findViewById(R.id.btnToolbarClose);
        final View ivUserIcon = findViewById(R.id.ivUserIcon);
        final View tvUserNickName = findViewById(R.id.tvUserNickName);

        final View followButton = findViewById(R.id.layoutFollowBtn);

        final View shareButton = findViewById(R.id.ivUGCDetailShare);

        ViewUtils2.setOnClickListeners(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view == closeButton) {
                    // The close button acts like the system back key, so the host activity decides
                    // how to leave.
                    getActivity().onBackPressed();
                } else if (view == ivUserIcon || view == tvUserNickName) {
                    ActivityNavigator2.openUserHome(getActivity(), detail.getUserId());
                } else if (view == followButton) {
                    // Following needs a login, so without a token the user is sent to the login
                    // page first.
                    if (UserInfoManager.getInstance().isTokenEmpty()) {
                        PageLauncher.requireLogin(getActivity());
                        return;
                    }
                    getPresenter().toggleFollow();
                } else if (view == shareButton) {
                    // show share dialog

                    shareDialog.show();
                }
            }
        }, new View[]{closeButton, ivUserIcon, tvUserNickName, followButton, shareButton});

    }

    public void onCommentPublishFail(String message) {
        // The failure text from the caller is appended after a colon to the localized failure
        // message.
        ToastUtils.showToast(ZiApp.getInstance(), getString(R.string.msg_comment_publish_fail) + ":" + message);
    }

    @Override
    public UgcDetailPresenter createPresenter() {
        return new UgcDetailPresenter();
    }

    public void setReportOptions(List<KVPaire> options) {
        // Both report menus share one option list, so this must run after initView has created
        // them.
        reportContentDialog.setPaires(options);
        reportCommentDialog.setPaires(options);
    }

    public static UgcDetailFragment newInstance(String id, int position) {

        // Builds the fragment with the post id and its position, which onCreate later reads back.
        Bundle args = new Bundle();
        UgcDetailFragment fragment = new UgcDetailFragment();
        args.putSerializable("ID_COMMON", id);
        args.putSerializable("POSITION", position);
        fragment.setArguments(args);
        return fragment;
    }

    public void onCommentListLoaded(List<ContentComment> data) {

        // Appends a further page of comments. The load-more spinner is stopped and the refresh
        // state is updated with whether this page came back empty.
        UgcDetailFragment.this.dismissLoading();
        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.xRefreshLayout);
        refreshLayout.finishLoadMore();
        RecyclerView rcvDetailComment = findViewById(R.id.rcvUGCDetailComment);
        CommentListAdapter adapter = (CommentListAdapter) rcvDetailComment.getAdapter();
        adapter.addItems(data);
        updateRefreshState(false, data.isEmpty());
    }

    public void onCommentsLoaded(CommentData data) {
        dismissLoading();
        final RecyclerView rcvDetailComment = findViewById(R.id.rcvUGCDetailComment);
        CommentListAdapter adapter = (CommentListAdapter) rcvDetailComment.getAdapter();
        // The presenter's user id is given to the adapter before any items are bound.
        adapter.setSource(getPresenter().getUserId());
        // Total is a string. For example "0" hides the list and leaves the adapter's old items in
        // place, while "3" shows it and replaces all items with this first page.
        if (IntParser.parseInt(data.getTotal()) > 0) {
            rcvDetailComment.setVisibility(View.VISIBLE);

            adapter.replaceItems(data.getList());
        } else {
            rcvDetailComment.setVisibility(View.GONE);
        }

        // Passes true here, unlike onCommentListLoaded, together with whether the first page was
        // empty.
        updateRefreshState(true, data.getList().isEmpty());
    }

    private void bindContentDetail(final UserContentDetail detail) {
        TextViewHelper.setText((TextView) findViewById(R.id.tvUGCDetailContent), detail.getUgcContent());
        // The subject row appears only when the post belongs to a subject with a non-empty title.
        if (StringUtils.isEmpty(detail.getUserUgc().getUserSubjectTitle())) {
            ViewUtils2.hideView(findViewById(R.id.layoutBtnSubject));
        } else {
            TextViewHelper.setText((TextView) findViewById(R.id.tvSubjectTitle), detail.getUserUgc().getUserSubjectTitle());
            ViewUtils2.showView(findViewById(R.id.layoutBtnSubject));
        }

        String time = DateFormatter.format(detail.getCreateTime());
        TextViewHelper.setText((TextView) findViewById(R.id.tvTime), time);

        // The click listener is set even when the row is hidden, and it opens the subject by the
        // id in the post.
        ViewUtils2.setOnClickListeners(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityNavigator2.openSubjectDetail(getActivity(), detail.getUserUgc().getUserSubjectId());
            }
        }, new View[]{findViewById(R.id.layoutBtnSubject)});
    }

    private void selectImage(int position, List<ImageBean> items) {
        // A null list or an index outside 0..size-1 leaves every selection flag as it was.
        if (items == null || position < 0 || position >= items.size()) {
            return;
        }
        // All flags are cleared before one is set, so exactly one image is selected. The raw cast
        // only holds because every item is a SelectableImage.
        for (SelectableImage bean : (List<SelectableImage>) (List) items) {
            bean.setSelected(false);
        }

        ((SelectableImage) items.get(position)).setSelected(true);
    }

    public void updateFollowState(boolean follow) {

        final ImageView ivFollowAddSymbol = findViewById(R.id.ivFollowAddSymbol);
        final TextView tvFollow = findViewById(R.id.tvFollow);

        // The plus symbol and the label are both hidden or both shown, driven by the follow flag.
        if (follow) {
            ViewUtils2.hideView(ivFollowAddSymbol);
            ViewUtils2.hideView(tvFollow);
            tvFollow.setText("已关注");
        } else {
            ViewUtils2.showView(ivFollowAddSymbol);
            ViewUtils2.showView(tvFollow);
            tvFollow.setText("关注");
        }
    }


    /**
     * 绑定小图数据到List中
     */
    private void bindSmallImages(final List<String> fileList) {


        // Fills the thumbnail strip with one item per file path, in the same order as the
        // big-image pager.
        RecyclerView rcvSmallImages = findViewById(R.id.rcvSmallImages);


        List<ImageBean> imageBeans = new ArrayList<>();
        for (String s : fileList) {
            SelectableImage image = new SelectableImage(s);
            imageBeans.add(image);
        }

        StartSpacingDecoration divider = new StartSpacingDecoration(getResources().getDimensionPixelOffset(R.dimen.rcv_divider_grid_2dp));

        // initSmallImages normally added the spacing already, and this check keeps the strip to a
        // single decoration.
        if (rcvSmallImages.getItemDecorationCount() <= 0) {
            rcvSmallImages.addItemDecoration(divider);
        }

        ImageAdapter adapter = (ImageAdapter) rcvSmallImages.getAdapter();


        adapter.replaceItems(imageBeans);
        // The first thumbnail is selected to match the pager, which starts at item 0.
        // notifyDataSetChanged then redraws the borders.
        selectImage(0, imageBeans);
        adapter.notifyDataSetChanged();
        adapter.setListener(new AdapterItemListener<ImageBean, ImageAdapter.ImageViewHolder>() {
            @Override
            public void onItemClick(int pos, ImageBean bean, int viewId, ImageAdapter.ImageViewHolder imageViewHolder) {
                super.onItemClick(pos, bean, viewId, imageViewHolder);

                ViewPager viewPager = findViewById(R.id.viewpagerBigImage);
                // Tapping a thumbnail scrolls the pager to the same index; onPageSelected then
                // moves the highlight there.
                viewPager.setCurrentItem(pos, true);

            }
        });


    }


    private void bindBigImages(final List<String> files) {
        // A null list binds nothing to the pager.
        if (files == null) {
            return;
        }

        ViewPager viewPager = findViewById(R.id.viewpagerBigImage);

        // One ImageView is made per file, and the same list is used below to find which page was
        // tapped.
        final List<ImageView> imageViews = ImageViewFactory.createImageViews(getActivity(), files);
        viewPager.setAdapter(new ImagePagerAdapter(getActivity(), imageViews, files));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Nothing to do here.
            }

            @Override
            public void onPageSelected(int position) {

                // Keeps the thumbnail highlight in step with the page being shown, whether it was
                // reached by swiping or by a thumbnail tap.
                RecyclerView recyclerView = findViewById(R.id.rcvSmallImages);
                ImageAdapter adapter = (ImageAdapter) recyclerView.getAdapter();

                selectImage(position, adapter.getItems());

                adapter.notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Nothing to do here.
            }
        });
        // Starts on the first image, matching the thumbnail selected in bindSmallImages.
        viewPager.setCurrentItem(0);

        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The tapped view is matched by identity against the page views, and the index
                // falls back to 0 if none matches. The full-screen viewer then opens on the same
                // file list at that index.
                int position = 0;
                for (int i = 0; i < imageViews.size(); i++) {
                    if (view == imageViews.get(i)) {
                        position = i;
                        break;
                    }
                }
                BigImageListActivity.startWithList(getActivity(), files, position, "");
            }
        };

        for (ImageView iv : imageViews) {
            ViewUtils2.setOnClickListeners(listener, new View[]{iv});
        }

    }

    public void onDetailLoaded(UserContentDetail detail) {
        // The detail is marked as loaded before binding, so a later visibility change does not
        // request it again.
        markLoaded();

        // bind view pager

        List<String> files = detail.getFileList();
        // The big images are bound before the thumbnails. A thumbnail tap drives this pager, and
        // the pager's page listener reads the thumbnail adapter.
        bindBigImages(files);

        // Bind small images.
        bindSmallImages(files);


        bindContentDetail(detail);


        bindCounts(detail);

        bindToolbarActions(detail);

        dismissLoading();

        // The share menu is built last, from the author id, so its owner-only items match this
        // post.
        showShareDialog(detail.getUserId());
    }

    public void onCommentUpdated(ContentComment comment, int position) {

        // A top-level comment is removed whole. A reply is removed from its parent at its
        // position. In both cases the list is then reloaded from the presenter.
        boolean isMaster = comment.isMaster();
        RecyclerView rcvDetailComment = findViewById(R.id.rcvUGCDetailComment);
        CommentListAdapter adapter = (CommentListAdapter) rcvDetailComment.getAdapter();

        if (isMaster) {
            adapter.removeItem(comment);
        } else {
            adapter.removeSonComment(comment, position);
        }

        getPresenter().refreshComments();

    }

    void updateLikeState(boolean like, String laudCount) {
        TextView favorCount = findViewById(R.id.tvUGCDetailFavorCount);
        ImageView likeIcon = findViewById(R.id.ivUGCFavorIcon);

        if (like) {
            // The icon shows the state passed in, not the one stored in the detail.
            likeIcon.setImageResource(R.drawable.icon_like_dark);
        } else {
            likeIcon.setImageResource(R.drawable.icon_like_empty);
        }

        // The count is a string. For example "12" shows as "12 " followed by the favor label,
        // while "0" or any value that parses to 0 or less shows the no-like message.
        int f = IntParser.parseInt(laudCount);
        if (f > 0) {
            favorCount.setText(f + " " + getString(R.string.msg_favor_count));
        } else {
            favorCount.setText(R.string.msg_no_like);
        }
        UserProContent content = new UserProContent();
        content.setLaudCount(laudCount);
        // Liked is sent as "1" and not liked as "2", together with the raw count, to observers of
        // this event key.
        content.setLaudStatus(like ? "1" : "2");
        LiveEventBus.get()
                .with("com.cydanix.watch.event.ugc.start", UserProContent.class)
                .setValue(content);
    }

    void bindUser(CommunityUser detail) {
        // A null user leaves the author views as they were.
        if (detail == null) {
            return;
        }
        TextViewHelper.setText((TextView) findViewById(R.id.tvUserNickName), detail.getNickName());
        ImageLoader2.loadThumbnail(getContext(),
                detail.getAvatar(),
                (ImageView) findViewById(R.id.ivUserIcon));
        // The user-type detail is drawn as icons in the user-type layout, with the flags built
        // here set to enabled and first slot.
        VipIconHelper.bindIconsToView(detail.getUserTypeDetail(), findViewById(R.id.layoutUserType), new BooleanFlags().setEnabled(true).setFirstSlot());
    }
}
