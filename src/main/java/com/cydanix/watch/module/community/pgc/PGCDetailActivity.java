/*
 * Shows one long-form community article: the cover, title block, a WebView with the article body,
 * tags, related goods, likes and a paged comment list, all stacked in one RecyclerView. Each part
 * is a one-holder section adapter combined through vlayout's DelegateAdapter. Many view fields
 * stay null until the RecyclerView creates the matching holder. onInitData builds the menus and
 * sections, registers a login observer, then asks PGCDetailPresenter to load. The presenter calls
 * back methods such as bindPgcData, showCommentsPage and showComments to fill the views, and
 * receives every user action (share, report, like, follow, comment).
 */
package com.cydanix.watch.module.community.pgc;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.MarginLayoutHelper;
import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.bus.HighBusEvent;
import com.cydanix.watch.base.bus.LiveEventBus;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.bottommenu.BottomGridMenu;
import com.cydanix.watch.bottommenu.BottomMenuItem;
import com.cydanix.watch.bottommenu.MenuItemSelectListener;
import com.cydanix.watch.bottommenu2.ShareMenu;
import com.cydanix.watch.bottommenu2.TipOffMenu;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.uservip.BooleanFlags;
import com.cydanix.watch.uservip.VipIconHelper;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.drawable.ButtonDrawableFactory;
import com.cydanix.watch.theme.StatusBarHelper;
import com.cydanix.watch.theme.ThemeManager;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.ui.decoration.LinearDividerDecoration;
import com.cydanix.watch.ui.decoration.StartSpacingDecoration;
import com.cydanix.watch.dialog.AlertDialogs;
import com.cydanix.watch.dialog.ClickListener;
import com.cydanix.watch.dialog.KeyboardUtils;
import com.cydanix.watch.dialog.SoftKeyboardWatcher;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.CommentData;
import com.cydanix.watch.data.model.CommunityTag;
import com.cydanix.watch.data.model.CommunityUser;
import com.cydanix.watch.data.model.ContentComment;
import com.cydanix.watch.data.model.KVPaire;
import com.cydanix.watch.data.model.PGCDetailData;
import com.cydanix.watch.data.model.PgcDetail;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.module.community.BigImageListActivity;
import com.cydanix.watch.module.community.comment.CommentBottomMenu;
import com.cydanix.watch.module.community.comment.CommentListAdapter;
import com.cydanix.watch.module.community.share.ShareOptionsProvider;
import com.cydanix.watch.ui.common.watch.AppBarStateChangeListener;
import com.cydanix.watch.ui.search.condition.brand.SearchBrandActivity;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.ui.adapter.CommonViewHolder;
import com.cydanix.zilib.ui.adapter.DelegateLayoutAdapter;
import com.cydanix.zilib.ui.adapter.ItemEventListener;
import com.cydanix.zilib.util.common.DensityUtil;
import com.cydanix.zilib.util.common.NumberUtils.CountFormatter;
import com.cydanix.zilib.util.common.NumberUtils.DateFormatter;
import com.cydanix.zilib.util.common.NumberUtils.IntParser;
import com.cydanix.zilib.util.screen.ScreenUtils;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.view.TextViewHelper;
import com.cydanix.zilib.view.ViewUtils2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * An MVP screen: createPresenter supplies the presenter from the launch intent, and getLayoutId
 * supplies the content layout used by the base class.
 */
