/*
 * Describes one page of results: counters and flags that place the page within a larger set, the
 * ListBean entries on it, and a list of page numbers. Every counter and flag is a string, even the
 * yes/no ones such as hasNextPage and isLastPage, so callers must parse or compare text before
 * using them. Only navigatepageNums holds real numbers. Nothing is defaulted: unset fields read as
 * null, and lists are stored and returned as the same reference.
 */
package com.cydanix.watch.data.model;

import java.util.List;

/**
 * 热门品牌
 */

public class HotBrandBean {

    private String endRow;
    private String firstPage;
    /**
     * hasNextPage, hasPreviousPage, isFirstPage and isLastPage are yes/no values held as text.
     * Test them with equals on their contents, not with == or a mere null check.
     */
    private String hasNextPage;
    private String hasPreviousPage;
    private String isFirstPage;
    private String isLastPage;
    private String lastPage;
    /**
     * navigateFirstPage and navigateLastPage are strings, while navigatepageNums holds Integers;
     * nothing here checks that the list starts and ends at those values.
     */
    private String navigateFirstPage;
    private String navigateLastPage;
    private String navigatePages;
    private String nextPage;
    /**
     * pageNum, pages and total must be parsed before comparing. For example, "10" and "9" give 10
     * > 9 once parsed, but compared as text "10" sorts before "9".
     */
    private String pageNum;
    private String pageSize;
    private String pages;
    private String prePage;
    /**
     * size is stored apart from list, and nothing ties it to list.size(), so the two can disagree
     * if only one is set.
     */
    private String size;
    private String startRow;
    private String total;
    private List<ListBean> list;
    /**
     * The only numeric list in this class: Integer page numbers, unlike the string page fields
     * above.
     */
    private List<Integer> navigatepageNums;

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

    public String getTotal() {
        return total;
    }

    public List<ListBean> getList() {
        return list;
    }

    public List<Integer> getNavigatepageNums() {
        return navigatepageNums;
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

    public void setTotal(String total) {
        this.total = total;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setNavigatepageNums(List<Integer> navigatepageNums) {
        this.navigatepageNums = navigatepageNums;
    }

    /**
     * One entry on the page. Its counts and dates are strings, and follow plus the two wildcard
     * lists have no fixed element type. Reading them needs a cast or instanceof check chosen by
     * the caller.
     */
    public static class ListBean {

        private String brandLogo;
        private String brandName;
        private String brandNameNative;
        private String country;
        private String createTime;
        private String establishDate;
        /**
         * Typed Object, so getFollow returns whatever was set, with no type guarantee; check its
         * runtime type before use.
         */
        private Object follow;
        private String hot;
        private String id;
        private String logan;
        private String logo;
        /**
         * seriesCount and skuCount are strings, so summing or sorting by them needs parsing first,
         * with null handled.
         */
        private String seriesCount;
        private String skuCount;
        /**
         * List<?> lets the setter accept a list of any element type, and elements read back only
         * as Object.
         */
        private List<?> goodsBrandTagsRelVos;
        private List<?> seriesInfo;

        public String getBrandLogo() {
            return brandLogo;
        }

        public String getBrandName() {
            return brandName;
        }

        public String getBrandNameNative() {
            return brandNameNative;
        }

        public String getCountry() {
            return country;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getEstablishDate() {
            return establishDate;
        }

        public Object getFollow() {
            return follow;
        }

        public String getHot() {
            return hot;
        }

        public String getId() {
            return id;
        }

        public String getLogan() {
            return logan;
        }

        public String getLogo() {
            return logo;
        }

        public String getSeriesCount() {
            return seriesCount;
        }

        public String getSkuCount() {
            return skuCount;
        }

        public List<?> getGoodsBrandTagsRelVos() {
            return goodsBrandTagsRelVos;
        }

        public List<?> getSeriesInfo() {
            return seriesInfo;
        }

        public void setBrandLogo(String brandLogo) {
            this.brandLogo = brandLogo;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public void setBrandNameNative(String brandNameNative) {
            this.brandNameNative = brandNameNative;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setEstablishDate(String establishDate) {
            this.establishDate = establishDate;
        }

        public void setFollow(Object follow) {
            this.follow = follow;
        }

        public void setHot(String hot) {
            this.hot = hot;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLogan(String logan) {
            this.logan = logan;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setSeriesCount(String seriesCount) {
            this.seriesCount = seriesCount;
        }

        public void setSkuCount(String skuCount) {
            this.skuCount = skuCount;
        }

        public void setGoodsBrandTagsRelVos(List<?> goodsBrandTagsRelVos) {
            this.goodsBrandTagsRelVos = goodsBrandTagsRelVos;
        }

        public void setSeriesInfo(List<?> seriesInfo) {
            this.seriesInfo = seriesInfo;
        }

        /**
         * Unlike the other fields, isSelected is a primitive boolean, so it reads false until
         * setSelected is called. Its setter is named setSelected, not setIsSelected.
         */
        private boolean isSelected;

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            // The parameter is named selected, so the field can be assigned without this.
            isSelected = selected;
        }
    }
}
