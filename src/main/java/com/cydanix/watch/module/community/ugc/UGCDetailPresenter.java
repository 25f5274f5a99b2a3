/*
 * Drives a user-content detail screen: requestDetail fetches the post, and on success it shows it
 * and then loads the first comment page, the tip-off categories (only while none are held) and the
 * author's profile. Commenting shares state with selectComment, which stores the comment being
 * answered and its thread's top comment; submitComment then picks a top-level comment or a reply
 * from that state, and clearReplyTarget or a finished reply resets it. Likes, follow, block,
 * report, delete and share call RemoteSource or DouService and update the view from callbacks.
 * Most callbacks check hasView first. Methods that read detail or user depend on the earlier loads
 * having succeeded.
 */
package com.cydanix.watch.module.community.ugc;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.bus.UGCBusHelper;
import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.base.kit.share.ShareBuilder;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.CommentData;
import com.cydanix.watch.data.model.CommunityUser;
import com.cydanix.watch.data.model.ContentComment;
import com.cydanix.watch.data.model.KVPaire;
import com.cydanix.watch.data.model.RemoteListResponse;
import com.cydanix.watch.data.model.UserContentDetail;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.data.remote.service.DouService;
import com.cydanix.watch.module.community.PendingTabState;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.bottommenu2.TipOffMenu;
import com.cydanix.watch.dialog.AlertDialogs;
import com.cydanix.watch.dialog.KeyboardUtils;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.util.common.StringUtils;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.ui.ToastUtils;

import java.util.LinkedList;
import java.util.List;

public class UGCDetailPresenter extends BasePresenter<UGCDetailActivity> {

    /**
     * Sent as the "size" of each comment page request.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Starts empty. requestDetail loads categories only while this list is empty, so a non-empty
     * list stops later reloads.
     */
    private List<KVPaire> tipOffCategories = new LinkedList<KVPaire>();

    private String ugcId;
    private UserContentDetail detail;

    /**
     * Adapter position of the selected comment. It is handed back to the view with the comment
     * when a delete succeeds.
     */
    private int commentPosition;

    /**
     * The thread's top comment, resolved by selectComment, sent as commentMasterId when replying.
     */
    private ContentComment masterComment;
    private ContentComment replyTarget;

    /**
     * Page state for comments: reset on refresh, advanced by each loaded page's size.
     */
    private ListPageHelper paging = new ListPageHelper();
    private int contentType;
    /**
     * Author profile from loadUserInfo. It stays null until that load returns data, and
     * toggleFollow checks for that.
     */
    private CommunityUser user;

    public UGCDetailPresenter(String ugcId, int contentType) {
        this.ugcId = ugcId;
        this.contentType = contentType;
    }

    /**
     * Returns without doing anything until the detail has loaded. It shares the post's link, first
     * image, optional subject tag and text.
     */
    void shareUgc(String platformName) {
        if(!hasView()) return;
        if(detail == null) return;
        // The ugc id is appended to the resource pattern before String.format, so the pattern's
        // placeholder is filled with the server name.
        String url = String.format(getView().getString(R.string.url_share_ugc) + detail.getUgcId(), RemoteSource.getServerName());
        String imageUrl = null;
        // Only the first file in the list becomes the preview image. With no files, imageUrl stays
        // null.
        if (detail.getFileList() != null && !detail.getFileList().isEmpty()) {
            imageUrl = detail.getFileList().get(0);
            imageUrl = ImageLoader2.getImageUrl(imageUrl, true);
        }
        // A subject id adds a "#title," prefix, so subject "Run" with text "Hello" gives
        // "#Run,Hello".
        StringBuilder content = new StringBuilder();
        if (!StringUtils.isEmpty(detail.getUserUgc().getUserSubjectId())) {
            content.append("#").append(detail.getUserUgc().getUserSubjectTitle()).append(",");
        }
        content.append(detail.getUgcContent());
        // The title is the author's nickname plus a fixed suffix.
        shareToPlatform(detail.getNickName() + "发布动态", content.toString(), url, imageUrl, platformName, this.getView());
    }

    /**
     * Builds the link from the ugcId field rather than detail, so it works before the detail
     * request returns.
     */
    void copyShareLink() {
        String url = String.format(getView().getString(R.string.url_share_ugc) +  ugcId, RemoteSource.getServerName());
        ClipboardManager clipboardManager = (ClipboardManager)getView().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", url);
        clipboardManager.setPrimaryClip(clip);
        ToastUtils.showToastRes(ZiApp.getInstance(), R.string.msg_url_copied);
    }

