/*
 * Holds one page of publication records for a watch. Each record pairs the publication's status
 * and creation time with a list of sellers, and each seller carries a profile, a current quote and
 * a log of earlier quotes. The profile reuses PrePriceBean.BizInfoBean, so both models share one
 * seller shape.
 */
package com.cydanix.watch.data.model;

import java.util.List;

/**
 * One page of the publications of a watch, each with the sellers who contacted the user.
 */
public class PublishContactBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        /**
         * Status and creation time of this one publication; status is a string that this class
         * does not interpret.
         */
        private UserGoodsSourcePublishBean userGoodsSourcePublish;
        /**
         * The sellers tied to this publication; the list is null when absent, not empty.
         */
        private List<BizListBean> bizList;

        public UserGoodsSourcePublishBean getUserGoodsSourcePublish() {
            return userGoodsSourcePublish;
        }

        public List<BizListBean> getBizList() {
            return bizList;
        }

        public static class UserGoodsSourcePublishBean {
            private String status;
            private String createTime;

            public String getStatus() {
                return status;
            }

            public String getCreateTime() {
                return createTime;
            }
        }

        public static class BizListBean {
            /**
             * Reuses the seller profile from PrePriceBean, so a change to that class affects both
             * models.
             */
            private PrePriceBean.BizInfoBean bizInfo;
            /**
             * The seller's current quote, as a status and a price string.
             */
            private BizPrePriceInfoBean bizPrePriceInfo;
            /**
             * Earlier quote entries, each with its own time, price and status, kept in the order
             * they arrive; nothing here sorts them.
             */
            private List<BizPrePriceInfoLogsBean> bizPrePriceInfoLogs;

            public PrePriceBean.BizInfoBean getBizInfo() {
                return bizInfo;
            }

            public BizPrePriceInfoBean getBizPrePriceInfo() {
                return bizPrePriceInfo;
            }

            public List<BizPrePriceInfoLogsBean> getBizPrePriceInfoLogs() {
                return bizPrePriceInfoLogs;
            }

            public static class BizPrePriceInfoBean {
                private String status;
                private String price;

                public String getStatus() {
                    return status;
                }

                public String getPrice() {
                    return price;
                }
            }

            public static class BizPrePriceInfoLogsBean {
                private String createTime;
                private String price;
                private String status;

                public String getCreateTime() {
                    return createTime;
                }

                public String getPrice() {
                    return price;
                }

                public String getStatus() {
                    return status;
                }
            }
        }
    }
}
