/*
 * Holds one process-wide list of MarkableVideoModel in a static field shared by all callers. add
 * appends, replace clears and then appends, and getVideos returns the live list, so edits made
 * through it change the cache.
 */
package com.cydanix.watch.ui.ai.assistant.cache;

import com.cydanix.watch.data.model.aimentor.MarkableVideoModel;

import java.util.ArrayList;
import java.util.List;

public class MarkableVideoCache {

    private static List<MarkableVideoModel> videos = new ArrayList<>();

    public static void add(List<MarkableVideoModel> list) {
        videos.addAll(list);
    }

    public static List<MarkableVideoModel> getVideos() {
        return videos;
    }

    public static void clear() {
        videos.clear();
    }

    public static void replace(List<MarkableVideoModel> list) {
        clear();
        add(list);
    }
}
