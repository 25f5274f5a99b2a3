/*
 * Holds one mentor's ids, nickname, avatar and aiTeacherCode as plain strings. The class has only
 * getters, so nothing in it changes the fields once they are set.
 */
package com.cydanix.watch.data.model.aimentor;

/**
 * An AI mentor in the ranking.
 */
public class AITeacher {
    private String id;
    private String userId;
    private String nickName;
    private String avatar;
    private String aiTeacherCode;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAiTeacherCode() {
        return aiTeacherCode;
    }
}
