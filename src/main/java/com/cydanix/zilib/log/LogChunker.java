/*
 * Writes messages to the Android log, splitting long ones into pieces no longer than
 * maxChunkLength, and picks a line separator once when the class loads.
 */
package com.cydanix.zilib.log;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Log;

public class LogChunker {
    public static String lineSeparator = detectLineSeparator();
    static final int maxChunkLength = 3500;

    private static void printLog(int priority, String tag, String message) {

        Log.println(priority, tag, message);

    }

    /**
     * Splits long messages into pieces of at most maxChunkLength characters.
     */
    public static void printChunked(int priority, String tag, String message) {
        if (message.length() <= maxChunkLength) {
            printLog(priority, tag, message);
            return;
        }
        int length = message.length();
        int start = 0;
        int end = maxChunkLength;
        // For 8000 characters the loop prints [0,3500), [3500,7000) and [7000,8000); end is
        // clamped to length, so the last substring stays in range. message must not be null.
        while (start < length) {
            printLog(priority, tag, message.substring(start, end));
            int next = Math.min(end + maxChunkLength, length);
            start = end;
            end = next;
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static String detectLineSeparator() {
        try {
            //noinspection ConstantConditions
            Class.forName("android.os.Build");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                return System.lineSeparator();
            }
        } catch (Exception ignore) {
        }
        return "\n";
    }
}
