/*
 * A dialog shown for a license that has been used. It displays the watch cover and has three
 * buttons. Close only dismisses. OK calls the base CommonDialog listener's onConfirm and then
 * dismisses. The ready-go button calls this class's own DialogListener and then dismisses.
 * bindLicense loads the cover and shows the dialog, so it also acts as the show call.
 */
package com.cydanix.watch.ui.transaction.license.feng;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.cydanix.watch.R;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.outlet.TransactionLicense;
import com.cydanix.watch.dialog.CommonDialog;
import com.cydanix.zilib.view.ViewUtils2;

/**
 * 券已使用时弹出的对话框。
 */
public class LicenseUsedDialog extends CommonDialog {
    /**
     * This listener is separate from the CommonDialog listener that getListener returns.
     * setListener here sets only this one, and only the ready-go button uses it.
     */
    private DialogListener dialogListener;

    public LicenseUsedDialog(Context context) {
        super(context, R.layout.dialog_license_used);
        initClickListeners();
    }

    private void initClickListeners() {
        // The views are looked up in the dialog inflated by the super constructor. The click
        // handler tells the buttons apart by reference equality.
        final View closeButton = this.dialog.findViewById(R.id.ivCustomClose);
        final View okButton = this.dialog.findViewById(R.id.btnOK);
        final View readyGoButton = this.dialog.findViewById(R.id.btnReadyGoHK);

        ViewUtils2.setOnClickListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == closeButton) {
                    dismiss();
                } else if (v == okButton) {
                    // Either listener may be absent. The dialog is dismissed in every case.
                    if (getListener() != null) {
                        getListener().onConfirm(v);
                    }
                    dismiss();
                } else if (v == readyGoButton) {
                    if (dialogListener != null) {
                        dialogListener.onReadyGo();
                    }
                    dismiss();
                }
            }
        }, new View[]{closeButton, okButton, readyGoButton});
    }

    public void bindLicense(TransactionLicense license, String imageUrl) {
        // The cover is taken from the license, and the target image view is found in the dialog's
        // own layout.
        ImageLoader2.loadSimple(dialog.getContext(), license.getCover(), (ImageView) findView(R.id.ivWatchIcon));
        super.show();
    }

    public void setListener(DialogListener listener) {
        this.dialogListener = listener;
    }

    public interface DialogListener {
        void onReadyGo();
    }
}
