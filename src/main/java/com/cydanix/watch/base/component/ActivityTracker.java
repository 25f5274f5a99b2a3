/*
 * Keeps one process-wide instance that remembers the current and previous Activity through weak
 * references, so being held here does not stop a destroyed Activity from being garbage-collected.
 * Callers set each slot themselves, and the getters read under a shared lock.
 */
package com.cydanix.watch.base.component;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * 当前Activity追踪
 */
public class ActivityTracker
{
    private static ActivityTracker instance = new ActivityTracker();

    private Object lock = new Object();

    public static ActivityTracker getInstance()
    {
        return instance;
    }

    private WeakReference<Activity> currentActivityRef;
    //上一个Activity
    private WeakReference<Activity> previousActivityRef;

    private ActivityTracker()
    {
    }

    /**
     * Returns null both when nothing was set yet and when the referenced Activity has already been
     * collected.
     */
    public Activity getCurrentActivity()
    {
        synchronized (lock)
        {
            return currentActivityRef != null ? currentActivityRef.get() : null;
        }
    }

    public Activity getPreviousActivity()
    {
        synchronized (lock)
        {
            return previousActivityRef!=null? previousActivityRef.get():null;
        }
    }

    public void setCurrentActivity(Activity activity)
    {
        synchronized (lock)
        {
            currentActivityRef = new WeakReference<>(activity);
        }
    }

    public void setPreviousActivity(Activity activity)
    {
        previousActivityRef = new WeakReference<>(activity);
    }
}
