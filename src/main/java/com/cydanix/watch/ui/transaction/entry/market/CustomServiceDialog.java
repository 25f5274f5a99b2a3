/*
 * Shows the dialog_custom_service layout through CommonDialog and dismisses it when its close view
 * is tapped. The listener is bound in the constructor, after the base constructor has set up the
 * dialog that findViewById searches.
 */
package com.cydanix.watch.ui.transaction.entry.market;

import android.content.Context;
import android.view.View;

import com.cydanix.watch.R;
import com.cydanix.watch.dialog.CommonDialog;
import com.cydanix.zilib.view.ViewUtils2;

public class CustomServiceDialog extends CommonDialog {

    public CustomServiceDialog(Context context) {
        super(context, R.layout.dialog_custom_service);
        bindCloseButton();
    }

    private void bindCloseButton() {
        final View closeButton = dialog.findViewById(R.id.ivCustomClose);
        ViewUtils2.setOnClickListener(closeButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v == closeButton) {
                    dismiss();
                }
            }
        });
    }

}
