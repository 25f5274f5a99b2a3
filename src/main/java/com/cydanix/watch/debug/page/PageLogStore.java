/*
 * Singleton log of page launches, kept newest first and capped at MAX_SIZE.
 */
package com.cydanix.watch.debug.page;

import android.content.Intent;

import java.util.LinkedList;
import java.util.List;

public class PageLogStore {
    private static PageLogStore INSTANCE = new PageLogStore();

    private LinkedList<PageLogEntry> entries = new LinkedList<>();
    private static final int MAX_SIZE = 100;

    private PageLogStore() {

    }

    public static PageLogStore getInstance() {
        return INSTANCE;
    }

    public static List<PageLogEntry> getEntries() {
        return INSTANCE.entries;
    }

    /**
     * Entries with a null class or Intent are dropped. Once a new entry pushes the size to 101,
     * the oldest at the tail is removed, so the list never exceeds 100.
     */
    public void addEntry(Class<?> clazz, Intent intent) {
        if (clazz != null && intent != null) {
            entries.addFirst(new PageLogEntry(clazz, intent));
            if (entries.size() > MAX_SIZE) {
                entries.removeLast();
            }
        }
    }

    public static void clear() {
        INSTANCE.entries.clear();
    }
}
