/*
 * A dialog fragment that shows R.layout.dialog_test in the DialogTest style and stretches its
 * window to fill the screen on a transparent background. onCreateDialog returns the base class's
 * plain dialog, so the visible content is the view inflated in onCreateView. buildDialog assembles
 * an AlertDialog that asks to call the phone number from resources.
 */
package com.cydanix.watch.ui.my.faq;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.cydanix.watch.R;

public class PhoneDialogFragment extends AppCompatDialogFragment {

    private AlertDialog buildDialog(){
        final String phone = getResources().getString(R.string.value_my_phone_number);
        // The message template gets the number inserted at its first placeholder.
        String msg = String.format(getResources().getString(R.string.dialog_msg_call_my_phone),phone);
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.dialog_title_call_me)
                .setMessage(msg)
                .setIcon(R.mipmap.ic_launcher_round)
                .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton(R.string.btn_start_dial, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate because the dialog is built from it later, in
        // onCreateDialog.
        setStyle(AppCompatDialogFragment.STYLE_NORMAL,R.style.DialogTest);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Returns the base class's dialog, which then hosts the view from onCreateView.
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout becomes the dialog's content.
        return inflater.inflate(R.layout.dialog_test,container);
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog can return null, for example when the fragment is not shown as a dialog, so
        // both the dialog and its window are checked.
        Dialog dialog = getDialog();
        Window window = null;
        if (dialog != null) {
            window = dialog.getWindow();
        }

        if (window != null){
            // Set in onStart, after super has shown the dialog, so the full-screen size and
            // transparent background apply to the real window and the layout's own edges show.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
