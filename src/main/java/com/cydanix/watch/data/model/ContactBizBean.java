/*
 * Holds one page of business contact records together with page-position data. Unlike an int-typed
 * page holder, every page counter and flag here is a String, so unset values read as null instead
 * of 0 or false. A nested ListBean carries each record, also entirely as Strings apart from its
 * file list. No method parses, validates or cross-checks any value.
 */
package com.cydanix.watch.data.model;

import java.util.List;

public class ContactBizBean {

    /**
     * Page counters are Strings, so arithmetic needs Integer.parseInt, which throws
     * NumberFormatException on null or non-numeric text.
     */
    private String endRow;
    private String firstPage;
    /**
     * The flags are Strings too; Boolean.parseBoolean returns false for null and for anything
     * other than "true", ignoring case.
     */
    private String hasNextPage;
    private String hasPreviousPage;
    private String isFirstPage;
    private String isLastPage;
    private String lastPage;
    private String navigateFirstPage;
    private String navigateLastPage;
    private String navigatePages;
    private String nextPage;
    private String pageNum;
    private String pageSize;
    private String pages;
    private String prePage;
    private String size;
    private String startRow;
    private String total;
    private List<ListBean> list;
    /**
     * The one numeric field that keeps a numeric type: a list of boxed Integers, unlike the String
     * counters around it.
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

    /**
     * Returns the stored reference, which stays null until setList is called.
     */
    public List<ListBean> getList() {
        return list;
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

    public String getTotal() {
        return total;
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

    public void setList(List<ListBean> list) {
        this.list = list;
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

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * One contact record. Every value, including coordinates and the important-customer marker, is
     * a String, so nothing is parsed or range-checked here.
     */
    public static class ListBean {

        private String area;
        private String avatar;
        private String bizAddr;
        private String bizId;
        private String businessLicense;
        private String city;
        private String createTime;
        private String id;
        private String isImportantCust;
        /**
         * Coordinates are text; Double.parseDouble throws NumberFormatException on malformed text
         * and NullPointerException on null.
         */
        private String latitude;
        private String longitude;
        private String phone;
        private String province;
        private String quoting;
        private String shopName;
        private String userId;
        /**
         * The wildcard element type means elements come back as Object and need a cast to use, and
         * only null can be added through this reference.
         */
        private List<?> fileList;

        public String getArea() {
            return area;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getBizAddr() {
            return bizAddr;
        }

        public String getBizId() {
            return bizId;
        }

        public String getBusinessLicense() {
            return businessLicense;
        }

        public String getCity() {
            return city;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getId() {
            return id;
        }

        public String getIsImportantCust() {
            return isImportantCust;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getPhone() {
            return phone;
        }

        public String getProvince() {
            return province;
        }

        public String getQuoting() {
            return quoting;
        }

        public String getShopName() {
            return shopName;
        }

        public String getUserId() {
            return userId;
        }

        /**
         * Returns the list as stored, with no copy made and no element type known.
         */
        public List<?> getFileList() {
            return fileList;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setBizAddr(String bizAddr) {
            this.bizAddr = bizAddr;
        }

        public void setBizId(String bizId) {
            this.bizId = bizId;
        }

        public void setBusinessLicense(String businessLicense) {
            this.businessLicense = businessLicense;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIsImportantCust(String isImportantCust) {
            this.isImportantCust = isImportantCust;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setQuoting(String quoting) {
            this.quoting = quoting;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        /**
         * Accepts a list of any element type and keeps the reference as given.
         */
        public void setFileList(List<?> fileList) {
            this.fileList = fileList;
        }
    }
}
