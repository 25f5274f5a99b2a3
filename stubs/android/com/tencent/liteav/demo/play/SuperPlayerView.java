/*
 * Stand-in for the Tencent SuperPlayer demo module's SuperPlayerView: a plain black view with the
 * video's title; it decodes nothing but keeps the play state (1 playing, 2 paused) and the play
 * mode (1 window, 2 full screen, 3 floating) the app reads and sets.
 */
package com.tencent.liteav.demo.play;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class SuperPlayerView extends FrameLayout {
    public static final int PLAYSTATE_PLAY = 1;
    public static final int PLAYSTATE_PAUSE = 2;
    public static final int PLAYMODE_WINDOW = 1;

    private final TextView titleView;
    private PlayerViewCallback callback;
    private SuperPlayerModel model;
    private int playState = PLAYSTATE_PAUSE;
    private int playMode = PLAYMODE_WINDOW;
    private boolean running;

    public SuperPlayerView(Context context) {
        this(context, null);
    }

    public SuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setPlayerViewCallback(PlayerViewCallback callback) {
        this.callback = callback;
    }

    public void playWithMode(SuperPlayerModel model) {
        this.model = model;
        titleView.setText(model == null ? "" : model.title);
        playState = PLAYSTATE_PLAY;
        running = true;
    }

    public int getPlayState() {
        return playState;
    }

    public int getPlayMode() {
        return playMode;
    }

    public void requestPlayMode(int playMode) {
        this.playMode = playMode;
    }

    /** The activity paused: the (imaginary) video stops but its play state stays. */
    public void onPause() {
        running = false;
    }

    public void onResume() {
        running = model != null && playState == PLAYSTATE_PLAY;
    }

    public void release() {
        running = false;
    }

    public void resetPlayer() {
        model = null;
        running = false;
        playState = PLAYSTATE_PAUSE;
        titleView.setText("");
    }

    public interface PlayerViewCallback {
        void hideViews();

        void showViews();

        void onQuit(int playMode);
    }
}
