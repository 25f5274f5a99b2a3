/*
 * Holds one page of content entries together with the data that places that page among the others,
 * in three levels: the page, each entry (ListBean), and each entry's id slots (IdsBean). Every
 * field is filled and read only through its own setter and getter. No method derives one value
 * from another, so agreement between pageNum, pages, the page flags and the list rests entirely on
 * whoever fills the object. Unset int fields read as 0, boolean fields as false, and strings and
 * lists as null.
 */
package com.cydanix.watch.data.model;

import java.util.List;

public class BrandPgcBean {

    /**
     * Like every int field here, endRow defaults to 0, so a bean that was never filled cannot be
     * told apart from one whose row values really are 0.
     */
    private int endRow;
    private int firstPage;
    private boolean hasNextPage;
    private boolean hasPreviousPage;
    /**
     * The boolean page flags are stored independently of pageNum and pages: setting pageNum leaves
     * isFirstPage, isLastPage, hasNextPage and hasPreviousPage unchanged, so all of them must be
     * set together to stay consistent.
     */
    private boolean isFirstPage;
    private boolean isLastPage;
    private int lastPage;
    private int navigateFirstPage;
    private int navigateLastPage;
    private int navigatePages;
    private int nextPage;
    private int pageNum;
    private int pageSize;
    private int pages;
    private int prePage;
    private int size;
    private int startRow;
    private int total;
    /**
     * Stays null until setList is called, so code that iterates it must check for null first, even
     * though the int fields beside it never need such a check.
     */
    private List<ListBean> list;
    /**
     * Elements are boxed Integers, so unboxing a null element into an int throws
     * NullPointerException.
     */
    private List<Integer> navigatepageNums;

    public int getEndRow() {
        return endRow;
    }

    public int getFirstPage() {
        return firstPage;
    }