    /**
     * Needs a prior selectComment, because it reads replyTarget for the toast and the id. The
     * toast appears before the server answers.
     */
    void deleteSelectedComment() {
        ToastUtils.showToast(ZiApp.getInstance(), "已删除 " + replyTarget.getNickName() + " 的评论");
        deleteComment(replyTarget.getCommentId());
    }

    /**
     * Reports replyTarget with type "COMMENT". reportContent uses the same request with "UGC" and
     * the post id.
     */
    void reportComment(String category) {
        ToastUtils.showToast(ZiApp.getInstance(), "已举报 " + replyTarget.getNickName() + " 的评论");
        RequestParams params = new RequestParams();
        params.putString("type", "COMMENT");
        params.putString("sourceId", replyTarget.getCommentId());
        params.putString("category", category);

        RemoteSource.tipOffContent(params, new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse response) {
                if(!hasView()) return;
                ToastUtils.showToastRes(ZiApp.getInstance(), R.string.msg_tipoff_success);
            }

            @Override
            public void onFail(NetError error) {
                if(!hasView()) return;
                ToastUtils.showToastRes(ZiApp.getInstance(), R.string.msg_tipfoo_fail_unlogin);
            }
        }, getView().bindToLifecycle());
    }


    /**
     * Passes null where the other requests pass the view's lifecycle binding.
     */
    private void deleteComment(String commentId) {
        RequestParams params = new RequestParams();
        params.putString("commentId", commentId);

        RemoteSource.delUserComment(params, new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse response) {
                if(!hasView()) return;
                ToastUtils.showToast(ZiApp.getInstance(), ZiApp.getInstance().getString(R.string.msg_success_delete));
                // The view is told before replyTarget is cleared, because it receives that comment
                // object and its stored position.
                getView().onCommentDeleted(replyTarget, commentPosition);
                replyTarget = null;
            }

            @Override
            public void onFail(NetError error) {
                ToastUtils.showToast(ZiApp.getInstance(), ZiApp.getInstance().getString(R.string.msg_fail_delete)
                        + ": " + error.getMessage());
            }
        }, null);
    }

    /**
     * Resets both halves of the reply state, so the next submitComment posts a top-level comment.
     */
    void clearReplyTarget() {
        if(!hasView()) return;
        replyTarget = null;
        masterComment = null;
        getView().hideReplyBar();
    }

    /**
     * Needs selectComment to have set both replyTarget and masterComment.
     */
    public void replyToComment(final String content) {
        if (StringUtils.isEmpty(content)) return;

        RequestParams params = new RequestParams();
        params.putString("relId", ugcId);
        params.putInt("relType", 1);
        params.putString("commentContent", content);
        // Links the reply to the user being answered, the comment directly answered and the top
        // comment of its thread.
        params.putString("replyUserId", replyTarget.getUserId());
        params.putString("commentParentId", replyTarget.getCommentId());
        params.putString("commentMasterId", masterComment.getCommentId());

        RemoteSource.addSonComment(params, new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse response) {
                if(!hasView()) return;
                // Hides the reply bar and clears reply state before the comment list is reloaded
                // from its first page.
                clearReplyTarget();
                refreshCommentList();

                replyTarget = null;
                masterComment = null;
                getView().onCommentPublished(content);
            }

            @Override
            public void onFail(NetError error) {
                if(!hasView()) return;
                getView().onCommentPublishFailed(error.getMessage());
            }
        }, getView().bindToLifecycle());
    }

    /**
     * Marks the cached profile as followed ("1") and updates the button, so a second toggle
     * unfollows.
     */
    void followUser(final String userId) {
        RemoteSource.addUserFollow(new RequestParams().putString("followUserId", userId), new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse response) {
                if(!hasView()) return;
                user.setFollowStatus("1");
                if(user != null) ToastUtils.showToast(ZiApp.getInstance(), "已关注" + user.getNickName());
                getView().setFollowState(true);
            }

            @Override
            public void onFail(NetError error) {
                if(!hasView()) return;
                ToastUtils.showToast(ZiApp.getInstance(), "关注失败" + error.getMessage());
            }
        }, getView().bindToLifecycle());
    }

    private void unfollowUser(String userId) {
        RemoteSource.cancelUserFollow(new RequestParams().putString("followUserId", userId), new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse response) {
                user.setFollowStatus("0");
                getView().setFollowState(false);
            }

            @Override
            public void onFail(NetError error) {
                if(!hasView()) return;
                ToastUtils.showToast(getView(), "" + error.getMessage());
            }
        },getView().bindToLifecycle());
    }

    /**
     * Follows or unfollows from the cached profile's isIFollowed.
     */
    void toggleFollow() {
        CommunityUser currentUser = user;
        // With no profile yet, the tap is refused and a reload of the author's profile starts.
        // This reads detail, so the detail must already be loaded.
        if (currentUser == null) {
            ToastUtils.showToast(ZiApp.getInstance(), "操作失败, 请稍候重试");
            loadUserInfo(detail.getUserId());
            return;
        }
        if (currentUser.isIFollowed()) {
            unfollowUser(user.getUserId());
        } else {
            followUser(user.getUserId());
        }
    }

    /**
     * A null replyTarget means no comment is selected, so the text is posted as a top-level
     * comment.
     */
    void submitComment(String comment) {
        if (replyTarget == null) {
            addComment(comment);
        } else {
            replyToComment(comment);
        }
    }

    /**
     * Returns whether the id belongs to the logged-in user, as reported by UserInfoManager.
     */
    boolean isInBlacklist(String userId) {
        return UserInfoManager.getInstance().isCurrentUser(userId);
    }

    /**
     * Sends the id as "repelId". Only a toast reports the result.
     */
    public void blockUser(String userId) {
        if(!hasView()) return;

        OnDataFetch<RemoteResponse> callback = new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse response) {
                if(!hasView()) return;
                ToastUtils.showToast(ZiApp.getInstance(), "已加入黑名单");
            }

            @Override
            public void onFail(NetError error) {
                if(!hasView()) return;
                ToastUtils.showToast(ZiApp.getInstance(), "屏蔽失败, 请稍候再试");
            }
        };
        DouService.pullBlackUser(new RequestParams().putString("repelId", userId), callback, getView().bindToLifecycle());
    }

    /**
     * On success it replaces the cached profile and rebinds the follow button and user header. A
     * null payload leaves the view unchanged.
     */
    private void loadUserInfo(String mainUserId) {
        OnDataFetch<RemoteResponse<CommunityUser>> callback = new OnDataFetch<RemoteResponse<CommunityUser>>() {
            @Override
            public void onSuccess(RemoteResponse<CommunityUser> response) {
                if(!hasView()) return;
                user = response.getData();
                if(user != null) {
                    getView().setFollowState(user.isIFollowed());
                    getView().bindUser(user);
                }
            }

            @Override
            public void onFail(NetError error) {
                if(!hasView());
            }
        };
        RemoteSource.mainUserInfo(new RequestParams().putString("mainUserId", mainUserId), callback, getView().bindToLifecycle());
    }

    /**
     * Reports the whole post with type "UGC" and the post id.
     */
    void reportContent(String category) {
        RequestParams params = new RequestParams();
        params.putString("type", "UGC");
        params.putString("sourceId", ugcId);
        params.putString("category", category);

        RemoteSource.tipOffContent(params, new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse response) {
                if(!hasView()) return;
                ToastUtils.showToastRes(ZiApp.getInstance(), R.string.msg_tipoff_success);
            }

            @Override
            public void onFail(NetError error) {
                if(!hasView()) return;
                ToastUtils.showToastRes(ZiApp.getInstance(), R.string.msg_tipfoo_fail_unlogin);
            }
        },getView().bindToLifecycle());

    }

    /**
     * Entry point for the first load, with the loading dialog shown.
     */
    void loadData() {
        requestDetail(true, true);
    }

    /**
     * The bar is shown 300 ms later on a new Handler, and the view is checked again when it runs.
     */
    public void showReplyHint() {
        if(!hasView()) return;
        final String label = getView().getResources().getString(R.string.label_reply);
        final String name = " " + replyTarget.getNickName() + " ";
        getView().getResources().getString(R.string.label_whos_comment);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!hasView()) return;
                getView().showReplyBar(label + name);
            }
        }, 300L);
    }

    /**
     * Empty text is rejected with a toast and no request is sent.
     */
    private void addComment(final String content) {
        if (StringUtils.isEmpty(content)) {
            ToastUtils.showToast(ZiApp.getInstance(), "评论内容为空");
            return;
        }
        RequestParams params = new RequestParams();
        params.putString("relId", ugcId);
        params.putInt("relType", 1);
        params.putString("commentContent", content);
        // A top-level comment is addressed to the post's author, so detail must be loaded.
        params.putString("replyUserId", detail.getUserId());

        OnDataFetch<RemoteResponse> callback = new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse response) {
                if(!hasView()) return;
                refreshCommentList();
                getView().onCommentPublished(content);
            }

            @Override
            public void onFail(NetError error) {
                if(!hasView()) return;
                getView().onCommentPublishFailed(error.getMessage());
            }
        };
        RemoteSource.addUserComment(params, callback, getView().bindToLifecycle());
    }

    /**
     * On success it broadcasts the deleted id through UGCBusHelper and closes the screen.
     */
    void deleteUgc() {
        if(!hasView()) return;
        RequestParams params = new RequestParams();
        params.putString("ugcId", ugcId);

        RemoteSource.delUserUgc(params, new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse response) {
                ToastUtils.showToastRes(getView().getApplicationContext(), R.string.msg_success_delete);
                UGCBusHelper.publishUgcDelete(ugcId);
                getView().finish();
            }

            @Override
            public void onFail(NetError error) {
                ToastUtils.showToastRes(getView().getApplicationContext(), R.string.msg_fail_delete);
            }
        }, getView().bindToLifecycle());
    }

    /**
     * Returns an empty string until the detail has loaded.
     */
    String getAuthorId() {
        UserContentDetail currentDetail = detail;
        if (currentDetail != null) {
            return currentDetail.getUserId();
        }
        return "";
    }

    /**
     * Fills the report dialog. Server categories are used when present, otherwise TipOffMenu's
     * built-in reasons.
     */
    void loadTipOffCategories() {
        RemoteSource.getTipOffCategory(new OnDataFetch<RemoteListResponse<KVPaire>>() {
            @Override
            public void onSuccess(RemoteListResponse<KVPaire> response) {
                // A null payload keeps the current list and leaves the dialog untouched.
                if (response.getData() != null) {
                    tipOffCategories = response.getData();
                    if (hasView()) {
                        // fall back to the built-in categories when the server returns none
                        if (tipOffCategories.isEmpty()) {
                            tipOffCategories = TipOffMenu.getTipOffReasons();
                        }
                        getView().setDialogItems(tipOffCategories);
                    }
                }
            }

            // On failure the built-in reasons replace the list, so it is no longer empty and later
            // detail loads skip this request.
            @Override
            public void onFail(NetError error) {
                if (hasView()) {
                    tipOffCategories = TipOffMenu.getTipOffReasons();
                    getView().setDialogItems(tipOffCategories);
                }
            }
        }, getView().bindToLifecycle());
    }

    /**
     * The loading dialog is shown only when asked, before the request starts.
     */
    void requestDetail(boolean refresh, boolean showLoading) {
        if(!hasView()) return;
        RequestParams params = new RequestParams();
        params.putString("ugcId", ugcId);

        OnDataFetch<RemoteResponse<UserContentDetail>> callback = new OnDataFetch<RemoteResponse<UserContentDetail>>() {
            @Override
            public void onSuccess(RemoteResponse<UserContentDetail> response) {
                if(!hasView()) return;
                detail = response.getData();
                // A response whose inner post is missing is treated as expired content: the view
                // shows a message and finishes.
                if (detail.getUserUgc() == null) {
                    getView().onLoadFailedAndFinish("该内容已失效");
                    return;
                }
                getView().showDetail(detail);
                refreshCommentList();
                // Categories are fetched once per presenter, since a loaded list is never emptied
                // again.
                if (tipOffCategories.isEmpty()) {
                    loadTipOffCategories();
                }
                loadUserInfo(detail.getUserId());
            }

            @Override
            public void onFail(NetError error) {
                if(!hasView()) return;
                getView().onLoadFailedAndFinish(error.getMessage());
            }
        };
        if (showLoading) {
            getView().showLoadingDialog();
        }
        RemoteSource.getUserContentDetail(params, callback, getView().bindToLifecycle());
    }

    private void refreshCommentList() {
        loadComments(true);
    }

    private void loadMoreComments() {
        loadComments(false);
    }

    /**
     * Refresh asks for the first page and resets paging; loading more asks for the next page.
     */
    private void loadComments(final boolean refresh) {
        OnDataFetch<RemoteResponse<CommentData>> callback = new OnDataFetch<RemoteResponse<CommentData>>() {
            @Override
            public void onSuccess(RemoteResponse<CommentData> response) {
                if(!hasView()) return;
                CommentData data = response.getData();
                List<ContentComment> list = data.getList();
                // On refresh the whole CommentData goes to the view to replace the list.
                if (refresh) {
                    paging.reset();
                    getView().showCommentList(data);
                } else {
                    getView().onCommentsLoaded(list);
                    paging.onPageLoaded(list.size());
                }
                // Hides the keyboard after every successful load, including the reload that
                // follows publishing a comment.
                KeyboardUtils.hideKeyboard(getView());
            }

            @Override
            public void onFail(NetError error) {
                if(!hasView()) return;
                getView().onCommentLoadFailed(error.getMessage());
            }
        };
        RequestParams params = new RequestParams();
        params.putInt("page", refresh ? paging.firstPage() : paging.nextPage());
        params.putInt("size", PAGE_SIZE);
        params.putString("relId", ugcId);
        params.putInt("relType", 1);
        RemoteSource.getUgcCommentList(params, callback, getView().bindToLifecycle());
    }

    /**
     * Ignored when logged out. It records which comment a later reply, report or delete applies
     * to.
     */
    void selectComment(ContentComment comment, int position) {
        if(!hasView()) return;
        if (UserInfoManager.getInstance().isLoggedOut()) return;
        replyTarget = comment;
        // A top comment is its own master. A nested one uses its master, and if that is null the
        // comment itself serves as master.
        if (comment.isMaster()) {
            masterComment = comment;
        } else {
            masterComment = comment.getMasterComment();
        }
        if (masterComment == null) {
            masterComment = comment;
        }
        commentPosition = position;
        getView().getResources().getString(R.string.label_reply);
        getView().getResources().getString(R.string.label_whos_comment);
    }

    /**
     * Needs a loaded content object and a logged-in user; otherwise it shows a login notice and
     * sends nothing.
     */
    void laudContent(final UserContentDetail content, final boolean laud) {
        if(!hasView()) return;
        if (content == null) return;
        if (UserInfoManager.getInstance().isLoggedOut()) {
            AlertDialogs.showNotice(getView(), ZiApp.getInstance().getString(R.string.msg_dialog_need_login_laud_content));
            return;
        }
        // "1" adds a laud, "2" cancels it
        String laudType = laud ? "1" : "2";
        RequestParams params = new RequestParams();
        params.putString("ugcId", content.getUgcId());
        params.putString("laudType", laudType);

        RemoteSource.updateUgcLaud(params, new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse response) {
                if(!hasView()) return;
                // Stores a pending action and arguments for another tab to apply.
                PendingTabState.setPendingAction(2);
                PendingTabState.setPending(true);
                // Updates the local count by parsing the current one, e.g. "5" becomes "6" on laud
                // and "4" on cancel.
                int count = NumberUtils.parseInt(content.getLaudCount());
                String status = "0";
                String newCount;
                if (laud) {
                    newCount = "" + (count + 1);
                    content.getUserUgc().setLaudStatus("1");
                    content.getUserUgc().setLaudCount(newCount);
                    status = "1";
                } else {
                    content.getUserUgc().setLaudStatus("0");
                    // At zero a cancel writes no count and reports "0", so the count never goes
                    // negative.
                    if (count > 0) {
                        newCount = "" + (count - 1);
                        content.getUserUgc().setLaudCount(newCount);
                    } else {
                        newCount = "0";
                    }
                }
                // The status is "1" only for a laud; a cancel reports "0".
                PendingTabState.setPendingArgs(new PendingTabState.PendingArgs(status, newCount));
                UGCBusHelper.publishUGCNeedRefresh(ugcId);
                getView().renderFavor(laud, content.getLaudCount());
            }

            @Override
            public void onFail(NetError error) {
                if(!hasView()) return;
                ToastUtils.showToast(getView(), error.getMessage());
            }
        }, getView().bindToLifecycle());
    }

    /**
     * Sends title, text, link, optional image and the app share icon to the named platform from
     * the given activity.
     */
    private void shareToPlatform(String title, String content, String url, String imageUrl, String platformName, Activity activity) {
        ShareBuilder.create().title(title).content(content).url(url).platform(platformName).imageUrl(imageUrl)
                .icon(R.mipmap.ic_launcher_share).share(activity);
    }
}
