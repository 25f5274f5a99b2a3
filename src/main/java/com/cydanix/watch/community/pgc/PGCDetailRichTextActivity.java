/*
 * Shows one article in a scrolling list and handles the comments, likes, sharing and reporting
 * around it. The article id comes from the intent extra or the launch URI and goes to a
 * PGCDetailPresenter. initViews builds the menus, pickers and the delegate-row RecyclerView, then
 * asks that presenter to load the detail. The presenter's results arrive through showDetail,
 * showComments, showLaudState and related methods. Those methods write into view fields that each
 * row captures only when its holder is created. The article body is a bundled asset page in a
 * WebView, opened with the article id and talking back through a JavaScript bridge; onPause pauses
 * its audio and onDestroy closes the popups and destroys the WebView.
 */
package com.cydanix.watch.community.pgc;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TextInputEditText;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.bus.EventBus;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.base.theme.ThemeHelper;
import com.cydanix.watch.base.theme.ThemeManager;
import com.cydanix.watch.base.ui.decoration.DividerDecoration;
import com.cydanix.watch.base.ui.dialog.ConfirmDialog2;
import com.cydanix.watch.base.ui.dialog.KeyboardHelper;
import com.cydanix.watch.base.ui.dialog.LoadingDialog;
import com.cydanix.watch.base.ui.dialog.MenuClickListener;
import com.cydanix.watch.community.BigImageListActivity;
import com.cydanix.watch.community.comment.CommentAdapter;
import com.cydanix.watch.community.comment.CommentMenu;
import com.cydanix.watch.community.homepage.UserHomeActivity;
import com.cydanix.watch.data.helper.ActivityNavigator;
import com.cydanix.watch.data.helper.ExposureTracker;
import com.cydanix.watch.data.helper.menu.ReasonPicker;
import com.cydanix.watch.data.helper.menu.ShareMenu;
import com.cydanix.watch.data.images.ImageLoader;
import com.cydanix.watch.data.model.ContentComment;
import com.cydanix.watch.data.model.KVPaire;
import com.cydanix.watch.data.model.PGCDetailData;
import com.cydanix.watch.data.model.PgcDetail;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.data.user.UserManager;
import com.cydanix.watch.watch.AppBarStateChangeListener;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.ui.adapter.ItemEventListener;
import com.cydanix.zilib.ui.adapter.DelegateLayoutAdapter;
import com.cydanix.zilib.ui.adapter.CommonViewHolder;
import com.cydanix.zilib.util.common.DensityUtil;
import com.cydanix.zilib.util.common.NumberUtils.DateFormatter;
import com.cydanix.zilib.util.common.NumberUtils.ProgressFormatter;
import com.cydanix.zilib.util.screen.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 图文详情
 */

public class PGCDetailRichTextActivity extends BaseMvpActivity implements View.OnLayoutChangeListener {

    /**
     * Layout params that fill the parent in both directions; one static instance is shared by
     * every instance of this activity.
     */
    protected static final ConstraintLayout.LayoutParams fullScreenParams = new ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
    private ImageView coverImage;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private FrameLayout customViewContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private View placeholderView;

    /**
     * These author, title and WebView fields are set only inside the delegate adapters'
     * createItemHolder overrides, so they stay null until the RecyclerView has created the
     * matching row.
     */
    private ImageView authorIconView;
    private TextView authorNameText;
    private TextView publishTimeText;
    private TextView readCountText;
    private TextView contentText;
    private WebView contentWebView;
    private TextView articleTitleText;


    /**
     * The like-row views are captured by the laud-user delegate's holder and are later written by
     * showLaudUsers and showLaudState.
     */
    private ImageView favorIcon;
    private TextView favorPeopleText;
    private TextView favorCountText;

    private TextView commentCountText;
    private CommentAdapter commentAdapter;
    private View replyBar;
    private TextView replyUserText;
    private TextInputEditText commentEdit;
    private TextView sendCommentText;
    private View replyCancelView;
    private View toolbarMenuButton;
    private ShareMenu shareMenu;
    private ReasonPicker tipOffPicker;
    private ReasonPicker commentReasonPicker;
    private CommentMenu commentMenu;
    private View screenShadeView;

    /**
     * Touch coordinates kept between events of the shade view's touch listener: the down position
     * and the most recent move position.
     */
    float downX;
    float downY;
    float lastMoveX;
    float lastMoveY;

    private VirtualLayoutManager layoutManager;
    private DelegateAdapter delegateAdapter;
    /**
     * Holds the goods list rows; showDetail feeds it through setGoods.
     */
    private GoodsAdapter goodsAdapter;
    /**
     * Sub adapters in the order they are added; initRecyclerView hands this list to the
     * DelegateAdapter once, so that order is the order of the rows on screen.
     */
    private List<DelegateAdapter.Adapter> delegateAdapters = new ArrayList<>();
    private DetailHelper detailHelper;
    /**
     * Runs on each USER_LOGIN event and ignores the event value: it reads the current login state
     * from UserManager and sets whether the comment field takes focus on touch.
     */
    private Observer<String> loginObserver = new Observer<String>() {
        @Override
        public void onChanged(@Nullable String s) {


            if (!UserManager.getInstance().isLogin()) {
                commentEdit.setFocusableInTouchMode(true);
            } else {
                commentEdit.setFocusableInTouchMode(false);
            }
        }
    };
    /**
     * Three bundled asset pages, each ending in an id= query parameter so the article id can be
     * appended; loadContent picks one into baseUrl.
     */
    private String localUrl = "file:///android_asset/index.html?id=";
    private String preUrl= "file:///android_asset/index_pre.html?id=";
    private String productUrl= "file:///android_asset/index_product.html?id=";
    private String baseUrl=localUrl;
    /**
     * True from the moment the WebViewClient intercepts a navigation until the next page starts
     * loading.
     */
    private boolean urlOverridden = false;

