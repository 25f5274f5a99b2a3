/*
 * Holds a user's profile values (avatar, nickname, phone, user id, newMsgCount) and a nested
 * SysParam with per-platform version strings, an app name and an app address. Values are read and
 * written only through plain getters and setters. Nothing is validated or derived: every field
 * starts null and keeps whatever was last set.
 */
package com.cydanix.watch.data.model;

public class AppUserInfo {
    private String avatar;
    /**
     * Kept as a String, not a number, so callers that need a count must parse it and handle null
     * or non-numeric text themselves.
     */
    private String newMsgCount;
    private String nickName;
    private String phone;
    /**
     * Despite its name this holds one SysParam object, not a collection, and it stays null until
     * setSysParamList is called.
     */
    private SysParam sysParamList;
    private String userId;

    public String getAvatar() {
        return this.avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNewMsgCount() {
        return this.newMsgCount;
    }

    public void setNewMsgCount(String newMsgCount) {
        this.newMsgCount = newMsgCount;
    }

    public String getNickName() {
        return this.nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public SysParam getSysParamList() {
        return this.sysParamList;
    }

    public void setSysParamList(SysParam sysParamList) {
        this.sysParamList = sysParamList;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Static nested class, so a SysParam can be created and filled without an AppUserInfo
     * instance; its accessor names keep the underscores of the field names.
     */
    public static class SysParam {
        /**
         * Version values are plain strings with no comparison logic here, so any check against the
         * running app's version is left to the caller.
         */
        private String android_version;
        private String android_version_name;
        private String app_address;
        private String app_name;
        private String ios_version;
        private String ios_version_name;

        public String getIos_version() {
            return this.ios_version;
        }

        public void setIos_version(String ios_version) {
            this.ios_version = ios_version;
        }

        public String getApp_name() {
            return this.app_name;
        }

        public void setApp_name(String app_name) {
            this.app_name = app_name;
        }

        public String getApp_address() {
            return this.app_address;
        }

        public void setApp_address(String app_address) {
            this.app_address = app_address;
        }

        public String getAndroid_version_name() {
            return this.android_version_name;
        }

        public void setAndroid_version_name(String android_version_name) {
            this.android_version_name = android_version_name;
        }

        public String getAndroid_version() {
            return this.android_version;
        }

        public void setAndroid_version(String android_version) {
            this.android_version = android_version;
        }

        public String getIos_version_name() {
            return this.ios_version_name;
        }

        public void setIos_version_name(String ios_version_name) {
            this.ios_version_name = ios_version_name;
        }
    }
}
