/*
 * Holds the data for one page model: a single pgc entry (id, title, tag, tag id, cover image), a
 * single user subject entry (id, title, tag, image and a related ugc count) and two lists of
 * HomeBannerModel. Every field is reached only through a plain getter and setter pair with no
 * defaults and no checks, so any field or list that was never set reads as null.
 */
package com.cydanix.watch.data.model.sang;

import java.util.List;

/**
 * 首页面模型
 */
public class AppIndexModel {

    /**
     * The pgc fields and the userSubject fields form two separate groups; nothing in this class
     * links one group's id to the other's.
     */
    private String pgcId;
    private String pgcTitle;
    private String pgcTag;
    private String pgcTagId;
    private String pgcCoverImg;
    private String userSubjectId;
    private String userSubjectTitle;
    private String userSubjectTag;
    private String userSubjectImage;
    /**
     * Kept as a String rather than a number, so callers must parse it before any arithmetic and
     * handle null or non-numeric text themselves.
     */
    private String userSubjectCorrelationUgcCount;
    /**
     * The two banner lists are independent; the setters store the given list reference as is, so
     * later changes to the caller's list show up through the getters.
     */
    private List<HomeBannerModel> index1List;
    private List<HomeBannerModel> index2List;

    /**
     * Returns null, not an empty list, when setIndex1List was never called, unlike the lazy
     * empty-list default in ChildBean.getData.
     */
    public List<HomeBannerModel> getIndex1List() {
        return index1List;
    }

    public List<HomeBannerModel> getIndex2List() {
        return index2List;
    }

    public String getPgcCoverImg() {
        return pgcCoverImg;
    }

    public String getPgcId() {
        return pgcId;
    }

    public String getPgcTag() {
        return pgcTag;
    }

    public String getPgcTagId() {
        return pgcTagId;
    }

    public String getPgcTitle() {
        return pgcTitle;
    }

    public String getUserSubjectCorrelationUgcCount() {
        return userSubjectCorrelationUgcCount;
    }

    public String getUserSubjectId() {
        return userSubjectId;
    }

    public String getUserSubjectImage() {
        return userSubjectImage;
    }

    public String getUserSubjectTag() {
        return userSubjectTag;
    }

    public String getUserSubjectTitle() {
        return userSubjectTitle;
    }

    public void setIndex1List(List<HomeBannerModel> index1List) {
        this.index1List = index1List;
    }

    public void setIndex2List(List<HomeBannerModel> index2List) {
        this.index2List = index2List;
    }

    public void setPgcCoverImg(String pgcCoverImg) {
        this.pgcCoverImg = pgcCoverImg;
    }

    public void setPgcId(String pgcId) {
        this.pgcId = pgcId;
    }

    public void setPgcTag(String pgcTag) {
        this.pgcTag = pgcTag;
    }

    public void setPgcTagId(String pgcTagId) {
        this.pgcTagId = pgcTagId;
    }

    public void setPgcTitle(String pgcTitle) {
        this.pgcTitle = pgcTitle;
    }

    public void setUserSubjectCorrelationUgcCount(String userSubjectCorrelationUgcCount) {
        this.userSubjectCorrelationUgcCount = userSubjectCorrelationUgcCount;
    }

    public void setUserSubjectId(String userSubjectId) {
        this.userSubjectId = userSubjectId;
    }

    public void setUserSubjectImage(String userSubjectImage) {
        this.userSubjectImage = userSubjectImage;
    }

    public void setUserSubjectTag(String userSubjectTag) {
        this.userSubjectTag = userSubjectTag;
    }

    public void setUserSubjectTitle(String userSubjectTitle) {
        this.userSubjectTitle = userSubjectTitle;
    }
}
