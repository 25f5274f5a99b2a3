/*
 * Holds one user post: author details, content, a file list, counts and a like status, with
 * everything kept as text except the untyped essence time and the list. isLike turns laudStatus
 * into a boolean. The class defines two separate pairs of string codes, one for the stored status
 * and one named for operators.
 */
package com.cydanix.watch.data.model;

import java.util.List;

public class UGCItem {

    /**
     * DISLIKE and LIKE match the values isLike checks, but isLike uses its own literals, so
     * editing these constants does not change isLike.
     */
    public static final String DISLIKE = "0";

    /** 用户赞过 */
    public static final String LIKE = "1";
    /**
     * A separate code pair from LIKE and DISLIKE: here dislike is "2", whereas the status DISLIKE
     * is "0", so the two pairs cannot stand in for each other.
     */
    public static final String OPERATOR_LIKE ="1";
    public static final String OPERATOR_DISLIKE="2";

    private String avatar;
    private String commentCount;
    private String createTime;
    /**
     * An untyped Object, unlike the other fields, so check its runtime type before use.
     */
    private Object essenceTime;
    private String isEssence;
    private String labelCount;
    /**
     * Counts are text, and nothing here keeps laudCount in step with laudStatus.
     */
    private String laudCount;
    private String laudStatus;
    private String nickName;
    private String ugcContent;
    private String ugcId;
    private String userId;
    private List<String> fileList;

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

    public String getUgcContent() {
        return ugcContent;
    }

    public String getUgcId() {
        return ugcId;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Only the exact text "1" gives true; null, "0" and any other value, such as "2" or "true",
     * give false, so an unknown status reads as not liked.
     */
    public boolean isLike() {
        if (laudStatus == null) {
            return false;
        }

        if (laudStatus.equals("0")) {
            return false;
        }
        if (laudStatus.equals("1")) {
            return true;
        }
        return false;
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

    public void setUgcContent(String ugcContent) {
        this.ugcContent = ugcContent;
    }

    public void setUgcId(String ugcId) {
        this.ugcId = ugcId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
