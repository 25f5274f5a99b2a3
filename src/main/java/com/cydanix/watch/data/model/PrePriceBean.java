/*
 * Holds one page of the quotes sellers made for a published watch. Each quote carries its id, the
 * seller's id, a nested seller profile, the price, a contacted flag, inspection names and two
 * timestamps, all kept as strings. BizInfoBean, the seller profile, is also used by
 * PublishContactBean for the sellers who made contact.
 */
package com.cydanix.watch.data.model;

import java.util.List;

/**
 * One page of the prices sellers quoted for a published watch.
 */
public class PrePriceBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        private String bizId;
        /**
         * bizId and bizInfo both identify the seller; bizInfo adds the profile, and either may be
         * missing independently of the other.
         */
        private BizInfoBean bizInfo;
        private String price;
        /**
         * contacted is a string flag with no helper here, so callers compare its text themselves.
         */
        private String contacted;
        /**
         * Inspection names arrive as one string rather than a list; any splitting is up to the
         * caller.
         */
        private String inspectionNames;
        /**
         * Both times are strings in whatever form the server sends and are not parsed here.
         */
        private String compareLastTime;
        private String quoteUpdateTime;

        public String getId() {
            return id;
        }

        public String getBizId() {
            return bizId;
        }

        public BizInfoBean getBizInfo() {
            return bizInfo;
        }

        public String getPrice() {
            return price;
        }

        public String getContacted() {
            return contacted;
        }

        public String getInspectionNames() {
            return inspectionNames;
        }

        public String getCompareLastTime() {
            return compareLastTime;
        }

        public String getQuoteUpdateTime() {
            return quoteUpdateTime;
        }
    }

    /**
     * The seller who quoted.
     */
    public static class BizInfoBean {
        private String userId;
        private String nickName;
        private String avatar;
        private String phone;
        private String province;
        private String city;

        public String getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getPhone() {
            return phone;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }
    }
}
