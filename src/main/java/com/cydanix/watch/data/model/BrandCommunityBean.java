/*
 * Holds a brand's community summary: two count values and one nested UserUgcBean entry, reached
 * through plain getters and setters with no checks or conversions.
 */
package com.cydanix.watch.data.model;

import java.util.List;

public class BrandCommunityBean {

    /**
     * Counts are kept as strings, so callers must parse them before arithmetic; nothing here
     * checks that they are numeric.
     */
    private String userSubjectCount;
    private UserUgcBean userUgc;
    private String userUgcCount;

    public String getUserSubjectCount() {
        return userSubjectCount;
    }

    public UserUgcBean getUserUgc() {
        return userUgc;
    }

    public String getUserUgcCount() {
        return userUgcCount;
    }

    public void setUserSubjectCount(String userSubjectCount) {
        this.userSubjectCount = userSubjectCount;
    }

    public void setUserUgc(UserUgcBean userUgc) {
        this.userUgc = userUgc;
    }

    public void setUserUgcCount(String userUgcCount) {
        this.userUgcCount = userUgcCount;
    }

    /**
     * Static nested class, so instances hold no reference to an outer BrandCommunityBean and can
     * be created on their own.
     */
    public static class UserUgcBean {

        private String avatar;
        private String commentCount;
        private String createTime;
        /**
         * Declared as Object rather than String, unlike createTime, so any value type can be
         * stored here. Callers must check its type before use.
         */
        private Object essenceTime;
        /**
         * Flag-like values such as this, laudStatus and tipOff are stored as raw strings; this
         * class gives them no meaning.
         */
        private String isEssence;
        private String labelCount;
        private String laudCount;
        private String laudStatus;
        private String nickName;
        private String tipOff;
        private String ugcContent;
        private String ugcId;
        private String userId;
        private String userSubjectId;
        private String userSubjectTitle;
        /**
         * The setter stores and the getter returns the same list reference, so changing the
         * returned list changes this bean's list.
         */
        private List<String> fileList;

        /**
         * Every getter returns null for a field whose setter has not been called.
         */
        public String getAvatar() {
            return avatar;
        }

        public String getCommentCount() {
            return commentCount;
        }

        public String getCreateTime() {
            return createTime;
        }

        public Object getEssenceTime() {
            return essenceTime;
        }

        public List<String> getFileList() {
            return fileList;
        }

        public String getIsEssence() {
            return isEssence;
        }

        public String getLabelCount() {
            return labelCount;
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

        public String getTipOff() {
            return tipOff;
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

        public void setEssenceTime(Object essenceTime) {
            this.essenceTime = essenceTime;
        }

        public void setFileList(List<String> fileList) {
            this.fileList = fileList;
        }

        public void setIsEssence(String isEssence) {
            this.isEssence = isEssence;
        }

        public void setLabelCount(String labelCount) {
            this.labelCount = labelCount;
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

        public void setTipOff(String tipOff) {
            this.tipOff = tipOff;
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
