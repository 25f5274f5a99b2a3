/*
 * Holds a list of shops, each with its user id, name, avatar, province, city, street address and
 * map position. Every field is private and read through a getter, and the shown code has no
 * setters or constructors that fill them. The outer list is returned as it is, so it is null when
 * nothing set it.
 */
package com.cydanix.watch.data.model;

import java.util.List;

/**
 * The shops where the user holds vouchers.
 */
public class LisensesBiz {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One shop; all eight fields are strings and any of them may be null.
     */
    public static class ListBean {
        private String bizUserId;
        private String bizName;
        private String bizAvatar;
        private String province;
        private String city;
        private String bizAddress;
        /**
         * Latitude and longitude are kept as text, so a caller that needs numbers must parse them
         * and handle null or malformed values itself.
         */
        private String latitude;
        private String longitude;

        public String getBizUserId() {
            return bizUserId;
        }

        public String getBizName() {
            return bizName;
        }

        public String getBizAvatar() {
            return bizAvatar;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getBizAddress() {
            return bizAddress;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }
    }
}
