/*
 * Wraps a clock-in flag held as a string. isClockedIn is true only when score equals "1"; null or
 * any other value, such as "0", reads as not clocked in.
 */
package com.cydanix.watch.data.model.user;

public class ClockInModel {

    /**
     * 0：未签到，1：已签到
     */
    private String score;

    public ClockInModel(String score) {
        this.score = score;
    }

    public String getScore() {
        return score;
    }

    public boolean isClockedIn() {
        boolean result = false;
        if (score != null) {
            result = score.equals("1");
        }
        return result;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
