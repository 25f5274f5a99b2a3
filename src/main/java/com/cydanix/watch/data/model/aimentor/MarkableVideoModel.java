/*
 * Holds one video entry for marking and review. It carries current, AI-proposed and previous
 * brand, series and goods values, together with the viewer's own like and mark state and the audit
 * progress codes. Data enters through the setters and leaves through the getters. Several getters
 * swap a null field for a default constant, an empty string or an empty list and store it, so an
 * instance gains values just by being read. Attached image records and goods links are held as
 * lists of the two Serializable nested types. ResUrl pairs are built fresh on each request from
 * the video and image URLs.
 */
package com.cydanix.watch.data.model.aimentor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements Serializable, as do both list element types, so a whole instance including its lists
 * can go through Java serialization. The serial version is derived from the class shape, so adding
 * or removing fields changes it.
 */
public class MarkableVideoModel implements Serializable{

    /**
     * Values for shenheResult, and the default getShenheResult falls back to. Compare against
     * these constants rather than literals: "1" and "0" also carry other meanings in the laud,
     * feedback and audit-status groups below.
     */
    public static final String AUDIT_RESULT_CORRECT = "1";      // 标注.正确
    public static final String AUDIT_RESULT_DISCORRECT = "0";   // 标注.不正确
    /**
     * lauded holds one of these two. getLauded falls back to LAUD_STATUS_NO, and isLauded tests
     * only for LAUD_STATUS_YES, so any other string counts as not lauded.
     */
    public static final String LAUD_STATUS_YES = "1";           // 点赞.已赞同
    public static final String LAUD_STATUS_NO = "0";            // 点赞.反对
    /**
     * The only value isLaudedCorrect looks for in myLaudStatus. Any other value, including null,
     * reads as not correct.
     */
    public static final String MY_LAUD_CORRECT = "1";           // 我标注.正确
    /**
     * Also what getAuditFeedback substitutes when auditFeedback is null, so an unset feedback
     * reads as waiting.
     */
    public static final String AUDIT_FEEDBACK_STATUS_WAIT = "0";// 待处理视频字段 不赞同
    public static final String AUDIT_FEEDBACK_STATUS_LEARNING = "1";//待学习
    public static final String AUDIT_FEEDBACK_STATUS_REMOVED = "2";//已移除

    /**
     * Five audit-status codes for auditStatus. getAuditStatus substitutes AUDIT_STATUS_NOT_COMMIT
     * when the field is null, so an entry whose status was never set reports as not committed.
     */
    public static final String AUDIT_STATUS_NOT_COMMIT = "0";   //视频状态.未提交
    public static final String AUDIT_STATUS_COMMITED = "1";     //视频状态.已提交
    public static final String AUDIT_STATUS_PASSED = "2";       //视频状态.审核通过
    public static final String AUDIT_STATUS_NOT_PASSED = "3";   //视频状态.审核不通过
    public static final String AUDIT_STATUS_OK = "4";           //视频状态.已完成

    /**
     * Type codes stamped on the ResUrl pairs built by getResUrl, so a consumer can tell the video
     * URL from the image URL by its type as well as by its position.
     */
    public static final int RES_TYPE_VIDEO = 0;   //视频地址
    public static final int RES_TYPE_IMAGE = 1;   //图片地址



    /**
     * These String fields stay null until set. Only the getters that supply defaults (audit
     * feedback, feedback message, audit status, shenheResult, id and lauded) protect callers from
     * null; every other getter can return null.
     */
    private String abandonCount;
    private String aiResult;        //AI判断的不是本视频人物出镜 0不是任务视频 1疑似预标商品
    private String aiTeacherCode;
    private String auditFeedback;   //异常反馈状态. 0:待处理 1:待学习 2:移除
    private String auditUserId;
    private String auditUserName;
    /**
     * Brand, series and goods each come in three forms: the plain field, an Ai variant and an Old
     * variant. The class only stores them, and nothing here copies or compares one form against
     * another.
     */
    private String brandId;
    private String brandIdAi;
    private String brandIdOld;
    private String brandName;
    private String brandNameAi;
    private String brandNameOld;
    private String createTime;
    private String goodId;
    private String goodIdAi;
    private String goodIdOld;
    private String goodImage;
    private String goodImageAi;
    private String goodName;
    private String goodNameAi;
    private String goodNameOld;
    private String goodsSourceId;
    private String handle;
    private String id;
    private String imageDefault;
    private String imageUrl;
    private String operatorUserId;
    private String operatorUserName;
    private String seriesId;        /* 手表系列ID */
    private String seriesIdAi;
    private String seriesIdOld;
    private String seriesName;
    private String seriesNameAi;
    private String seriesNameOld;
    private String source;
    private String status;          /* 状态 0:等待 1:生效 2:失效 */
    private String taskId;
    private String updateTime;
    private String userId;
    private String videoId;         /* 视频ID */
    private String videoUrl;

