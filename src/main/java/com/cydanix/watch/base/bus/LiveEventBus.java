package com.cydanix.watch.base.bus;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * One LiveData per event key. A value set on a key reaches the observers that were there when it
 * was set (an inactive one gets it once active); an observer that comes later does not get the
 * earlier values, so an event is not handled again by each new screen.
 */
public final class LiveEventBus {

    private static final LiveEventBus INSTANCE = new LiveEventBus();

    private final Map<String, BusLiveData> channels = new HashMap<>();

    public static LiveEventBus get() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> MutableLiveData<T> with(String key, Class<T> type) {
        BusLiveData channel = channels.get(key);
        if (channel == null) {
            channel = new BusLiveData();
            channels.put(key, channel);
        }
        return (MutableLiveData<T>) (MutableLiveData<?>) channel;
    }

    /** Counts the values set; each observer is wrapped to pass on only those set after it came. */
    private static final class BusLiveData extends MutableLiveData<Object> {
        private int version;
        private final Map<Observer<Object>, Observer<Object>> wrappers = new HashMap<>();

        @Override
        public void setValue(Object value) {
            version++;
            super.setValue(value);
        }

        @Override
        public void observe(@NonNull LifecycleOwner owner, @NonNull final Observer<Object> observer) {
            final int since = version;
            Observer<Object> wrapper = new Observer<Object>() {
                @Override
                public void onChanged(Object value) {
                    if (version > since) {
                        observer.onChanged(value);
                    }
                }
            };
            wrappers.put(observer, wrapper);
            super.observe(owner, wrapper);
        }

        @Override
        public void removeObserver(@NonNull Observer<Object> observer) {
            Observer<Object> wrapper = wrappers.remove(observer);
            if (wrapper == null) {
                // the owner's end removes the wrapper itself
                wrappers.values().remove(observer);
                wrapper = observer;
            }
            super.removeObserver(wrapper);
        }
    }
}
