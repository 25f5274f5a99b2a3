package com.cydanix.watch.data.model;

import java.util.List;

/**
 * A comment on a post or article. A master comment carries its replies in sonCommentList; a reply names its master (commentMasterId) and the comment it answers (commentParentId).
 */
public class ContentComment {
    private String commentId;
    private String commentParentId;
    private String commentMasterId;
    private String commentContent;
    private String createTime;
    private String userId;
    private String nickName;
    private String avatar;
    private String userTypeDetail;
    private String replyUserId;
    private String replyNickName;
    private String ugcId;
    private ContentComment masterComment;
    private List<ContentComment> sonCommentList;

    public String getCommentId() {
        return commentId;
    }

    public String getCommentParentId() {
        return commentParentId;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUserTypeDetail() {
        return userTypeDetail;
    }

    public String getReplyUserId() {
        return replyUserId;
    }

    public String getReplyNickName() {
        return replyNickName;
    }

    public String getUgcId() {
        return ugcId;
    }

    public ContentComment getMasterComment() {
        return masterComment;
    }

    /**
     * Each reply is linked back to this master as it is handed out.
     */
    public List<ContentComment> getSonCommentList() {
        if (sonCommentList != null) {
            for (ContentComment son : sonCommentList) {
                son.masterComment = this;
            }
        }
        return sonCommentList;
    }

    public boolean isMaster() {
        return commentMasterId == null || commentMasterId.isEmpty();
    }

    /**
     * A reply that answers the master comment itself rather than another reply.
     */
    public boolean isReplyToMaster() {
        return !isMaster() && commentMasterId.equals(commentParentId);
    }
}
