/*
 * Polls a condition on its own background thread every interval milliseconds and runs the callback
 * on that same thread once the condition holds. The Condition and Callback pair is wrapped into
 * the DelayedCondition and DelayedCallback pair, so both constructors end in the same polling
 * loop.
 */
package com.cydanix.zilib.util.task;

/**
 * 在后台线程每隔interval毫秒检查一次条件，满足后在该后台线程回调（不能直接操作UI）
 */
public class DelayedTask {

    public interface DelayedCondition {
        boolean isReady();
    }

    public interface DelayedCallback {
        void onReady();
    }

    public interface Condition {
        boolean isMet();
    }

    public interface Callback {
        void onMet();
    }

    private final DelayedCondition condition;
    private final int interval;
    private final DelayedCallback callback;

    public DelayedTask(DelayedCondition condition, int interval, DelayedCallback callback) {
        this.condition = condition;
        this.interval = interval;
        this.callback = callback;
    }

    /**
     * Adapts the Condition and Callback pair to the other interfaces; the given objects are only
     * called later, from the polling thread.
     */
    public DelayedTask(final Condition condition, int interval, final Callback callback) {
        this(new DelayedCondition() {
            @Override
            public boolean isReady() {
                return condition.isMet();
            }
        }, interval, new DelayedCallback() {
            @Override
            public void onReady() {
                callback.onMet();
            }
        });
    }

    /**
     * Each call starts a new thread, so calling start twice polls twice and can run the callback
     * twice.
     */
    public void start() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The condition is checked before the first sleep, so a condition that is
                    // already true runs the callback without any delay. A negative interval makes
                    // Thread.sleep throw IllegalArgumentException on this thread.
                    while (!condition.isReady()) {
                        Thread.sleep(interval);
                    }
                } catch (InterruptedException e) {
                    // An interrupt ends the thread without running the callback.
                    return;
                }
                callback.onReady();
            }
        }, "DelayedTask");
        // A daemon thread does not keep the process alive while it is still waiting.
        thread.setDaemon(true);
        thread.start();
    }
}
