/*
 * Holds a user's clock-in state and a list of cumulative clock-in rewards. Each reward is a nested
 * bean with its day counts, prize details and claim status. The OBTAIN_STATUS constants are the
 * values a reward's obtainStatus is compared against, and a missing status reads as the
 * not-claimable one. All fields are filled through setters, and the reward-list getter never
 * returns null.
 */
package com.cydanix.watch.data.model.user;

import java.util.ArrayList;
import java.util.List;

public class ClockInGift {
    /**
     *  0 不可领取
     *  1 可领取
     *  2 已领取
     */

    public static final String OBTAIN_STATUS_CANNOT_GET = "0";
    /**
     * obtainStatus is a String, so compare it with these constants using equals rather than ==.
     */
    public static final String OBTAIN_STATUS_CAN_GET = "1";
    public static final String OBTAIN_STATUS_GOT = "2";

    private String clockInCount;
    private String clockInStatus;
    private List<UserCumulativeClockVosBean> userCumulativeClockVos;

    public String getClockInCount() {
        return clockInCount;
    }

    public String getClockInStatus() {
        return clockInStatus;
    }

    public void setClockInCount(String clockInCount) {
        this.clockInCount = clockInCount;
    }

    public void setClockInStatus(String clockInStatus) {
        this.clockInStatus = clockInStatus;
    }

    /**
     * A null list yields a fresh empty list that is not stored, so items added to it are lost; use
     * setUserCumulativeClockVos to attach a list.
     */
    public List<UserCumulativeClockVosBean> getUserCumulativeClockVos() {
        if (userCumulativeClockVos == null) {
            return new ArrayList<>();
        }
        return userCumulativeClockVos;
    }

    public void setUserCumulativeClockVos(List<UserCumulativeClockVosBean> userCumulativeClockVos) {
        this.userCumulativeClockVos = userCumulativeClockVos;
    }

    /**
     * Describes one reward tier. Count-like values such as dayCount and surplusDayCount are kept
     * as strings, so callers must parse them before doing arithmetic.
     */
    public static class UserCumulativeClockVosBean {

        /**
         * accordCount and obtainCount are typed Object, so readers must check the runtime type
         * before treating either one as a number.
         */
        private Object accordCount;
        private String code;
        private long createTime;
        private String dayCount;
        private String id;
        private Object obtainCount;
        private String obtainStatus;
        private String pic;
        private String prizeId;
        private String prizeName;
        private String surplusDayCount;

        public Object getAccordCount() {
            return accordCount;
        }

        public void setAccordCount(Object accordCount) {
            this.accordCount = accordCount;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public String getDayCount() {
            return dayCount;
        }

        public void setDayCount(String dayCount) {
            this.dayCount = dayCount;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public Object getObtainCount() {
            return obtainCount;
        }

        public void setObtainCount(Object obtainCount) {
            this.obtainCount = obtainCount;
        }

        public String getObtainStatus() {
            // A missing status is stored as OBTAIN_STATUS_CANNOT_GET, so an unset reward reads as
            // not claimable.
            if (obtainStatus == null) {
                obtainStatus = OBTAIN_STATUS_CANNOT_GET;
            }
            return obtainStatus;
        }

        /**
         * A null set here is undone on the next read, which stores OBTAIN_STATUS_CANNOT_GET again.
         */
        public void setObtainStatus(String obtainStatus) {
            this.obtainStatus = obtainStatus;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getPrizeId() {
            return prizeId;
        }

        public void setPrizeId(String prizeId) {
            this.prizeId = prizeId;
        }

        public String getPrizeName() {
            return prizeName;
        }

        public void setPrizeName(String prizeName) {
            this.prizeName = prizeName;
        }

        public String getSurplusDayCount() {
            return surplusDayCount;
        }

        public void setSurplusDayCount(String surplusDayCount) {
            this.surplusDayCount = surplusDayCount;
        }
    }
}
