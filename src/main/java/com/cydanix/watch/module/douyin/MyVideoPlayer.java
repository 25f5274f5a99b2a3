/*
 * Video player that loops. When a video finishes, it sets up the same URL again in the screen mode
 * it was in and starts playback again.
 */
package com.cydanix.watch.module.douyin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.jzvd.JZVideoPlayerStandard;

public class MyVideoPlayer extends JZVideoPlayerStandard {
    public MyVideoPlayer(Context context) {
        super(context);
        this.context = context;
    }

    private ImageView coverImage;
    private Context context;
    private RelativeLayout topLayout;
    private LinearLayout bottomLayout;

    @Override
    public void onAutoCompletion() {
        // In fullscreen the parent's completion handling is skipped and only onStateAutoComplete
        // runs, so the player stays fullscreen; otherwise super runs and a normal-mode setup
        // follows.
        if(currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            onStateAutoComplete();
            setUp((String)getCurrentUrl(), SCREEN_WINDOW_FULLSCREEN, new Object[0]);
        } else {
            super.onAutoCompletion();
            setUp((String)getCurrentUrl(), SCREEN_WINDOW_NORMAL, new Object[0]);
        }
        // Runs in both branches, which is what restarts playback.
        startVideo();
    }

    public MyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }


}
