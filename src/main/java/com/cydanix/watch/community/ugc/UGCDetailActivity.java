/*
 * Shows one user-generated post with its author, text, images, likes and comments, and forwards
 * user actions to UGCDetailPresenter, which calls back into the show and update methods here.
 * initData wires the views and popups, then asks the presenter to load data; bindDetail and
 * showComments fill the screen when results arrive. The post id and starting position travel in
 * the launching intent's URI, written by start and read back in buildPresenter. The popups and the
 * login observer set up in initData are released in onDestroy.
 */
package com.cydanix.watch.community.ugc;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.theme.ThemeHelper;
import com.cydanix.watch.base.theme.ThemeManager;
import com.cydanix.watch.base.bus.EventBus;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.base.ui.adapter.ItemClickListener;
import com.cydanix.watch.base.ui.widget.ConfirmDialog2;
import com.cydanix.watch.base.ui.widget.KeyboardWatcher;
import com.cydanix.watch.base.ui.widget.LoadingDialog;
import com.cydanix.watch.base.ui.widget.MenuClickListener;
import com.cydanix.watch.base.ui.decoration.DividerDecoration;
import com.cydanix.watch.base.ui.decoration.GridSpacingDecoration;
import com.cydanix.watch.community.BigImageListActivity;
import com.cydanix.watch.community.comment.CommentAdapter;
import com.cydanix.watch.community.comment.CommentMenu;
import com.cydanix.watch.data.adapter.ImageAdapter;
import com.cydanix.watch.data.user.UserManager;
import com.cydanix.watch.data.view.ExposureTracker;
import com.cydanix.watch.data.view.popup.PopupPicker;
import com.cydanix.watch.data.view.popup.ShareMenu;
import com.cydanix.watch.data.images.ImageLoader;
import com.cydanix.watch.data.model.ContentComment;
import com.cydanix.watch.data.model.KVPaire;
import com.cydanix.watch.data.model.UserContentDetail;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.util.common.DensityUtil;
import com.cydanix.zilib.util.common.NumberUtils.DateFormatter;
import com.cydanix.zilib.util.common.NumberUtils.ProgressFormatter;

import java.util.List;

public class UGCDetailActivity extends BaseMvpActivity {

    private final String tag = "UGCDetailActivity";

    private RecyclerView commentList;
    private CommentAdapter commentAdapter;
    private TextInputEditText commentInput;
    private TextView sendButton;
    private ConstraintLayout contentLayout;
    private RecyclerView imageList;
    private ImageView bigImage;
    private ImageView favorIcon;
    private TextView favorPeople;
    private TextView favorCount;

    private View replyBar;
    private View replyCancel;
    private TextView replyUserView;

    private ImageAdapter imageAdapter;
    private View screenShade;

    private ShareMenu shareMenu;
    private PopupPicker replyPicker;
    private PopupPicker tipOffPicker;

    /**
     * Column count shared by the image grid's GridLayoutManager and its GridSpacingDecoration, so
     * five images fill two rows (3 + 2).
     */
    private final int spanCount = 3;
    // Menu for a comment's delete, reply and tip-off actions
    private CommentMenu commentMenu;
    /**
     * Starts as 100 and is replaced in initData by DensityUtil.dpToPx's result for it; bindDetail
     * passes that value as both width and height when loading the avatar.
     */
    private int avatarSize = 100;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ugcdetail;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initListener() {

    }

    /**
     * The pickers and menus are created before any listener that can show them. loadData is called
     * last, so presenter callbacks such as showDetail and showComments find commentList, bigImage
     * and commentInput already assigned.
     */
    @Override
    protected void initData(@Nullable Bundle bundle) {
        screenShade = findViewById(R.id.bgScreenShade);
        avatarSize = DensityUtil.dpToPx(this,avatarSize);
        setToolbarTitle(R.string.title_content_detail);

        // use two popupMenus to handle content and comment's tip-off handle
        initMoreButton();
        initContentTipOffPicker();
        initShareMenu();
        initCommentTipOffPicker();
        initCommentMenu();

        initContentViews();
        initFavorViews();
        initCommentList();
        initCommentInput();

        initKeyboardShade();

        // Paired with the unregister in onDestroy, which uses the same event key and observer;
        // loginObserver is a field initializer, so it already exists here.
        EventBus.register("com.cydanix.watch.event.USER_LOGIN", this, loginObserver, String.class);
        ((UGCDetailPresenter) getPresenter()).loadData(true, true);
    }