    private String lauded;      /* 我的点赞Flag 0/1 */
    private String myLaudStatus;/* 我的标注 不正确 或 正确*/
    /**
     * laudCount, usersCount and score are primitives, so unlike the String fields they read 0 when
     * never set rather than null.
     */
    private int laudCount;      /* 对应视频的赞同人数 */
    private int usersCount;     /* 对应视频的反对人数 */
    private int score;          /* 评分 */
    private String unpassReason;  /* 视频审核不通过原因  */
    private String auditFeedbackMsg; /* 审核不通过反馈信息  */
    /**
     * Kept as a String, unlike laudCount, so any arithmetic or comparison with it needs the caller
     * to parse it first.
     */
    private String laudGoodsCount; /* 点赞的该商品的人数  */
    private String goodsInfoCorrect; /* 商品的标注信息是否正确  */
    private String sendedMsgStatus; /* 落地页 刚将被标注 显示 已通知1 or 未通知 0  */
    private String sendToTrainCount;
    private String sendToTrain;
    private String sendMsgPhone;
    private String operatorHistory;
    private String firstTimeLaudAiCode;

    private String haveResult;  //没有AI结果未标注过, 1:有   异常, 0:没有   异常


    /**
     * Both lists start null. Their getters create an empty ArrayList on the first read and keep
     * it, so a caller may add to the returned list and the addition stays in this model.
     */
    private List<QcloudResponse> watchImageMatchQcloudResponses;  /* 穿戴图片 */
    private List<WatchVideoGoodsRels> watchVideoGoodsRels; /* 拥有的商品 可以有多个 */

    // Getter & Setter
    public String getAbandonCount() {
        return abandonCount;
    }

    public String getAiResult() {
        return aiResult;
    }

    public String getAiTeacherCode() {
        return aiTeacherCode;
    }

    /**
     * Lazy default: a null feedback is replaced by AUDIT_FEEDBACK_STATUS_WAIT and written back to
     * the field, so this getter changes state on first read.
     */
    public String getAuditFeedback() {
        if(auditFeedback==null){
            auditFeedback = AUDIT_FEEDBACK_STATUS_WAIT;
        }
        return auditFeedback;
    }

    /**
     * Returns an empty string instead of null, so callers can show or concatenate the message
     * directly. The empty value is written back, so after one read the field is "" even if it was
     * never set.
     */
    public String getAuditFeedbackMsg() {
        if(auditFeedbackMsg==null){
            auditFeedbackMsg = "";
        }
        return auditFeedbackMsg;
    }

    /**
     * Same lazy-default pattern as getAuditFeedback, here filling in AUDIT_STATUS_NOT_COMMIT and
     * storing it.
     */
    public String getAuditStatus() {
        if (auditStatus == null) {
            auditStatus = AUDIT_STATUS_NOT_COMMIT;
        }
            return auditStatus;
    }

    /* 当前视频审核结果*/
    private String auditStatus;

    /**
     * A null result defaults to AUDIT_RESULT_DISCORRECT and is stored. An unset result therefore
     * reads as not correct rather than unknown, and no caller can tell the two apart once the
     * getter has run.
     */
    public String getShenheResult() {
            if (shenheResult == null) {
                shenheResult = AUDIT_RESULT_DISCORRECT;
            }
            return shenheResult;
        }

    /* 审核结果 0不正确 1正确 */
    private String shenheResult;

    public String getAuditUserId() {
        return auditUserId;
    }

