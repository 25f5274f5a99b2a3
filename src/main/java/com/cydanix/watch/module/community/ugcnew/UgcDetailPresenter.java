/*
 * Drives one user-content detail page for a fragment view. loadUgcDetail fetches the content by
 * ugcId and, on success, fetches in turn the first page of comments, the report categories when
 * none are held yet, and the author's profile. The presenter also posts top-level comments or
 * replies, deletes or reports the selected comment, reports or deletes the content, toggles likes
 * and follows, and builds share links. Calls depend on shared state: setUgcId must come before any
 * load, setReplyTarget picks the comment that the reply, delete and report-comment calls act on,
 * and loadUserInfo fills author before toggleFollow can follow or unfollow.
 */
package com.cydanix.watch.module.community.ugcnew;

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
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.CommentData;
import com.cydanix.watch.data.model.CommunityUser;
import com.cydanix.watch.data.model.ContentComment;
import com.cydanix.watch.data.model.KVPaire;
import com.cydanix.watch.data.model.RemoteListResponse;
import com.cydanix.watch.data.model.UserContentDetail;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.data.remote.service.DouService;
import com.cydanix.watch.bottommenu2.TipOffMenu;
import com.cydanix.watch.dialog.AlertDialogs;
import com.cydanix.watch.dialog.KeyboardUtils;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.module.community.PendingTabState;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.util.common.StringUtils;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.ui.ToastUtils;

import java.util.LinkedList;
import java.util.List;

public class UgcDetailPresenter extends BasePresenter<UgcDetailFragment> {

    /**
     * Filled by the detail fetch and null until then, so shareUgc returns early and getUserId
     * returns an empty string before a load.
     */
    private UserContentDetail ugcDetail;
    /**
     * Sent as the content id with every detail, comment, report and delete request.
     */
    private String ugcId;
    private int currentPage;
    /**
     * Gives the page number for each comment request: a refresh resets it to the first page, and a
     * load-more asks for the next page.
     */
    private ListPageHelper pagingHelper = new ListPageHelper();
    /**
     * Number of comments asked for per page, sent as the "size" parameter.
     */
    private static final int pageSize = 20;
    /**
     * Comment picked by setReplyTarget. When it is null, submitComment posts a top-level comment.
     * deleteSelectedComment, reportComment and showReplyHint dereference it, so a target must be
     * set first.
     */
    private ContentComment replyComment;
    /**
     * List position of replyComment, handed back to the view after a successful delete.
     */
    private int commentPosition;
    /**
     * Top comment of the thread being replied to, sent as commentMasterId. setReplyTarget never
     * leaves it null once a target is set.
     */
    private ContentComment masterComment;
    /**
     * Starts empty. An empty list makes a detail load fetch categories, and an empty or failed
     * server reply is replaced by TipOffMenu's local reasons.
     */
    private List<KVPaire> tipOffCategories = new LinkedList<>();
    /**
     * Author profile filled by loadUserInfo and null until that succeeds, in which case
     * toggleFollow fetches the profile instead of acting.
     */
    private CommunityUser author;


    /**
     * Sends followUserId to the cancel-follow endpoint. On success it sets the author's follow
     * status to "0" and shows the button as not followed; on failure it toasts the server message.
     */
    private void unfollowUser(String userId) {
        RequestParams params = new RequestParams();
        params.putString("followUserId", userId);

        OnDataFetch<RemoteResponse> dataFetch = new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse response) {
                author.setFollowStatus("0");
                getView().updateFollowState(false);
            }

