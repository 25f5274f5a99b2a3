/*
 * Plain holder for one video's detail record, with current and previous brand, series and goods
 * values and no logic beyond getters and setters. Only a few fields are typed String; most are
 * Object, so whatever value is placed there is kept without conversion, and readers must check the
 * runtime type. Unlike MarkableVideoModel it is not Serializable and its getters supply no
 * defaults, so every unset field reads null.
 */
package com.cydanix.watch.data.model.aimentor;

public class VideoDetailModel {

    private String brandId;
    /**
     * Object-typed like most fields here. A caller wanting text should test with instanceof or use
     * String.valueOf, which turns null into the text "null".
     */
    private Object brandIdOld;
    private String brandName;
    private Object brandNameOld;
    private String createTime;
    /**
     * Object here but String in MarkableVideoModel, so copying a value between the two models
     * needs an explicit conversion.
     */
    private Object goodId;
    private Object goodIdOld;
    private Object goodName;
    private Object goodNameOld;
    private Object goodsSourceId;
    private Object handle;
    /**
     * Unlike MarkableVideoModel.getId, the getter here returns null when the id was never set.
     */
    private String id;
    private Object sendMsgPhone;
    private Object sendedMsgStatus;
    private Object seriesId;
    private Object seriesIdOld;
    private Object seriesName;
    private Object seriesNameOld;
    private String source;
    /**
     * Object-typed, with no status codes defined in this class, so any comparison must first find
     * out the stored type.
     */
    private Object status;
    private Object taskId;
    private Object updateTime;
    private String userId;
    private String videoId;
    private String videoUrl;

    public String getBrandId() {
        return brandId;
    }

    public Object getBrandIdOld() {
        return brandIdOld;
    }

    public String getBrandName() {
        return brandName;
    }

    public Object getBrandNameOld() {
        return brandNameOld;
    }

    public String getCreateTime() {
        return createTime;
    }

    public Object getGoodId() {
        return goodId;
    }

    public Object getGoodIdOld() {
        return goodIdOld;
    }

    public Object getGoodName() {
        return goodName;
    }

    public Object getGoodNameOld() {
        return goodNameOld;
    }

    public Object getGoodsSourceId() {
        return goodsSourceId;
    }

    public Object getHandle() {
        return handle;
    }

    public String getId() {
        return id;
    }

    public Object getSendMsgPhone() {
        return sendMsgPhone;
    }

    public Object getSendedMsgStatus() {
        return sendedMsgStatus;
    }

    public Object getSeriesId() {
        return seriesId;
    }

    public Object getSeriesIdOld() {
        return seriesIdOld;
    }

    public Object getSeriesName() {
        return seriesName;
    }

    public Object getSeriesNameOld() {
        return seriesNameOld;
    }

    public String getSource() {
        return source;
    }

    public Object getStatus() {
        return status;
    }

    public Object getTaskId() {
        return taskId;
    }

    public Object getUpdateTime() {
        return updateTime;
    }

    public String getUserId() {
        return userId;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setBrandIdOld(Object brandIdOld) {
        this.brandIdOld = brandIdOld;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setBrandNameOld(Object brandNameOld) {
        this.brandNameOld = brandNameOld;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Accepts any object, so the number 5 and the string "5" for the same goods are stored as
     * different types and are not equal under equals.
     */
    public void setGoodId(Object goodId) {
        this.goodId = goodId;
    }

    public void setGoodIdOld(Object goodIdOld) {
        this.goodIdOld = goodIdOld;
    }

    public void setGoodName(Object goodName) {
        this.goodName = goodName;
    }

    public void setGoodNameOld(Object goodNameOld) {
        this.goodNameOld = goodNameOld;
    }

    public void setGoodsSourceId(Object goodsSourceId) {
        this.goodsSourceId = goodsSourceId;
    }

    public void setHandle(Object handle) {
        this.handle = handle;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSendMsgPhone(Object sendMsgPhone) {
        this.sendMsgPhone = sendMsgPhone;
    }

    public void setSendedMsgStatus(Object sendedMsgStatus) {
        this.sendedMsgStatus = sendedMsgStatus;
    }

    public void setSeriesId(Object seriesId) {
        this.seriesId = seriesId;
    }

    public void setSeriesIdOld(Object seriesIdOld) {
        this.seriesIdOld = seriesIdOld;
    }

    public void setSeriesName(Object seriesName) {
        this.seriesName = seriesName;
    }

    public void setSeriesNameOld(Object seriesNameOld) {
        this.seriesNameOld = seriesNameOld;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStatus(Object status) {
        this.status = status;
    }

    public void setTaskId(Object taskId) {
        this.taskId = taskId;
    }

    /**
     * createTime is a String but updateTime is an Object, so the two timestamps may not share a
     * type or format.
     */
    public void setUpdateTime(Object updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
