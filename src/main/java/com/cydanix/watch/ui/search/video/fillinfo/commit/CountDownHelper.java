/*
 * A countdown timer that posts a CountDownTextUpdater to the UI thread on each tick to redraw the
 * remaining time. It finishes the owning activity when the time runs out.
 */
package com.cydanix.watch.ui.search.video.fillinfo.commit;

import android.os.CountDownTimer;
import android.widget.TextView;

class CountDownHelper extends CountDownTimer {
    final CommitFinishActivityOld activity;
    final TextView textView;

    CountDownHelper(CommitFinishActivityOld activity, long millisInFuture, long countDownInterval,
                    TextView textView) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public void onFinish() {
        activity.finish();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.runOnUiThread(new CountDownTextUpdater(this, millisUntilFinished));
    }
}
