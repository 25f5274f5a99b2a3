/*
 * Process-wide singleton holding the image load log. insert puts each non-null entry at the front,
 * so the list runs newest first. getEntries hands out the live list itself, so later adds and
 * clears show through it.
 */
package com.cydanix.watch.debug.image;

import java.util.LinkedList;
import java.util.List;

public class ImageLogStore {
    private static final ImageLogStore INSTANCE = new ImageLogStore();

    private LinkedList<ImageLogEntry> entries = new LinkedList<>();

    private ImageLogStore() {

    }

    public static void add(ImageLogEntry entry) {
        getInstance().insert(entry);
    }

    public static ImageLogStore getInstance() {
        return INSTANCE;
    }

    public static List<ImageLogEntry> getEntries() {
        return INSTANCE.entries;
    }

    public static void clear() {
        INSTANCE.entries.clear();
    }

    private void insert(ImageLogEntry entry) {
        if (entry != null) {
            entries.addFirst(entry);
        }
    }



}
