/*
 * Shows a bottom menu dialog, built once in the constructor, whose buttons open the UGC or PGC
 * publish screens. Every handled tap first hides the menu and then navigates. The close button, or
 * a tap on the menu's root view, only hides it.
 */
package com.cydanix.watch.module.community.generate;

import android.app.Activity;
import android.view.View;

import com.cydanix.watch.R;
import com.cydanix.watch.base.ui.views.BottomMenuDialog;
import com.cydanix.watch.navigation.ActivityNavigator2;

public class ReadyPublishDialog {

    private final Activity activity;
    private BottomMenuDialog dialog;

    /**
     * Shared by all four buttons. The tip image opens the same PGC screen as its button, and the
     * close id only hides the menu.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            hideDialog();
            switch (v.getId()) {
                case R.id.btnReadyPublishClose:
                    break;
                case R.id.btnPublishUGC:
                    ActivityNavigator2.openPublishTestEmpty(activity);
                    break;
                case R.id.btnPublishPGC:
                    ActivityNavigator2.openPublishPgc(activity);
                    break;
                case R.id.ivPublishPGCTip:
                    ActivityNavigator2.openPublishPgc(activity);
                    break;
            }

        }
    };

    public ReadyPublishDialog(Activity activity) {
        this.activity = activity;
        initDialog();
    }

    private void initDialog() {
        dialog = new BottomMenuDialog(activity);
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_bottom_ready_publish, null);
        dialog.setContentView(view);
        bindListeners(view);
    }

    /**
     * Hides the same dialog instance, so showDialog can show it again; dismissDialog calls dismiss
     * instead.
     */
    public void hideDialog() {
        dialog.hide();
    }

    public void showDialog() {
        dialog.show();
    }

    private void bindListeners(View view) {
        View btnClose = view.findViewById(R.id.btnReadyPublishClose);
        View btnPublishUGC = view.findViewById(R.id.btnPublishUGC);
        View btnPublishPGC = view.findViewById(R.id.btnPublishPGC);
        View ivPublishPGCTip = view.findViewById(R.id.ivPublishPGCTip);
        btnClose.setOnClickListener(clickListener);
        btnPublishPGC.setOnClickListener(clickListener);
        btnPublishUGC.setOnClickListener(clickListener);
        ivPublishPGCTip.setOnClickListener(clickListener);
        // A tap on the content outside the four buttons also hides the menu.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideDialog();
            }
        });
    }

    public void dismissDialog() {
        dialog.dismiss();
    }
}
