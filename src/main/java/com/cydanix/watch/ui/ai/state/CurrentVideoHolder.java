/*
 * Holds one MarkableVideoModel in a static field shared across the process, with a plain getter
 * and setter.
 */
package com.cydanix.watch.ui.ai.state;

import com.cydanix.watch.data.model.aimentor.MarkableVideoModel;

public class CurrentVideoHolder {

    private static MarkableVideoModel currentVideo;

    public static MarkableVideoModel getCurrentVideo() {
        return currentVideo;
    }

    public static void setCurrentVideo(MarkableVideoModel video) {
        currentVideo = video;
    }
}
