/*
 * Carries one record tying a user and a video to a source, a few integer status codes, creation
 * and update times, and brand, series and goods details, most of them paired with an ...Old
 * counterpart. The class only stores values: each getter returns its field unchanged and each
 * setter overwrites it, with no validation, conversion or link between fields, so any rule about
 * which values go together lives in the code that fills it.
 */
package com.cydanix.watch.data.model.aimentor;

public class WatchVideoCreateModel {

    private String id;
    /**
     * Declared as Object rather than a concrete type, so whatever value is assigned is kept as is
     * and callers must check or cast it themselves; the same holds for every other Object field
     * here.
     */
    private Object taskId;
    private String userId;
    private String videoId;
    private String source;
    /**
     * The three int fields start at 0 until a setter runs, so an unset status cannot be told apart
     * from an explicit 0.
     */
    private int status;
    private int handle;
    private int sendedMsgStatus;
    private Object sendMsgPhone;
    /**
     * createTime is typed String while updateTime is Object, so readers need different handling
     * for the two timestamps.
     */
    private String createTime;
    private Object updateTime;
    private String brandId;
    /**
     * Each ...Old field is independent of its partner: setting brandId does not move the previous
     * value into brandIdOld, so both must be set explicitly.
     */
    private Object brandIdOld;
    private String brandName;
    private Object brandNameOld;
    /**
     * Of the brand, series and goods groups, only brandId and brandName are typed String; the
     * series and goods ids and names are Object.
     */
    private Object seriesId;
    private Object seriesIdOld;
    private Object seriesName;
    private Object seriesNameOld;
    private Object goodId;
    private Object goodIdOld;
    private Object goodName;
    private Object goodNameOld;
    /**
     * goodsSourceId has no ...Old partner, unlike the goods id and name above it.
     */
    private Object goodsSourceId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Object getTaskId() {
        return taskId;
    }

    public void setTaskId(Object taskId) {
        this.taskId = taskId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getHandle() {
        return handle;
    }

    public void setHandle(int handle) {
        this.handle = handle;
    }

    public int getSendedMsgStatus() {
        return sendedMsgStatus;
    }

    public void setSendedMsgStatus(int sendedMsgStatus) {
        this.sendedMsgStatus = sendedMsgStatus;
    }

    public Object getSendMsgPhone() {
        return sendMsgPhone;
    }

    public void setSendMsgPhone(Object sendMsgPhone) {
        this.sendMsgPhone = sendMsgPhone;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Object getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Object updateTime) {
        this.updateTime = updateTime;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public Object getBrandIdOld() {
        return brandIdOld;
    }

    public void setBrandIdOld(Object brandIdOld) {
        this.brandIdOld = brandIdOld;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public Object getBrandNameOld() {
        return brandNameOld;
    }

    public void setBrandNameOld(Object brandNameOld) {
        this.brandNameOld = brandNameOld;
    }

    public Object getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(Object seriesId) {
        this.seriesId = seriesId;
    }

    public Object getSeriesIdOld() {
        return seriesIdOld;
    }

    public void setSeriesIdOld(Object seriesIdOld) {
        this.seriesIdOld = seriesIdOld;
    }

    public Object getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(Object seriesName) {
        this.seriesName = seriesName;
    }

    public Object getSeriesNameOld() {
        return seriesNameOld;
    }

    public void setSeriesNameOld(Object seriesNameOld) {
        this.seriesNameOld = seriesNameOld;
    }

    public Object getGoodId() {
        return goodId;
    }

    public void setGoodId(Object goodId) {
        this.goodId = goodId;
    }

    public Object getGoodIdOld() {
        return goodIdOld;
    }

    public void setGoodIdOld(Object goodIdOld) {
        this.goodIdOld = goodIdOld;
    }

    public Object getGoodName() {
        return goodName;
    }

    public void setGoodName(Object goodName) {
        this.goodName = goodName;
    }

    public Object getGoodNameOld() {
        return goodNameOld;
    }

    public void setGoodNameOld(Object goodNameOld) {
        this.goodNameOld = goodNameOld;
    }

    public Object getGoodsSourceId() {
        return goodsSourceId;
    }

    public void setGoodsSourceId(Object goodsSourceId) {
        this.goodsSourceId = goodsSourceId;
    }
}
