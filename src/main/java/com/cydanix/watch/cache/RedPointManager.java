package com.cydanix.watch.cache;

import com.cydanix.watch.aimessage.AiMessageSaver;
import com.cydanix.watch.base.bus.HighBusEvent;
import com.cydanix.watch.data.model.redpoint.SseMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts the pushed messages not yet seen, per message code (SseMessage.CODE), for the red points
 * of the user centre.
 */
public class RedPointManager {

    private static final RedPointManager instance = new RedPointManager();

    private final Map<String, Integer> counts = new HashMap<>();

    public static RedPointManager getInstance() {
        return instance;
    }

    /**
     * Counts a pushed message, keeps an AI trend message for the AI message list, and tells the
     * screens which red point changed.
     */
    public void handleMessage(SseMessage message) {
        String code = message.getMessageCode();
        counts.put(code, getCount(code) + 1);
        AiMessageSaver.saveTrendMessage(message);
        HighBusEvent.publishRedPoint(code);
    }

    public int getCount(String key) {
        Integer count = counts.get(key);
        return count == null ? 0 : count;
    }

    public void clearCount(String key) {
        counts.remove(key);
    }

    public void clearAllCounts() {
        counts.clear();
    }

    /**
     * Starts counting afresh, as after a login.
     */
    public void resetCounts() {
        counts.clear();
    }
}
