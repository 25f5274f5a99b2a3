/*
 * Stand-in for Umeng's analytics SDK (MobclickAgent): the served SDK cannot run under Robolectric
 * (its classes fail bytecode verification there) and its statistics service cannot be had here.
 * Events and page views are kept in memory, so that the app's calls run and can be read back.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {

    private static final List<String> EVENTS = new ArrayList<>();

    public static void onEvent(Context context, String eventId) {
        onEvent(context, eventId, null);
    }

    public static void onEvent(Context context, String eventId, String label) {
        synchronized (EVENTS) {
            EVENTS.add(label == null ? eventId : eventId + ":" + label);
        }
    }

    public static void onPageStart(String page) {
        onEvent(null, "page_start", page);
    }

    public static void onPageEnd(String page) {
        onEvent(null, "page_end", page);
    }

    public static void onResume(Context context) {
        onEvent(context, "resume", context == null ? null : context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        onEvent(context, "pause", context == null ? null : context.getClass().getSimpleName());
    }

    /** The events recorded so far, oldest first. */
    public static List<String> getEvents() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }
}
