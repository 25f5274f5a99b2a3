/*
 * Models one page of subjects returned by a paged query: paging metadata kept as strings, plus the
 * page's items read from the JSON key "list". isLastPage turns the stored text flag into a
 * boolean. Each nested Subject carries its own fields, a list of ImageInfo images and an attached
 * UserProContent, and derives isExpired from expiredStatus, treating a missing status as expired.
 * Subject also holds a selection flag that only setSelected changes.
 */
package com.cydanix.watch.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubjectBucket {

    /**
     * The paging fields are plain text copies of the response; only isLastPage is ever parsed, by
     * the isLastPage method.
     */
    private String endRow;
    private String firstPage;
    private String hasNextPage;
    private String hasPreviousPage;
    private String isFirstPage;
    private String isLastPage;
    private String lastPage;
    private String navigateFirstPage;
    private String navigateLastPage;
    private String navigatePages;
    /**
     * The only paging field held as numbers rather than text.
     */
    private List<Integer> navigatepageNums;
    private String nextPage;
    private String pageNum;
    private String pageSize;
    private String pages;
    private String prePage;
    private String size;
    private String startRow;
    private String total;
    /**
     * Gson fills subjects from the JSON key "list" and writes it back under that key, so renaming
     * the Java field does not change the wire format.
     */
    @SerializedName(value = "list")
    private List<Subject> subjects;

    public String getEndRow() {
        return endRow;
    }

    public String getFirstPage() {
        return firstPage;
    }

    public String getHasNextPage() {
        return hasNextPage;
    }

    public String getHasPreviousPage() {
        return hasPreviousPage;
    }

    public String getIsFirstPage() {
        return isFirstPage;
    }

    public String getIsLastPage() {
        return isLastPage;
    }

    public String getLastPage() {
        return lastPage;
    }

    public String getNavigateFirstPage() {
        return navigateFirstPage;
    }

    public String getNavigateLastPage() {
        return navigateLastPage;
    }

    public String getNavigatePages() {
        return navigatePages;
    }

    public List<Integer> getNavigatepageNums() {
        return navigatepageNums;
    }

    public String getNextPage() {
        return nextPage;
    }

    public String getPageNum() {
        return pageNum;
    }

    public String getPageSize() {
        return pageSize;
    }

    public String getPages() {
        return pages;
    }

    public String getPrePage() {
        return prePage;
    }

    public String getSize() {
        return size;
    }

    public String getStartRow() {
        return startRow;
    }

    /**
     * Null when the response had no "list" key.
     */
    public List<Subject> getSubjects() {
        return subjects;
    }

    public String getTotal() {
        return total;
    }

    /**
     * Boolean.valueOf returns true only for "true" in any letter case. Null, "1", "yes" or any
     * other text give false, so a missing flag is treated as not the last page.
     */
    public boolean isLastPage() {
        boolean isLastPage = false;
        try {
            isLastPage = Boolean.valueOf(getIsLastPage());
        } catch (Exception e) {
        }
        return isLastPage;
    }

    public void setEndRow(String endRow) {
        this.endRow = endRow;
    }

    public void setFirstPage(String firstPage) {
        this.firstPage = firstPage;
    }

    public void setHasNextPage(String hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public void setHasPreviousPage(String hasPreviousPage) {
        this.hasPreviousPage = hasPreviousPage;
    }

    public void setIsFirstPage(String isFirstPage) {
        this.isFirstPage = isFirstPage;
    }

    /**
     * Only text equal to "true", ignoring case, makes isLastPage return true.
     */
    public void setIsLastPage(String isLastPage) {
        this.isLastPage = isLastPage;
    }

    public void setLastPage(String lastPage) {
        this.lastPage = lastPage;
    }

    public void setNavigateFirstPage(String navigateFirstPage) {
        this.navigateFirstPage = navigateFirstPage;
    }

    public void setNavigateLastPage(String navigateLastPage) {
        this.navigateLastPage = navigateLastPage;
    }

    public void setNavigatePages(String navigatePages) {
        this.navigatePages = navigatePages;
    }

    public void setNavigatepageNums(List<Integer> navigatepageNums) {
        this.navigatepageNums = navigatepageNums;
    }

    public void setNextPage(String nextPage) {
        this.nextPage = nextPage;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setPages(String pages) {
        this.pages = pages;
    }

    public void setPrePage(String prePage) {
        this.prePage = prePage;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setStartRow(String startRow) {
        this.startRow = startRow;
    }

    public void setSubjects(List<Subject> subjects) {
        this.subjects = subjects;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * One item in the page's list. Its expiry state comes from isExpired, which reads
     * expiredStatus; expiredTime is stored but never compared here.
     */
    public static class Subject {
        /**
         * Marker for an expired subject, and also the value filled in when expiredStatus is
         * missing.
         */
        private static final String EXPIRED = "1";

        private String correlationUgcCount;
        private String correlationUserCount;
        private String createTime;
        private String createUserId;
        private String deleted;

        /**
         * 0 没过期
         * 1 过期
         */
        private String expiredStatus;
        private String expiredTime;
        private String id;
        private String image;
        private String note;
        private String period;
        private String recommendStatus;
        private String title;
        private String type;
        private String updateTime;
        private String updateUserId;
        private String weight;
        /**
         * Images are stored by reference; the getter returns null if they were never set.
         */
        private List<ImageInfo> userSubjectImages;

        /**
         * Attached content object; it stays null until set.
         */
        private UserProContent userUgc;

        /**
         * Defaults to false; setSelected changes it.
         */
        private boolean isSelected;

        public String getCorrelationUgcCount() {
            return correlationUgcCount;
        }

        public String getCorrelationUserCount() {
            return correlationUserCount;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getCreateUserId() {
            return createUserId;
        }

        public String getDeleted() {
            return deleted;
        }

        /**
         * Fills in "1" when no status was supplied, so a subject without a status reads as
         * expired. The default is written into the field, so it stays after the first call.
         */
        public String getExpiredStatus() {
            if (expiredStatus == null) {
                expiredStatus = EXPIRED;
            }
            return expiredStatus;
        }

        public String getExpiredTime() {
            return expiredTime;
        }

        public String getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getNote() {
            return note;
        }

        public String getPeriod() {
            return period;
        }

        public String getRecommendStatus() {
            return recommendStatus;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getUpdateUserId() {
            return updateUserId;
        }

        public List<ImageInfo> getUserSubjectImages() {
            return userSubjectImages;
        }

        public UserProContent getUserUgc() {
            return userUgc;
        }

        public String getWeight() {
            return weight;
        }

        /**
         * Goes through getExpiredStatus rather than the field, so a null status never reaches
         * equals and counts as expired. Only the exact text "1" is expired; "0" or any other value
         * is not.
         */
        public boolean isExpired() {
            return getExpiredStatus().equals(EXPIRED);
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setCorrelationUgcCount(String correlationUgcCount) {
            this.correlationUgcCount = correlationUgcCount;
        }

        public void setCorrelationUserCount(String correlationUserCount) {
            this.correlationUserCount = correlationUserCount;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setCreateUserId(String createUserId) {
            this.createUserId = createUserId;
        }

        public void setDeleted(String deleted) {
            this.deleted = deleted;
        }

        /**
         * Setting null here does not last, because the next getExpiredStatus call turns it back
         * into "1".
         */
        public void setExpiredStatus(String expiredStatus) {
            this.expiredStatus = expiredStatus;
        }

        public void setExpiredTime(String expiredTime) {
            this.expiredTime = expiredTime;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public void setPeriod(String period) {
            this.period = period;
        }

        public void setRecommendStatus(String recommendStatus) {
            this.recommendStatus = recommendStatus;
        }

        /**
         * The field is named isSelected, so the setter assigns it directly without this.
         */
        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setUpdateUserId(String updateUserId) {
            this.updateUserId = updateUserId;
        }

        public void setUserSubjectImages(List<ImageInfo> userSubjectImages) {
            this.userSubjectImages = userSubjectImages;
        }

        public void setUserUgc(UserProContent userUgc) {
            this.userUgc = userUgc;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

    }


    /**
     * Image entry for a subject, stored with its URL and ids as text.
     */
    public static class ImageInfo {

        private String createTime;
        private String id;
        /**
         * Kept exactly as received; no format check is made here.
         */
        private String url;
        private String userSubjectId;

        public String getCreateTime() {
            return createTime;
        }

        public String getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }

        public String getUserSubjectId() {
            return userSubjectId;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setUserSubjectId(String userSubjectId) {
            this.userSubjectId = userSubjectId;
        }


    }
}
