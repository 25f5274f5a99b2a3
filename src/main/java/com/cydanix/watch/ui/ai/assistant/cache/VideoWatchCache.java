/*
 * Holds one process-wide list of VideoWatchModel in a static field shared by all callers. add
 * appends, replace clears and then appends, and getVideos returns the live list, so edits made
 * through it change the cache.
 */
package com.cydanix.watch.ui.ai.assistant.cache;

import com.cydanix.watch.data.model.aimentor.VideoWatchModel;

import java.util.ArrayList;
import java.util.List;

public class VideoWatchCache {

    private static List<VideoWatchModel> videos = new ArrayList<>();

    public static void add(List<VideoWatchModel> list) {
        videos.addAll(list);
    }

    public static List<VideoWatchModel> getVideos() {
        return videos;
    }

    public static void clear() {
        videos.clear();
    }

    public static void replace(List<VideoWatchModel> list) {
        clear();
        add(list);
    }
}
