/*
 * Serializable record for a feed item whose fields come in partners that stand in for each other:
 * content and ugcContent, fileList and ugcFileList, and ugcId, relId and pgcId. Many getters fill
 * an empty field from its partner and store the result, so reads change stored state, and later
 * setter calls on the partner no longer show through. Other getters default nulls: follow to
 * FOLLOW_STATUS_NO, relType to "1", userType to "" and releaseTime to createTime. defaultPic falls
 * back to the first image. createFailTask builds an instance holding only text and images. isLike,
 * isFollow and the type checks compare strings against the constants.
 */
package com.cydanix.watch.data.model;

import com.cydanix.zilib.util.common.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class UserProContent implements Serializable {
    /**
     * Matched by isUCType against documentType.
     */
    public static final        String DOC_TYPE_UC      = "uc";

    /**
     * Integer codes that sit apart from the string CONTENT_TYPE_* codes, which use the same
     * numbers 1 and 2 as text.
     */
    public static final class GENERATION_CONTENT {
        public static final int    TYPE_UGC    = 1;
        public static final int    TYPE_PGC    = 2;
    }

    /**
     * Matched by isVideoType against documentType with a case-sensitive equals.
     */
    private static final String   DOC_TYPE_VIDEO  = "video";
    private static final String   DOC_TYPE_IMAGE  = "graphic";

    public static final String    CONTENT_TYPE_UGC     = "1";
    public static final String    CONTENT_TYPE_PGC     = "2";
    public static final String    CONTENT_TYPE_SUBJECT = "3";

    /**
     * TYPE_NEW and TYPE_PRIME are int codes. The rest are strings compared with equals, so "1"
     * serves as LIKE, OPERATOR_LIKE and FOLLOW_STATUS_YES alike.
     */
    public static final int       TYPE_NEW     = 0;
    public static final int       TYPE_PRIME   = 1;
    public static final String    OPERATOR_LIKE = "1";
    public static final String    FOLLOW_STATUS_YES = "1";
    public static final String    FOLLOW_STATUS_NO = "0";
    public static final String    OPERATOR_DISLIKE = "2";
    public static final String    LIKE            = "1"; // 点赞
    public static final String    DISLIKE            = "0"; // 不点赞
    private List<String>          fileList; // 发布图片列表
    private String                avatar; // 用户头像
    private String                createTime; // 创建时间
    private String                essenceTime;
    private String                isEssence; // 是否是精华帖
    private String                nickName; // 用户的昵称
    private String                ugcContent; // 帖子详情
    private String                       pgcId; // PGC Id
    private String                ugcId; // 帖子Id
    private String                userId; // 用户Id
    private String      userType;
    private String      userTypeDetail;
    private String                laudCount; // 点赞数量
    private String readingCount;
    private boolean       isFlowAd;
    private String       createLabelId;
    private String       createLabelName;
    private String                commentCount; // 评论数量

    private String                userSubjectId; // 话题Id
    private String                userSubjectTitle; // 话题标题
    private String                laudStatus; // 点赞状态
    private List<String>          ugcFileList;
    private String       userSubjectNote;
    private String                pgcTitle;
    private String       relType;
    private String       relId;
    private String       content;
    private String       coverImg;
    private String       defaultPic;
    private String       follow;
    private boolean       showPGCDate;
    private String       releaseTime;
    private String       correlationUserCount;
    private String       videoUrl;
    private String        videoCoverImg;

    private String        documentType;  // 类型：图文，视频，uc类型

    /**
     * Fills only the ugc text and image fields. A null list becomes an empty LinkedList, so
     * getUgcFileList never starts from null on this object. Ids, counts and statuses stay null.
     */
    public static UserProContent createFailTask(String content, List<String> fileList) {
        UserProContent userProContent = new UserProContent();
        userProContent.setUgcContent(content);
        userProContent.setUgcFileList(fileList == null ? new LinkedList<>() : fileList);
        return userProContent;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCommentCount() {
        return commentCount;
    }

    /**
     * When StringUtils.isEmpty reports content empty and ugcContent is not, copies ugcContent into
     * content and keeps it. A later setUgcContent then no longer changes what this returns.
     */
    public String getContent() {
        if (StringUtils.isEmpty(content)) {
            if (!StringUtils.isEmpty(ugcContent)) {
                content = ugcContent;
            }
        }
        return content;
    }

    public String getCorrelationUserCount() {
        return correlationUserCount;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public String getCreateLabelId() {
        return createLabelId;
    }

    public String getCreateLabelName() {
        return createLabelName;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * When defaultPic is null or empty, stores the first entry of getUgcFileList. That call can
     * itself link fileList and ugcFileList. With no images, returns the existing null or empty
     * value.
     */
    public String getDefaultPic() {
        if (defaultPic == null || defaultPic.isEmpty()) {
            List<String> fileList = getUgcFileList();
            if ((fileList != null) && !fileList.isEmpty()) {
                defaultPic = fileList.get(0);
            }
        }
        return defaultPic;
    }

    public String getDocumentType() {
        return documentType;
    }

    public String getEssenceTime() {
        return essenceTime;
    }

    /**
     * A null fileList becomes empty, and an empty one is replaced by the ugcFileList reference.
     * After this, fileList and ugcFileList may be the same list object, so adding to one adds to
     * the other.
     */
    public List<String> getFileList() {
        if(fileList == null) {
            fileList = new ArrayList<>();
        }

        if(fileList.isEmpty()) {
            fileList = ugcFileList;
        }
        // Covers ugcFileList being null. Resetting both fields means neither getter can hand null
        // back, and this method never returns null.
        if(fileList == null) {
            fileList = new ArrayList<>();
            ugcFileList = new ArrayList<>();
        }
        return fileList;
    }

    /**
     * Null reads as FOLLOW_STATUS_NO, so isFollow is false for unset data.
     */
    public String getFollow() {
        if (follow == null) {
            follow = FOLLOW_STATUS_NO;
        }
        return follow;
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

    /**
     * Fills a null pgcId from the relId field and stores it; relId may itself be null. Reading the
     * field, not getRelId, means there is no ugcId step here.
     */
    public String getPgcId() {
        if(pgcId == null){
            pgcId = relId;
        }
        return pgcId;
    }

    public String getPgcTitle() {
        return pgcTitle;
    }

    public String getReadingCount() {
        return readingCount;
    }

    public String getRelId() {
        // Order: relId, then ugcId, then pgcId, each tested with StringUtils.isEmpty, and the
        // choice is stored. pgcId is read as a raw field, so if it is still null the result stays
        // null.
        if (StringUtils.isEmpty(relId)) {
            if (!StringUtils.isEmpty(ugcId)) {
                relId = ugcId;
            }

            if (StringUtils.isEmpty(relId)) {
                relId = pgcId;
            }
        }
        return relId;
    }

    public String getRelType() {
        // A null relType reads as "1", the same text as CONTENT_TYPE_UGC, and that value is
        // stored.
        if (relType == null) {
            relType = "1";
        }
        return relType;
    }

    public String getReleaseTime() {
        // A null releaseTime takes createTime at first read. Setting createTime afterwards does
        // not change it.
        if (releaseTime == null) {
            releaseTime = createTime;
        }
        return releaseTime;
    }

    public boolean getShowPGCDate() {
        return showPGCDate;
    }

    public String getUgcContent() {
        // Mirror of getContent: an empty ugcContent takes a non-empty content and keeps it.
        if (StringUtils.isEmpty(ugcContent)) {
            if (!StringUtils.isEmpty(content)) {
                ugcContent = content;
            }
        }

        return ugcContent;
    }

    /**
     * A null list becomes empty, and an empty one is replaced by whatever getFileList returns,
     * which may be this very list. Neither getter returns null, and after both run the two fields
     * can share one list object.
     */
    public List<String> getUgcFileList() {
        if (ugcFileList == null) {
            ugcFileList = new ArrayList<>();
        }

        if(ugcFileList.isEmpty()) {
            ugcFileList = getFileList();
        }
        return ugcFileList;
    }

    public String getUgcId() {
        // An empty ugcId takes a non-empty relId and stores it. Unlike getRelId, there is no pgcId
        // step.
        if (StringUtils.isEmpty(ugcId)) {
            if (!StringUtils.isEmpty(relId)) {
                ugcId = relId;
            }
        }
        return ugcId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserSubjectId() {
        return userSubjectId;
    }

    public String getUserSubjectNote() {
        return userSubjectNote;
    }

    public String getUserSubjectTitle() {
        return userSubjectTitle;
    }

    public String getUserType() {
        // Null becomes "" and is stored, so this never returns null.
        if(userType == null){
            userType = "";
        }
        return userType;
    }

    public String getUserTypeDetail() {
        return userTypeDetail;
    }

    public String getVideoCoverImg() {
        return videoCoverImg;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isFlowAd() {
        return isFlowAd;
    }

    /**
     * getFollow defaults null to FOLLOW_STATUS_NO, so only a stored "1" gives true.
     */
    public boolean isFollow() {
        return getFollow().equals(FOLLOW_STATUS_YES);
    }

    public boolean isLike() {
        // Same rule as UserContentDetail.isLike, read from the field directly: true only for "1",
        // false for null, "0" or anything else.
        if (laudStatus == null) {
            return false;
        }
        if (laudStatus.equals(DISLIKE)) {
            return false;
        }else if (laudStatus.equals(LIKE)) {
            return true;
        }
        return false;
    }

    public boolean isUCType(){
        // A null-safe, case-sensitive comparison of documentType with "uc"; null gives false.
        return documentType != null && documentType.equals(DOC_TYPE_UC);
    }

    public boolean isVideoType(){
        return documentType != null && documentType.equals(DOC_TYPE_VIDEO);
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCorrelationUserCount(String correlationUserCount) {
        this.correlationUserCount = correlationUserCount;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public void setCreateLabelId(String createLabelId) {
        this.createLabelId = createLabelId;
    }

    public void setCreateLabelName(String createLabelName) {
        this.createLabelName = createLabelName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDefaultPic(String defaultPic) {
        this.defaultPic = defaultPic;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public void setEssenceTime(String essenceTime) {
        this.essenceTime = essenceTime;
    }

    /**
     * The stored list can end up shared with ugcFileList once getFileList or getUgcFileList runs.
     */
    public void setFileList(List<String> fileList) {
        this.fileList = fileList;
    }

    public void setFlowAd(boolean flowAd) {
        isFlowAd = flowAd;
    }

    /**
     * Stores any string, null included. getFollow turns a null back into FOLLOW_STATUS_NO on the
     * next read.
     */
    public void setFollow(String follow) {
        this.follow = follow;
    }

    public void setFollow(boolean follow) {
        // Maps true to FOLLOW_STATUS_YES and false to FOLLOW_STATUS_NO through the String
        // overload.
        setFollow(follow ? FOLLOW_STATUS_YES : FOLLOW_STATUS_NO);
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

    public void setPgcId(String pgcId) {
        this.pgcId = pgcId;
    }

    public void setPgcTitle(String pgcTitle) {
        this.pgcTitle = pgcTitle;
    }

    public void setReadingCount(String readingCount) {
        this.readingCount = readingCount;
    }

    public void setRelId(String relId) {
        this.relId = relId;
    }

    public void setRelType(String relType) {
        this.relType = relType;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public void setShowPGCDate(boolean showPGCDate) {
        this.showPGCDate = showPGCDate;
    }

    public void setUgcContent(String ugcContent) {
        this.ugcContent = ugcContent;
    }

    public void setUgcFileList(List<String> ugcFileList) {
        this.ugcFileList = ugcFileList;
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

    public void setUserSubjectNote(String userSubjectNote) {
        this.userSubjectNote = userSubjectNote;
    }

    public void setUserSubjectTitle(String userSubjectTitle) {
        this.userSubjectTitle = userSubjectTitle;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setUserTypeDetail(String userTypeDetail) {
        this.userTypeDetail = userTypeDetail;
    }

    public void setVideoCoverImg(String videoCoverImg) {
        this.videoCoverImg = videoCoverImg;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
