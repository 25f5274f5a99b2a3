/*
 * Holds dashboard figures as plain int counters plus two lists, a teacher list and a watched-video
 * list. It has no logic: each getter returns the field as stored and each setter overwrites it.
 * Unset ints read as 0 and unset lists as null.
 */
package com.cydanix.watch.data.model.aimentor;

import java.util.List;

public class DashboardModel {
    /**
     * The Current and Total fields come in pairs, for today's study and for maturity. Nothing here
     * checks that current stays at or below total or that total is non-zero, so any caller that
     * divides current by total must handle a total of 0 itself.
     */
    private int todayStudyCurrent;
    private int todayStudyTotal;
    private int maturityCurrent;
    private int maturityTotal;
    /**
     * The three yesterday amounts are independent ints. No field holds their sum, and none is
     * derived from the others.
     */
    private int yesterdayCoinAmout;
    private int yesterdayAiAmout;
    private int yesterdayTeacherAmout;

    /**
     * Kept apart from yesterdayCoinAmout, so setting one does not change the other.
     */
    private int myYesterdayCoinAmout;

    private int myLaudAmout;
    private int myTeachAmout;

    private int myUploadAmout;
    /**
     * These list references are stored and returned as given, with no copy and no empty default. A
     * list obtained from a getter is the same object this model holds.
     */
    private List<AITeacher> teacherList;
    private List<MarkableVideoModel> watchVideoList;

    public int getMaturityCurrent() {
        return maturityCurrent;
    }

    public int getMaturityTotal() {
        return maturityTotal;
    }

    public int getMyLaudAmout() {
        return myLaudAmout;
    }

    public int getMyTeachAmout() {
        return myTeachAmout;
    }

    public int getMyUploadAmout() {
        return myUploadAmout;
    }

    public int getMyYesterdayCoinAmout() {
        return myYesterdayCoinAmout;
    }

    /**
     * Returns null when setTeacherList was never called.
     */
    public List<AITeacher> getTeacherList() {
        return teacherList;
    }

    public int getTodayStudyCurrent() {
        return todayStudyCurrent;
    }

    public int getTodayStudyTotal() {
        return todayStudyTotal;
    }

    /**
     * Returns null when setWatchVideoList was never called.
     */
    public List<MarkableVideoModel> getWatchVideoList() {
        return watchVideoList;
    }

    public int getYesterdayAiAmout() {
        return yesterdayAiAmout;
    }

    public int getYesterdayCoinAmout() {
        return yesterdayCoinAmout;
    }

    public int getYesterdayTeacherAmout() {
        return yesterdayTeacherAmout;
    }

    public void setMaturityCurrent(int maturityCurrent) {
        this.maturityCurrent = maturityCurrent;
    }

    public void setMaturityTotal(int maturityTotal) {
        this.maturityTotal = maturityTotal;
    }

    public void setMyLaudAmout(int myLaudAmout) {
        this.myLaudAmout = myLaudAmout;
    }

    public void setMyTeachAmout(int myTeachAmout) {
        this.myTeachAmout = myTeachAmout;
    }

    public void setMyUploadAmout(int myUploadAmout) {
        this.myUploadAmout = myUploadAmout;
    }

    public void setMyYesterdayCoinAmout(int myYesterdayCoinAmout) {
        this.myYesterdayCoinAmout = myYesterdayCoinAmout;
    }

    public void setTeacherList(List<AITeacher> teacherList) {
        this.teacherList = teacherList;
    }

    public void setTodayStudyCurrent(int todayStudyCurrent) {
        this.todayStudyCurrent = todayStudyCurrent;
    }

    public void setTodayStudyTotal(int todayStudyTotal) {
        this.todayStudyTotal = todayStudyTotal;
    }

    public void setWatchVideoList(List<MarkableVideoModel> watchVideoList) {
        this.watchVideoList = watchVideoList;
    }

    public void setYesterdayAiAmout(int yesterdayAiAmout) {
        this.yesterdayAiAmout = yesterdayAiAmout;
    }

    public void setYesterdayCoinAmout(int yesterdayCoinAmout) {
        this.yesterdayCoinAmout = yesterdayCoinAmout;
    }

    public void setYesterdayTeacherAmout(int yesterdayTeacherAmout) {
        this.yesterdayTeacherAmout = yesterdayTeacherAmout;
    }
}
