/*
 * Carries one page of TransactionLicense records together with the paging metadata that came with
 * it: position counters, first and last flags, neighbouring page numbers and the page numbers for
 * a navigator. Every counter and flag is kept as a String, so callers parse hasNextPage or total
 * before using them, and any of them is null when absent. Only list and navigatepageNums are typed
 * collections, and the getters and setters pass both lists by reference.
 */
package com.cydanix.watch.data.model.outlet;

import java.util.List;

public class TransactionLiscenseWrapper {

    private String endRow;

    private String firstPage;

    /**
     * Flag kept as text, like hasPreviousPage, isFirstPage and isLastPage; Boolean.parseBoolean
     * turns it into a boolean, giving false for null or anything other than a case-insensitive
     * "true".
     */
    private String hasNextPage;

    private String hasPreviousPage;

    private String isFirstPage;

    private String isLastPage;

    private String lastPage;

    /**
     * Records of this page; null when not set. getList returns this same list, so edits made
     * through it change this wrapper.
     */
    private List<TransactionLicense> list;

    private String navigateFirstPage;

    private String navigateLastPage;

    private String navigatePages;

    /**
     * Page numbers as Integer objects, unlike the String counters around them; auto-unboxing a
     * null element throws NullPointerException.
     */
    private List<Integer> navigatepageNums;

    private String nextPage;

    /**
     * Numeric text, like pageSize; Integer.parseInt throws NumberFormatException on null or
     * non-numeric content, so check before parsing.
     */
    private String pageNum;

    private String pageSize;

    private String pages;

    private String prePage;

    private String size;

    private String startRow;

    private String total;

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

    public List<TransactionLicense> getList() {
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

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show
     * through getList.
     */
    public void setList(List<TransactionLicense> list) {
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
}
