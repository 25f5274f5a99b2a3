/*
 * Holds one page of a list response: the total, page and pageNum counters as text, and a list of
 * ListBean entries. Each entry has an id, a userId, a repelId with its nickname and avatar, a
 * follow value and a loosely typed createTime. All access goes through plain getters and setters.
 */
package com.cydanix.watch.data.model;

import java.util.List;

public class BlackListBean {

    /**
     * The counters are strings, so paging arithmetic such as checking for a last page needs
     * parsing first. They are never checked against the list size.
     */
    private String total;
    private String page;
    private String pageNum;
    /**
     * Null until set. getList returns this same reference, so changes made through it alter the
     * bean.
     */
    private List<ListBean> list;

    public String getTotal() {
        return total;
    }

    public String getPage() {
        return page;
    }

    public String getPageNum() {
        return pageNum;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * The static nested type lets entries be created and filled without an outer BlackListBean.
     */
    public static class ListBean {

        /**
         * createTime is typed Object, so it accepts any value. Callers must check its runtime type
         * before using it.
         */
        private Object createTime;
        private String follow;
        private String id;
        private String repelAvatar;
        /**
         * repelId, repelNickName and repelAvatar are set independently. Nothing keeps them
         * consistent with each other.
         */
        private String repelId;
        private String repelNickName;
        private String userId;

        public Object getCreateTime() {
            return createTime;
        }

        public String getFollow() {
            return follow;
        }

        public String getId() {
            return id;
        }

        public String getRepelAvatar() {
            return repelAvatar;
        }

        public String getRepelId() {
            return repelId;
        }

        public String getRepelNickName() {
            return repelNickName;
        }

        public String getUserId() {
            return userId;
        }

        public void setCreateTime(Object createTime) {
            this.createTime = createTime;
        }

        public void setFollow(String follow) {
            this.follow = follow;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setRepelAvatar(String repelAvatar) {
            this.repelAvatar = repelAvatar;
        }

        public void setRepelId(String repelId) {
            this.repelId = repelId;
        }

        public void setRepelNickName(String repelNickName) {
            this.repelNickName = repelNickName;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
