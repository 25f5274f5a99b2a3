/*
 * Wraps one post (UserUgcBean) together with the list of users who liked it (UserBean). The outer
 * getters forward to the wrapped post, so callers read post fields without reaching into it. Both
 * fields start non-null, but the setters accept any value, and a null post makes every forwarding
 * getter throw NullPointerException. isLike compares the post's laudStatus with the LIKE and
 * DISLIKE constants of UserProContent. UserBean getters turn null into an empty string and store
 * it, while UserUgcBean getters return raw values, null included.
 */
package com.cydanix.watch.data.model;

import java.util.ArrayList;
import java.util.List;

public class UserContentDetail {

    /**
     * Created eagerly so the forwarding getters work on a freshly constructed object before
     * setUserUgc is ever called.
     */
    private UserUgcBean      userUgc      = new UserUgcBean();
    /**
     * Starts as an empty ArrayList. getLaudUserList returns this same instance, so changes a
     * caller makes to it show up here.
     */
    private List<UserBean> laudUserList = new ArrayList<>(); // 点赞用户列表

    public String getAvatar() {
        // Each forwarding getter reads the current userUgc reference, so after setUserUgc they all
        // reflect the new post.
        return userUgc.getAvatar();
    }

    public String getCommentCount() {
        return userUgc.getCommentCount();
    }

    public String getCreateTime() {
        return userUgc.getCreateTime();
    }

    public String getEssenceTime() {
        return userUgc.getEssenceTime();
    }

    /**
     * Returns the post's own list reference, which can be null, since UserUgcBean does no
     * defaulting.
     */
    public List<String> getFileList() {
        return userUgc.getFileList();
    }

    public String getIsEssence() {
        return userUgc.getIsEssence();
    }

    public String getLaudCount() {
        return userUgc.getLaudCount();
    }

    public String getLaudStatus() {
        return userUgc.getLaudStatus();
    }

    public List<UserBean> getLaudUserList() {
        return laudUserList;
    }

    public String getNickName() {
        return userUgc.getNickName();
    }

    public String getUgcContent() {
        return userUgc.getUgcContent();
    }

    public String getUgcId() {
        return userUgc.getUgcId();
    }

    public String getUserId() {
        return userUgc.getUserId();
    }

    public UserUgcBean getUserUgc() {
        return userUgc;
    }

    /**
     * Returns true only when the status equals LIKE ("1"). Null, DISLIKE ("0") and any other value
     * all give false. For example, status "2" fails both equals checks and falls to the final
     * false. Each getLaudStatus call forwards to userUgc again.
     */
    public boolean isLike() {
        if (getLaudStatus() == null) {
            return false;
        }
        if (getLaudStatus().equals(UserProContent.DISLIKE)) {
            return false;
        } else if (getLaudStatus().equals(UserProContent.LIKE)) {
            return true;
        }
        return false;
    }

    /**
     * Replaces the list reference. Passing null makes getLaudUserList return null afterwards.
     */
    public void setLaudUserList(List<UserBean> laudUserList) {
        this.laudUserList = laudUserList;
    }

    /**
     * Accepts null, after which getAvatar and every other forwarding getter throws
     * NullPointerException.
     */
    public void setUserUgc(UserUgcBean userUgc) {
        this.userUgc = userUgc;
    }

    /**
     * One entry of the like-user list. Each getter replaces a null field with an empty string in
     * place, so after one read the field is no longer null and callers need no null check.
     */
    public static class UserBean {
        private String avatar;
        private String laudId;
        private String nickName;
        private String userId;

        public String getAvatar() {
            // The empty-string default is written back to the field, so later reads skip this
            // branch unless a setter stores null again.
            if (avatar == null) {
                avatar = "";
            }
            return avatar;
        }

        public String getLaudId() {
            if (laudId == null) {
                laudId = "";
            }
            return laudId;
        }

        public String getNickName() {
            if (nickName == null) {
                nickName = "";
            }
            return nickName;
        }

        public String getUserId() {
            if (userId == null) {
                userId = "";
            }
            return userId;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setLaudId(String laudId) {
            this.laudId = laudId;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

    /**
     * Raw post fields with no defaulting on any getter. userSubjectId and userSubjectTitle have
     * getters here, but the outer class does not forward them.
     */
    public static class UserUgcBean {
        /**
         * 发布图片
         */
        private List<String> fileList;
        private String avatar; // 用户头像
        private String createTime; // 创建时间
        private String essenceTime;
        private String isEssence; // 是否是精华帖
        private String nickName; // 用户的昵称
        private String ugcContent; // 帖子详情
        private String ugcId; // 帖子Id
        private String userId; // 用户Id
        private String laudCount; // 点赞数量
        private String commentCount; // 评论数量

        private String userSubjectId; // 话题Id

        private String userSubjectTitle; // 话题标题

        private String laudStatus; // 点赞状态

        public String getAvatar() {
            return avatar;
        }

        public String getCommentCount() {
            return commentCount;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getEssenceTime() {
            return essenceTime;
        }

        /**
         * Unlike UserProContent.getFileList, this can return null and never falls back to another
         * list.
         */
        public List<String> getFileList() {
            return fileList;
        }

        public String getIsEssence() {
            return isEssence;
        }

        public String getLaudCount() {
            return laudCount;
        }

        public String getLaudStatus() {
            return laudStatus;
        }

        public String getNickName() {
            return nickName;
        }

        public String getUgcContent() {
            return ugcContent;
        }

        public String getUgcId() {
            return ugcId;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserSubjectId() {
            return userSubjectId;
        }

        public String getUserSubjectTitle() {
            return userSubjectTitle;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setCommentCount(String commentCount) {
            this.commentCount = commentCount;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setEssenceTime(String essenceTime) {
            this.essenceTime = essenceTime;
        }

        public void setFileList(List<String> fileList) {
            this.fileList = fileList;
        }

        public void setIsEssence(String isEssence) {
            this.isEssence = isEssence;
        }

        public void setLaudCount(String laudCount) {
            this.laudCount = laudCount;
        }

        public void setLaudStatus(String laudStatus) {
            this.laudStatus = laudStatus;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setUgcContent(String ugcContent) {
            this.ugcContent = ugcContent;
        }

        public void setUgcId(String ugcId) {
            this.ugcId = ugcId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserSubjectId(String userSubjectId) {
            this.userSubjectId = userSubjectId;
        }

        public void setUserSubjectTitle(String userSubjectTitle) {
            this.userSubjectTitle = userSubjectTitle;
        }
    }
}
