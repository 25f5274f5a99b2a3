/*
 * Shows a finish screen after the watch info is committed, with a two-day countdown whose
 * remaining time is printed once per second. The screen has no presenter. The back key, the
 * toolbar back arrow and the close button all go to returnToHome, and when the countdown ends the
 * screen closes itself.
 */
package com.cydanix.watch.main.search.video.fillinfo.commit;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.data.navigator.ActivityNavigator;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.util.common.StringUtils;

public class CommitFinishActivity extends BaseMvpActivity {


    /**
     * 2*24*60*60*1000 is 172,800,000 ms, which is two days and still fits in int before it is
     * widened to long.
     */
    private static final long COUNTDOWN_MILLIS = 2*24*60*60*1000;
    private static final long TICK_MILLIS = 1000L;

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        setToolbarTitle("完善图库");

        startCountDown();

    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void reloadData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_commit_watch_finished;
    }

    @Override
    public BasePresenter newPresenter() {
        return null;
    }

    private void startCountDown() {

        final TextView tvCountDown = (TextView) findViewById(R.id.tvCountDown);

        new CountDownTimer(COUNTDOWN_MILLIS, TICK_MILLIS) {
            @Override
            public void onTick(final long millisUntilFinished) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The remaining time is cut to whole seconds before formatting; for
                        // example, 172,799,400 ms is shown as 172,799 s.
                        tvCountDown.setText(formatCountDown(millisUntilFinished / 1000));
                    }
                });

            }

            @Override
            public void onFinish() {

                finish();
            }
        }.start();
    }

    public void closeActivity(View v) {
        returnToHome();
    }

    private String formatCountDown(long seconds) {
        return StringUtils.Time.formatCountdown(seconds);

    }

    @Override
    public void onBackPressed() {
        // to home
        returnToHome();
    }

    private void returnToHome(){
        // The flags ask Android to bring an existing home screen to the top and clear the screens
        // above it rather than stack a new one; finish then closes this screen as well.
        ActivityNavigator.openHomeClearTask(this, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // close self
        finish();

    }

    @Override
    protected void onToolbarBack() {
        returnToHome();
    }
}