    public int getLastPage() {
        return lastPage;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it are seen by every
     * other holder of this bean.
     */
    public List<ListBean> getList() {
        return list;
    }

    public int getNavigateFirstPage() {
        return navigateFirstPage;
    }

    public int getNavigateLastPage() {
        return navigateLastPage;
    }

    public int getNavigatePages() {
        return navigatePages;
    }

    public List<Integer> getNavigatepageNums() {
        return navigatepageNums;
    }

    public int getNextPage() {
        return nextPage;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPages() {
        return pages;
    }

    public int getPrePage() {
        return prePage;
    }

    public int getSize() {
        return size;
    }

    public int getStartRow() {
        return startRow;
    }

    public int getTotal() {
        return total;
    }

    /**
     * Getter names put "is" before the capitalised field name, so fields whose names already begin
     * with "is" or "has" get the doubled forms isIsFirstPage and isHasNextPage.
     */
    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public boolean isHasPreviousPage() {
        return hasPreviousPage;
    }

    public boolean isIsFirstPage() {
        return isFirstPage;
    }

    public boolean isIsLastPage() {
        return isLastPage;
    }

    public void setEndRow(int endRow) {
        this.endRow = endRow;
    }

    public void setFirstPage(int firstPage) {
        this.firstPage = firstPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public void setHasPreviousPage(boolean hasPreviousPage) {
        this.hasPreviousPage = hasPreviousPage;
    }

    public void setIsFirstPage(boolean isFirstPage) {
        this.isFirstPage = isFirstPage;
    }

    public void setIsLastPage(boolean isLastPage) {
        this.isLastPage = isLastPage;
    }

    public void setLastPage(int lastPage) {
        this.lastPage = lastPage;
    }

    /**
     * Stores the caller's reference as given, so later changes the caller makes to that list show
     * through getList.
     */
    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setNavigateFirstPage(int navigateFirstPage) {
        this.navigateFirstPage = navigateFirstPage;
    }

    public void setNavigateLastPage(int navigateLastPage) {
        this.navigateLastPage = navigateLastPage;
    }

    public void setNavigatePages(int navigatePages) {
        this.navigatePages = navigatePages;
    }

    public void setNavigatepageNums(List<Integer> navigatepageNums) {
        this.navigatepageNums = navigatepageNums;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public void setPrePage(int prePage) {
        this.prePage = prePage;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setStartRow(int startRow) {
        this.startRow = startRow;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * One content entry. Counters are ints that default to 0, while status, time and flag-like
     * values such as isEssence, laudStatus and pgcStatus are kept as Strings and never parsed
     * here, so callers must interpret them and handle null.
     */
    public static class ListBean {

        /**
         * The only boolean in the entry; it is read through isAd rather than a get-prefixed getter
         * and reads false when never set.
         */
        private boolean ad;
        private int adpr;
        private String avatar;
        private int cheatingCount;
        private int commentCount;
        private String coverImg;
        private String videoCoverImg;
        private String videoUrl;
        /**
         * createTime, essenceTime, releaseTime and updateTime are plain text; no format is checked
         * or converted, so any date handling must parse them first.
         */
        private String createTime;
        private String documentType;
        private String essenceTime;
        private int goodsCount;
        private String isEssence;
        private int labelCount;
        private int laudCount;
        private String laudStatus;
        private String nickName;
        private String pgcContent;
        private String pgcId;
        private String pgcStatus;
        private String pgcTitle;
        private int readingCount;
        private int rejectCount;
        private String releaseTime;
        private String remark;
        private int tipOff;
        private String updateTime;
        private String userId;
        /**
         * Null until setIds is called; each element carries three string slots that have no logic
         * of their own.
         */
        private List<IdsBean> ids;

        public int getAdpr() {
            return adpr;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getCheatingCount() {
            return cheatingCount;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getDocumentType() {
            return documentType;
        }

        public String getEssenceTime() {
            return essenceTime;
        }

        public int getGoodsCount() {
            return goodsCount;
        }

        public String getIsEssence() {
            return isEssence;
        }

        public int getLabelCount() {
            return labelCount;
        }

        public int getLaudCount() {
            return laudCount;
        }

        public String getLaudStatus() {
            return laudStatus;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPgcContent() {
            return pgcContent;
        }

        public String getPgcId() {
            return pgcId;
        }

        public String getPgcStatus() {
            return pgcStatus;
        }

        public String getPgcTitle() {
            return pgcTitle;
        }

        public int getReadingCount() {
            return readingCount;
        }

        public int getRejectCount() {
            return rejectCount;
        }

        public String getReleaseTime() {
            return releaseTime;
        }

        public String getRemark() {
            return remark;
        }

        public int getTipOff() {
            return tipOff;
        }

        public String getUserId() {
            return userId;
        }

        public boolean isAd() {
            return ad;
        }

        public void setAd(boolean ad) {
            this.ad = ad;
        }

        public void setAdpr(int adpr) {
            this.adpr = adpr;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setCheatingCount(int cheatingCount) {
            this.cheatingCount = cheatingCount;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setDocumentType(String documentType) {
            this.documentType = documentType;
        }

        public void setEssenceTime(String essenceTime) {
            this.essenceTime = essenceTime;
        }

        public void setGoodsCount(int goodsCount) {
            this.goodsCount = goodsCount;
        }

        public void setIsEssence(String isEssence) {
            this.isEssence = isEssence;
        }

        public void setLabelCount(int labelCount) {
            this.labelCount = labelCount;
        }

        public void setLaudCount(int laudCount) {
            this.laudCount = laudCount;
        }

        public void setLaudStatus(String laudStatus) {
            this.laudStatus = laudStatus;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setPgcContent(String pgcContent) {
            this.pgcContent = pgcContent;
        }

        public void setPgcId(String pgcId) {
            this.pgcId = pgcId;
        }

        public void setPgcStatus(String pgcStatus) {
            this.pgcStatus = pgcStatus;
        }

        public void setPgcTitle(String pgcTitle) {
            this.pgcTitle = pgcTitle;
        }

        public void setReadingCount(int readingCount) {
            this.readingCount = readingCount;
        }

        public void setRejectCount(int rejectCount) {
            this.rejectCount = rejectCount;
        }

        public void setReleaseTime(String releaseTime) {
            this.releaseTime = releaseTime;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setTipOff(int tipOff) {
            this.tipOff = tipOff;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        /**
         * Returns the stored list reference unchanged, null if it was never set.
         */
        public List<IdsBean> getIds() {
            return ids;
        }

        public void setIds(List<IdsBean> ids) {
            this.ids = ids;
        }

        public String getCoverImg() {
            return coverImg;
        }

        public void setCoverImg(String coverImg) {
            this.coverImg = coverImg;
        }

        public String getVideoCoverImg() {
            return videoCoverImg;
        }

        public void setVideoCoverImg(String videoCoverImg) {
            this.videoCoverImg = videoCoverImg;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        /**
         * Three independent, nullable string slots; no method combines, checks or orders them.
         */
        public static class IdsBean {

            private String additionalProp1;
            private String additionalProp2;
            private String additionalProp3;

            public String getAdditionalProp1() {
                return additionalProp1;
            }

            public String getAdditionalProp2() {
                return additionalProp2;
            }

            public String getAdditionalProp3() {
                return additionalProp3;
            }

            public void setAdditionalProp1(String additionalProp1) {
                this.additionalProp1 = additionalProp1;
            }

            public void setAdditionalProp2(String additionalProp2) {
                this.additionalProp2 = additionalProp2;
            }

            public void setAdditionalProp3(String additionalProp3) {
                this.additionalProp3 = additionalProp3;
            }
        }
    }
}
