/*
 * Carries a brand ranking: a list of brand entries plus one learn count for the whole ranking.
 * Each BrandRankModel holds one brand's figures and its own list of AITeacherInfo avatars, so the
 * data nests three levels deep. Only the outer list getter guards against null; the nested getters
 * return whatever was stored, null included.
 */
package com.cydanix.watch.data.model.aimentor;

import java.util.ArrayList;
import java.util.List;

/**
 * des: 品牌排行榜
 */
public class BrandRankWrapper {
    private List<BrandRankModel> auditPassTopBrandResponseList; //品牌排行榜列表
    private int learnCount; //排行榜-学习人次

    /**
     * Never returns null: a missing list is replaced by a new empty ArrayList and stored in the
     * field. Later calls then return that same instance, so items added by a caller stay in the
     * wrapper. After setAuditPassTopBrandResponseList(null), the next call creates a fresh empty
     * list again.
     */
    public List<BrandRankModel> getAuditPassTopBrandResponseList() {
        if (auditPassTopBrandResponseList == null) {
            auditPassTopBrandResponseList = new ArrayList<>();
        }
        return auditPassTopBrandResponseList;
    }

    public int getLearnCount() {
        return learnCount;
    }

    public void setAuditPassTopBrandResponseList(List<BrandRankModel> auditPassTopBrandResponseList) {
        this.auditPassTopBrandResponseList = auditPassTopBrandResponseList;
    }

    public void setLearnCount(int learnCount) {
        this.learnCount = learnCount;
    }

    /**
     * One brand's row in the ranking, with its revenue amount, id, name, logo, display number and
     * avatar list.
     */
    public static class BrandRankModel {
        private int amount; //营收流水
        private String brandId; //品牌id
        private String brandName; // 品牌名称
        private String logo; // 品牌logo
        /**
         * Stored as given with no range check, so nothing here keeps it within 1 to 3.
         */
        private int num;//toplogo显示1、2、3
        private List<AITeacherInfo> top3RevenueAiteacherList; // 头像列表

        public int getAmount() {
            return amount;
        }

        public String getBrandId() {
            return brandId;
        }

        public String getBrandName() {
            return brandName;
        }

        public String getLogo() {
            return logo;
        }

        public int getNum() {
            return num;
        }

        /**
         * Unlike the outer list getter, this has no default, so it returns null when the list was
         * never set and callers must check before iterating.
         */
        public List<AITeacherInfo> getTop3RevenueAiteacherList() {
            return top3RevenueAiteacherList;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public void setBrandId(String brandId) {
            this.brandId = brandId;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setTop3RevenueAiteacherList(List<AITeacherInfo> top3RevenueAiteacherList) {
            this.top3RevenueAiteacherList = top3RevenueAiteacherList;
        }

        /**
         * One avatar entry in a brand's list, holding code, avatar, nickname and user id strings
         * exactly as they were set.
         */
        public static class AITeacherInfo {
            private String aiTeacherCode; // AI老师code
            private String avatar;  // 头像
            private String nickName;    // 昵称
            private String userId;  // userId

            public String getAiTeacherCode() {
                return aiTeacherCode;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getNickName() {
                return nickName;
            }

            public String getUserId() {
                return userId;
            }

            public void setAiTeacherCode(String aiTeacherCode) {
                this.aiTeacherCode = aiTeacherCode;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }
        }
    }
}