    public String getAuditUserName() {
        return auditUserName;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getBrandIdAi() {
        return brandIdAi;
    }

    public String getBrandIdOld() {
        return brandIdOld;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getBrandNameAi() {
        return brandNameAi;
    }

    public String getBrandNameOld() {
        return brandNameOld;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getFirstTimeLaudAiCode() {
        return firstTimeLaudAiCode;
    }

    public String getGoodId() {
        return goodId;
    }

    public String getGoodIdAi() {
        return goodIdAi;
    }

    public String getGoodIdOld() {
        return goodIdOld;
    }

    public String getGoodImage() {
        return goodImage;
    }

    public String getGoodImageAi() {
        return goodImageAi;
    }

    public String getGoodName() {
        return goodName;
    }

    public String getGoodNameAi() {
        return goodNameAi;
    }

    public String getGoodNameOld() {
        return goodNameOld;
    }

    public String getGoodsInfoCorrect() {
        return goodsInfoCorrect;
    }

    public String getGoodsSourceId() {
        return goodsSourceId;
    }

    public String getHandle() {
        return handle;
    }

    public String getHaveResult() {
        return haveResult;
    }

    /**
     * Never returns null: a missing id becomes the empty string and is stored. Equality checks on
     * the id need no null guard, but an unset id and a deliberately empty one look the same
     * afterwards.
     */
    public String getId() {
        if(id==null){
            id = "";
        }
        return id;
    }

    public String getImageDefault() {
        return imageDefault;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getLaudCount() {
        return laudCount;
    }

    public String getLaudGoodsCount() {
        return laudGoodsCount;
    }

    /**
     * Falls back to LAUD_STATUS_NO and writes it back. Because of this, isLauded can call equals
     * on the result without a null check.
     */
    public String getLauded() {
        if (lauded == null) {
            lauded = LAUD_STATUS_NO;
        }
        return lauded;
    }

    public String getMyLaudStatus() {
        return myLaudStatus;
    }

    public String getOperatorHistory() {
        return operatorHistory;
    }

    public String getOperatorUserId() {
        return operatorUserId;
    }

    public String getOperatorUserName() {
        return operatorUserName;
    }

    /**
     * Builds a new two-element array on every call, video first and image second, each tagged with
     * its RES_TYPE code. The URLs are passed through unchanged, so either entry can carry a null
     * URL. Changing a returned ResUrl does not alter videoUrl or imageUrl.
     */
    public ResUrl[] getResUrl() {
        return new ResUrl[]{
                new ResUrl(RES_TYPE_VIDEO, videoUrl),
                new ResUrl(RES_TYPE_IMAGE, imageUrl),
        };
    }

    public int getScore() {
        return score;
    }

    public String getSendMsgPhone() {
        return sendMsgPhone;
    }

    public String getSendToTrain() {
        return sendToTrain;
    }

    public String getSendToTrainCount() {
        return sendToTrainCount;
    }

    public String getSendedMsgStatus() {
        return sendedMsgStatus;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public String getSeriesIdAi() {
        return seriesIdAi;
    }

    public String getSeriesIdOld() {
        return seriesIdOld;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public String getSeriesNameAi() {
        return seriesNameAi;
    }

    public String getSeriesNameOld() {
        return seriesNameOld;
    }

    public String getSource() {
        return source;
    }

    public String getStatus() {
        return status;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getUnpassReason() {
        return unpassReason;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public int getUsersCount() {
        return usersCount;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * Returns the stored list itself, not a copy. After setWatchImageMatchQcloudResponses(null),
     * the next read installs a fresh empty list again.
     */
    public List<QcloudResponse> getWatchImageMatchQcloudResponses() {
        if (watchImageMatchQcloudResponses == null) {
            watchImageMatchQcloudResponses = new ArrayList<>();
        }
        return watchImageMatchQcloudResponses;
    }

    /**
     * Goods links for this video, returned as the live stored list. Whatever list was last passed
     * to the setter is the very one returned here.
     */
    public List<WatchVideoGoodsRels> getWatchVideoGoodsRels() {
        if (watchVideoGoodsRels == null) {
            watchVideoGoodsRels = new ArrayList<>();
        }
        return watchVideoGoodsRels;
    }

    /**
     * Goes through getLauded, so a null field yields false via the default instead of a
     * NullPointerException. As a side effect, calling it leaves lauded set to "0" if it was null.
     */
    public boolean isLauded() {
        return getLauded().equals(LAUD_STATUS_YES);
    }

    /**
     * Puts the constant on the left of equals, because myLaudStatus has no lazy default and may be
     * null. Example: null gives false, "1" gives true, "0" gives false.
     */
    public boolean isLaudedCorrect() {
        return MY_LAUD_CORRECT.equals(getMyLaudStatus());
    }

    /**
     * Setters store the given value as is, with no validation or trimming. Passing null to a field
     * whose getter supplies a default brings that default back on the next read.
     */
    public void setAbandonCount(String abandonCount) {
        this.abandonCount = abandonCount;
    }

    public void setAiResult(String aiResult) {
        this.aiResult = aiResult;
    }

    public void setAiTeacherCode(String aiTeacherCode) {
        this.aiTeacherCode = aiTeacherCode;
    }

    /**
     * Accepts any string, including codes outside the three AUDIT_FEEDBACK_STATUS values, and
     * keeps it unchanged.
     */
    public void setAuditFeedback(String auditFeedback) {
        this.auditFeedback = auditFeedback;
    }

    public void setAuditFeedbackMsg(String auditFeedbackMsg) {
        this.auditFeedbackMsg = auditFeedbackMsg;
    }

    /**
     * Any string is kept. The NOT_COMMIT default applies only when null is stored, not when an
     * unknown code is.
     */
    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public void setAuditUserId(String auditUserId) {
        this.auditUserId = auditUserId;
    }

    public void setAuditUserName(String auditUserName) {
        this.auditUserName = auditUserName;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setBrandIdAi(String brandIdAi) {
        this.brandIdAi = brandIdAi;
    }

    public void setBrandIdOld(String brandIdOld) {
        this.brandIdOld = brandIdOld;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setBrandNameAi(String brandNameAi) {
        this.brandNameAi = brandNameAi;
    }

    public void setBrandNameOld(String brandNameOld) {
        this.brandNameOld = brandNameOld;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFirstTimeLaudAiCode(String firstTimeLaudAiCode) {
        this.firstTimeLaudAiCode = firstTimeLaudAiCode;
    }

    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }

    public void setGoodIdAi(String goodIdAi) {
        this.goodIdAi = goodIdAi;
    }

    public void setGoodIdOld(String goodIdOld) {
        this.goodIdOld = goodIdOld;
    }

    public void setGoodImage(String goodImage) {
        this.goodImage = goodImage;
    }

    public void setGoodImageAi(String goodImageAi) {
        this.goodImageAi = goodImageAi;
    }

    public void setGoodName(String goodName) {
        this.goodName = goodName;
    }

    public void setGoodNameAi(String goodNameAi) {
        this.goodNameAi = goodNameAi;
    }

    public void setGoodNameOld(String goodNameOld) {
        this.goodNameOld = goodNameOld;
    }

    public void setGoodsInfoCorrect(String goodsInfoCorrect) {
        this.goodsInfoCorrect = goodsInfoCorrect;
    }

    public void setGoodsSourceId(String goodsSourceId) {
        this.goodsSourceId = goodsSourceId;
    }

    public void setHandle(String handle) {
        this.handle = handle;
    }

    public void setHaveResult(String haveResult) {
    this.haveResult = haveResult;
}

    /**
     * Setting null here is undone by getId, which turns it into the empty string on the next read.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setImageDefault(String imageDefault) {
        this.imageDefault = imageDefault;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLaudCount(int laudCount) {
        this.laudCount = laudCount;
    }

    public void setLaudGoodsCount(String laudGoodsCount) {
        this.laudGoodsCount = laudGoodsCount;
    }

    /**
     * Strings other than "0" and "1" are kept as given, but they make isLauded return false.
     */
    public void setLauded(String lauded) {
        this.lauded = lauded;
    }

    public void setMyLaudStatus(String myLaudStatus) {
        this.myLaudStatus = myLaudStatus;
    }

    public void setOperatorHistory(String operatorHistory) {
        this.operatorHistory = operatorHistory;
    }

    public void setOperatorUserId(String operatorUserId) {
        this.operatorUserId = operatorUserId;
    }

    public void setOperatorUserName(String operatorUserName) {
        this.operatorUserName = operatorUserName;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSendMsgPhone(String sendMsgPhone) {
        this.sendMsgPhone = sendMsgPhone;
    }

    public void setSendToTrain(String sendToTrain) {
        this.sendToTrain = sendToTrain;
    }

    public void setSendToTrainCount(String sendToTrainCount) {
        this.sendToTrainCount = sendToTrainCount;
    }

    public void setSendedMsgStatus(String sendedMsgStatus) {
        this.sendedMsgStatus = sendedMsgStatus;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public void setSeriesIdAi(String seriesIdAi) {
        this.seriesIdAi = seriesIdAi;
    }

    public void setSeriesIdOld(String seriesIdOld) {
        this.seriesIdOld = seriesIdOld;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public void setSeriesNameAi(String seriesNameAi) {
        this.seriesNameAi = seriesNameAi;
    }

    public void setSeriesNameOld(String seriesNameOld) {
        this.seriesNameOld = seriesNameOld;
    }

    /**
     * Only getShenheResult supplies a default, and only for null. An unrecognised code passes
     * straight through to callers.
     */
    public void setShenheResult(String shenheResult) {
        this.shenheResult = shenheResult;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setUnpassReason(String unpassReason) {
        this.unpassReason = unpassReason;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUsersCount(int usersCount) {
        this.usersCount = usersCount;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * Stores the caller's list itself. Later changes the caller makes to that list show up in this
     * model and in any serialized copy taken afterwards.
     */
    public void setWatchImageMatchQcloudResponses(List<QcloudResponse> watchImageMatchQcloudResponses) {
        this.watchImageMatchQcloudResponses = watchImageMatchQcloudResponses;
    }

    public void setWatchVideoGoodsRels(List<WatchVideoGoodsRels> watchVideoGoodsRels) {
        this.watchVideoGoodsRels = watchVideoGoodsRels;
    }

    /**
     * Declared apart from the other fields but read and written through getUserName and
     * setUserName like them. Its position in the class has no effect in Java.
     */
    private String userName;


    /**
     * One image record attached to the video through watchImageMatchQcloudResponses. correctUrl
     * and id are typed Object, so any value supplied is kept without conversion, and callers must
     * check the runtime type before use. Serializable so it travels inside a serialized
     * MarkableVideoModel.
     */
    public static class QcloudResponse implements Serializable {

        private Object correctUrl;
        private String createTime;
        private Object id;
        /**
         * Primitive, so a record whose source value was never set reads 0.
         */
        private int picSource;
        private String url;
        private String videoId;
        /**
         * Kept as a separate string from videoId; nothing in this class links or checks the two
         * against each other.
         */
        private String watchVideoId;

        public Object getCorrectUrl() {
            return correctUrl;
        }

        public String getCreateTime() {
            return createTime;
        }

        public Object getId() {
            return id;
        }

        public int getPicSource() {
            return picSource;
        }

        public String getUrl() {
            return url;
        }

        public String getVideoId() {
            return videoId;
        }

        public String getWatchVideoId() {
            return watchVideoId;
        }

        public void setCorrectUrl(Object correctUrl) {
            this.correctUrl = correctUrl;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setId(Object id) {
            this.id = id;
        }

        public void setPicSource(int picSource) {
            this.picSource = picSource;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        public void setWatchVideoId(String watchVideoId) {
            this.watchVideoId = watchVideoId;
        }
    }

    /**
     * One goods link of the video, holding brand, series and goods identifiers plus its own
     * laudCount. Several may be attached to one video, and no ordering or uniqueness among them is
     * enforced here.
     */
    public static class WatchVideoGoodsRels implements Serializable{

        private String brandId;
        private String brandName;
        /**
         * Free-form string; no constants in this file define its values.
         */
        private String correct;                 /* 商品信息修正  */
        private String createTime;
        private String createUserId;
        private String goodsId;
        private String goodsImage;
        private String goodsName;
        private String id;
        /**
         * Per-link count, separate from the outer laudCount of the whole video. As a primitive it
         * is 0 when unset.
         */
        private int laudCount;
        private String seriesId;
        private String seriesName;
        private String updateTime;
        /**
         * Refers to a video by id as a plain string. Nothing here checks that it matches the
         * owning model's id or videoId.
         */
        private String watchVideoId;

        public String getBrandId() {
            return brandId;
        }

        public String getBrandName() {
            return brandName;
        }

        public String getCorrect() {
            return correct;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getCreateUserId() {
            return createUserId;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public String getGoodsImage() {
            return goodsImage;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getId() {
            return id;
        }

        public int getLaudCount() {
            return laudCount;
        }

        public String getSeriesId() {
            return seriesId;
        }

        public String getSeriesName() {
            return seriesName;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getWatchVideoId() {
            return watchVideoId;
        }

        public void setBrandId(String brandId) {
            this.brandId = brandId;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public void setCorrect(String correct) {
            this.correct = correct;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setCreateUserId(String createUserId) {
            this.createUserId = createUserId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public void setGoodsImage(String goodsImage) {
            this.goodsImage = goodsImage;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLaudCount(int laudCount) {
            this.laudCount = laudCount;
        }

        public void setSeriesId(String seriesId) {
            this.seriesId = seriesId;
        }

        public void setSeriesName(String seriesName) {
            this.seriesName = seriesName;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setWatchVideoId(String watchVideoId) {
            this.watchVideoId = watchVideoId;
        }
    }



    /**
     * Not Serializable and not held in any field. MarkableVideoModel creates fresh instances only
     * inside getResUrl, so ResUrl never enters the serialized form.
     */
    public static class ResUrl{

        /**
         * When built by getResUrl, type is RES_TYPE_VIDEO or RES_TYPE_IMAGE. The constructor
         * itself accepts any int and any url, including null.
         */
        public ResUrl(int type, String url) {
            this.type = type;
            this.url = url;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        private int type;
        private String url;

        /**
         * Changing a pair after creation affects only that pair, because getResUrl hands out new
         * instances on each call.
         */
        public void setType(int type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }



}