    @Override
    public BasePresenter createPresenter() {
        // The presenter comes from buildPresenter, which resolves the article id from the intent.
        return buildPresenter();
    }


    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // Only views that sit directly in the activity layout are looked up here; views inside
        // list rows are captured later, when their holders are created.
        coverImage = findViewById(R.id.ivPGCDetailCover);
        refreshLayout = findViewById(R.id.rcvRefreshLayout);
        recyclerView = findViewById(R.id.rcvCommonList);
        screenShadeView = findViewById(R.id.bgScreenShade);

        initShareMenu();
        initTipOffPicker();
        initCommentReasonPicker();
        initCommentMenu();
        initToolbarMenuButton();
        initRecyclerView();
        initRefresh();
        initReplyBar();
        initCloseButton();
        initAppBar();
        initScreenShade();
        // The login observer is registered before the first load and unregistered in onDestroy.
        // The following loadDetail(true) starts the same load that a pull-to-refresh triggers.
        EventBus.register("com.cydanix.watch.event.USER_LOGIN", this, loginObserver, String.class);

        ((PGCDetailPresenter) getPresenter()).loadDetail(true);
    }

    /**
     * 设置全屏参数FLAG.
     */
    private void setFullScreenFlag(boolean fullscreen) {

        // Window.setFlags changes only the bits in its mask, so passing FLAG_FULLSCREEN as the
        // mask leaves every other window flag untouched; flag holds the value that bit is set to.
        final int flagFullScreen = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        int flag = fullscreen?0:flagFullScreen;
        Window window = getWindow();
        window.setFlags(flag, flagFullScreen);
    }

    private void runJavascript(String jsCommand)
    {
        // evaluateJavascript is used from Lollipop on and hands a result to a callback. Older
        // versions run the command as a javascript: URL through loadUrl, which returns nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            contentWebView.evaluateJavascript(jsCommand, new ValueCallback() {

                @Override
                public void onReceiveValue(Object value) {
                    String result = (String) value;
                    handleResult(result);
                }

                public void handleResult(String sResult) {
                }
            });
        } else {
            contentWebView.loadUrl(jsCommand);
        }
    }

    /**
     * 暂停音频播放.
     */
    private void pauseAudio2() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Calls the page's own pauseAudio function, so audio in the article stops when the
            // activity leaves the foreground. The returned value is read but not used.
            contentWebView.evaluateJavascript("javascript:pauseAudio()", new ValueCallback() {

                @Override
                public void onReceiveValue(Object value) {
                    String result = (String) value;
                    handleResult(result);
                }

                public void handleResult(String sResult) {
                }
            });
        } else {
            contentWebView.loadUrl("javascript:pauseAudio()");
        }
    }
    private void initTipOffPicker() {
        // The picker is created once and keeps its reason list; the chosen reason string goes to
        // the presenter as a report on the article itself.
        tipOffPicker = new ReasonPicker(this) {
            @Override
            public void onSelected(String option) {
                ((PGCDetailPresenter) getPresenter()).reportContent(option);
            }
        };
    }

    private void initCommentReasonPicker() {
        // A second picker built the same way, but the chosen reason is reported against the
        // comment the presenter last recorded, not against the article.
        commentReasonPicker = new ReasonPicker(this) {
            @Override
            public void onSelected(String option) {
                ((PGCDetailPresenter) getPresenter()).reportComment(option);
            }
        };
    }

    private void initShareMenu() {
        shareMenu = new ShareMenu(this);
        MenuClickListener clickListener = new MenuClickListener() {
            @Override
            public void onMenuItemClick(View menuItem) {
                // The menu is closed before the click is routed, so the tip-off picker or the
                // login prompt never opens on top of it.
                shareMenu.dismiss();
                int id = menuItem.getId();
                if (id == R.id.menuItemTipOff) {
                    // Reporting the article needs a logged-in user; otherwise a dialog with the
                    // login-needed message is shown instead of the picker.
                    if (ConfirmDialog2.isLoggedIn()) {
                        tipOffPicker.show();
                    } else {
                        ConfirmDialog2.show(PGCDetailRichTextActivity.this, getString(R.string.msg_dialog_need_login_tipoff));
                    }
                } else if (id == R.id.menuItemShareWechatCircle) {
                    ((PGCDetailPresenter) getPresenter()).share("weixin_circle");
                } else if (id == R.id.menuItemShareWechat) {
                    ((PGCDetailPresenter) getPresenter()).share("weixin");
                } else if (id == R.id.menuItemShareQQ) {
                    ((PGCDetailPresenter) getPresenter()).share("qq");
                } else if (id == R.id.menuItemShareQQZone) {
                    ((PGCDetailPresenter) getPresenter()).share("qq_zone");
                } else if (id == R.id.menuItemShareSinaWeibo) {
                    ((PGCDetailPresenter) getPresenter()).share("sina");
                } else if (id == R.id.menuItemShareCopyUrl) {
                    ((PGCDetailPresenter) getPresenter()).copyUrl();
                }
            }
        };

        shareMenu.setOnMenuItemClickListener(clickListener);
    }

    private void initCommentMenu() {
        commentMenu = new CommentMenu(this);
        MenuClickListener clickListener = new MenuClickListener() {
            @Override
            public void onMenuItemClick(View v) {
                commentMenu.hide();
                int id = v.getId();
                if (id == R.id.tvMenuItemDeleteComment) {
                    // Deleting goes through a confirmation dialog. The presenter is checked for
                    // null before use because the confirm callback runs later, when the dialog
                    // button is pressed; cancelling does nothing.
                    ConfirmDialog2.show(PGCDetailRichTextActivity.this, getString(R.string.msg_dialog_confirm_delete_comment), new ConfirmDialog2.ConfirmDialogListener() {
                        @Override
                        public void onConfirm(View dialog) {
                            if (getPresenter() != null) {
                                ((PGCDetailPresenter) getPresenter()).deleteComment();
                            }
                        }

                        @Override
                        public void onCancel(View dialog) {

                        }
                    }, getString(R.string.btn_delete));

                } else if (id == R.id.tvMenuItemReplyComment) {
                    ((PGCDetailPresenter) getPresenter()).replyComment();

                } else if (id == R.id.tvMenuItemTipOff) {
                    commentReasonPicker.show();
                }
            }
        };

        commentMenu.setOnMenuItemClickListener(clickListener);
    }

    /**
     * 使用分享代替更多.
     */
    private void initToolbarMenuButton() {
        toolbarMenuButton = findViewById(R.id.btnToolbarMenu);
        // The toolbar's menu button is made visible here and opens the share menu, which also
        // holds the tip-off entry.
        toolbarMenuButton.setVisibility(View.VISIBLE);
        toolbarMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareMenu.show();
            }
        });
    }

    private void initScreenShade() {
        // The shade view covers the screen while the soft keyboard is up, and is hidden again when
        // the keyboard goes away.
        KeyboardHelper.setKeyboardListener(this, new KeyboardHelper.Listener() {
            @Override
            public void onKeyboardShown(int higher) {
                screenShadeView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onKeyboardHidden(int higher) {
                screenShadeView.setVisibility(View.INVISIBLE);
            }

        });

        // The listener always returns true, so the shade takes every touch while it is visible and
        // the views under it receive none.
        screenShadeView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.M)
            public boolean onTouch(View v, MotionEvent motionEvent) {

                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        downX = motionEvent.getX();
                        downY = motionEvent.getY();
                        break;
                    case MotionEvent.ACTION_UP:

                        // Only a vertical drag longer than 25 pixels counts. For example, down at
                        // y=100 and the last move at y=140 gives 40 > 25, a downward swipe, which
                        // dismisses the loading dialog and hides the comment cursor. Upward swipes
                        // are detected but do nothing.
                        if (lastMoveY - downY > 0 && Math.abs(lastMoveY - downY) > 25) {//向下滑动

                            LoadingDialog.dismiss(PGCDetailRichTextActivity.this);
                            commentEdit.setCursorVisible(false);
                        } else if (lastMoveY - downY < 0 && Math.abs(lastMoveY - downY) > 25) {//向上滑动

                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        lastMoveX = motionEvent.getX();
                        lastMoveY = motionEvent.getY();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        break;
                }
                return true;
            }

        });
    }

    private void initAppBar() {
        ((AppBarLayout) findViewById(R.id.appBarLayout)).addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppBarStateChangeListener.State state) {
                switch (state) {
                    case COLLAPSED:
                        ThemeHelper.setStatusBarDark(PGCDetailRichTextActivity.this);
                        break;
                    case EXPANDED:
                        ThemeHelper.setStatusBarLight(PGCDetailRichTextActivity.this);
                        break;
                }
            }
        });
    }

    /**
     * 隐藏底边线.
     */
    private void initCloseButton() {
        View shadow = findViewById(R.id.titleBottomShadow);
        // Both views are null-checked because the layout may not contain them. The method runs
        // again from showDetail, and repeating it has no further effect.
        if (shadow != null) {
            shadow.setVisibility(View.GONE);
            ((View) shadow.getParent()).setBackgroundColor(Color.TRANSPARENT);
        }
        View closeButton = findViewById(R.id.btnToolbarCloseTT);
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    private void initRefresh() {
        // The refresh spinner uses the current theme's primary color. Pulling reloads the whole
        // detail, and showDetail or onLoadFailed stops the spinner.
        refreshLayout.setColorSchemeColors(ThemeManager.getInstance().getTheme().getPrimaryColor());
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((PGCDetailPresenter) getPresenter()).loadDetail(true);
            }
        });
    }

    private void initRecyclerView() {
        // The delegate builders must all run before setAdapters, because they only append to
        // delegateAdapters. Rows appear in this order: title and author, web content, goods,
        // likes, comments.
        layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        delegateAdapter = new DelegateAdapter(layoutManager, true);
        recyclerView.setAdapter(delegateAdapter);
        initArticleTitleDelegate();
        initWebViewDelegate();
        initGoodsDelegate();
        initLaudUserDelegate();
        initCommentDelegate();
        delegateAdapter.setAdapters(delegateAdapters);

        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        // The shared pool keeps up to 20 recycled holders of view type 0.
        pool.setMaxRecycledViews(0, 20);
        recyclerView.setRecycledViewPool(pool);
    }

    /**
     * Each single-row delegate passes its own constant as its view type, so the rows get distinct
     * types inside the DelegateAdapter.
     */
    private static final int VIEW_TYPE_LAUD_USER = 1001;
    private static final int VIEW_TYPE_COMMENT = 1002;
    private static final int VIEW_TYPE_ARTICLE_TITLE = 1003;
    private static final int VIEW_TYPE_CONTENT = 1004;
    private static final int VIEW_TYPE_WEBVIEW = 1005;
    private static final int VIEW_TYPE_GOOD_TITLE = 1006;

    /**
     * 文章作者显示.
     */
    private void initArticleTitleDelegate() {
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        layoutHelper.setMarginBottom(getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_margin));
        // A single row (count 1). Its holder creation captures the title, avatar, author name,
        // time and read-count views into fields for showAuthorInfo.
        DelegateLayoutAdapter adapter = new DelegateLayoutAdapter(this, layoutHelper, R.layout.pgc_detail_article_title, 1, VIEW_TYPE_ARTICLE_TITLE) {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createItemHolder(parent, viewType);
            }

            @NonNull
            @Override
            public CommonViewHolder createItemHolder(ViewGroup parent, int viewType) {
                CommonViewHolder holder = super.createItemHolder(parent, viewType);
                articleTitleText = (TextView) holder.findView(R.id.tvPGCDetailArticleTitle);
                authorIconView = (ImageView) holder.findView(R.id.ivPgcDetailAuthorIcon);
                authorNameText = (TextView) holder.findView(R.id.tvPGCDetailAuthorName);
                publishTimeText = (TextView) holder.findView(R.id.tvPGCDetailTime);
                readCountText = (TextView) holder.findView(R.id.tvPGCDetailReadCount);
                return holder;
            }
        };

        delegateAdapters.add(adapter);

    }

    /**
     * 文章内容显示.
     */
    private void initContentDelegate() {
        // A single content row with a 16dp gap, capturing the TextView that holds the article
        // text.
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper(DensityUtil.dp2px(this, 16.0F));
        layoutHelper.setMarginBottom(getResources().getDimensionPixelOffset(R.dimen.page_bottom_margin));
        DelegateLayoutAdapter adapter = new DelegateLayoutAdapter(this, layoutHelper, R.layout.pgc_detail_content, 1, VIEW_TYPE_CONTENT) {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createItemHolder(parent, viewType);
            }

            @Override
            public CommonViewHolder createItemHolder(ViewGroup parent, int viewType) {
                CommonViewHolder holder = super.createItemHolder(parent, viewType);
                contentText = (TextView) holder.findView(R.id.tvArticleContent);
                return holder;
            }
        };

        delegateAdapters.add(adapter);
    }

    /**
     * 文章内容显示-webview.
     */
    private void initWebViewDelegate() {
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper(DensityUtil.dp2px(this, 16.0F));
        // The single WebView row. The WebView is captured into contentWebView when the holder is
        // created; loadContent, pauseAudio2 and releaseWebView all rely on that field.
        DelegateLayoutAdapter adapter = new DelegateLayoutAdapter(this, layoutHelper, R.layout.pgc_detail_content_webview, 1, VIEW_TYPE_WEBVIEW) {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createItemHolder(parent, viewType);
            }

            @Override
            public CommonViewHolder createItemHolder(ViewGroup parent, int viewType) {
                CommonViewHolder holder = super.createItemHolder(parent, viewType);
                contentWebView = (WebView) holder.findView(R.id.webViewArticleContent);
                return holder;
            }
        };


        delegateAdapters.add(adapter);
    }

    private void initGoodTitleDelegate() {
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        layoutHelper.setMarginBottom(getResources().getDimensionPixelOffset(R.dimen.margin_space_vertical_M));

        DelegateLayoutAdapter adapter = new DelegateLayoutAdapter(this, layoutHelper, R.layout.item_pgc_detail_good_title, 1, VIEW_TYPE_GOOD_TITLE) {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createItemHolder(parent, viewType);
            }

            @Override
            public CommonViewHolder createItemHolder(ViewGroup parent, int viewType) {
                super.createItemHolder(parent, viewType);
                CommonViewHolder holder = super.createItemHolder(parent, viewType);


                return holder;
            }
        };

        delegateAdapters.add(adapter);
    }

    /**
     * 作品列表显示.
     */
    private void initGoodsDelegate() {
        // Goods rows are indented by the horizontal activity margin and padded above and below.
        // The adapter is added to the delegate list before its click listener is set.
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper(getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_margin));
        layoutHelper.setMarginTop(getResources().getDimensionPixelOffset(R.dimen.margin_space_vertical_M));
        layoutHelper.setMarginBottom(getResources().getDimensionPixelOffset(R.dimen.page_bottom_margin));

        goodsAdapter = new GoodsAdapter(this, layoutHelper);
        delegateAdapters.add(goodsAdapter);

        goodsAdapter.setItemClickListener(new ItemEventListener<PGCDetailData.Good, GoodsAdapter.ViewHolder>() {
            @Override
            public void onItemClick(int itemPosition, PGCDetailData.Good item, int position, GoodsAdapter.ViewHolder holder) {
                super.onItemClick(itemPosition, item, position, holder);
                // A click opens the goods detail screen for the clicked item's goods id.
                openGoodsDetail(item.getGoodsId());

            }
        });
    }

    /**
     * 显示给文章点赞的用户列表及点赞数等.
     */
    private void initLaudUserDelegate() {
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        layoutHelper.setMarginBottom(getResources().getDimensionPixelOffset(R.dimen.margin_space_vertical_M));
        // A single row holding the like icon, the like count and the list of users who liked the
        // article; showLaudUsers fills it.
        DelegateLayoutAdapter adapter = new DelegateLayoutAdapter(this, layoutHelper, R.layout.pgc_detail_laud_user, 1, VIEW_TYPE_LAUD_USER) {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createItemHolder(parent, viewType);
            }

            @Override
            public CommonViewHolder createItemHolder(ViewGroup parent, int viewType) {
                CommonViewHolder holder = super.createItemHolder(parent, viewType);
                favorCountText = (TextView) holder.findView(R.id.tvUGCDetailFavorCount);
                favorIcon = (ImageView) holder.findView(R.id.ivUGCFavorIcon);
                favorPeopleText = (TextView) holder.findView(R.id.tvUGCDetailFavorPeople);
                return holder;
            }
        };

        delegateAdapters.add(adapter);
    }

    /**
     * 显示评论.
     */
    private void initCommentDelegate() {
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        layoutHelper.setMarginBottom(getResources().getDimensionPixelOffset(R.dimen.page_bottom_margin));
        // The comment section is one outer row that holds its own nested RecyclerView. The
        // CommentAdapter, the exposure tracker and the count text are all created or captured when
        // that row's holder is built.
        DelegateLayoutAdapter adapter = new DelegateLayoutAdapter(this, layoutHelper, R.layout.pgc_detail_comments, 1, VIEW_TYPE_COMMENT) {
            @Override
            public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
                bindItem((CommonViewHolder) holder, position);
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createItemHolder(parent, viewType);
            }

            @Override
            public CommonViewHolder createItemHolder(ViewGroup parent, int viewType) {
                CommonViewHolder holder = super.createItemHolder(parent, viewType);
                RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.rcvUGCDetailComment);
                recyclerView.setLayoutManager(new LinearLayoutManager(PGCDetailRichTextActivity.this));
                commentAdapter = new CommentAdapter(PGCDetailRichTextActivity.this);
                recyclerView.setAdapter(commentAdapter);

                // The tracker watches the nested list, and binding it to the presenter lets the
                // presenter follow which comments scroll into view.
                ExposureTracker exposureTracker = new ExposureTracker(recyclerView);
                ((PGCDetailPresenter) getPresenter()).bindExposureTracker(exposureTracker);

                // The divider is drawn between comments but not above the first one, and is padded
                // by 40dp and by the minimum margin.
                DividerDecoration decoration = new DividerDecoration(getResources().getDimensionPixelOffset(R.dimen.rcv_divider_height_normal), true);
                decoration.setDrawFirst(false);
                decoration.setPadding(DensityUtil.dp2px(ZiApp.getContext(), 40), getResources().getDimensionPixelOffset(R.dimen.margin_space_min));
                recyclerView.addItemDecoration(decoration);
                commentCountText = (TextView) holder.findView(R.id.tvUGCDetailCount);
                return holder;
            }

            @Override
            public void bindItem(CommonViewHolder holder, int position) {
                super.bindItem(holder, position);
                // The click listener is set again on every bind of the outer row. It tells the
                // presenter which comment and position were clicked, then loads the comment menu
                // with items the presenter chooses for that comment's author id.
                commentAdapter.setItemClickListener(new com.cydanix.watch.base.ui.adapter.ItemClickListener<ContentComment, CommentAdapter.ViewHolder>() {
                    @Override
                    public void onItemClick(int itemPosition, ContentComment item, int position, CommentAdapter.ViewHolder holder) {
                        super.onItemClick(itemPosition, item, position, holder);
                        Log.i(LOG_TAG, "onItemClick:" + itemPosition + " " + item.getCommentContent() + " " + position);
                        if (UserManager.getInstance().isLogin()) {
                            ConfirmDialog2.show(PGCDetailRichTextActivity.this, getString(R.string.msg_dialog_need_login_op_comment));
                        } else {
                            ((PGCDetailPresenter) getPresenter()).onCommentClicked(item, position);
                            commentMenu.setMenuItems(((PGCDetailPresenter) getPresenter()).getCommentMenuItems(item.getUserId()));
                        }
                    }
                });
            }
        };

        delegateAdapters.add(adapter);
    }


    private void initReplyBar() {
        replyBar = findViewById(R.id.layoutUGCCommentReplyBar);
        replyUserText = findViewById(R.id.tvUGCCommentReplayUser);
        commentEdit = findViewById(R.id.etUGCDetailComment);
        sendCommentText = findViewById(R.id.tvUGCSendComment);
        replyCancelView = findViewById(R.id.tvUGCCommentReplayCancel);
        // Sending passes the field's current text to the presenter. The field is cleared only in
        // onCommentPublished, so text survives a failed publish.
        sendCommentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PGCDetailPresenter) getPresenter()).sendComment(commentEdit.getText().toString());
            }
        });
        replyCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PGCDetailPresenter) getPresenter()).cancelReply();
            }
        });
        // Sets the same focus state as loginObserver, so the field is right before any login event
        // arrives.
        if (!UserManager.getInstance().isLogin()) {
            commentEdit.setFocusableInTouchMode(true);
        }else{
            commentEdit.setFocusableInTouchMode(false);
        }
        commentEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(UserManager.getInstance().isLogin()!=false){
                    ConfirmDialog2.show(PGCDetailRichTextActivity.this, getString(R.string.msg_dialog_need_login_comment));
                }else{
                    commentEdit.setFocusableInTouchMode(true);
                    commentEdit.setCursorVisible(true);
                }
            }
        });
    }

    /**
     * Shows the reply bar with the target's nickname and moves focus into the comment field.
     */
    void showReplyTo(String nickname) {
        replyBar.setVisibility(View.VISIBLE);
        replyUserText.setText(nickname);
        commentEdit.requestFocus();

        LoadingDialog.show(this);
    }

    void hideReplyBar() {
        replyBar.setVisibility(View.GONE);
        LoadingDialog.dismiss(this);
    }

    /**
     * Called with the loaded detail; it needs the row views captured by the delegate holders. The
     * cover, web content, goods, author, likes and comment count are filled in that order.
     */
    void showDetail(PGCDetailData detail) {
        dismissLoading();
        initCloseButton();
        refreshLayout.setRefreshing(false);
        ImageLoader.load(this, detail.getUserPgc().getCoverImg(), coverImage, true);
        loadContent(detail);
        goodsAdapter.setGoods(detail.getGoodsList());
        showAuthorInfo(detail);
        showLaudUsers(detail);
        showCommentCount(detail);

    }

    /**
     * The avatar and the author name share one listener, which passes the author's id, nickname
     * and avatar to the presenter.
     */
    private void showAuthorInfo(PGCDetailData detail) {
        final PgcDetail pgc = detail.getUserPgc();
        articleTitleText.setText(pgc.getPgcTitle());
        authorNameText.setText(pgc.getNickName());
        publishTimeText.setText(DateFormatter.format(pgc.getCreateTime()));
        readCountText.setText(detail.getUserPgc().getCheatingCount());

        int avatarWidth = getResources().getDimensionPixelOffset(R.dimen.thumbnail_width_small);
        // The avatar is loaded at the small thumbnail width in both dimensions, so it is square.
        ImageLoader.load(this, pgc.getAvatar(), authorIconView, avatarWidth, avatarWidth);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PGCDetailPresenter) getPresenter()).onAuthorClicked(pgc.getUserId(), pgc.getNickName(), pgc.getAvatar());
            }
        };

        authorIconView.setOnClickListener(onClickListener);
        authorNameText.setOnClickListener(onClickListener);
    }

    private static final String LOG_TAG = "LoadUrl";

    /**
     * 将图文内容用WebView加载展示.
     */
    void loadContent(PGCDetailData detail) {

        // pre is the default page, kept when the API base URL matches none of the checks below.
        baseUrl = preUrl;

        // The first matching substring of the API base URL picks the page: "8082" the pre page,
        // "8080" the local page, "cydanix.com" the product page. An address matching none keeps the
        // pre page set just above, and one containing two of them gets the earlier match.
        if ( RemoteSource.API_BASE_URL.contains("8082")){
               baseUrl = preUrl;
        }else if(RemoteSource.API_BASE_URL.contains("8080")){
               baseUrl = localUrl;
        }else if(RemoteSource.API_BASE_URL.contains("cydanix.com")){
               baseUrl = productUrl;
        }

        // The raw content is only printed to stdout here; the WebView loads the asset page by id
        // and never this string.
        String source = detail.getUserPgc().getPgcContent();

        // The settings turn off the cache, turn on JavaScript for the asset page and the bridge,
        // and allow pinch zoom with visible zoom controls over a wide viewport.
        WebSettings webSettings = contentWebView.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);//设置使用够执行JS脚本
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(true);

        System.out.println("source:" + source);


        WebViewClient client = new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, final String url) {
                super.onPageFinished(view, url);
                Log.i(LOG_TAG, "finish load:" + url);
                dismissLoading();
                if (urlOverridden) {
                    return;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The flag is cleared before each new page starts, so it marks only a navigation
                // that was intercepted after the last page start.
                urlOverridden = false;
                super.onPageStarted(view, url, favicon);
                Log.i(LOG_TAG, "load url:" + url);


            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Every link the page tries to follow is replaced by loading the selected base
                // page itself, with no article id appended. Returning true tells the WebView the
                // client handled the navigation. WebView calls this WebResourceRequest overload on
                // API 24 and later.
                urlOverridden = true;

                view.loadUrl(baseUrl);
                return true;
            }

        };

        contentWebView.setWebViewClient(client);

        contentWebView.setWebChromeClient(new WebChromeClient());

        // The page's JavaScript reaches JavascriptBridge under the name JSObjectProtocol; only its
        // @JavascriptInterface methods are callable.
        contentWebView.addJavascriptInterface(new JavascriptBridge(), "JSObjectProtocol");

        // The article id is appended after the page's trailing id= parameter, so the asset page
        // receives the id as a query value.
        contentWebView.loadUrl(baseUrl + detail.getUserPgc().getPgcId());
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

        // The shade follows large changes of the view's bottom edge: a shrink of more than a third
        // of the screen height shows it, and a growth of that size hides it. For example, on a
        // 1920-pixel screen the threshold is 640, so a bottom that moves from 1800 to 1000 (800 >
        // 640) shows the shade. A zero old or new bottom is ignored.
        int screenHeight = ScreenUtils.getScreenHeight((Context) this);
        int offset = screenHeight / 3;

        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > offset) {
            screenShadeView.setVisibility(View.VISIBLE);
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > offset) {
            screenShadeView.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * 显示评论数.
     */
    void showCommentCount(PGCDetailData detail) {
        // The count is parsed from the article's comment count. A positive value shows the number
        // followed by the count label, and zero or less shows the empty-comments text.
        int commentCount = ProgressFormatter.parseCount(detail.getUserPgc().getCommentCount());
        if (commentCount > 0) {
            commentCountText.setText(commentCount + " " + getString(R.string.msg_comment_count));
        } else {
            commentCountText.setText(R.string.msg_empty_comment);
        }
    }

    void showLaudUsers(PGCDetailData detail) {
        final List<PGCDetailData.LaudUser> laudUserList = detail.getLaudUserList();
        // The like count shown here comes from the length of the returned user list. showLaudState
        // runs afterwards and overwrites favorCountText with the article's own laud count.
        int correctCount = laudUserList.size();
        if (correctCount > 0) {
            SpannableStringBuilder sb;
            // If building the spans throws, the names area is left empty rather than failing the
            // whole detail display.
            try {
                sb = buildLaudUserText(laudUserList);
            } catch (Exception e) {
                e.printStackTrace();
                sb = new SpannableStringBuilder();
            }
            favorPeopleText.setText(sb);
            // LinkMovementMethod is what passes taps on the TextView to the ClickableSpan on each
            // nickname; without it the names cannot be clicked.
            favorPeopleText.setMovementMethod(LinkMovementMethod.getInstance());

            //点赞数
            String text = correctCount + " " + getString(R.string.msg_favor_count);
            favorCountText.setText(text);
            favorCountText.setVisibility(View.VISIBLE);
        } else {
            favorCountText.setText(R.string.msg_no_like);
            favorPeopleText.setText("");
        }
        // If the laud count parses to zero or less, this also clears the user names that were just
        // set, even when the list was not empty.
        showLaudState(detail.getUserPgc().isLike(), detail.getUserPgc().getLaudCount());


        // The listener asks the presenter to set the opposite of the like state held in the detail
        // object captured here.
        favorIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PGCDetailPresenter) getPresenter()).toggleLaud(detail, !detail.getUserPgc().isLike());
            }
        });
    }

    /**
     * Called with a loaded comment list. The header count comes from the list size, and it
     * replaces the text that showCommentCount set from the article data.
     */
    public void showComments(List<ContentComment> comments) {
        dismissLoading();

        int count = comments.size();
        if (count > 0) {
            commentCountText.setText(count + " " + getString(R.string.msg_comment_count));
        } else {
            commentCountText.setText(R.string.msg_empty_comment);
        }

        commentAdapter.setComments(comments);
    }

    public void showCommentLoadError(String msg) {
        dismissLoading();

        ToastUtils.show(this, getString(R.string.msg_fetch_comment_fail) + ":" + msg);
    }


    /**
     * The intent's PGC_ID extra wins over the launch URI's pgcId query parameter. If both are
     * missing, the presenter is built with a null id.
     */
    public PGCDetailPresenter buildPresenter() {
        String id = getPgcIdExtra();
        if (id == null) {
            id = getPgcIdFromUri();
        }
        return new PGCDetailPresenter(id);
    }

    public void showEmptyContentError() {
        ToastUtils.show(getApplicationContext(), R.string.msg_error_empty_content);
    }

    /**
     * The comment field is cleared only after a successful publish.
     */
    public void onCommentPublished(String comment) {
        commentEdit.setText("");
        ToastUtils.show(this, R.string.msg_comment_published);
    }

    public void onCommentPublishFailed(String msg) {
        ToastUtils.show(this, getString(R.string.msg_comment_publish_fail) + ":" + msg);
    }

    /**
     * The toast uses the application context because the activity finishes right after showing it.
     */
    public void onLoadFailed(String msg) {
        dismissLoading();
        refreshLayout.setRefreshing(false);
        ToastUtils.show(getApplicationContext(), "获取内容失败:" + msg);
        finish();
    }

    @Override
    protected void hideLoading() {
    }

    @Override
    protected void onRetry() {

    }

    @Override
    protected void showLoading() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pgc_detail;
    }

    /**
     * Returns the pgcId query parameter of the launch URI, or null when the intent carries no data
     * URI.
     */
    private String getPgcIdFromUri() {
        Uri uri = getIntent().getData();
        if (uri != null) {
            return uri.getQueryParameter("pgcId");
        }
        return null;
    }

    private String getPgcIdExtra() {
        return getIntent().getStringExtra(PGC_ID);
    }

    /**
     * The like icon shows the liked or not-liked image according to laudState. A laud count that
     * parses to zero or less shows the no-like text and also clears the list of liker names.
     */
    void showLaudState(boolean laudState, String laudCount) {
        if (laudState) {
            favorIcon.setImageResource(R.drawable.ucg_btn_collected);
        } else {
            favorIcon.setImageResource(R.drawable.ucg_btn_collect);
        }

        int count = ProgressFormatter.parseCount(laudCount);
        if (count > 0) {
            String text = count + " " + getString(R.string.msg_favor_count);
            this.favorCountText.setText(text);
        } else {
            favorCountText.setText(R.string.msg_no_like);
            favorPeopleText.setText("");
        }
    }

    /**
     * Each nickname becomes a gray, non-underlined, normal-weight clickable span that opens that
     * user's home page, and two spaces follow every name, including the last. For example, users
     * "a" and "b" produce "a  b  ".
     */
    private SpannableStringBuilder buildLaudUserText(final List<PGCDetailData.LaudUser> laudUserList) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        for (int i = 0; i < laudUserList.size(); i++) {
            final PGCDetailData.LaudUser laudUser = laudUserList.get(i);
            SpannableString ss = new SpannableString(laudUserList.get(i).getNickName());
            int len = ss.length();

            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    UserHomeActivity.startWithNickname(PGCDetailRichTextActivity.this, laudUser.getUserId(), laudUser.getNickName(), laudUser.getAvatar());
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            }, 0, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            ss.setSpan(new StyleSpan(Typeface.NORMAL), 0, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_gray_dark)), 0, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.append(ss).append("  ");
        }

        return sb;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pausing goes through the page's JavaScript, so the WebView row must already exist.
        pauseAudio2();
    }

    private void releaseWebView() {
        // The WebView is removed from its parent before destroy(), because a WebView should be out
        // of the view hierarchy when it is destroyed. The field is then nulled so nothing touches
        // the destroyed instance.
        if (contentWebView != null) {
            contentWebView.removeAllViews();
            ((ViewGroup) contentWebView.getParent()).removeView(contentWebView);
            contentWebView.setTag(null);
            contentWebView.clearHistory();
            contentWebView.destroy();
            contentWebView = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.unregister("com.cydanix.watch.event.USER_LOGIN", loginObserver, String.class);
        // Each popup still showing is dismissed, so no popup window stays attached to the closing
        // activity.
        if (shareMenu.isShowing()) {
            shareMenu.dismiss();
        }
        if (tipOffPicker.isShowing()) {
            tipOffPicker.dismiss();
        }
        if (commentMenu.isShowing()) {
            commentMenu.dismiss();
        }
        if (commentReasonPicker.isShowing()) {
            commentReasonPicker.dismiss();
        }

        releaseWebView();
    }

    public static final String PGC_ID = "PGC_ID";

    /**
     * Starts this screen with the article id under PGC_ID, which buildPresenter reads before it
     * looks at any URI.
     */
    public static void start(Activity activity, String pgcId) {
        Intent intent = new Intent(activity, PGCDetailRichTextActivity.class);
        intent.putExtra(PGC_ID, pgcId);
        activity.startActivity(intent);
    }

    private void openGoodsDetail(String goodsId) {
        ActivityNavigator.openGoodsDetail(this, goodsId);
    }

    /**
     * Opens the video player screen for the given URL.
     */
    private void playVideo(String url) {
        VideoPlayActivity.launch(this, url);
    }

    /**
     * The same reason list feeds both the article report picker and the comment report picker.
     */
    public void showReasons(List<KVPaire> reasons) {
        tipOffPicker.setReasons(reasons);
        commentReasonPicker.setReasons(reasons);
    }

    public void updateComment(ContentComment comment, int parentPosition) {
        // A top-level comment is updated directly, and a reply is updated under the comment at
        // parentPosition; the presenter then refreshes the comment list.
        if (comment.isMaster()) {
            commentAdapter.updateMasterComment(comment);
        } else {
            commentAdapter.updateComment(comment, parentPosition);
        }
        ((PGCDetailPresenter) getPresenter()).refreshComments();
    }

    /**
     * WEBVIEW点击注入事件.
     */
    private class JavascriptBridge {

        /**
         * WebView calls these bridge methods on its own background thread, not on the UI thread.
         * openPhoto opens the big-image screen at the image the page selected, with an empty
         * second argument.
         */
        @JavascriptInterface
        public void openPhoto(String selectedImage) {

            BigImageListActivity.startWithImage(PGCDetailRichTextActivity.this,selectedImage,"");

        }

        /**
         * Shows a short toast, then opens the video player with the URL the page passed.
         */
        @JavascriptInterface
        public void openVideo(String url) {
            ToastUtils.show(PGCDetailRichTextActivity.this, "即将播放视频");
            VideoPlayActivity.launch(PGCDetailRichTextActivity.this, url);

        }
    }

}