    private void initMoreButton() {
        ImageView moreIcon = findViewById(R.id.btnToolbarRightOne);
        if (moreIcon == null) {
            return;
        }
        moreIcon.setImageResource(R.drawable.icon_more_black);
        moreIcon.setVisibility(View.VISIBLE);
        moreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareMenu.show();
            }
        });
    }

    private void initContentTipOffPicker() {
        // replyPicker handles content reports: the share menu's tip-off item shows it, and the
        // picked option string goes to reportContent.
        replyPicker = new PopupPicker(this) {
            @Override
            public void onPicked(String v) {
                ((UGCDetailPresenter) getPresenter()).reportContent(v);
            }
        };
    }

    private void initCommentTipOffPicker() {
        // Handles comment reports; it is shown from the comment menu after the comment item click
        // has passed the comment to selectComment.
        tipOffPicker = new PopupPicker(this) {
            @Override
            public void onPicked(String v) {
                ((UGCDetailPresenter) getPresenter()).reportComment(v);
            }
        };
    }

    private void initShareMenu() {
        shareMenu = new ShareMenu(this);
        MenuClickListener menuListener = new MenuClickListener() {
            @Override
            public void onMenuClick(View menuView) {
                // The menu closes on any item, including ids that match no branch below.
                shareMenu.dismiss();

                int menuItemId = menuView.getId();
                if (menuItemId == R.id.menuItemShareWechatCircle) {
                    ((UGCDetailPresenter) getPresenter()).share("weixin_circle");
                } else if (menuItemId == R.id.menuItemShareWechat) {
                    ((UGCDetailPresenter) getPresenter()).share("weixin");
                } else if (menuItemId == R.id.menuItemShareQQ) {
                    ((UGCDetailPresenter) getPresenter()).share("qq");
                } else if (menuItemId == R.id.menuItemShareQQZone) {
                    ((UGCDetailPresenter) getPresenter()).share("qq_zone");
                } else if (menuItemId == R.id.menuItemShareSinaWeibo) {
                    ((UGCDetailPresenter) getPresenter()).share("sina");
                } else if (menuItemId == R.id.menuItemShareCopyUrl) {
                    ((UGCDetailPresenter) getPresenter()).copyUrl();
                } else if (menuItemId == R.id.menuItemTipOff) {
                    // Reporting needs a login: logged-in users get the content report picker, and
                    // others get the login prompt with the tip-off message.
                    if (ConfirmDialog2.isLoggedIn()) {
                        replyPicker.show();
                    } else {
                        ConfirmDialog2.showLoginDialog(UGCDetailActivity.this, getString(R.string.msg_dialog_need_login_tipoff));
                    }
                }
            }
        };

        shareMenu.setOnMenuClickListener(menuListener);
    }

    private void initCommentMenu() {
        commentMenu = new CommentMenu(this);
        MenuClickListener menuListener = new MenuClickListener() {
            @Override
            public void onMenuClick(View menuView) {
                // Closed first for any item; the delete branch then asks for confirmation before
                // the presenter deletes.
                commentMenu.close();
                int menuItemId = menuView.getId();
                if (menuItemId == R.id.tvMenuItemDeleteComment) {
                    ConfirmDialog2.show(UGCDetailActivity.this, getString(R.string.msg_dialog_confirm_delete_comment), new ConfirmDialog2.ConfirmDialogListener() {
                                @Override
                                public void onConfirm(View view) {
                                    if (getPresenter() != null) {
                                        ((UGCDetailPresenter) getPresenter()).deleteComment();
                                    }
                                }

                                @Override
                                public void onCancel(View v) {

                                }
                            },

                            getString(R.string.btn_delete)

                    );
                } else if (menuItemId == R.id.tvMenuItemReplyComment) {
                    ((UGCDetailPresenter) getPresenter()).replyComment();
                } else if (menuItemId == R.id.tvMenuItemTipOff) {
                    // There is no login check here because guests are stopped earlier: the comment
                    // item click returns before commentMenu is shown for them.
                    tipOffPicker.show();
                }
            }
        };

        commentMenu.setOnMenuClickListener(menuListener);

    }

    private void initKeyboardShade() {

        // The shade is visible only while the soft keyboard is up, so taps outside the input land
        // on it.
        KeyboardWatcher.observe(this, new KeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                screenShade.setVisibility(View.VISIBLE);
            }

            @Override
            public void onKeyboardHidden(int previousKeyboardHeight) {
                screenShade.setVisibility(View.INVISIBLE);
            }
        });

        // Returning true consumes every event, so views beneath the visible shade get no touches
        // while the keyboard is shown.
        screenShade.setOnTouchListener(new View.OnTouchListener() {
            @RequiresApi(api = 23)
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Down and move positions are kept in fields so they survive across the
                        // separate callbacks of one gesture.
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        moveX = event.getX();
                        moveY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Uses the last MOVE position; if this gesture had no MOVE, moveY still
                        // holds the previous gesture's value.
                        float slideY = moveY - downY;
                        // A downward swipe of more than 25 px hides the dialog and the cursor:
                        // down at y=100 and last move at y=140 gives 40, which passes, while a 10
                        // px swipe does nothing.
                        if (slideY > 0.0f && Math.abs(moveY - downY) > 25) {
                            LoadingDialog.hide(UGCDetailActivity.this);
                            commentInput.setCursorVisible(false);
                        } else if (moveY - downY < 0) {
                            float slide = Math.abs(moveY - downY);

                        }
                        break;
                }
                return true;
            }
        });

    }

    /**
     * Touch positions shared between the shade handler's DOWN, MOVE and UP cases.
     */
    float downX;
    float downY;
    float moveX;
    float moveY;

    /**
     * Presenter callback with the loaded post; it hides the loading state before filling the
     * views.
     */
    void showDetail(final UserContentDetail content) {
        hideLoading();
        bindDetail(content);
    }

    private void bindDetail(final UserContentDetail detail) {
        ImageView userIcon = findViewById(R.id.ivUGCDetailUserIcon);
        TextView userName = findViewById(R.id.tvUGCDetailUserName);
        TextView content = findViewById(R.id.tvUGCDetailContent);
        TextView time = findViewById(R.id.tvUGCDetailTime);
        ImageLoader.load(this, detail.getAvatar(), userIcon, avatarSize, avatarSize);
        userName.setText(detail.getNickName());
        content.setText(detail.getUgcContent());
        time.setText(DateFormatter.format(detail.getCreateTime()));
        // bindFavor also assigns the favor view fields that updateLike later relies on.
        bindImages(detail);
        bindFavor(detail);
        bindDeleteButton(detail);

        // One listener serves both avatar and name and captures this detail, so the user home
        // opened is the one bound here; null is passed as the third argument.
        View.OnClickListener nameListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((UGCDetailPresenter) getPresenter()).openUserHome(detail.getUserId(), detail.getNickName(), null);
            }
        };

        userIcon.setOnClickListener(nameListener);
        userName.setOnClickListener(nameListener);
    }

    private void bindImages(final UserContentDetail detail) {
        // Grid setup runs only on the first bind. Later binds reuse the same adapter and
        // decoration, so decorations are not added twice.
        if (imageList == null) {
            imageList = findViewById(R.id.rcvUGCMultiImage);
            GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
            imageList.setLayoutManager(layoutManager);
            imageAdapter = new ImageAdapter(this);

            int dimen = getResources().getDimensionPixelOffset(R.dimen.ugc_image_rcv_width);
            imageAdapter.setImageWidth(dimen);

            GridSpacingDecoration decoration = new GridSpacingDecoration(getResources().getDimensionPixelOffset(R.dimen.rcv_divider_grid_mini), spanCount);
            imageList.addItemDecoration(decoration);
            imageList.setAdapter(imageAdapter);
        }

        // fileList must not be null, because isEmpty is called on it directly.
        final List<String> fileList = detail.getFileList();
        // Zero images hide both views, one shows the single large image, and two or more fill the
        // grid; for example, four images go to the grid as rows of 3 and 1.
        if (fileList.isEmpty()) {
            imageList.setVisibility(View.GONE);
            bigImage.setVisibility(View.GONE);
        } else if (fileList.size() == 1) {
            imageList.setVisibility(View.GONE);
            bigImage.setVisibility(View.VISIBLE);
            loadBigImage(fileList.get(0));
            bigImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The single image opens alone in the viewer, with an empty third argument.
                    BigImageListActivity.startWithImage(UGCDetailActivity.this, fileList.get(0), "");
                }
            });
        } else {
            bigImage.setVisibility(View.GONE);
            imageList.setVisibility(View.VISIBLE);
            imageAdapter.setData(fileList);
        }

        // Set on every bind, so a click opens the viewer at the tapped position over this detail's
        // list.
        imageAdapter.setOnItemClickListener(new ItemClickListener<String, ImageAdapter.ImageHolder>() {
            @Override
            public void onItemClick(int position, String image, int action, ImageAdapter.ImageHolder viewHolder) {
                super.onItemClick(position, image, action, viewHolder);
                BigImageListActivity.startWithList(UGCDetailActivity.this, fileList, position,"");
            }
        });
    }

    private void loadBigImage(String url) {
        ImageLoader.load(this, url, bigImage, true);
    }

    private void bindFavor(final UserContentDetail content) {
        favorCount = findViewById(R.id.tvUGCDetailFavorCount);
        favorIcon = findViewById(R.id.ivUGCFavorIcon);
        favorPeople = findViewById(R.id.tvUGCDetailFavorPeople);

        final String likeCount = content.getLaudCount();
        final int likeCountInt = ProgressFormatter.parseCount(likeCount);
        final List<UserContentDetail.UserBean> favorUserset = content.getLaudUserList();
        // The count first comes from the number of listed likers, but updateLike below rewrites
        // favorCount from getLaudCount. With 2 listed users and a count of "5", the final text is
        // 5 plus the count label.
        int userCount = favorUserset.size();
        if (userCount > 0) {
            SpannableStringBuilder builder = buildFavorUsers(favorUserset);
            favorPeople.setText(builder);
            // clickable must be set
            favorPeople.setMovementMethod(LinkMovementMethod.getInstance());
            String countTxt = userCount + " " + getString(R.string.msg_favor_count);
            favorCount.setText(countTxt);
            favorCount.setVisibility(View.VISIBLE);
        } else {
            favorCount.setText(R.string.msg_no_like);
            favorPeople.setText("");
        }

        // Sets the icon for the current like state. If the parsed count is zero or less, it shows
        // the no-like text and clears the liker names.
        updateLike(content.isLike(), content.getLaudCount());

        // Reads isLike at tap time and asks for the opposite, so the request toggles whatever
        // state this content object holds at that moment.
        favorIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((UGCDetailPresenter) getPresenter()).setLike(content, !content.isLike());
            }
        });
    }

    /**
     * Builds the text that bindFavor puts in favorPeople; each call returns a fresh
     * SpannableStringBuilder.
     */
    private SpannableStringBuilder buildFavorUsers(List<UserContentDetail.UserBean> favoredUsers){
        SpannableStringBuilder builder;
        builder = new SpannableStringBuilder();
        return builder;
    }

    private void bindDeleteButton(final UserContentDetail content) {
        TextView deleteText = findViewById(R.id.tvUGCDetailDelete);
        // Delete is offered only when the post's author id matches the current user.
        if (UserManager.getInstance().isCurrentUser(content.getUserId())) {
            deleteText.setVisibility(View.VISIBLE);
        } else {
            deleteText.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the favorIcon, favorCount and favorPeople fields that bindFavor assigns, so a detail
     * must be bound first. A liked state swaps the icon and tints it with the current theme
     * colour.
     */
    void updateLike(boolean like, String count) {
        if (like) {
            favorIcon.setImageResource(R.drawable.icon_track_bg);
            ThemeHelper.tint(favorIcon, ThemeManager.getInstance().getTheme().getThemeColor());
        } else {
            favorIcon.setImageResource(R.drawable.icon_untrack_black);
        }

        // count is a string parsed by ProgressFormatter.parseCount: "12" shows 12 plus the count
        // label, while a result of 0 shows the no-like text.
        int likeCountInt = ProgressFormatter.parseCount(count);
        if (likeCountInt > 0) {
            String countTxt = likeCountInt + " " + getString(R.string.msg_favor_count);
            favorCount.setText(countTxt);
        } else {
            favorCount.setText(R.string.msg_no_like);
            favorPeople.setText("");
        }
    }

    void showFavorFail(String msg) {
        hideLoading();
        ToastUtils.show(this, "2131624145:" + msg);

    }

    /**
     * The delete confirmation is wired here once; bindDeleteButton only toggles the button's
     * visibility for each post.
     */
    private void initContentViews() {
        contentLayout = findViewById(R.id.layoutUGCDetailContent);
        bigImage = findViewById(R.id.ivUGCBigImage);
        TextView deleteText = findViewById(R.id.tvUGCDetailDelete);
        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConfirmDialog2.show(UGCDetailActivity.this, getString(R.string.msg_dialog_confirm_delete_ugc),
                        new ConfirmDialog2.ConfirmDialogListener() {
                            @Override
                            public void onConfirm(View view) {
                                if (getPresenter() != null) {
                                    ((UGCDetailPresenter) getPresenter()).deleteContent();
                                }
                            }

                            @Override
                            public void onCancel(View v) {

                            }
                        }, getString(R.string.btn_delete));
            }
        });
    }

    private void initFavorViews() {
        TextView favorCount = findViewById(R.id.tvUGCDetailFavorCount);
        ImageView favorIcon = findViewById(R.id.ivUGCFavorIcon);
        TextView favorPeople = findViewById(R.id.tvUGCDetailFavorPeople);

    }

    /**
     * replyUserView is fetched again in showReplyBar.
     */
    private void initCommentList() {
        replyUserView = findViewById(R.id.tvUGCCommentReplayUser);
        commentList = findViewById(R.id.rcvUGCDetailComment);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        commentList.setLayoutManager(layoutManager);
        commentAdapter = new CommentAdapter(this);
        commentList.setAdapter(commentAdapter);

        DividerDecoration decoration = new DividerDecoration(getResources().getDimensionPixelOffset(R.dimen.rcv_divider_height_mini), true);
        decoration.setDrawLastDivider(true);
        commentList.addItemDecoration(decoration);

        ExposureTracker tracker = new ExposureTracker(commentList);
        ((UGCDetailPresenter) getPresenter()).setExposureTracker(tracker);

        commentAdapter.setOnItemClickListener(new ItemClickListener<ContentComment, CommentAdapter.ViewHolder>() {
            @Override
            public void onItemClick(int position, ContentComment data, int action, CommentAdapter.ViewHolder viewHolder) {
                super.onItemClick(position, data, action, viewHolder);
                Log.i(tag, "onItemClick:" + position + " " + data.getCommentContent() + " " + action);
                // The double negation equals isGuest(). Guests see the login prompt and return
                // before selectComment, so commentMenu never opens for them.
                if (!!UserManager.getInstance().isGuest()) {
                    ConfirmDialog2.showLoginDialog(UGCDetailActivity.this, getString(R.string.msg_dialog_need_login_op_comment));

                    return;
                }

                ((UGCDetailPresenter) getPresenter()).selectComment(data, action);

                // commentMenu.show receives canReply's answer for the comment author's id.
                boolean replyEnable;
                replyEnable = ((UGCDetailPresenter) getPresenter()).canReply(data.getUserId());
                commentMenu.show(replyEnable);
            }
        });

    }

    /**
     * Shows whom the reply targets and focuses the input. LoadingDialog.show is matched by the
     * hide in hideReplyBar or in the shade's downward swipe.
     */
    void showReplyBar(String commentName) {
        replyBar.setVisibility(View.VISIBLE);
        replyUserView = findViewById(R.id.tvUGCCommentReplayUser);
        replyUserView.setText(commentName);
        commentInput.requestFocus();
        LoadingDialog.show(this);
    }

    void hideReplyBar() {
        replyBar.setVisibility(View.GONE);
        LoadingDialog.hide(this);
    }

    /**
     * Must run before showReplyBar, hideReplyBar, onCommentPublished or loginObserver fire, since
     * they all use replyBar or commentInput assigned here.
     */
    private void initCommentInput() {
        replyBar = findViewById(R.id.layoutUGCCommentReplyBar);
        commentInput = findViewById(R.id.etUGCDetailComment);
        sendButton = findViewById(R.id.tvUGCSendComment);
        replyCancel = findViewById(R.id.tvUGCCommentReplayCancel);
        // Sends the input text as typed. The field is cleared only in onCommentPublished, so a
        // failed send keeps the text.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((UGCDetailPresenter) getPresenter()).sendComment(commentInput.getText().toString());
            }
        });

        replyCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((UGCDetailPresenter) getPresenter()).cancelReply();
            }
        });

        // Guests can't focus the field by touch, so a tap reaches the click listener below and
        // shows the login prompt instead of the keyboard; loginObserver reapplies this rule after
        // login.
        if (!UserManager.getInstance().isGuest()) {
            commentInput.setFocusableInTouchMode(true);
        } else {
            commentInput.setFocusableInTouchMode(false);
        }

        commentInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!!UserManager.getInstance().isGuest()) {
                    ConfirmDialog2.showLoginDialog(UGCDetailActivity.this, getString(R.string.msg_dialog_need_login_comment));
                } else {
                    // Turns the cursor back on after the shade swipe has hidden it.
                    commentInput.setCursorVisible(true);
                }
            }
        });

    }

    /**
     * Reads ugcId and position from the intent data URI that start writes; without a URI the
     * presenter gets a null id and position 0. When a URI is present, position must be numeric,
     * since Integer.parseInt throws NumberFormatException on null or non-numeric text.
     */
    public UGCDetailPresenter buildPresenter() {
        String id = null;
        int initPosition = 0;
        Uri uri = getIntent().getData();
        if (uri != null) {
            id = uri.getQueryParameter("ugcId");
            String position = uri.getQueryParameter("position");
            initPosition = Integer.parseInt(position);
        }
        return new UGCDetailPresenter(id, initPosition);
    }

    /**
     * comments must not be null. An empty list hides the list and shows the empty-comment text; 3
     * comments show 3 plus the count label and replace the adapter data.
     */
    public void showComments(List<ContentComment> comments) {
        hideLoading();
        int commentCount = comments.size();
        // update comment count
        updateCommentCount(commentCount);
        if (commentCount > 0) {
            commentList.setVisibility(View.VISIBLE);
            commentAdapter.setData(comments);
        } else {
            commentList.setVisibility(View.GONE);
        }
    }

    private void updateCommentCount(int commentCount) {
        TextView commentSum = findViewById(R.id.tvUGCDetailCount);
        if (commentCount > 0) {
            commentList.setVisibility(View.VISIBLE);
            commentSum.setText(commentCount + " " + getString(R.string.msg_comment_count));
        } else {
            commentList.setVisibility(View.GONE);
            commentSum.setText(R.string.msg_empty_comment);
        }
    }

    public void showCommentFetchFail(String msg) {
        hideLoading();
        ToastUtils.show(this, getString(R.string.msg_fetch_comment_fail) + ":" + msg);
    }

    public void showEmptyContentError() {
        ToastUtils.show(getApplicationContext(), R.string.msg_error_empty_content);
    }

    /**
     * Clears the input only on success; msg is not shown.
     */
    public void onCommentPublished(String msg) {
        commentInput.setText("");
        ToastUtils.show(this, R.string.msg_comment_published);
    }

    public void onCommentPublishFail(String msg) {
        ToastUtils.show(this, getString(R.string.msg_comment_publish_fail) + ":" + msg);
    }

    public static void start(Activity activity, String id, int initPosition) {
        Resources resources = ZiApp.getInstance().getResources();
        Uri uri = Uri.parse(resources.getString(R.string.value_scheme_name)
                + "://" + resources.getString(R.string.value_scheme_host)
                + "/" + resources.getString(R.string.value_scheme_path_ugcdetail)
                + "?ugcId=" + id + "&position=" + initPosition);

        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * The same reason list feeds both the content report picker and the comment report picker.
     */
    public void setTipOffReasons(List<KVPaire> reasons) {
        replyPicker.setOptions(reasons);
        tipOffPicker.setOptions(reasons);
    }

    /**
     * Created at construction as a field initializer. On each login event it reapplies the guest
     * rule from initCommentInput to commentInput; the event string itself is not used.
     */
    private Observer<String> loginObserver = new Observer<String>() {
        @Override
        public void onChanged(@Nullable String s) {
            updateFocusable(s);
        }

        private void updateFocusable(@Nullable String s) {
            if (!UserManager.getInstance().isGuest()) {
                commentInput.setFocusableInTouchMode(true);
            } else {
                commentInput.setFocusableInTouchMode(false);
            }
        }
    };

    /**
     * Assumes initData ran, since all four popups are dereferenced; each is dismissed only if it
     * is showing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.unregister("com.cydanix.watch.event.USER_LOGIN", loginObserver, String.class);
        if (this.shareMenu.isShowing()) {
            this.shareMenu.dismiss();
        }
        if (this.replyPicker.isShowing()) {
            this.replyPicker.dismiss();
        }
        if (this.commentMenu.isShowing()) {
            this.commentMenu.dismiss();
        }

        if (this.tipOffPicker.isShowing()) {
            this.tipOffPicker.dismiss();
        }
    }

    /**
     * Delegates to buildPresenter, so the presenter's inputs come from the intent URI.
     */
    @Override
    public com.cydanix.zilib.mvp.BasePresenter createPresenter() {
        return buildPresenter();
    }

    /**
     * Top-level comments are added to the list and others are added as replies under the item at
     * parentPosition; the presenter is told afterwards in either case.
     */
    public void addComment(ContentComment comment, int parentPosition) {
        boolean isMaster = comment.isMaster();
        if (isMaster) {
            commentAdapter.addComment(comment);
        } else {
            commentAdapter.addReply(comment, parentPosition);
        }

        ((UGCDetailPresenter) getPresenter()).onCommentAdded();
    }
}
