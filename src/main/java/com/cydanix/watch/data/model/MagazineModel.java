/*
 * Holds the fields for one item: ids, title, content, a cover image, a video cover and a video
 * link, each with a plain getter and setter. isVideoType is the one computed answer. It is read
 * from documentType, so callers choosing between video and image display depend on that string
 * matching exactly.
 */
package com.cydanix.watch.data.model;

/**
 *
 * 画报的数据模型
 */
public class MagazineModel {

    /**
     * Constants holding documentType strings; only exact, case-sensitive matches with these count.
     */
    private static final String DOC_TYPE_IMAGE = "graphic";
    private static final String DOC_TYPE_VIDEO = "video";

    private String coverImg;
    private String documentType;
    private String pgcContent;
    private String pgcId;
    private String pgcTitle;
    private String userId;
    private String videoCoverImg;
    private String videoUrl;

    public String getCoverImg() {
        return coverImg;
    }

    public String getDocumentType() {
        return documentType;
    }

    public String getPgcContent() {
        return pgcContent;
    }

    public String getPgcId() {
        return pgcId;
    }

    public String getPgcTitle() {
        return pgcTitle;
    }

    public String getUserId() {
        return userId;
    }

    public String getVideoCoverImg() {
        return videoCoverImg;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    // 根据 documentType 属性判断是否为视频类型
    public boolean isVideoType() {
        // The null check runs first, so a missing type gives false instead of throwing. "Video" or
        // "video " also give false, because equals is case- and space-sensitive.
        return documentType != null && documentType.equals(DOC_TYPE_VIDEO);
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public void setPgcContent(String pgcContent) {
        this.pgcContent = pgcContent;
    }

    public void setPgcId(String pgcId) {
        this.pgcId = pgcId;
    }

    public void setPgcTitle(String pgcTitle) {
        this.pgcTitle = pgcTitle;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVideoCoverImg(String videoCoverImg) {
        this.videoCoverImg = videoCoverImg;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

}
