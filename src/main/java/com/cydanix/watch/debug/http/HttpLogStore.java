package com.cydanix.watch.debug.http;

import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedDeque;

/**
 * Process-wide HTTP log kept newest first. Requests on any thread add to it while a screen reads it.
 */
public class HttpLogStore {

    private final Deque<HttpLogModel> logs = new ConcurrentLinkedDeque<>();
    private static final HttpLogStore instance = new HttpLogStore();

    private HttpLogStore() {
    }

    public static void addLog(HttpLogModel model) {
        getInstance().insertLog(model);
    }

    public static HttpLogStore getInstance() {
        return instance;
    }

    public static List<HttpLogModel> getLogs() {
        // Returns a copy, so callers can't change the store through the returned list.
        return new ArrayList<>(getInstance().logs);
    }

    public static void clearLogs() {
        getInstance().logs.clear();
    }

    private void insertLog(HttpLogModel model) {
        if (model != null) {
            // addFirst keeps the newest entry at index 0. Null models are dropped.
            logs.addFirst(model);
        }
    }
}
