/*
 * Shows a remaining time given in seconds, either on four separate day, hour, minute and second
 * TextViews or on one summary TextView, depending on the constructor used. setSeconds and
 * setSecondsWithMode store the value and redraw through updateTime. updateTime chooses between a
 * layout that subtracts whole days before taking hours and one that does not. Views not passed to
 * the constructor stay null, and TextViewHelper.setText logs a warning and skips them.
 */
package com.cydanix.zilib.view;

import android.widget.TextView;

import com.cydanix.zilib.util.common.NumberUtils;

public class CountdownTextHelper {
    private long seconds;
    private TextView dayView;
    private TextView hourView;
    private TextView minuteView;
    private TextView secondView;
    private TextView summaryView;
    /**
     * Placed before the summary text, followed by a space.
     */
    private String prefix = "";

    public CountdownTextHelper(TextView summary) {
        summaryView = summary;
    }

    private void updateWithDays(long seconds) {
        // Zero or negative time shows all zeros and skips the arithmetic.
        if (seconds <= 0) {
            TextViewHelper.setText(dayView, "0");

            TextViewHelper.setText(hourView, "00");
            TextViewHelper.setText(minuteView, "00");
            TextViewHelper.setText(secondView, "00");
            TextViewHelper.setText(summaryView, prefix + " 0" + "00:00:00");
            return;
        }

        long milliSeconds = seconds * 1000;

        long days = NumberUtils.DateFormatter.days(milliSeconds);
        // Whole days are removed first, so hours are the remainder within the current day.
        long hours = NumberUtils.DateFormatter.hours(milliSeconds - (1000 * 60 * 60 * 24) * days);
        // Minutes and seconds come from the total seconds: 3725 gives 3725 % 3600 / 60 = 2 minutes
        // and 3725 % 60 = 5 seconds.
        long minutes = milliSeconds / 1000 % (60 * 60) / 60;
        long second = milliSeconds / 1000 % 60;

        TextViewHelper.setText(dayView, days + "");

        // Values under 10 get a leading zero, so 5 becomes "05".
        String hourStr = hours < 10 ? "0" + hours : hours + "";
        String minuteStr = minutes < 10 ? "0" + minutes : minutes + "";
        String secondStr = second < 10 ? "0" + second : second + "";
        TextViewHelper.setText(hourView, hourStr);
        TextViewHelper.setText(minuteView, minuteStr);
        TextViewHelper.setText(secondView, secondStr);

        TextViewHelper.setText(summaryView, prefix + " " + days + "" + hourStr +
                ":" + minuteStr +
                ":" + secondStr);
    }

    /**
     * Always uses the layout with days.
     */
    public void setSeconds(long seconds) {
        this.seconds = seconds;
        updateTime(this.seconds, true);
    }

    public void setSecondsWithMode(long seconds, boolean hasDays) {
        this.seconds = seconds;
        updateTime(this.seconds, hasDays);
    }

    public CountdownTextHelper(TextView day, TextView hour, TextView minute, TextView second) {
        dayView = day;
        hourView = hour;
        minuteView = minute;
        secondView = second;
    }


    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    private void updateTime(long seconds, boolean hasDays) {
        if (hasDays) {
            updateWithDays(seconds);
            return;
        }

        if (seconds <= 0) {
            // Without days, the day view is cleared instead of being set to "0".
            TextViewHelper.setText(dayView, "");
            TextViewHelper.setText(hourView, "00");
            TextViewHelper.setText(minuteView, "00");
            TextViewHelper.setText(secondView, "00");
            TextViewHelper.setText(summaryView, prefix + " 00:00:00");
            return;
        }

        long milliSeconds = seconds * 1000;

        long days = NumberUtils.DateFormatter.days(milliSeconds);
        // Here hours are taken from the full duration, with no days subtracted.
        long hours = NumberUtils.DateFormatter.hours(milliSeconds);
        long minutes = milliSeconds / 1000 % (60 * 60) / 60;
        long second = milliSeconds / 1000 % 60;

        TextViewHelper.setText(dayView, days + "");

        String hourStr = hours < 10 ? "0" + hours : hours + "";
        String minuteStr = minutes < 10 ? "0" + minutes : minutes + "";
        String secondStr = second < 10 ? "0" + second : second + "";
        TextViewHelper.setText(hourView, hourStr);
        TextViewHelper.setText(minuteView, minuteStr);
        TextViewHelper.setText(secondView, secondStr);

        TextViewHelper.setText(summaryView, prefix + " " + hourStr + ":" + minuteStr + ":" + secondStr);
    }

    public long getSeconds() {
        return seconds;
    }
}