            @Override
            public void onFail(NetError error) {
                if(!hasView())return;
                ToastUtils.showToast(ZiApp.getInstance(),""+ error.getMessage());
            }
        };

        RemoteSource.cancelUserFollow(params,dataFetch,getView().bindLifecycle());
    }

    /**
     * Posts a top-level comment on the content. Empty text shows a toast and sends nothing.
     * relType 1 is used here as in every comment request in this class. On success the list is
     * reloaded from the first page and the view gets the text it posted.
     */
    private void postComment(final String contentText) {
        if(StringUtils.isEmpty(contentText)){
            ToastUtils.showToast(ZiApp.getInstance(),"评论内容为空");
            return;
        }
        RequestParams params = new RequestParams();
        params.putString("relId",ugcId);
        params.putInt("relType",1);
        params.putString("commentContent", contentText);
        // The content author is the reply user, so ugcDetail must already be loaded.
        params.putString("replyUserId", ugcDetail.getUserId());
        RemoteSource.addUserComment(params, new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse response) {
                if(!hasView())return;
                refreshComments();
                getView().onCommentPublished(contentText);
            }

            @Override
            public void onFail(NetError error) {
                if(!hasView())return;
                getView().onCommentPublishFail(error.getMessage());
            }
        },getView().bindLifecycle());
    }

    /**
     * Works like unfollowUser but calls the add-follow endpoint and sets status "1". On success it
     * also toasts the author's nickname.
     */
    void followUser(String userId) {
        RequestParams params = new RequestParams();
        params.putString("followUserId", userId);

        OnDataFetch<RemoteResponse> dataFetch = new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse response) {
                if(!hasView())return;
                author.setFollowStatus("1");
                if (author != null) {
                    ToastUtils.showToast(ZiApp.getInstance(),"" + author.getNickName());
                }
                getView().updateFollowState(true);

            }

            @Override
            public void onFail(NetError error) {
                if(!hasView())return;
                ToastUtils.showToast(ZiApp.getInstance(),""+ error.getMessage());
            }
        };

        RemoteSource.addUserFollow(params,dataFetch,getView().bindLifecycle());
    }

    /**
     * True only when userId is the signed-in user, as UserInfoManager decides; no blacklist is
     * consulted.
     */
    boolean isBlocked(String userId) {
        return UserInfoManager.getInstance().isCurrentUser(userId);
    }

    /**
     * Sends the user id as repelId through DouService. It does nothing without a view, because the
     * request is bound to the view's lifecycle.
     */
    public void addToBlacklist(String userId) {
        if(!hasView())return;
        OnDataFetch<RemoteResponse> dataFetch = new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse response) {
                if(!hasView())return;
                ToastUtils.showToast(ZiApp.getInstance(),"已加入黑名单");
            }

            @Override
            public void onFail(NetError error) {
                if(!hasView())return;
                ToastUtils.showToast(ZiApp.getInstance(),"");
            }
        };

        RequestParams params = new RequestParams();
        params.putString("repelId",userId);
        DouService.pullBlackUser(params,dataFetch, getView().bindLifecycle());
    }


    /**
     * The reply target alone decides between a top-level comment and a reply.
     */
    void submitComment(String contentText) {
        if (replyComment == null) {
            // top-level comment on the content
            postComment(contentText);
        } else {
            // reply to the selected comment
            postSubComment(contentText);
        }
    }

    /**
     * Posts a reply: commentParentId is the comment answered directly, and commentMasterId is the
     * top of its thread. Both targets must be set. Unlike postComment, empty text returns without
     * a toast.
     */
    public void postSubComment(final String contentText) {
        if (StringUtils.isEmpty(contentText)) {
            return;
        }
        RequestParams params = new RequestParams();
        params.putString("relId",ugcId);
        params.putInt("relType",1);
        params.putString("commentContent", contentText);
        params.putString("replyUserId", replyComment.getUserId());
        params.putString("commentParentId", replyComment.getCommentId());
        params.putString("commentMasterId", masterComment.getCommentId());
        RemoteSource.addSonComment(params, new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse response) {
                if(!hasView())return;
                // Clears the target and hides the reply bar before reloading, so the next submit
                // posts a top-level comment again.
                resetReplyTarget();
                refreshComments();
                replyComment = null;
                masterComment = null;
                getView().onCommentPublished(contentText);
            }

            @Override
            public void onFail(NetError error) {
                if(!hasView())return;
                getView().onCommentPublishFail(error.getMessage());
            }
        },getView().bindLifecycle());

    }


    public void setUgcId(String ugcId) {
        this.ugcId = ugcId;
    }


    /**
     * Shares the loaded content through the platform named by medium. The title is the author's
     * nickname, the image is the first attached file resolved by ImageLoader2 (or none), and the
     * link is the same one copyShareLink builds.
     */
    void shareUgc(final String medium) {
        if(!hasView())return;
        if(ugcDetail == null){
            return;
        }
        // The id is appended to the template before formatting, and the server name fills the
        // template's placeholder.
        String shareLink = String.format(getView().getString(R.string.url_share_ugc) + ugcDetail.getUgcId(),RemoteSource.getServerName());
        String image = null;
        if(ugcDetail.getFileList() != null && !ugcDetail.getFileList().isEmpty()){
            image = ImageLoader2.resolveUrl(ugcDetail.getFileList().get(0),true);
        }
        // A topic prefix comes first when the content has a subject: subject "Run" with body "Done
        // 5k" gives "#Run,Done 5k".
        StringBuilder content = new StringBuilder();
        if(!StringUtils.isEmpty(ugcDetail.getUserUgc().getUserSubjectId())){
            content.append("#");
            content.append(ugcDetail.getUserUgc().getUserSubjectTitle());
            content.append(",");
        }
        content.append(ugcDetail.getUgcContent());
        shareContent(ugcDetail.getNickName() + "", content.toString(), shareLink,image,medium,getView().getActivity());
    }

    /**
     * Needs a reply target; deletes it by its comment id after toasting its nickname.
     */
    void deleteSelectedComment() {
        ToastUtils.showToast(ZiApp.getInstance(), replyComment.getNickName()+"");
        deleteUserComment(replyComment.getCommentId());
    }

    /**
     * Reports the selected comment with type COMMENT, its comment id as sourceId and the chosen
     * category. Any failure shows the same not-logged-in message.
     */
    void reportComment(final String category){
        ToastUtils.showToast(ZiApp.getInstance(), replyComment.getNickName()+"");

        OnDataFetch<RemoteResponse> fetch = new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse response) {
                if(hasView()){
                    ToastUtils.showToast(ZiApp.getInstance(),R.string.msg_tipoff_success);
                }
            }

            @Override
            public void onFail(NetError error) {
                if(hasView()){
                    ToastUtils.showToast(ZiApp.getInstance(),R.string.msg_tipfoo_fail_unlogin);
                }
            }
        };

        RequestParams params = new RequestParams();
        params.putString("type","COMMENT");
        params.putString("sourceId",replyComment.getCommentId());
        params.putString("category",category);

        RemoteSource.tipOffContent(params,fetch,getView().bindLifecycle());
    }

    /**
     * Same report request as reportComment, but with type UGC and the content id.
     */
    void reportUgc(final String category){
        RequestParams params = new RequestParams();
        params.putString("type","UGC");
        params.putString("sourceId",ugcId);
        params.putString("category",category);

        RemoteSource.tipOffContent(params, new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse response) {
                if(hasView()){
                    ToastUtils.showToast(ZiApp.getInstance(),R.string.msg_tipoff_success);
                }
            }

            @Override
            public void onFail(NetError error) {
                if(hasView()){
                    ToastUtils.showToast(ZiApp.getInstance(),R.string.msg_tipfoo_fail_unlogin);
                }
            }
        },getView().bindLifecycle());
    }

    /**
     * Null data leaves the categories and the view unchanged. An empty server list is swapped for
     * TipOffMenu's reasons before the view gets it, and a failed request uses those reasons as
     * well.
     */
    void loadTipOffCategories(){
        RemoteSource.getTipOffCategory(new OnDataFetch<RemoteListResponse<KVPaire>>() {
            @Override
            public void onSuccess(RemoteListResponse<KVPaire> response) {
                if(null != response.getData()){
                    tipOffCategories = response.getData();
                    if(hasView()){
                        if(tipOffCategories.isEmpty()){
                            tipOffCategories = TipOffMenu.getTipOffReasons();
                        }
                        getView().setReportOptions(tipOffCategories);
                    }
                }
            }

            @Override
            public void onFail(NetError error) {
                if(hasView()){
                    tipOffCategories = TipOffMenu.getTipOffReasons();
                    getView().setReportOptions(tipOffCategories);
                }
            }
        },getView().bindLifecycle());
    }

    /**
     * Full reload: fetching the detail again also reloads comments, categories if still empty, and
     * the author.
     */
    void reloadDetail(){
        loadUgcDetail(true,true);
    }

    /**
     * Asks for the page after the last one loaded and appends it to the list.
     */
    void loadMoreComments() {
        loadComments(false);
    }

    /**
     * Builds "label nickname " from the reply label and the target's nickname (label "Reply",
     * nickname "Ann" gives "Reply Ann "), then shows it in the reply bar 300 ms later.
     */
    public void showReplyHint() {
        if(!hasView()){
            return;
        }
        final String finalReplyTxt = getView().getResources().getString(R.string.label_reply);
        final String name = " " + replyComment.getNickName() +" ";

        // The Handler binds to the calling thread's Looper, so this must run on a thread that has
        // one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The fragment's presenter is never detached: a fragment gone with its screen is
                // no longer added.
                if(!hasView() || !getView().isAdded()) return;
                getView().showReplyBar(finalReplyTxt + name );
            }
        },300);
    }

    void refreshComments(){
        loadComments(true);
    }
    /**
     * On success the view gets the deleted comment and commentPosition, and only then is
     * replyComment cleared. Both fields are read when the reply arrives, not when the delete was
     * sent.
     */
    private void deleteUserComment(String commentId) {
        RequestParams params = new RequestParams();
        params.putString("commentId", commentId);
        RemoteSource.delUserComment(params, new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse response) {
                if(hasView()){
                    ToastUtils.showToast(ZiApp.getInstance(), ZiApp.getInstance().getString(R.string.msg_success_delete));
                    getView().onCommentUpdated(replyComment, commentPosition);
                    replyComment = null;
                }
            }

            @Override
            public void onFail(NetError error) {
                ToastUtils.showToast(ZiApp.getInstance(), ZiApp.getInstance().getString(R.string.msg_fail_delete) + ": " + error.getMessage());
            }
        },null);
    }

    /**
     * With no author profile yet, it shows a toast and fetches the profile, and the user must tap
     * again. Otherwise the current follow flag picks unfollow or follow.
     */
    void toggleFollow() {
        if(author == null){
            ToastUtils.showToast(ZiApp.getInstance(),"");
            loadUserInfo(ugcDetail.getUserId());
            return;
        }
        if (author.isIFollowed()) {
            unfollowUser(author.getUserId());
        } else {
            followUser(author.getUserId());
        }
    }

    /**
     * Asks for the profile by mainUserId. A non-null result updates the follow button and the user
     * header, and a failure changes nothing.
     */
    private void loadUserInfo(String userId) {
        OnDataFetch<RemoteResponse<CommunityUser>> dataFetch = new OnDataFetch<RemoteResponse<CommunityUser>>() {
            @Override
            public void onSuccess(RemoteResponse<CommunityUser> response) {
                if(!hasView())return;
                 author = response.getData();
                if(author != null){
                    getView().updateFollowState(author.isIFollowed());
                    getView().bindUser(author);
                }
            }

            @Override
            public void onFail(NetError error) {
                if(!hasView())return;
            }
        };

        RequestParams params = new RequestParams();
        params.putString("mainUserId",userId);

        RemoteSource.mainUserInfo(params,dataFetch,getView().bindLifecycle());
    }

    /**
     * Same report request and toasts as reportUgc; only the type field differs.
     */
    void tipOffContent(final String category) {
        OnDataFetch fetch = new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse response) {
                if(hasView()){
                    ToastUtils.showToast(ZiApp.getInstance(),R.string.msg_tipoff_success);
                }
            }

            @Override
            public void onFail(NetError error) {
                if(hasView()){
                    ToastUtils.showToast(ZiApp.getInstance(),R.string.msg_tipfoo_fail_unlogin);
                }
            }
        };

        RequestParams params = new RequestParams();
        params.putString("type","");
        params.putString("sourceId",ugcId);
        params.putString("category",category);

        RemoteSource.tipOffContent(params,fetch,getView().bindLifecycle());
    }

    String getUserId() {
        if(ugcDetail != null){
            return ugcDetail.getUserId();
        }
        return "";
    }

    /**
     * On success it stores the detail. A missing user content part means the item is gone, so the
     * view is told through onDeleteSuccess and nothing else loads. Otherwise it shows the detail,
     * reloads comments, loads categories if none are held, and fetches the author. A failure also
     * goes to onDeleteSuccess with the server message.
     */
    void loadUgcDetail(final boolean refresh, boolean loadCaches){
        if(!hasView())return;

        RequestParams params = new RequestParams();
        params.putString("ugcId", ugcId);

        OnDataFetch dataFetch = new OnDataFetch<RemoteResponse<UserContentDetail>>() {
            @Override
            public void onSuccess(RemoteResponse<UserContentDetail> response) {
                if (!hasView()) {return;}

                ugcDetail = response.getData();
                if(ugcDetail.getUserUgc() == null){
                    getView().onDeleteSuccess("该内容已失效");
                    return;
                }
                getView().onDetailLoaded(ugcDetail);
                refreshComments();

                if(tipOffCategories.isEmpty()){
                    loadTipOffCategories();
                }
                loadUserInfo(ugcDetail.getUserId());
            }

            @Override
            public void onFail(NetError error) {
                if (!hasView()) {return;}
                getView().onDeleteSuccess(error.getMessage());
            }
        };

        RemoteSource.getUserContentDetail(params, dataFetch,  getView().bindLifecycle());
    }

    /**
     * On success it toasts, publishes ugcId on the UGC bus as deleted, and finishes the hosting
     * activity.
     */
    void deleteUgc(){
        if(!hasView())return;
        RequestParams params = new RequestParams();
        params.putString("ugcId",ugcId);
        RemoteSource.delUserUgc(params, new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse response) {
                ToastUtils.showToast(ZiApp.getInstance(), R.string.msg_success_delete);
                UGCBusHelper.publishUgcDelete(ugcId);
                getView().getActivity().finish();
            }

            @Override
            public void onFail(NetError error) {
                ToastUtils.showToast(ZiApp.getInstance(), R.string.msg_fail_delete);}
        },getView().bindLifecycle());
    }

    /**
     * Runs the same steps as a successful detail fetch on the detail already held, without a
     * network call; ugcDetail must be non-null.
     */
    public void showDetail() {
        if(ugcDetail.getUserUgc() == null){
            getView().onDeleteSuccess("该内容已失效");
            return;
        }
        getView().onDetailLoaded(ugcDetail);
        refreshComments();

        if(tipOffCategories.isEmpty()){
            loadTipOffCategories();
        }
        loadUserInfo(ugcDetail.getUserId());
    }

    /**
     * The page is chosen before the request is sent. A refresh replaces the whole list through
     * onCommentsLoaded, while a load-more appends, and its item count goes to the paging helper.
     * The keyboard is hidden after either, and a failure ends the view's refresh with the error
     * message.
     */
    private void loadComments(final boolean refresh) {
        OnDataFetch<RemoteResponse<CommentData>> dataFetch = new OnDataFetch<RemoteResponse<CommentData>>() {
            @Override
            public void onSuccess(RemoteResponse<CommentData> response) {
                if(!hasView())return;
                CommentData commentData = response.getData();
                List<ContentComment> commentList = commentData.getList();
                if(refresh){
                    pagingHelper.resetPage();
                    getView().onCommentsLoaded(commentData);
                }else {
                    getView().onCommentListLoaded(commentList);
                    pagingHelper.onLoadMoreSuccess(commentList.size());
                }
                KeyboardUtils.hideKeyboard(getView().getActivity());
            }

            @Override
            public void onFail(NetError error) {
                if(!hasView())return;
                getView().finishRefresh(error.getMessage());
            }
        };

        RequestParams params = new RequestParams();
        int page = refresh ? pagingHelper.resetToFirstPage() : pagingHelper.getNextPage();
        params.putInt("page",page);
        params.putInt("size",pageSize);
        params.putString("relId",ugcId);
        params.putInt("relType",1);

        RemoteSource.getUgcCommentList(params,dataFetch, getView().bindLifecycle());
    }


    /**
     * Does nothing without a view; otherwise it drops the reply target and hides the reply bar.
     */
    void resetReplyTarget() {
        if(!hasView()){
            return;
        }
        replyComment = null;
        masterComment = null;
        getView().hideReplyBar();
    }

    /**
     * Builds the same link as shareUgc, but from ugcId, so it does not need the loaded detail. It
     * copies the link as a plain-text clip labelled "text".
     */
    void copyShareLink() {
        String shareLink = String.format(getView().getString(R.string.url_share_ugc) + ugcId,RemoteSource.getServerName());
        ClipboardManager clipboard = (ClipboardManager) getView().getActivity().getSystemService(Context.CLIPBOARD_SERVICE); //获取剪贴板管理器：
        ClipData clip = ClipData.newPlainText("text", shareLink);
        clipboard.setPrimaryClip(clip);
        ToastUtils.showToast(ZiApp.getInstance(), R.string.msg_url_copied);
    }

    /**
     * Ignored when there is no view or the user has no token, which leaves any earlier target in
     * place. A master comment is its own thread top, a reply uses its master comment, and the
     * comment itself is the fallback. The position is kept for the delete callback.
     */
    void setReplyTarget(ContentComment comment, int position) {
        if(!hasView()){
            return;
        }

        if (UserInfoManager.getInstance().isTokenEmpty()){
            return;
        }

        replyComment = comment;
        if(comment.isMaster()){
            masterComment = comment;
        }else {
            masterComment = comment.getMasterComment();
        }
        if(masterComment == null){
            // no master comment known: treat the comment itself as master
            masterComment = comment;
        }

        commentPosition = position;
    }

    /**
     * laud true sends laudType "1" and false sends "2". A null detail or a missing view is
     * ignored, and a logged-out user gets a notice dialog.
     */
    void toggleLaud(final UserContentDetail detail, final boolean laud) {
        if(!hasView()){
            return;
        }

        if(null == detail)return;

        if (UserInfoManager.getInstance().isTokenEmpty()) {
            AlertDialogs.showNotice(getView().getActivity(),ZiApp.getInstance().getString(R.string.msg_dialog_need_login_laud_content));
            return;
        }

        String laudType = laud ? "1" : "2";
        RequestParams params = new RequestParams();
        params.putString("ugcId",detail.getUgcId());
        params.putString("laudType", laudType);

        OnDataFetch fetch = new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse response) {
                if(!hasView()){
                    return;
                }
                PendingTabState.setPendingAction(2);
                PendingTabState.setPending(true);
                // The local count is updated from the parsed count. With count "5", a like sets
                // status "1" and count "6", and an unlike sets status "0" and count "4". Unliking
                // at 0 only changes the status.
                int before = NumberUtils.IntParser.toInt(detail.getLaudCount());
                String laudStatus = "";
                String laudCount = "";

                if(laud){
                    int after = (before + 1);
                    laudCount = after + "";
                    detail.getUserUgc().setLaudStatus("1");
                    detail.getUserUgc().setLaudCount(laudCount);
                }else {
                    detail.getUserUgc().setLaudStatus("0");
                    if (before > 0) {
                        int after = (before - 1);
                        laudCount = after + "";
                        detail.getUserUgc().setLaudCount(laudCount);
                    }
                }

                // Marks the pending tab state (action 2) with the new count text and announces the
                // content on the UGC bus before the view redraws the like button.
                PendingTabState.setPendingArgs(new PendingTabState.PendingArgs(laudStatus,laudCount));
                UGCBusHelper.publishUGCNeedRefresh(ugcId);

                getView().updateLikeState(laud, detail.getLaudCount());
            }

            @Override
            public void onFail(NetError error) {
                if(!hasView()){
                    return;
                }
                ToastUtils.showToast(ZiApp.getInstance(), error.getMessage());
            }
        };

        RemoteSource.updateUgcLaud(params, fetch, getView().bindLifecycle());
    }

    /**
     * Hands title, text, link, image and the share launcher icon to ShareBuilder for the platform
     * named by medium.
     */
    private void shareContent(String title, String content, final String url,
                              String imageUrl, final String medium, Activity activity){
        ShareBuilder.create().title(title).content(content).url(url)
                .platform(medium)
                .image(imageUrl)
                .icon(R.mipmap.ic_launcher_share)
                .share(activity);
    }
}
