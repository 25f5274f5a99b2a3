/*
 * Drives the detail screen of one PGC item for PGCDetailActivity. It fetches the item, then its
 * first comment page, the author's profile and the tip-off categories, and pushes each result into
 * the view. Most callbacks return early when isViewAttached is false, so a detached view is not
 * touched. Replies depend on shared state: setReplyTarget records replyComment, masterComment and
 * commentPosition. submitComment, showReplyHint, deleteComment and reportComment later read that
 * state, and clearReplyTarget or a successful reply resets it. Comment paging goes through the
 * ListPageHelper given to setPageHelper, and loadPgcDetail(true) starts the whole screen.
 */
package com.cydanix.watch.module.community.pgc;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.base.kit.share.ShareBuilder;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.bottommenu2.TipOffMenu;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.CommentData;
import com.cydanix.watch.data.model.CommunityUser;
import com.cydanix.watch.data.model.ContentComment;
import com.cydanix.watch.data.model.KVPaire;
import com.cydanix.watch.data.model.PGCDetailData;
import com.cydanix.watch.data.model.PgcDetail;
import com.cydanix.watch.data.model.RemoteListResponse;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.data.remote.service.DouService;
import com.cydanix.watch.dialog.AlertDialogs;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.util.common.StringUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * 管理PGC详情相关的数据.
 *
 */
class PGCDetailPresenter extends BasePresenter<PGCDetailActivity>{

    /**
     * 评论分页大小.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Id of the shown item, fixed at construction. It is sent as relId for comments, as sourceId
     * for PGC reports and appended to the copied share URL.
     */
    private final String pgcId;
    /**
     * Starts empty so the first successful detail load fetches categories. It is later replaced by
     * the server list, or by TipOffMenu's reasons when that list is empty or the request fails.
     */
    private List<KVPaire> tipOffCategories = new LinkedList<>();
    /**
     * Last detail returned by loadPgcDetail, null until the first success. sendComment reads the
     * author id from it, and sharePgc checks it for null.
     */
    private PGCDetailData pgcDetail;
    /**
     * Comment chosen through setReplyTarget. While it is null, submitComment posts a top-level
     * comment instead of a reply. deleteComment and reportComment also act on it.
     */
    private ContentComment replyComment;
    /**
     * Top-level comment of the thread that replyComment belongs to, sent as commentMasterId when
     * replying.
     */
    private ContentComment masterComment;
    /**
     * List position of the chosen comment, handed to updateComment after a successful delete.
     */
    private int commentPosition;
    /**
     * Must be set through setPageHelper before any comment page loads, because loadComments
     * dereferences it.
     */
    private ListPageHelper pageHelper;
    /**
     * 被评论的用户信息.
     */
    private CommunityUser currentUser;


    PGCDetailPresenter(String pgcId) {
        this.pgcId = pgcId;
    }

