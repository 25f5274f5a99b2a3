/*
 * Runs a countdown on a java.util.Timer thread, one run per second, and passes each
 * remaining-seconds value to the registered callbacks, then calls onFinish once the value drops
 * below zero. Callbacks are kept as soft references in a map keyed by string. start schedules the
 * counting task; interrupt sets a flag that the task checks and empties the map through
 * clearCallbacks.
 */
package com.cydanix.watch.base.kit;

import com.cydanix.zilib.util.common.StringUtils;
import com.cydanix.zilib.log.XLog;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class CountDownHelper
{
    private static final String TAG = "CountDownHelp";

    private Timer timer;

    private long durationSeconds;

    private Map<String, Reference<CountDownCallback>> callbacks = new HashMap<>();

    private boolean interrupted = false;

    private long tickSeconds  = 1;

    private class CountDownTask extends TimerTask
    {
        private static final int PERIOD_MS = 1000;

        private static final int TICK_START = 0;

        private long remainingSeconds;

        private CountDownTask(long remainingSeconds)
        {
            this.remainingSeconds = remainingSeconds;
        }

        private boolean isExpired()
        {
            return this.remainingSeconds < 0;
        }

        @Override
        public boolean cancel()
        {
            return super.cancel();
        }

        @Override
        public void run()
        {
            if(interrupted)
            {
                XLog.warnTagged(TAG, "CountDownTask interrupt NOW!!!");
                this.cancel();
            }

            // Stale keys are gathered here and removed only after the loop, because removing from
            // the map while its entry iterator is live would throw
            // ConcurrentModificationException.
            List<String> invalidKeys = new LinkedList<>();

            Iterator iterator = callbacks.entrySet().iterator();

            while(iterator.hasNext())
            {
                Map.Entry entry = (Map.Entry) iterator.next();

                Reference<CountDownCallback> callReference = (Reference<CountDownCallback>)entry.getValue();

                if(StringUtils.isNotEmpty(callReference))
                {
                    // With a duration of 3, the runs deliver onTick(3), onTick(2), onTick(1) and
                    // onTick(0), and the fifth run calls onFinish and cancels the task.
                    if(isExpired()){
                        (callReference.get()).onFinish();
                        this.cancel();
                    }else {
                        (callReference.get()).onTick(this.remainingSeconds);
                    }
                }
                else
                {
                    XLog.warnTagged(TAG, "CountDownTask check: callback reference is null:" + callReference.get() + ", remain:" + this.remainingSeconds);
                    invalidKeys.add((String)entry.getKey());
                }
            }

            // 遍历结束后再移除失效的回调
            for(String key:invalidKeys)
            {
                callbacks.remove(key);
            }

            if(this.isExpired())
            {
                this.cancel();
            }
            this.remainingSeconds--;
        }
    }

    public CountDownHelper(long durationSeconds)
    {
        this.durationSeconds = durationSeconds;
        this.timer = new Timer();
    }

    public CountDownHelper()
    {
        // Without a duration the countdown starts at Integer.MAX_VALUE seconds, so onFinish is
        // reached only after that many ticks.
        this.durationSeconds = Integer.MAX_VALUE;
        this.timer = new Timer();
    }

    public synchronized void start()
    {
        XLog.infoTagged(TAG, "CountDownTask startCountDown NOW....");

        CountDownTask task = new CountDownTask(this.durationSeconds);
        // Each call schedules another task on the same Timer, starting immediately, so two calls
        // give two countdowns feeding the same callbacks.
        timer.schedule(task, 0, CountDownTask.PERIOD_MS);
    }

    public void clearCallbacks()
    {
        Iterator iterator = this.callbacks.values().iterator();

        while(iterator.hasNext())
        {
            Reference<CountDownCallback> reference = (Reference<CountDownCallback>)iterator.next();
            if(StringUtils.isNotEmpty(reference))
            {
                reference.clear();
            }
        }

        this.callbacks.clear();
    }

    public void interrupt()
    {
        // The running task reads this flag at the start of its next run and cancels itself.
        this.interrupted = true;

        this.clearCallbacks();
    }

    public void addCallback(CountDownCallback callback)
    {
        if(callback != null)
        {
            // The key is the callback's hashCode as a decimal string, so two callbacks with equal
            // hash codes share one slot and the later one wins.
            String key = callback.hashCode()+"";
            this.addKeyedCallback(key, callback);
        }
    }

    public void addKeyedCallback(String key, CountDownCallback callback)
    {
        if(key!=null && callback!=null)
        {
            SoftReference callReference = new SoftReference(callback);
            this.callbacks.put(key, callReference);
        }
    }

    public interface CountDownCallback
    {
        void onTick(long remainingSeconds);

        void onFinish();
    }
}