public class PGCDetailActivity extends BaseMvpActivity<PGCDetailPresenter> implements
    View.OnLayoutChangeListener {

  /**
   * View types handed to the section adapters. They are all distinct (1001 to 1009), so holders
   * from one section are never recycled into another.
   */
  private final static int TYPE_LAUD_USER = 1001;
  private final static int TYPE_COMMENTS = 1002;
  private static final int TYPE_ARTICLE_TITLE = 1003;
  private static final int TYPE_EXTRA = 1004;
  private static final int TYPE_CONTENT_WEB = 1005;
  private static final int TYPE_GOOD_TITLE = 1006;
  private static final int TYPE_AUTHOR = 1007;
  private static final int TYPE_TAGS = 1008;

  private static final int TYPE_GOODS = 1009;

  /**
   * Tag for XLog entries about page loads in the content WebView and about comment clicks.
   */
  private static final String LOG_TAG = "LoadUrl";
  /**
   * MATCH_PARENT in both dimensions.
   */
  protected static final ConstraintLayout.LayoutParams MATCH_PARENT_PARAMS =
      new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
  private PgcDetailAdapter pgcDetailAdapter;
  private ImageView coverImage;
  private RecyclerView contentRecyclerView;
  private DelegateAdapter delegateAdapter;
  private VirtualLayoutManager layoutManager;
  /**
   * Filled by the init*Section methods in call order and handed to delegateAdapter once, so the
   * order of the adds is the on-screen order of the sections.
   */
  private List<DelegateAdapter.Adapter> adapterList = new ArrayList<>();
  private TextView likeHintText;
  private SmartRefreshLayout refreshLayout;

  /**
   * Reply and comment input views, all looked up in initCommentBar from the activity layout rather
   * than from a section holder.
   */
  private View replyBar;
  private TextView replyUserText;
  private EditText commentInput;
  private TextView sendCommentButton;
  private View replyCancelButton;

  /**
   * Title block views, assigned only when the article-title section creates its holder;
   * bindArticle and bindUserType need that to have happened first.
   */
  private TextView articleTitleText;
  private ImageView authorIcon;
  private TextView authorNameText;
  private TextView articleTimeText;
  private TextView readCountText;
  private View userTypeLayout;

  /**
   * Like section views, assigned in the laud-user section's onCreateViewHolder and used by
   * bindLaudUsers and updateLikeState.
   */
  private ImageView favorIcon;
  private TextView favorCountText;
  private TextView favorPeopleText;

  private TextView commentCountText;

  /**
   * Set when the web content section creates its holder, configured later by loadContentWebView,
   * and set back to null in releaseWebViews.
   */
  private WebView contentWebView;
  private View customView;
  private FrameLayout fullscreenContainer;
  private WebChromeClient.CustomViewCallback customViewCallback;

  /**
   * A full-screen overlay whose visibility follows the soft keyboard and which takes swipe
   * gestures in initKeyboardAndTouch.
   */
  private View screenShade;

  private CommentListAdapter commentAdapter;

  private ShareMenu shareMenu;
  private TipOffMenu tipOffPopup;
  private TipOffMenu commentTipOffPopup;
  private CommentBottomMenu commentMenu;

  /**
   * goodsHolder is written by both the goods section and the good-title section, so it holds
   * whichever of those two holders was created last.
   */
  private DelegateLayoutAdapter goodTitleSection;
  private CommonViewHolder goodsHolder;
  private CommonViewHolder authorHolder;

  /**
   * Inner adapters created lazily inside their sections' onCreateViewHolder, so both are null
   * until the RecyclerView lays those sections out.
   */
  private PgcTagAdapter tagAdapter;
  private PgcGoodsAdapter goodsAdapter;

  /**
   * Reads the id put by startPgcDetail under "PGC_ID"; returns null when the activity was started
   * another way.
   */
  private String getPgcIdFromIntent() {
    Intent intent = getIntent();

    return intent.getStringExtra("PGC_ID");
  }

  /**
   * Fallback used by createPresenter when no extra is present: takes the "pgcId" query parameter
   * of the intent data URI, or null if there is no URI or no such parameter.
   */
  private String getPgcIdFromUri() {
    Uri dataUri = getIntent().getData();

    String pgcId = null;
    if (dataUri != null) {
      pgcId = dataUri.getQueryParameter("pgcId");
    }

    return pgcId;
  }

  /**
   * Adds a section holding a horizontal, scrollable list of tags. The horizontal margin dimension
   * is passed to the helper's constructor and also used as its bottom, left and right margins.
   */
  private void initTagSection() {
    MarginLayoutHelper goodsHelper = new LinearLayoutHelper(this.getResources()
        .getDimensionPixelOffset(R.dimen.activity_horizontal_margin));
    goodsHelper.setMarginBottom(this.getResources()
        .getDimensionPixelOffset(R.dimen.activity_horizontal_margin));
    goodsHelper.setMarginLeft(this.getResources()
        .getDimensionPixelOffset(R.dimen.activity_horizontal_margin));
    goodsHelper.setMarginRight(this.getResources()
        .getDimensionPixelOffset(R.dimen.activity_horizontal_margin));

    DelegateLayoutAdapter goodsLayoutAdapter = new DelegateLayoutAdapter(this, goodsHelper,
        R.layout.simple_recyclerview, 1, TYPE_TAGS) {

      @NonNull
      @Override
      public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inner RecyclerView, its adapter and its decoration are built once per created
        // holder, so tagAdapter is replaced whenever this holder is recreated.
        CommonViewHolder holder = super.onCreateViewHolder(parent, viewType);
        RecyclerView goodsList = (RecyclerView) holder.findView(R.id.recyclerView);
        LinearLayoutManager llm = new LinearLayoutManager(PGCDetailActivity.this);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        goodsList.setLayoutManager(llm);

        tagAdapter = new PgcTagAdapter(PGCDetailActivity.this, new LinearLayoutHelper());
        goodsList.setAdapter(tagAdapter);
        StartSpacingDecoration startSpacingDecoration = new StartSpacingDecoration(
            getResources().getDimensionPixelOffset(R.dimen.margin_space_min)
        );

        goodsList.addItemDecoration(startSpacingDecoration);

        tagAdapter.setItemListener(new ItemEventListener<CommunityTag, PgcTagAdapter.PgcTagHolder>() {
          @Override
          public void onItemClick(int position, CommunityTag item, int clickType,
              PgcTagAdapter.PgcTagHolder goodHolder) {
            super.onItemClick(position, item, clickType, goodHolder);
            // Brand tags open the brand search screen, passing the tag value as "brand_id"; every
            // other tag opens a tag page by its name.
            if (item.isBrandTag()) {
              Intent intent = new Intent(PGCDetailActivity.this, SearchBrandActivity.class);
              intent.putExtra("brand_id", item.getTagValue());
              startActivity(intent);
            } else {
              ActivityNavigator2.openFengTag(PGCDetailActivity.this, item.getTagName());
            }
          }
        });

        return holder;
      }
    };

    adapterList.add(goodsLayoutAdapter);
  }

  /**
   * Changes status bar handling only at the two end states of the app bar: a light status bar when
   * fully collapsed, a fullscreen layout when fully expanded. Any other state leaves it as it was.
   */
  private void setupAppBarListener() {
    AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
    appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
      @Override
      public void onStateChanged(AppBarLayout appBarLayout, State state) {
        switch (state) {
          case COLLAPSED:
            StatusBarHelper.applyLightStatusBar(PGCDetailActivity.this);
            break;
          case EXPANDED:
            StatusBarHelper.enableFullscreenLayout(PGCDetailActivity.this);
            break;
        }
      }
    });
  }

  /**
   * Adds the title block section and stores its views in fields for bindArticle and bindUserType
   * to fill.
   */
  private void initArticleTitleSection() {
    MarginLayoutHelper goodsTitleHelper = new LinearLayoutHelper();
    goodsTitleHelper.setMarginBottom(getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_margin));

    DelegateLayoutAdapter goodsTitleAdapter = new DelegateLayoutAdapter(this, goodsTitleHelper,
        R.layout.pgc_detail_article_title, 1, TYPE_ARTICLE_TITLE) {

      @NonNull
      @Override
      public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CommonViewHolder holder = super.onCreateViewHolder(parent, viewType);

        articleTitleText = (TextView) holder.findView(R.id.tvPGCDetailArticleTitle);
        authorIcon = (ImageView) holder.findView(R.id.ivPgcDetailAuthorIcon);
        authorNameText = (TextView) holder.findView(R.id.tvPGCDetailAuthorName);
        articleTimeText = (TextView) holder.findView(R.id.tvPGCDetailTime);
        readCountText = (TextView) holder.findView(R.id.tvPGCDetailReadCount);
        userTypeLayout = holder.findView(R.id.layoutUserType);

        ViewUtils2.adjustViews(new View[]{authorIcon});

        return holder;
      }
    };

    adapterList.add(goodsTitleAdapter);

  }

  /**
   * Adds the author card section and keeps its holder in authorHolder, which bindAuthor and
   * updateFollowButton read views from.
   */
  private void initAuthorSection() {
    MarginLayoutHelper authorHelper = new LinearLayoutHelper();
    authorHelper.setMarginTop(getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_margin));
    authorHelper.setMarginBottom(getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_margin));

    DelegateLayoutAdapter authorAdapter = new DelegateLayoutAdapter(this, authorHelper, R.layout.pgc_detail_author, 1, TYPE_AUTHOR) {

      @NonNull
      @Override
      public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        authorHolder = super.onCreateViewHolder(parent, viewType);

        return authorHolder;
      }
    };

    adapterList.add(authorAdapter);
  }

  /**
   * Wires the bottom comment bar. Send hands the raw input text to the presenter, and cancel
   * clears the presenter's reply target.
   */
  private void initCommentBar() {
    replyBar = findViewById(R.id.layoutUGCCommentReplyBar);
    replyUserText = (TextView) findViewById(R.id.tvUGCCommentReplayUser);
    commentInput = (EditText) findViewById(R.id.etUGCDetailComment);
    sendCommentButton = (TextView) findViewById(R.id.tvUGCSendComment);
    replyCancelButton = findViewById(R.id.tvUGCCommentReplayCancel);

    sendCommentButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        getPresenter().submitComment(commentInput.getText().toString());
      }
    });

    replyCancelButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        getPresenter().clearReplyTarget();
      }
    });

    // When no login token is present the input is not focusable in touch mode, so a tap fires the
    // click listener below (showing the login notice) instead of opening the keyboard.
    // loginObserver re-applies this rule after a login event.
    if (!UserInfoManager.getInstance().isTokenEmpty()) {
      commentInput.setFocusableInTouchMode(true);
    } else {
      commentInput.setFocusableInTouchMode(false);
    }

    commentInput.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (UserInfoManager.getInstance().isTokenEmpty()) {
          AlertDialogs.showNotice(PGCDetailActivity.this, getString(R.string.msg_dialog_need_login_comment));
        } else {
          commentInput.setFocusableInTouchMode(true);
          commentInput.setCursorVisible(true);
        }
      }
    });
  }

  /**
   * The comment action menu hides itself before dispatching on the clicked view id. Delete goes
   * through a confirm dialog, reply asks the presenter for the reply hint, and tip-off opens the
   * comment report popup.
   */
  private void initCommentMenu() {
    commentMenu = new CommentBottomMenu(this);
    ClickListener menuClickListener = new ClickListener() {
      @Override
      public void onClick(View v) {
        commentMenu.hide();
        int resId = v.getId();
        if (resId == R.id.tvMenuItemDeleteComment) {
          AlertDialogs.showConfirmDialog(PGCDetailActivity.this, getString(R.string.msg_dialog_confirm_delete_comment),
              new AlertDialogs.DialogCallback() {
                @Override
                public void onConfirm(View view) {
                  // The presenter is checked again here because this callback runs later, when the
                  // dialog is confirmed, not when the menu is tapped.
                  if (getPresenter() != null) {
                    getPresenter().deleteComment();
                  }
                }

                @Override
                public void onCancel(View view) {

                }
              }, getString(R.string.btn_delete));
        } else if (resId == R.id.tvMenuItemReplyComment) {
          getPresenter().showReplyHint();
        } else if (resId == R.id.tvMenuItemTipOff) {
          commentTipOffPopup.show();
        }
      }
    };

    commentMenu.setClickListener(menuClickListener);
  }

  /**
   * Adds the comments section with a 40dp bottom margin. Its holder carries the comment
   * RecyclerView, the comment count text and the paging helper given to the presenter.
   */
  private void initCommentsSection() {
    MarginLayoutHelper helper = new LinearLayoutHelper();
    helper.setMarginBottom(DensityUtil.dp2px(this, 40f));
    DelegateLayoutAdapter commentsAdapter = new DelegateLayoutAdapter(this, helper, R.layout.pgc_detail_comments, 1, TYPE_COMMENTS) {

      @Override
      public void onBindViewHolder(CommonViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Runs on every bind. It relies on commentAdapter having been created in
        // onCreateViewHolder, which always runs before the first bind of a holder.
        commentAdapter.setListener(new AdapterItemListener<ContentComment, CommentListAdapter.CommentViewHolder>() {
          @Override
          public void onItemClick(int position, ContentComment item, int clickType,
              CommentListAdapter.CommentViewHolder holder) {
            super.onItemClick(position, item, clickType, holder);

            XLog.infoTagged(LOG_TAG, "onItemClick:" + position + " " + item.getCommentContent() + " " + clickType);

            // Logged-out users only see a notice. Otherwise the presenter stores the clicked
            // comment and click type, and the menu mode is set from whether that comment's author
            // is blocked.
            if (UserInfoManager.getInstance().isTokenEmpty()) {
              AlertDialogs.showNotice(PGCDetailActivity.this, getString(R.string.msg_dialog_need_login_op_comment));
            } else {
              getPresenter().setReplyTarget(item, clickType);
              commentMenu.setMode(getPresenter().isBlocked(item.getUserId()));
            }

          }
        });
      }

      @Override
      public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CommonViewHolder holder = super.onCreateViewHolder(parent, viewType);
        RecyclerView rcvComments = (RecyclerView) holder.findView(R.id.rcvUGCDetailComment);
        rcvComments.setLayoutManager(new LinearLayoutManager(PGCDetailActivity.this));
        commentAdapter = new CommentListAdapter(PGCDetailActivity.this);
        rcvComments.setAdapter(commentAdapter);
        // The presenter keeps this helper for paging the comment list; a new one is handed over
        // whenever the holder is recreated.
        ListPageHelper listPageHelper = new ListPageHelper(rcvComments);
        getPresenter().setPageHelper(listPageHelper);

        // Dividers use the normal divider height with no divider after the last item, inset 40dp
        // on one side and the small margin on the other.
        LinearDividerDecoration decoration = new LinearDividerDecoration(
            getResources().getDimensionPixelOffset(R.dimen.rcv_divider_height_normal),
            true
        );
        decoration.setShowLastDivider(false);

        decoration.setMargins(
            DensityUtil.dp2px(ZiApp.getInstance(), 40f),
            getResources().getDimensionPixelOffset(R.dimen.margin_space_min)
        );
        rcvComments.addItemDecoration(decoration);

        commentCountText = (TextView) holder.findView(R.id.tvUGCDetailCount);

        return holder;
      }
    };

    adapterList.add(commentsAdapter);
  }

  /**
   * Adds the section that hosts the article WebView. Only the reference is captured here; settings
   * and the URL are applied in loadContentWebView.
   */
  private void initContentWebSection() {
    LinearLayoutHelper helper = new LinearLayoutHelper(DensityUtil.dp2px(this, 16f));
    DelegateLayoutAdapter contentAdapter = new DelegateLayoutAdapter(this, helper, R.layout.pgc_detail_content_webview, 1, TYPE_CONTENT_WEB) {

      @Override
      public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CommonViewHolder holder = super.onCreateViewHolder(parent, viewType);

        contentWebView = (WebView) holder.findView(R.id.webViewArticleContent);
        return holder;
      }
    };

    adapterList.add(contentAdapter);
  }

  /**
   * Adds a horizontal goods carousel. PagerSnapHelper makes a fling settle on a single item rather
   * than stopping between items.
   */
  private void initGoodsSection() {
    LinearLayoutHelper goodsHelper = new LinearLayoutHelper(this.getResources()
        .getDimensionPixelOffset(R.dimen.activity_horizontal_margin));

    DelegateLayoutAdapter goodsLayoutAdapter = new DelegateLayoutAdapter(this, goodsHelper,
        R.layout.simple_recyclerview, 1, TYPE_GOODS) {

      @Override
      public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        goodsHolder = super.onCreateViewHolder(parent, viewType);
        RecyclerView goodsList = (RecyclerView) goodsHolder.findView(R.id.recyclerView);
        LinearLayoutManager llm = new LinearLayoutManager(PGCDetailActivity.this);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        goodsList.setLayoutManager(llm);

        // The section's own layout helper is passed into the goods adapter as well.
        goodsAdapter = new PgcGoodsAdapter(PGCDetailActivity.this, goodsHelper);
        goodsList.setAdapter(goodsAdapter);
        new PagerSnapHelper().attachToRecyclerView(goodsList);

        goodsAdapter.setItemListener(new ItemEventListener<PgcGoodItem, PgcGoodsAdapter.PgcGoodHolder>() {
          @Override
          public void onItemClick(int position, PgcGoodItem item, int clickType,
              PgcGoodsAdapter.PgcGoodHolder goodHolder) {
            super.onItemClick(position, item, clickType, goodHolder);
            // clickType values come from PgcGoodsAdapter. VIEW_TYPE_TEXT opens goods detail by
            // id, VIEW_TYPE_ICON the general goods page, VIEW_TYPE_DEFAULT the product page. Any
            // other value is ignored.
            if (clickType == PgcGoodsAdapter.VIEW_TYPE_TEXT) {
              openGoodsDetail(item.getLink());
            } else if (clickType == PgcGoodsAdapter.VIEW_TYPE_ICON) {
              ActivityNavigator2.openGeneralGoods(PGCDetailActivity.this, item.getLink(), item.getName(), item.getImageUrl());
            } else if (clickType == PgcGoodsAdapter.VIEW_TYPE_DEFAULT) {
              ActivityNavigator2.openProduct(PGCDetailActivity.this, item.getLink(), item.getImageUrl(), item.getLink(), item.getName(), item
                  .getImageUrl());
            }
          }
        });

        return goodsHolder;
      }
    };

    adapterList.add(goodsLayoutAdapter);
  }

  /**
   * Builds a goods heading section. Its holder is stored in goodsHolder, the same field the goods
   * carousel writes.
   */
  private void initGoodTitleSection() {
    MarginLayoutHelper goodsTitleHelper = new LinearLayoutHelper();
    goodsTitleHelper.setMarginBottom(getResources().getDimensionPixelOffset(R.dimen.margin_space_vertical_M));

    goodTitleSection = new DelegateLayoutAdapter(this, goodsTitleHelper,
        R.layout.item_pgc_detail_good_title, 1, TYPE_GOOD_TITLE) {

      @Override
      public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        goodsHolder = super.onCreateViewHolder(parent, viewType);
        return goodsHolder;
      }
    };

    adapterList.add(goodTitleSection);
  }


  /**
   * Adds the likes section and stores its count, icon and names views for bindLaudUsers and
   * updateLikeState.
   */
  private void initLaudUserSection() {
    MarginLayoutHelper laudHelper = new LinearLayoutHelper();
    laudHelper.setMarginBottom(getResources().getDimensionPixelOffset(R.dimen.margin_space_vertical_M));

    DelegateLayoutAdapter laudUserAdapter = new DelegateLayoutAdapter(this, laudHelper, R.layout.pgc_detail_laud_user, 1, TYPE_LAUD_USER) {

      @Override
      public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CommonViewHolder holder = super.onCreateViewHolder(parent, viewType);

        favorCountText = (TextView) holder.findView(R.id.tvUGCDetailFavorCount);
        favorIcon = (ImageView) holder.findView(R.id.ivUGCFavorIcon);
        favorPeopleText = (TextView) holder.findView(R.id.tvUGCDetailFavorPeople);
        return holder;
      }
    };

    adapterList.add(laudUserAdapter);
  }

  /**
   * Auto load-more is off, so more comments are fetched only when the user pulls past the bottom.
   * showComments and showCommentFetchFailure end the loading indicator again.
   */
  private void initLoadMore() {
    refreshLayout.setEnableAutoLoadMore(false);
    refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
      @Override
      public void onLoadMore(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
        if (getPresenter() != null) {
          getPresenter().loadMoreComments();
        }
      }
    });
  }

  /**
   * The init calls below set the section order from top to bottom: title, web content, tags,
   * goods, likes, comments. The author and good-title sections are not added here.
   */
  private void initRecyclerAdapters() {
    layoutManager = new VirtualLayoutManager(this);
    contentRecyclerView.setLayoutManager(layoutManager);

    // The true flag tells vlayout to use the sub-adapters' view types as they are, which is why
    // each section passes its own TYPE_ constant.
    delegateAdapter = new DelegateAdapter(layoutManager, true);
    contentRecyclerView.setAdapter(delegateAdapter);

    initArticleTitleSection();
    initContentWebSection();
    initTagSection();
    initGoodsSection();
    initLaudUserSection();
    initCommentsSection();

    delegateAdapter.setAdapters(adapterList);


    // A shared pool capped at 20 recycled holders for view type 0; the section view types (1001
    // and up) keep the pool's default limit.
    RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
    recycledViewPool.setMaxRecycledViews(0, 20);
    contentRecyclerView.setRecycledViewPool(recycledViewPool);
  }

  /**
   * The tip-off entry returns early after choosing between the report popup and a login notice.
   * Every other id maps to a channel key for presenter.sharePgc, or to copying the share link.
   */
  private void initShareMenu() {
    shareMenu = new ShareMenu(this);
    ClickListener clickListener = new ClickListener() {
      @Override
      public void onClick(View view) {
        shareMenu.dismiss();
        int id = view.getId();
        if (id == R.id.menuItemTipOff) {
          if (AlertDialogs.isLoggedOut()) {
            tipOffPopup.show();
          } else {
            AlertDialogs.showNotice(PGCDetailActivity.this, getString(R.string.msg_dialog_need_login_tipoff));
          }

          return;
        }

        if (id == R.id.menuItemShareWechatCircle) {
          getPresenter().sharePgc("weixin_circle");
        } else if (id == R.id.menuItemShareWechat) {
          getPresenter().sharePgc("weixin");
        } else if (id == R.id.menuItemShareQQ) {
          getPresenter().sharePgc("qq");
        } else if (id == R.id.menuItemShareQQZone) {
          getPresenter().sharePgc("qq_zone");
        } else if (id == R.id.menuItemShareSinaWeibo) {
          getPresenter().sharePgc("sina");
        } else if (id == R.id.menuItemShareCopyUrl) {
          getPresenter().copyShareLink();
        }

      }
    };
    shareMenu.setClickListener(clickListener);
  }

  /**
   * The article report popup forwards the chosen message to presenter.reportPgc; its options come
   * from bindKeyValues.
   */
  private void initTipOff() {
    tipOffPopup = new TipOffMenu(this) {
      @Override
      public void onSubmit(String message) {
        getPresenter().reportPgc(message);
      }
    };
  }

  /**
   * Same as the article report popup, but the message goes to presenter.reportComment, for the
   * comment the presenter currently targets.
   */
  private void initCommentTipOff() {
    commentTipOffPopup = new TipOffMenu(this) {
      @Override
      public void onSubmit(String message) {
        getPresenter().reportComment(message);
      }
    };
  }

  /**
   * Hides the title bar's bottom shadow, makes its parent transparent, and makes the close button
   * finish the activity. Both views are null-checked, so the method works on layouts without them
   * and can be called again from bindPgcData.
   */
  private void initToolbarClose() {

    View bottomShadow = findViewById(R.id.titleBottomShadow);
    if(bottomShadow != null) {
      bottomShadow.setVisibility(View.GONE);
      ((View) bottomShadow.getParent()).setBackgroundColor(Color.TRANSPARENT);
    }

    View btnToolbarClose = findViewById(R.id.btnToolbarCloseTT);
    if (btnToolbarClose != null) {
      btnToolbarClose.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          finish();
        }
      });
    }
  }

  private View menuButton;

  /**
   * Created only in showShareSheet, which bindPgcData calls once the article data has arrived.
   */
  private BottomGridMenu sharePopup;

  /**
   * Shows the toolbar menu button; a click shows sharePopup, so it needs showShareSheet to have
   * run first.
   */
  private void initToolbarMenu() {
    menuButton = findViewById(R.id.btnToolbarMenu);
    menuButton.setVisibility(View.VISIBLE);
    menuButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        sharePopup.show();
      }
    });
  }

  /**
   * Calls pauseAudio(), a function defined by the article page's script. evaluateJavascript is
   * used from Lollipop on and a javascript: URL before that; the result is ignored.
   */
  private void pauseWebAudio() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      contentWebView.evaluateJavascript("javascript:pauseAudio()", new ValueCallback<String>() {
        @Override
        public void onReceiveValue(String s) {

        }
      });
    } else {
      contentWebView.loadUrl("javascript:pauseAudio()");
    }
  }

  /**
   * The content WebView is detached from its parent before destroy(), and the field is nulled so
   * later calls can see it is gone. The alternative WebView is looked up again and also has its
   * cache cleared.
   */
  private void releaseWebViews() {
    if (contentWebView != null) {
      contentWebView.removeAllViews();
      ((ViewGroup) contentWebView.getParent()).removeView(contentWebView);
      contentWebView.setTag(null);
      contentWebView.clearHistory();
      contentWebView.destroy();
      contentWebView = null;
    }

    WebView ucWebView = (WebView) findViewById(R.id.webViewUC);
    if (ucWebView != null) {
      ucWebView.setTag(null);
      ucWebView.clearHistory();
      ucWebView.clearCache(true);
      ucWebView.destroy();
    }
  }

  /**
   * Unregisters the login observer added in onInitData and dismisses any popup still showing,
   * since a popup left attached to a destroyed activity leaks its window. The web views are
   * released last.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    HighBusEvent.unregister("com.cydanix.watch.event.USER_LOGIN", loginObserver, String.class);
    if (shareMenu.isShowing()) {
      shareMenu.dismiss();
    }
    if (tipOffPopup != null && tipOffPopup.isShowing()) {
      tipOffPopup.dismiss();
    }
    if (commentMenu != null && commentMenu.isShowing()) {
      commentMenu.dismiss();
    }
    if (commentTipOffPopup != null && commentTipOffPopup.isShowing()) {
      commentTipOffPopup.dismiss();
    }
    if (sharePopup != null && sharePopup.isShowing()) {
      sharePopup.dismiss();
    }

    releaseWebViews();
  }

  /**
   * Stops audio playing in the article page whenever the activity leaves the foreground.
   */
  @Override
  protected void onPause() {
    super.onPause();
    pauseWebAudio();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  /**
   * The shade is made invisible while the soft keyboard is up and visible once it hides. The touch
   * handler below reads swipe direction on the shade from down, move and up events.
   */
  private void initKeyboardAndTouch() {
    SoftKeyboardWatcher.watch(PGCDetailActivity.this, new SoftKeyboardWatcher.KeyboardCallback() {
      @Override
      public void onKeyboardShown(int keyboardHeight) {
        screenShade.setVisibility(View.INVISIBLE);
      }

      @Override
      public void onKeyboardHidden(int keyboardHeight) {
        screenShade.setVisibility(View.VISIBLE);
      }
    });

    screenShade.setOnTouchListener(new View.OnTouchListener() {
      @RequiresApi(api = Build.VERSION_CODES.M)
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
          case MotionEvent.ACTION_DOWN:
            downX = event.getX();
            downY = event.getY();
            break;

          case MotionEvent.ACTION_MOVE:

            moveX = event.getX();
            moveY = event.getY();

            break;

          case MotionEvent.ACTION_UP:
            // A downward travel of more than 25 px closes the keyboard and hides the cursor; for
            // example, down at y=100 and last move at y=140 gives 40, which passes. The handler
            // returns true, so the shade consumes every touch it receives.
            if (moveY - downY > 0 && Math.abs(moveY - downY) > 25) {
              //下滑操作
              KeyboardUtils.hideKeyboard(PGCDetailActivity.this);
              commentInput.setCursorVisible(false);
            } else if (moveY - downY < 0) {
              //上滑操作
              Math.abs(moveY - downY);
            }
          default:
            break;
        }
        return true;
      }
    });
  }

  /**
   * Pixel coordinates relative to the shade view, kept between touch events of one gesture.
   */
  float downX,downY,moveX,moveY;

  private void playVideo(String videoUrl) {
    VideoPlayActivity.startWithUrl(this, videoUrl);
  }

  /**
   * Builds a new bottom share grid each time it is called. The items come from
   * ShareOptionsProvider and depend on whether the logged-in user wrote the article. Each selected
   * id maps to one presenter call; authorId is captured for the block action.
   */
  private void showShareSheet(final String authorId) {
    sharePopup = new BottomGridMenu(this);
    ShareOptionsProvider optionsProvider = new ShareOptionsProvider();
    boolean isAuthor = UserInfoManager.getInstance().isCurrentUser(authorId);
    LinkedList<BottomMenuItem> items = optionsProvider.getShareItemsWithReport(getResources(),
        isAuthor);
    sharePopup.setItems(items);
    sharePopup.setListener(new MenuItemSelectListener() {
      @Override
      public void onMenuItemSelected(String menuItemId) {
        if (menuItemId.equals("wx_circle")) {
          getPresenter().sharePgc("weixin_circle");
          return;
        }
        if (menuItemId.equals("wx_chat")) {
          getPresenter().sharePgc("weixin");
          return;
        }

        if (menuItemId.equals("qq_chat")) {
          getPresenter().sharePgc("qq");
          return;
        }

        if (menuItemId.equals("qq_zone")) {
          getPresenter().sharePgc("qq_zone");
          return;
        }

        if (menuItemId.equals("weibo")) {
          getPresenter().sharePgc("sina");
          return;
        }

        if (menuItemId.equals("copy_url")) {
          getPresenter().copyShareLink();
          return;
        }

        if (menuItemId.equals("tip_off")) {
          if (AlertDialogs.isLoggedOut()) {
            tipOffPopup.show();
          } else {
            AlertDialogs.showNotice(PGCDetailActivity.this, getString(R.string.msg_dialog_need_login_tipoff));
          }

          return;
        }

        if (menuItemId.equals("lose_interest")) {
          getPresenter().showNotInterested();
          return;
        }

        if (menuItemId.equals("pull_black_author")) {
          getPresenter().blockUser(authorId);
          return;
        }
      }
    });
  }

  /**
   * Bundled asset page variants, one per server environment. Each ends with "id=" so the article
   * id can be appended.
   */
  private String localDevUrl = "file:///android_asset/index.html?target=dev&id=";
  private String localPreUrl = "file:///android_asset/index.html?target=pre&id=";
  private String localProUrl = "file:///android_asset/index.html?target=pro&id=";
  private String localReleaseUrl = "file:///android_asset/index.html?target=release&id=";
  private String localRelease1Url = "file:///android_asset/index.html?target=release1&id=";

  /**
   * Remote template page variants carrying the environment name and RemoteSource.API_VERSION_NAME,
   * also ending with "id=".
   */
  private String devUrl = "https://appweb.dev.example/files/pgc-template.html?target=dev&version="
      +RemoteSource.API_VERSION_NAME+"&id=";
  private String preUrl = "https://appweb.example/files/pgc-template.html?target=pre&version="+RemoteSource.API_VERSION_NAME+"&id=";
  private String proUrl = "https://appweb.example/files/pgc-template.html?target=pro&version="+RemoteSource.API_VERSION_NAME+"&id=";
  private String releaseUrl = "https://appweb.example/files/pgc-template.html?target=release&version="+RemoteSource.API_VERSION_NAME+"&id=";
  private String release1Url = "https://appweb.example/files/pgc-template.html?target=release1&version="+RemoteSource.API_VERSION_NAME+"&id=";

  /**
   * Replaced in loadContentWebView by the variant for the current server, with the article id
   * appended.
   */
  private String currentUrl = localDevUrl;

  private void runJavascript(String js) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      contentWebView.evaluateJavascript(js, new ValueCallback<String>() {
        @Override
        public void onReceiveValue(String s) {
        }
      });
    } else {
      contentWebView.loadUrl(js);
    }
  }

  /**
   * Package-private, like the other bind and update methods here, so PGCDetailPresenter in the
   * same package can call it.
   */
  void hideReplyBar() {
    replyBar.setVisibility(View.GONE);
    KeyboardUtils.hideKeyboard(this);
  }

  public void showEmptyContentToast() {
    ToastUtils.showToastRes(getApplicationContext(), R.string.msg_error_empty_content);
  }

  /**
   * Used by the follow button listener set in bindAuthor; the choice between toggling the follow
   * and showing the login notice depends on AlertDialogs.isLoggedOut().
   */
  public void clickFollowBtn(View view) {
    if (AlertDialogs.isLoggedOut()) {
      getPresenter().toggleFollow();
    } else {
      AlertDialogs.showNotice(this, getString(R.string.msg_dialog_need_login_follow_user));
    }
  }

  /**
   * Compares the new and old bottom edges against a third of the screen height. For a 1920 px
   * screen the threshold is 640, so a bottom moving from 1920 to 1100 (a change of 820) makes the
   * shade visible. A zero old or new bottom, as on a first layout, is skipped.
   */
  @Override
  public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft,
      int oldTop, int oldRight, int oldBottom) {

    int screenHeight = ScreenUtils.getScreenHeight(this);//获取屏幕的高度
    int space = screenHeight / 3;//以屏幕高度的三分之一作为阈值
    if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > space) {//布局高度缩小超过阈值说明键盘弹出
      screenShade.setVisibility(View.VISIBLE);
    } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > space) {//键盘收起
      screenShade.setVisibility(View.INVISIBLE);
    }
  }


  /**
   * Left empty so the base class applies no status bar styling by default; loadWebDetail calls
   * super.initStatusBar() itself when it needs it.
   */
  @Override
  protected void initStatusBar() {

  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_pgc_detail;
  }

  /**
   * Re-applies the login-dependent focus rule of the comment input when the login event fires; the
   * String payload is ignored.
   */
  private Observer<String> loginObserver = new Observer<String>() {
    @Override
    public void onChanged(@Nullable String s) {
      if (!UserInfoManager.getInstance().isTokenEmpty()) {
        commentInput.setFocusableInTouchMode(true);
      } else {
        commentInput.setFocusableInTouchMode(false);
      }
    }
  };

  /**
   * Views are looked up before any init method that uses them, and the menus exist before the
   * section listeners that open them. The presenter load is last, so its callbacks find everything
   * wired. The loading dialog shown here is dismissed by bindPgcData, a page finish, or a failure
   * callback.
   */
  @Override
  protected void onInitData(@Nullable Bundle savedInstanceState) {
    setLoadMoreEnabled(false);

    coverImage = (ImageView) findViewById(R.id.ivSubjectDetailCover);
    refreshLayout = (SmartRefreshLayout) findViewById(R.id.rcvRefreshLayout);
    contentRecyclerView = (RecyclerView) findViewById(R.id.rcvCommonList);
    screenShade = findViewById(R.id.bgScreenShade);

    showLoadingDialog();
    initShareMenu();
    initTipOff();
    initCommentTipOff();
    initCommentMenu();
    initToolbarMenu();

    initRecyclerAdapters();

    initLoadMore();
    initCommentBar();
    initToolbarClose();

    setupAppBarListener();
    initKeyboardAndTouch();
    HighBusEvent.register("com.cydanix.watch.event.USER_LOGIN", PGCDetailActivity.this, loginObserver, String.class);
    getPresenter().loadPgcDetail(true);
  }

  /**
   * 显示键值对
   */
  public void bindKeyValues(List<KVPaire> paires) {
    // The same key/value options fill both report popups, the article one and the comment one.
    tipOffPopup.setPaires(paires);
    commentTipOffPopup.setPaires(paires);
  }

  /**
   * Fills the title block's author name and user-type icons; authorNameText must exist, which
   * means the title section holder has been created.
   */
  void bindUserType(CommunityUser user) {
    TextViewHelper.setText(this.authorNameText, user.getNickName());

    VipIconHelper.bindIconsToView(user.getUserTypeDetail(), userTypeLayout,
        new BooleanFlags().setEnabled(true));
  }

  /**
   * 显示评论信息页面
   */
  public void showComments(List<ContentComment> commentPage) {
    // Appends a page of comments, as opposed to showCommentsPage, which replaces the list, and
    // ends the load-more indicator.
    dismissLoadingDialog();
    refreshLayout.finishLoadMore();

    commentAdapter.addItems(commentPage);
  }

  /**
   * Updates the like icon and count text and broadcasts the like state. A parsed count of 1200,
   * for example, is formatted by CountFormatter and followed by the count label; zero or less
   * shows the no-like message and clears the names line.
   */
  void updateLikeState(boolean isLike, String likeCount) {
    if (isLike) {
      favorIcon.setImageResource(R.drawable.icon_like_dark);
    } else {
      favorIcon.setImageResource(R.drawable.icon_like_empty);
    }

    int laudCount = IntParser.toInt(likeCount);

    if (laudCount > 0) {
      String laudCountText = CountFormatter.formatCount(laudCount) + " " + getString(R.string
          .msg_favor_count);
      favorCountText.setText(laudCountText);
    } else {
      favorCountText.setText(R.string.msg_no_like);
      favorPeopleText.setText("");
    }

    // Other screens listening on this bus key receive the new count and a status of "1" for liked
    // or "2" for not liked.
    UserProContent content = new UserProContent();
    content.setLaudCount(likeCount);
    content.setLaudStatus(isLike ? "1" : "2");

    LiveEventBus.get()
        .with("com.cydanix.watch.event.ugc.start", UserProContent.class)
        .setValue(content);
  }

  /**
   * Fills the title block from the article: title, author, formatted creation time and read count.
   * The avatar is loaded as a square of the small thumbnail width. Tapping the avatar or name
   * passes the author's id, name and avatar to the presenter.
   */
  private void bindArticle(final PGCDetailData pgcData) {
    final PgcDetail detail = pgcData.getUserPgc();
    articleTitleText.setText(detail.getPgcTitle());
    authorNameText.setText(detail.getNickName());
    articleTimeText.setText(
        DateFormatter.formatTime(detail.getCreateTime()));
    readCountText.setText(
        CountFormatter.formatCount(IntParser.toInt(pgcData.getUserPgc().getReadingCount())));

    int avatarWidth = getResources().getDimensionPixelOffset(R.dimen.thumbnail_width_small);

    ImageLoader2.loadImage(this, detail.getAvatar(), authorIcon,
        avatarWidth, avatarWidth);
    View.OnClickListener authorClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        getPresenter().showShareDialog(detail.getUserId(), detail.getNickName(), detail.getAvatar());
      }
    };
    authorIcon.setOnClickListener(authorClickListener);
    authorNameText.setOnClickListener(authorClickListener);
  }

  /**
   * The tag adapter exists only once its section holder has been created; until then the tags are
   * not shown.
   */
  private void bindTags(final PGCDetailData pgcData) {
    if (tagAdapter != null) {
      tagAdapter.setItems(pgcData.getTags());
    }
  }

  private void setFullscreenFlag(boolean fullscreen) {
    int flag = fullscreen ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
    getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
  }

  /**
   * Builds one clickable, non-underlined, dark gray span per liker, each opening that user's home
   * page, with two spaces after every name. For example, the names A and BB give "A  BB  ", with
   * spans over 0..1 and 3..5. An empty list gives empty text.
   */
  private SpannableStringBuilder buildLaudUserText(List<PGCDetailData.LaudUser> laudUserList) {
    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

    for (int i = 0; i < laudUserList.size(); i++) {
      final PGCDetailData.LaudUser laudUser = laudUserList.get(i);
      SpannableString nameSpan = new SpannableString(laudUserList.get(i).getNickName());

      ClickableSpan clickSpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
          ActivityNavigator2.openUserHome(PGCDetailActivity.this,
              laudUser.getUserId());
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
          super.updateDrawState(ds);
          ds.setUnderlineText(false);
        }
      };

      int length = nameSpan.length();

      nameSpan.setSpan(clickSpan, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      nameSpan.setSpan(new StyleSpan(Typeface.NORMAL), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      nameSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_gray_dark)), 0, length,
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      spannableStringBuilder.append(nameSpan).append("  ");
    }

    return spannableStringBuilder;
  }

  /**
   * The count set from the list size here is overwritten by updateLikeState, which shows the
   * article's like count. When that count is zero or less, the names line is cleared as well.
   */
  void bindLaudUsers(final PGCDetailData pgcData) {
    List<PGCDetailData.LaudUser> laudUserList = pgcData.getLaudUserList();

    int laudUserSize = laudUserList.size();

    if (laudUserSize > 0) {
      SpannableStringBuilder laudUserListText;
      // If building the names throws, the line falls back to empty text and the rest of the
      // section still binds.
      try {
        laudUserListText = buildLaudUserText(laudUserList);
      } catch (Exception e) {
        e.printStackTrace();
        laudUserListText = new SpannableStringBuilder();
      }
      favorPeopleText.setText(laudUserListText);
      // LinkMovementMethod is what lets the ClickableSpans in the names react to taps.
      favorPeopleText.setMovementMethod(LinkMovementMethod.getInstance());
      String laudCountText = CountFormatter.formatCount(laudUserSize) + " " + getString(R.string
          .msg_favor_count);
      favorCountText.setText(laudCountText);
      favorCountText.setVisibility(View.VISIBLE);
    } else {
      favorCountText.setText(R.string.msg_no_like);
      favorPeopleText.setText("");
    }

    updateLikeState(pgcData.getUserPgc().isLike() , pgcData.getUserPgc().getLaudCount());

    // Each tap asks the presenter to set the opposite of the like state currently stored in
    // pgcData.
    favorIcon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        getPresenter().toggleLaud(pgcData,!pgcData.getUserPgc().isLike());
      }
    });
  }

  /**
   * redirecting is set when the page tries to navigate and reset when a page starts loading.
   * useRemoteUrl selects remote templates over bundled assets and is not changed anywhere in this
   * class.
   */
  private boolean redirecting = false;
  private boolean useRemoteUrl = true;

  /**
   * Chooses the template for the current server, appends the URI-encoded article id, configures
   * the WebView and loads it. "release1" is tested before "release" because any URL containing
   * "release1" also contains "release". Any server matching none of the checks uses the production
   * template.
   */
  void loadContentWebView(final PGCDetailData pgcData) {

    if (RemoteSource.isPreServer()) {
      currentUrl = useRemoteUrl ? preUrl : localPreUrl;
    } else if (RemoteSource.isTestServer()) {
      currentUrl = useRemoteUrl ? devUrl:localDevUrl;
    } else if (RemoteSource.isProductServer()) {
      currentUrl = useRemoteUrl ? proUrl : localProUrl;
    } else if (RemoteSource.API_BASE_URL.contains("release1")) {
      currentUrl = useRemoteUrl ? release1Url : localRelease1Url;
    } else if (RemoteSource.API_BASE_URL.contains("release")) {
      currentUrl = useRemoteUrl ? releaseUrl : localReleaseUrl;
    } else {
      currentUrl = useRemoteUrl ? proUrl : localProUrl;
    }

    String pgcContent = pgcData.getUserPgc().getPgcContent();

    // JavaScript has to stay enabled for the article template, the JsBridge calls and
    // pauseWebAudio. Caching is off, so each load fetches the page again.
    WebSettings settings = contentWebView.getSettings();
    settings.setDefaultTextEncodingName("UTF-8");
    settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    settings.setJavaScriptEnabled(true);
    settings.setSupportZoom(true);
    settings.setUseWideViewPort(true);
    settings.setBuiltInZoomControls(true);

    settings.setDisplayZoomControls(true);


    // Uri.encode escapes reserved characters in the id; an id of "a b", for example, is appended
    // as "a%20b".
    currentUrl += Uri.encode(pgcData.getUserPgc().getPgcId());

    System.out.println("source:"+pgcContent);

    WebViewClient webViewClient = new WebViewClient() {

      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        XLog.infoTagged(LOG_TAG, "finish load:" + url);

        dismissLoadingDialog();

        if (redirecting) {
        }

      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        redirecting = false;
        super.onPageStarted(view, url, favicon);
        XLog.infoTagged(LOG_TAG, "load url:" + url);
      }

      // Every navigation attempt inside the page reloads the current article URL, and returning
      // true stops the WebView from following the link itself.
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // 页面内跳转一律重新加载当前文章地址
        redirecting = true;
        view.loadUrl(currentUrl);
        return true;
      }
    };

    contentWebView.setWebViewClient(webViewClient);

    contentWebView.setWebChromeClient(new WebChromeClient());

    // Applies to API levels above Lollipop only; there, mixed HTTP and HTTPS content is always
    // loaded.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
      contentWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
    }
    contentWebView.getSettings().setBlockNetworkImage(false);

    // Page script reaches the JsBridge methods through the global name "JSObjectProtocol".
    contentWebView.addJavascriptInterface(new JsBridge(), "JSObjectProtocol");

    contentWebView.loadUrl(currentUrl);
  }

  private class JsBridge {
    @JavascriptInterface
    public void openPhoto(String url) {
      BigImageListActivity.startWithImage(PGCDetailActivity.this, url, "");
    }

    /**
     * Opens the player for this article's id, adding the presenter's current user's name, avatar
     * and type details when that user is available.
     */
    @JavascriptInterface
    public void openVideo(String url) {
      if (getPresenter() != null) {
        CommunityUser user = getPresenter().getCurrentUser();
        if (user != null) {
          ActivityNavigator2.openDouyinPlayerWithUser(PGCDetailActivity.this,getPresenter().getPgcId(),user.getNickName(),user.getAvatar(),user.getUserTypeDetail());
        } else {
          ActivityNavigator2.openDouyinPlayer(PGCDetailActivity.this,getPresenter().getPgcId());
        }
      }
    }
  }

  /**
   * Empty base-class hooks; comment paging runs through the refresh layout's own listener set in
   * initLoadMore.
   */
  @Override
  protected void onRefresh() {

  }

  @Override
  protected void onLoadMore() {

  }

  /**
   * For text-type goods, the item's link value is used directly as the SKU id.
   */
  private void openGoodsDetail(String goodsId) {
    ActivityNavigator2.openSkuById(this, goodsId);
  }

  /**
   * Main bind path after the article loads: hides the alternative WebView, shows the comment
   * editor, then binds cover, web content, goods, title block, likes, comment count and tags. The
   * share sheet is built last, with the author id. goodsAdapter must already exist.
   */
  void bindPgcData(PGCDetailData data) {

    ViewUtils2.hide(findViewById(R.id.webViewUC));
    ViewUtils2.show(findViewById(R.id.layoutUGCDetailCommentEdit));

    dismissLoadingDialog();

    initToolbarClose();

    ImageLoader2.loadCover(this, data.getUserPgc().getCoverImg(), coverImage, true);

    loadContentWebView(data);

    List<PgcGoodItem> goodItems = getPresenter().buildGoodItems(data.getGoodsList());
    goodsAdapter.setItems(goodItems);

    // With no goods the carousel holder is hidden; nothing in this method makes it visible again
    // on a later bind.
    if (goodItems.isEmpty() && goodsHolder != null) {
      goodsHolder.itemView.setVisibility(View.GONE);
    }

    bindArticle(data);
    bindLaudUsers(data);
    bindCommentCount(data);
    bindTags(data);
    showShareSheet(data.getUserPgc().getUserId());
  }

  /**
   * Uses the application context, so the toast stays on screen after finish() closes the activity.
   */
  public void showContentFailure(String msg) {
    dismissLoadingDialog();
    ToastUtils.showToast(getApplicationContext(), "获取内容失败:" + msg);
    finish();
  }

  /**
   * Ends the load-more indicator so the user can pull to retry.
   */
  public void showCommentFetchFailure(String msg) {
    dismissLoadingDialog();
    refreshLayout.finishLoadMore();
    ToastUtils.showToast(this, getString(R.string.msg_fetch_comment_fail) + ":" + msg);
  }

  /**
   * Clears the input and hides the keyboard after posting; the msg argument is not shown.
   */
  public void onCommentPublished(String msg) {
    commentInput.setText("");
    ToastUtils.showToastRes(this, R.string.msg_comment_published);
    KeyboardUtils.hideKeyboard(this);
  }

  public void showCommentPublishFailure(String msg) {
    ToastUtils.showToast(this, getString(R.string.msg_comment_publish_fail) + ":" + msg);
  }

  /**
   * Followed uses the solid primary background with the followed text color; not followed uses the
   * underlined style with the follow text color. authorHolder must already exist.
   */
  void updateFollowButton(boolean isFollowed) {
    TextView btnPageFollow = (TextView) authorHolder.findView(R.id.btnPageFollow);

    if (isFollowed) {
      Drawable drawable = ButtonDrawableFactory.createSmallRoundedDrawable(this, ButtonDrawableFactory.STYLE_PRIMARY_SOLID);
      btnPageFollow.setBackground(drawable);
      btnPageFollow.setTextColor(ThemeManager.getInstance().getSecondaryTheme().getFollowedTextColor());
      btnPageFollow.setText(R.string.btn_text_followed);
    } else {
      Drawable drawable = ButtonDrawableFactory.createSmallRoundedDrawable(this, ButtonDrawableFactory.STYLE_UNDERLINED);
      btnPageFollow.setTextColor(ThemeManager.getInstance().getSecondaryTheme().getFollowTextColor());
      btnPageFollow.setBackground(drawable);
      btnPageFollow.setText(R.string.btn_text_add_follow);
    }
  }

  /**
   * Fills the author card. The avatar and name open the author's home page, the follow button
   * reflects isIFollowed, and clicks go through clickFollowBtn.
   */
  void bindAuthor(final CommunityUser user) {
    ImageView ivAuthorIcon = (ImageView) authorHolder.findView(R.id.ivAuthorIcon);
    ImageLoader2.loadAvatar(this, user.getAvatar(), ivAuthorIcon);

    TextView tvAuthorName = (TextView) authorHolder.findView(R.id.tvAuthorName);
    tvAuthorName.setText(user.getNickName());

    View.OnClickListener authorClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View view) {

        ActivityNavigator2.openUserHome(PGCDetailActivity.this, user.getUserId());
      }
    };

    ivAuthorIcon.setOnClickListener(authorClickListener);
    tvAuthorName.setOnClickListener(authorClickListener);

    updateFollowButton(user.isIFollowed());

    authorHolder.findView(R.id.ivTipAuthor).setVisibility(View.VISIBLE);
    TextView btnPageFollow = (TextView) authorHolder.findView(R.id.btnPageFollow);

    btnPageFollow.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        clickFollowBtn(v);
      }
    });
  }

  /**
   * Alternative display path that loads the article content field directly as a URL in a separate
   * WebView. It applies the base status bar styling that initStatusBar otherwise skips and enables
   * DOM storage, which the article WebView does not. Links follow the default WebView behavior.
   */
  public void loadWebDetail(PgcDetail pgcDetail) {
    WebView webUC = (WebView) findViewById(R.id.webViewUC);
    ViewUtils2.show(webUC);
    super.initStatusBar();
    ViewUtils2.adjustView(findViewById(R.id.layoutTopCoordinator));
    WebSettings settingsUC = webUC.getSettings();
    settingsUC.setDefaultTextEncodingName("UTF-8");
    settingsUC.setCacheMode(WebSettings.LOAD_NO_CACHE);
    settingsUC.setJavaScriptEnabled(true);
    settingsUC.setSupportZoom(true);
    settingsUC.setDomStorageEnabled(true);
    settingsUC.setUseWideViewPort(true);
    settingsUC.setBuiltInZoomControls(true);
    settingsUC.setDisplayZoomControls(true);

    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
      webUC.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
    }
    webUC.getSettings().setBlockNetworkImage(false);
    webUC.setWebChromeClient(new WebChromeClient());

    webUC.setWebViewClient(new WebViewClient() {

      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        dismissLoadingDialog();
      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {

        return super.shouldOverrideUrlLoading(view, url);
      }
    });

    webUC.loadUrl(pgcDetail.getPgcContent());
  }

  /**
   * Parses the comment count; a value above zero shows "count label", anything else shows the
   * empty-comment message. The author's id is passed to the comment adapter via setSource.
   */
  void bindCommentCount(final PGCDetailData pgcData) {
    int commentCount = IntParser.toInt(pgcData.getUserPgc().getCommentCount());
    if (commentCount > 0) {
      commentCountText.setText(commentCount + " " + getString(R.string.msg_comment_count));
    } else {
      commentCountText.setText(R.string.msg_empty_comment);
    }

    commentAdapter.setSource(pgcData.getUserPgc().getUserId());
  }

  /**
   * Replaces the comment list with a fresh page and updates the count from the page's total rather
   * than from the article.
   */
  public void showCommentsPage(CommentData data) {
    dismissLoadingDialog();

    int count = IntParser.toInt(data.getTotal());
    if (count > 0) {
      commentCountText.setText(count + " " + getString(R.string.msg_comment_count));
    } else {
      commentCountText.setText(R.string.msg_empty_comment);
    }


    commentAdapter.replaceItems(data.getList());
  }

  /**
   * Focusing the input before showing the keyboard sends the typed reply into the comment field.
   */
  void showReplyBar(String replyName) {
    replyBar.setVisibility(View.VISIBLE);
    replyUserText.setText(replyName);
    commentInput.requestFocus();

    KeyboardUtils.showKeyboard(this);
  }

  /**
   * Counterpart of getPgcIdFromIntent: the id travels under the "PGC_ID" extra.
   */
  public static void startPgcDetail(Activity activity, String pgcId) {
    Intent intent = new Intent(activity, PGCDetailActivity.class);
    intent.putExtra("PGC_ID", pgcId);
    activity.startActivity(intent);
  }

  /**
   * The intent extra takes precedence over the deep-link URI; if both are missing, the presenter
   * is created with a null id.
   */
  @Override
  public PGCDetailPresenter createPresenter() {

    String pgcId = getPgcIdFromIntent();

    if (pgcId == null) {
      pgcId = getPgcIdFromUri();
    }

    return new PGCDetailPresenter(pgcId);
  }

  /**
   * Called after a comment is deleted: a master comment is removed from the list, a reply from its
   * master at its position. The first page is then reloaded from the server either way.
   */
  public void updateComment(ContentComment contentComment, int position) {
    if (contentComment.isMaster()) {
      commentAdapter.removeItem(contentComment);
    } else {
      commentAdapter.removeSonComment(contentComment, position);
    }

    getPresenter().reloadFirstPage();
  }

}
