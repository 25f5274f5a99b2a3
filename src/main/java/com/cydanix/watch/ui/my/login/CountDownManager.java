/*
 * Runs one shared countdown that ticks once per second and passes each tick to weakly held
 * callbacks. getInstance returns the single manager. startCountDown stores a CountDownTask under
 * the fixed task name and schedules it on a java.util.Timer, so isRunning stays true while that
 * map entry exists. The task calls onTick, and then onFinish once the count drops below zero, all
 * on the Timer's background thread. Cancelling the task removes its map entry, which lets a new
 * countdown start.
 */
package com.cydanix.watch.ui.my.login;

import com.cydanix.zilib.util.common.StringUtils;
import com.cydanix.zilib.log.XLog;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

/**
 * CountDown timer, counting down from 50 once per second.
 */
public class CountDownManager {

    public static final String LOG_TAG_COUNTDOWN = "LoginProcess";
    private static final int INITIAL_COUNT = 50;

    // use Reference to be reclaimable.
    private Set<Reference<CountDownCallback>> callbacks = new HashSet<>();

    /**
     * Keyed by taskName, which nothing in this class reassigns, so the map holds at most one task
     * and startCountDown refuses a second one until the first is cancelled.
     */
    private ConcurrentHashMap<String, CountDownTask> runningTasks = new ConcurrentHashMap<>();

    private String taskName = "SEND_MSG_COUNT_TASK";
    private Timer timer = new Timer();

    private static class SingletonHolder {
        private static CountDownManager INSTANCE = new CountDownManager();
    }

    public static CountDownManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private CountDownManager() {

    }

    public boolean isRunning() {
        CountDownTask task = runningTasks.get(taskName);
        return task != null;
    }

    public boolean startCountDown() {
        if (taskName == null) {
            XLog.warnTagged(LOG_TAG_COUNTDOWN, "TaskName is null");
            return false;
        }

        CountDownTask task = runningTasks.get(taskName);
        if (task != null) {
            XLog.warnTagged(LOG_TAG_COUNTDOWN, "Task " + taskName + " is already running!");
            return false;
        }

        task = new CountDownTask(INITIAL_COUNT);
        runningTasks.put(taskName, task);
        // A delay of 0 makes the first run, and so onTick(50), happen at once; later runs follow
        // every 1000 ms on the Timer thread.
        timer.schedule(task, 0, CountDownTask.PERIOD_MS);

        return true;
    }

    public boolean cancelCountDown() {
        if (taskName == null) {
            XLog.warnTagged(LOG_TAG_COUNTDOWN, "TaskName is null");
        }
        TimerTask task = runningTasks.get(taskName);
        if (task == null) {
            XLog.warnTagged(LOG_TAG_COUNTDOWN, "Task " + taskName + " is not exist!");
            return false;
        } else {
            return task.cancel();
        }
    }

    public void addCallback(CountDownCallback callback) {
        // Each call wraps the callback in a new WeakReference, and WeakReference compares by
        // identity, so adding the same callback twice makes it receive every tick twice. The
        // caller must keep the callback strongly reachable for it to go on being called.
        callbacks.add(new WeakReference<CountDownCallback>(callback));
    }

    @SuppressWarnings("UnusedDeclaration")
    private class CountDownTask extends TimerTask {
        private static final int PERIOD_MS = 1000;
        private static final int MIN_COUNT = 0;

        private int remaining;

        private CountDownTask(int initialCount) {
            this.remaining = initialCount;
        }

        private boolean isFinished() {
            // Finished only below zero, so 0 is still ticked: starting from 50, the runs tick 50
            // down to 0, and the 52nd run, about 51 seconds in, reports onFinish.
            return remaining < 0;
        }

        @Override
        public boolean cancel() {
            // Removing the entry is what makes isRunning false and lets startCountDown schedule a
            // fresh task.
            runningTasks.remove(taskName);
            return super.cancel();
        }

        @Override
        public void run() {
            for (Reference<CountDownCallback> reference : callbacks) {
                if (StringUtils.isNotNull(reference)) {
                    if (isFinished()) {
                        reference.get().onFinish();
                        cancel();
                    } else {
                        reference.get().onTick(remaining);
                    }
                } else {
                    XLog.warnTagged(LOG_TAG_COUNTDOWN, "CountDownTask check: callback reference is null:" +
                            reference.get() + remaining);
                }
            }

            // Cancels even when no callbacks are registered, so a finished task stops with nobody
            // listening.
            if (isFinished()) {
                cancel();
            }
            remaining--;
        }
    }

    public interface CountDownCallback {

        void onTick(int progress);

        void onFinish();
    }
}