    /**
     * Fetches the author's profile by mainUserId into currentUser, which getCurrentUser and the
     * follow toggle depend on. A null payload leaves currentUser null and skips binding. A failure
     * is ignored without any message.
     */
    private void loadUserInfo(String userId) {
        if (!isViewAttached()) {
            return;
        }
        OnDataFetch<RemoteResponse<CommunityUser>> onDataFetch = new OnDataFetch<RemoteResponse<CommunityUser>>() {

            @Override
            public void onSuccess(RemoteResponse<CommunityUser> result) {
                if (!isViewAttached()) {
                    return;
                }
                currentUser = result.getData();
                if (currentUser != null) {
                    getView().bindUserType((currentUser));
                }
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) {
                    return;
                }
            }
        };
        RemoteSource.mainUserInfo(new RequestParams()
            .putString("mainUserId", userId), onDataFetch, getView().bindLifecycle());
    }

    /**
     * Posts a top-level comment on the item with relType 2, addressed to the item's author as
     * replyUserId. On success it reloads the first comment page so the new comment appears, then
     * notifies the view.
     */
    private void sendComment(final String content) {
        if (!isViewAttached()) {
            return;
        }
        // Empty input sends nothing and only shows the empty-content toast.
        if (StringUtils.isEmpty(content)) {
            getView().showEmptyContentToast();
            return;
        }

        RequestParams params = new RequestParams();
        params.putString("relId", pgcId);
        params.putInt("relType", 2);
        params.putString("commentContent", content);
        // Dereferences pgcDetail, so a successful loadPgcDetail must have happened before any
        // comment is sent.
        params.putString("replyUserId", pgcDetail.getUserPgc().getUserId());

        RemoteSource.addUserComment(params, new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse result) {
                if (!isViewAttached()) {
                    return;
                }
                reloadFirstPage();
                getView().onCommentPublished(content);
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) {
                    return;
                }
                getView().showCommentPublishFailure(error.getMessage());
            }
        }, getView().bindLifecycle());
    }

    /**
     * Returns true only when the id belongs to the logged-in user according to UserInfoManager. No
     * request is made.
     */
    boolean isBlocked(String userId) {
        return UserInfoManager.getInstance().isCurrentUser(userId);
    }

    /**
     * Adds the given user to the blacklist through DouService, keyed as repelId. The outcome is
     * shown only as a toast.
     */
    void blockUser(String userId) {
        if (!isViewAttached()) {
            return;
        }

        OnDataFetch<RemoteResponse> callback = new OnDataFetch<RemoteResponse>() {

            @Override
            public void onSuccess(RemoteResponse result) {
                if (!isViewAttached()) {
                    return;
                }
                ToastUtils.showToast(ZiApp.getInstance(), "已加入黑名单");
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) {
                    return;
                }
                ToastUtils.showToast(ZiApp.getInstance(), "屏蔽失败, 请稍候再试");

            }
        };
        DouService.pullBlackUser(new RequestParams()
                .putString("repelId", userId), callback, getView().bindLifecycle());
    }

    /**
     * Entry point for sending typed text. Without a login token it shows the not-logged-in toast
     * and sends nothing. Otherwise the reply target decides the route: none gives a top-level
     * comment, a chosen comment gives a reply.
     */
    void submitComment(final String content) {
        if (!isViewAttached()) {
            return;
        }
        if (UserInfoManager.getInstance().isTokenEmpty()) {
            ToastUtils.showToastRes(getView().getApplicationContext(), R.string.msg_not_login);
            return;
        }

        if (replyComment == null) {
            sendComment(content);
        } else {
            sendSonComment(content);
        }
    }

    /**
     * Posts a reply and needs setReplyTarget to have set both replyComment and masterComment.
     * commentParentId is the comment replied to and commentMasterId is its thread root. For a
     * reply to a top-level comment, both ids are the same.
     */
    public void sendSonComment(final String content) {
        if (!isViewAttached()) {
            return;
        }
        if (StringUtils.isEmpty(content)) {
            getView().showEmptyContentToast();
            return;
        }

        RequestParams params = new RequestParams();
        params.putString("relId", pgcId);
        params.putInt("relType", 2);
        params.putString("commentContent", content);
        params.putString("replyUserId", replyComment.getUserId());
        params.putString("commentParentId", replyComment.getCommentId());
        params.putString("commentMasterId", masterComment.getCommentId());

        RemoteSource.addSonComment(params, new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse result) {
                if (!isViewAttached()) {
                    return;
                }
                // Drops the reply target and hides the reply bar before reloading, so the next
                // submitComment posts a top-level comment again.
                clearReplyTarget();
                replyComment = null;
                masterComment = null;
                reloadFirstPage();
                getView().onCommentPublished(content);
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) {
                    return;
                }
                getView().showCommentPublishFailure(error.getMessage());

            }
        }, getView().bindLifecycle());
    }
    /**
     * Resets the reply target and hides the reply bar. When the view is detached, it returns
     * without clearing anything.
     */
    void clearReplyTarget() {
        if (!isViewAttached()) {
            return;
        }
        replyComment = null;
        masterComment = null;
        getView().hideReplyBar();
    }

    /**
     * Reports the whole item with type PGC and the category key the user picked. Any failure shows
     * the same failure message resource, whatever the error.
     */
    void reportPgc(String category) {
        OnDataFetch<RemoteResponse> tipOffCallback = new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse result) {
                if (!isViewAttached()) {
                    return;
                }
                ToastUtils.showToastRes(ZiApp.getInstance(), R.string.msg_tipoff_success);
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) {
                    return;
                }
                ToastUtils.showToastRes(ZiApp.getInstance(), R.string.msg_tipfoo_fail_unlogin );
            }
        };

        RemoteSource.tipOffContent(new RequestParams()
                .putString("type", "PGC")
                .putString("sourceId", pgcId)
                .putString("category", category), tipOffCallback, getView().bindLifecycle());
    }

    /**
     * pgcId is appended to the share URL format string first. String.format then fills that
     * combined string with the server name. The result goes to the clipboard as plain text.
     */
    void copyShareLink() {
        if (!isViewAttached()) {
            return;
        }
        String url = String.format(getView().getString(R.string.url_share_pgc)
                + pgcId, RemoteSource.getServerName());
        ClipboardManager cmb = (ClipboardManager) getView().getSystemService(
                Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("text", url));
        ToastUtils.showToastRes(ZiApp.getInstance(), R.string.msg_url_copied);

    }

    /**
     * Acts on the comment recorded by setReplyTarget. The toast naming its author appears before
     * the request is sent. Success handling lives in deleteUserComment.
     */
    void deleteComment() {
        ToastUtils.showToast(ZiApp.getInstance(), "已删除 " + replyComment.getNickName() + " 的评论");
        deleteUserComment(replyComment.getCommentId());
    }

    public String getPgcId() {
        return pgcId;
    }

    public CommunityUser getCurrentUser() {
        return currentUser;
    }
    void showNotInterested() {
        ToastUtils.showToast(ZiApp.getInstance(), "已不感兴趣");
    }

    /**
     * Builds the reply bar text as the localized reply label followed by the target's nickname
     * padded with spaces. replyComment must already be set.
     */
    public void showReplyHint() {
        if (!isViewAttached()) {
            return;
        }
        String replyText = getView().getResources().getString(R.string.label_reply);
        String userName = " " + replyComment.getNickName() + " ";
        getView().showReplyBar(replyText + userName);
    }

    void reloadFirstPage() {
        loadComments(true);
    }

    /**
     * A first-page load resets the helper and gets the page number back from it. Otherwise the
     * helper supplies the next page number. pageHelper must be set before either.
     */
    private void loadComments(boolean isFirstPage) {
        int page = isFirstPage ? pageHelper.resetToFirstPage() : pageHelper.getNextPage();
        loadCommentPage(page, isFirstPage);
    }

    /**
     * On success, marks currentUser as not followed (status "0") and redraws the follow button
     * from that state.
     */
    private void unfollowUser(String userId) {
        if (!isViewAttached()) {
            return;
        }
        RequestParams params = new RequestParams()
                .putString("followUserId", userId);
        RemoteSource.cancelUserFollow(params, new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse result) {
                currentUser.setFollowStatus("0");
                getView().updateFollowButton(currentUser.isIFollowed());
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) {
                    return;
                }
                ToastUtils.showToast(getView(), "" + error.getMessage());
            }
        }, getView().bindLifecycle());
    }

    /**
     * Deletes one comment by id. On success, the row at commentPosition is refreshed with
     * replyComment and then replyComment is cleared, while masterComment stays set. No lifecycle
     * binding is passed, unlike the other requests.
     */
    private void deleteUserComment(String commentId) {
        RequestParams params = new RequestParams();
        params.putString("commentId", commentId);

        RemoteSource.delUserComment(params, new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse result) {
                if (!isViewAttached()) {
                    return;
                }
                ToastUtils.showToast(ZiApp.getInstance(), ZiApp.getInstance().getString(R.string.msg_success_delete));
                getView().updateComment(replyComment, commentPosition);
                replyComment = null;
            }

            @Override
            public void onFail(NetError error) {
                ToastUtils.showToast(ZiApp.getInstance(), ZiApp.getInstance().getString(R.string.msg_fail_delete)
                        + ": " + error.getMessage());

            }
        }, null);
    }

    /**
     * On success, marks currentUser as followed (status "1") and redraws the follow button from
     * that state.
     */
    private void followUser(final String userId) {
        if (!isViewAttached()) {
            return;
        }
        RequestParams params = new RequestParams()
                .putString("followUserId", userId);
        RemoteSource.addUserFollow(params, new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse result) {
                if (!isViewAttached()) {
                    return;
                }

                currentUser.setFollowStatus("1");
                getView().updateFollowButton(currentUser.isIFollowed());
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) {
                    return;
                }
                ToastUtils.showToast(getView(), "" + error.getMessage());
            }
        }, getView().bindLifecycle());
    }

    /**
     * Shares only once the detail and its item are loaded; otherwise it does nothing. The link
     * follows the copyShareLink pattern with the item's own id. The cover is resolved through
     * ImageLoader2, and the text wraps the author's nickname in a fixed phrase.
     */
    void sharePgc(String channel) {
        if (!isViewAttached()) {
            return;
        }
        if (pgcDetail != null && pgcDetail.getUserPgc() != null) {
            PgcDetail userPgc = pgcDetail.getUserPgc();
            String url = String.format(getView().getString(R.string.url_share_pgc)
                    + userPgc.getPgcId(), RemoteSource.getServerName());

            String imgUrl = ImageLoader2.resolveUrl(userPgc.getCoverImg(), true);
            String user = userPgc.getNickName();
            shareWebPage(userPgc.getPgcTitle(),  "特邀作者" + user + "的创作", url, imgUrl, channel, getView());
        }
    }


    /**
     * A first load binds the full content and requests the first comment page. A later load only
     * rebinds the laud users. Both paths fetch tip-off categories while none are stored and reload
     * the author's profile. A response without a user item shows the content failure with an empty
     * message.
     */
    void loadPgcDetail(final boolean isFirstPageLoad) {
        if (!isViewAttached()) {
            return;
        }
        RequestParams requestParams = new RequestParams()
                .putString("pgcId", pgcId)
                .putString("ignoreCount", "WTF_COUNT_IN_WEBVIEW");

        OnDataFetch<RemoteResponse<PGCDetailData>> dataListener = new OnDataFetch<RemoteResponse<PGCDetailData>>() {
            @Override
            public void onSuccess(RemoteResponse<PGCDetailData> result) {
                if (!isViewAttached()) {
                    return;
                }
                getView().dismissLoadingDialog();
                pgcDetail = result.getData();

                PgcDetail pgc = pgcDetail.getUserPgc();
                if (pgc != null) {
                    if(isFirstPageLoad){
                        getView().bindPgcData(pgcDetail);
                        reloadFirstPage();
                    }else{
                        getView().bindLaudUsers(pgcDetail);
                    }
                    // Categories are fetched only while the list is empty, so a repeated detail
                    // load does not refetch them after one success.
                    if(tipOffCategories.isEmpty()){
                        loadTipOffCategories();
                    }
                    loadUserInfo(pgcDetail.getUserPgc().getUserId());

                    // Only a documentType of "uc" makes the view load a web detail for the item.
                    if(pgc.getDocumentType().equals("uc")){
                        getView().loadWebDetail(pgc);
                    }
                } else {
                    getView().showContentFailure("");
                }
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) {
                    return;
                }
                getView().showContentFailure(error.getMessage());
            }
        };
        // The loading dialog is shown before the request and dismissed in the success callback.
        getView().showLoadingDialog();
        RemoteSource.getPGCDetail(requestParams, dataListener, getView().bindLifecycle());
    }

    /**
     * The server list is stored even when the view has detached. An empty list or a failure falls
     * back to TipOffMenu.getTipOffReasons(). A null data field leaves both the list and the view
     * unchanged.
     */
    void loadTipOffCategories() {
        if (!isViewAttached()) {
            return;
        }

        RemoteSource.getTipOffCategory(new OnDataFetch<RemoteListResponse<KVPaire>>() {
            @Override
            public void onSuccess(RemoteListResponse<KVPaire> result) {
                if (result.getData() != null) {
                    tipOffCategories = result.getData();

                    if (!isViewAttached()) {
                        return;
                    }
                    if (tipOffCategories.isEmpty()) {
                        tipOffCategories = TipOffMenu.getTipOffReasons();
                    }
                    getView().bindKeyValues(tipOffCategories);
                }
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) {
                    return;
                }
                tipOffCategories = TipOffMenu.getTipOffReasons();
                getView().bindKeyValues(tipOffCategories);
            }
        }, getView().bindLifecycle());
    }

    /**
     * Needs currentUser loaded by loadUserInfo. It sends unfollow or follow based on the current
     * state. The immediate updateFollowButton still sees the old state, because currentUser
     * changes only in the request callbacks, which redraw the button again.
     */
    void toggleFollow() {
        if (!isViewAttached()) {
            return;
        }

        if (currentUser.isIFollowed()) {
            unfollowUser(currentUser.getUserId());
        } else {
            followUser(currentUser.getUserId());
        }
        getView().updateFollowButton(currentUser.isIFollowed());
    }

    /**
     * Reports the comment stored in replyComment with type COMMENT and its comment id as sourceId.
     * The toast naming its author appears before the request.
     */
    void reportComment(String category) {
        if (!isViewAttached()) {
            return;
        }
        ToastUtils.showToast(ZiApp.getInstance(), "已举报 " + replyComment.getNickName() + " 的评论");

        OnDataFetch<RemoteResponse> tipOffCallback = new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse result) {
                if (!isViewAttached()) {
                    return;
                }
                ToastUtils.showToastRes(ZiApp.getInstance(), R.string.msg_tipoff_success);
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) {
                    return;
                }
                ToastUtils.showToastRes(ZiApp.getInstance(), R.string.msg_tipfoo_fail_unlogin);
            }
        };

        RemoteSource.tipOffContent(new RequestParams()
                .putString("type", "COMMENT")
                .putString("sourceId", replyComment.getCommentId())
                .putString("category", category), tipOffCallback, getView().bindLifecycle());

    }

    void loadMoreComments() {
        loadComments(false);
    }

    /**
     * laudType is "1" to like and "2" to unlike. Without a login token it shows a notice dialog
     * and sends nothing. On success the local count is adjusted instead of refetched: "5" becomes
     * "6" when liking and "4" when unliking, and "0" stays "0" when unliking.
     */
    void toggleLaud(final PGCDetailData pgc, final boolean toLaud) {
        if (!isViewAttached()) {
            return;
        }

        if (pgc == null) {
            return;
        }
        if (UserInfoManager.getInstance().isTokenEmpty()) {
            AlertDialogs.showNotice(getView(), ZiApp.getInstance().getString(R.string.msg_dialog_need_login_laud_content));
            return;
        }
        String laudType = toLaud ? "1" : "2";
        RequestParams params = new RequestParams();
        params.putString("pgcId", pgc.getUserPgc().getPgcId());
        params.putString("laudType", laudType);
        RemoteSource.updatePgcLaud(params, new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse result) {
                if (!isViewAttached()) {
                    return;
                }
                int likeCount = NumberUtils.IntParser.parse(pgc.getUserPgc().getLaudCount());
                if (toLaud) {
                    pgc.getUserPgc().setLaudStatus("1");
                    pgc.getUserPgc().setLaudCount("" + (likeCount + 1));
                } else {
                    pgc.getUserPgc().setLaudStatus("0");
                    if (likeCount > 0)
                        pgc.getUserPgc().setLaudCount("" + (likeCount - 1));
                }
                getView().updateLikeState(toLaud, pgc.getUserPgc().getLaudCount());
            }
            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) {
                    return;
                }
                ToastUtils.showToast(getView().getApplicationContext(), error.getMessage());
            }
        }, getView().bindLifecycle());
    }


    /**
     * Requests a page of 20 comments for the item with relType 2. A first page resets the helper
     * and hands the whole CommentData to the view. A later page reports its item count to
     * pageHelper and appends only the list. Failures of both kinds show the same fetch-failure
     * message.
     */
    private void loadCommentPage(final int page, final boolean isFirstPage) {
        if (!isViewAttached()) {
            return;
        }
        OnDataFetch<RemoteResponse<CommentData>> listener = new OnDataFetch<RemoteResponse<CommentData>>() {
            @Override
            public void onSuccess(RemoteResponse<CommentData> result) {
                if (!isViewAttached()) {
                    return;
                }
                final CommentData data = result.getData();
                List<ContentComment> commentList = data.getList();
                if (isFirstPage) {
                    pageHelper.resetPage();
                    getView().showCommentsPage(data);
                } else {
                    pageHelper.onLoadMoreSuccess(commentList.size());
                    getView().showComments(commentList);
                }

            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) {
                    return;
                }
                getView().showCommentFetchFailure(error.getMessage());
            }
        };

        RequestParams requestParams = new RequestParams();
        requestParams.putInt("page", page);
        requestParams.putInt("size", PAGE_SIZE);
        requestParams.putString("relId", pgcId);
        requestParams.putInt("relType", 2);
        RemoteSource.getUgcCommentList(requestParams, listener, getView().bindLifecycle());
    }

    /**
     * Does nothing without a login token, so a logged-out user never gets a reply target. A
     * top-level comment is its own master; otherwise the reply's master comment is used. If that
     * is null, the reply itself becomes the master, so sendSonComment always has a
     * commentMasterId.
     */
    void setReplyTarget(ContentComment reply, int position) {
        if (!isViewAttached()) {
            return;
        }

        if (UserInfoManager.getInstance().isTokenEmpty()) {
            return;
        }
        replyComment = reply;
        if (replyComment.isMaster()) {
            masterComment = reply;
        } else {
            masterComment = reply.getMasterComment();
        }
        if (masterComment == null) {
            masterComment = reply;
        }
        commentPosition = position;
    }

    public void showShareDialog(String platform, String imgUerl, String link) {
        if (!isViewAttached()) {
            return;
        }
        ActivityNavigator2.openUserHome(getView(), platform);
    }

    public void setPageHelper(ListPageHelper pageHelper) {
        this.pageHelper = pageHelper;
    }

    /**
     * Builds a share through ShareBuilder with title, text, link, platform channel and image URL,
     * then launches it from the given activity.
     */
    private void shareWebPage(String title, String shareText, String link, String imgUrl, String channel, Activity context) {
        ShareBuilder.create().title(title).text(shareText).url(link).platform(channel).imageUrl(imgUrl).share(context);
    }

    /**
     * Converts goods into display items. A null or empty list gives an empty list. For types 3, 2
     * and 1 the id is the brand id. The link is the brand id, series id or goods id respectively.
     */
    List<PgcGoodItem> buildGoodItems(List<PGCDetailData.Good> goods) {
        List<PgcGoodItem> items = new LinkedList<>();
        if (goods == null || goods.isEmpty()) {
            return items;
        }
        for (PGCDetailData.Good good : goods) {
            PgcGoodItem item = new PgcGoodItem(good.getBrandNameNative(), good.getBrandName(),
                    good.getGoodsId(), good.getImageDefault(), good.getType());
            // A type other than "1", "2" or "3" keeps the values the constructor took from the
            // same good.
            if (good.getType().equals("3")) { //品牌
                item.setName(good.getBrandNameNative());
                item.setBrand(good.getBrandName());
                item.setLink(good.getBrandId());
                item.setId(good.getBrandId());
            } else if (good.getType().equals("2")) { //系列
                item.setName(good.getSeriesNameNative());
                item.setBrand(good.getBrandNameNative());
                item.setLink(good.getSeriesId());
                item.setId(good.getBrandId());
            } else if (good.getType().equals("1")) { //名表
                item.setName(good.getGoodNameNative());
                // The native brand and series names are joined with no separator, so "A" and "B"
                // give "AB".
                item.setBrand(good.getBrandNameNative() + good.getSeriesNameNative());
                item.setLink(good.getGoodsId());
                item.setId(good.getBrandId());
            }
            items.add(item);
        }
        return items;
    }
}
