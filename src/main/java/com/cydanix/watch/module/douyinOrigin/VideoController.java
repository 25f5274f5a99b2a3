package com.cydanix.watch.module.douyinOrigin;

import android.net.Uri;
import android.widget.VideoView;

/**
 * Pause and resume of one feed page's VideoView. A paused video goes on from where it stopped; a
 * finished one starts again from its URL.
 */
class VideoController {
    private int pausedPosition;
    private boolean completed;

    void pause(VideoView videoView) {
        pausedPosition = videoView.getCurrentPosition();
        videoView.pause();
    }

    void resume(VideoView videoView, String url) {
        if (completed) {
            completed = false;
            pausedPosition = 0;
            videoView.setVideoURI(Uri.parse(url));
        } else if (pausedPosition > 0) {
            videoView.seekTo(pausedPosition);
        }
        videoView.start();
    }

    /** Forgets the page this holder showed before. */
    void reset() {
        pausedPosition = 0;
        completed = false;
    }

    void setCompleted(boolean completed) {
        this.completed = completed;
    }
}
