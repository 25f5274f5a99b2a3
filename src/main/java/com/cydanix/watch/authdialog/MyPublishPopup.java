/*
 * Shows a small two-action popup next to an anchor view and dims the host activity's window while
 * it is open. showPopup inflates a fresh layout on each call but reuses the PopupWindow once it
 * has been created. A click on either row dismisses the popup and forwards the action to
 * PopupActionListener. The dismiss listener restores full window alpha and calls the listener's
 * onDismiss. The context must be an Activity, because setBackgroundAlpha casts it.
 */
package com.cydanix.watch.authdialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.cydanix.watch.R;

public class MyPublishPopup implements View.OnClickListener {

    private Context context;
    private PopupActionListener listener;
    private PopupWindow popup;

    public MyPublishPopup(Context context) {
        this.context = context;
    }

    private void showPopup(View anchor, boolean topAnchor) {
        View layout = LayoutInflater.from(context).inflate(R.layout.layout_pop_my_publish, null);

        if (popup == null) {
            popup = new PopupWindow(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        popup.setContentView(layout);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        popup.setClippingEnabled(true);
        popup.setFocusable(true);

        RelativeLayout layout1 = (RelativeLayout) layout.findViewById(R.id.layout_1);
        RelativeLayout layout2 = (RelativeLayout) layout.findViewById(R.id.layout_2);

        layout1.setOnClickListener(this);
        layout2.setOnClickListener(this);

        // The window is dimmed to half opacity here and restored to 1 in the dismiss listener.
        setBackgroundAlpha(0.5f);


        // Measuring with UNSPECIFIED gives the content's natural size before it is shown, and the
        // placement below needs that size.
        layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int w = layout.getMeasuredWidth();
        int h = layout.getMeasuredHeight();

        // 获取锚点View在屏幕上的左上角坐标位置
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Calls the listener without a null check, so setListener must come before any
                // dismissal.
                listener.onDismiss();
                setBackgroundAlpha(1f);
            }
        });


        if(!popup.isShowing()) {
            if (topAnchor) {
                // The x value aligns the popup's right edge with the anchor's right edge. For
                // example, with the anchor at x=500 and 100 wide, and a popup 300 wide, x=300, so
                // both right edges fall at 600. The y value puts the popup's bottom 10px above the
                // anchor's top.
                popup.showAtLocation(anchor, Gravity.NO_GRAVITY,
                        location[0]-w+anchor.getWidth(), location[1] - h - 10);
            } else {
                popup.showAtLocation(anchor, Gravity.NO_GRAVITY,
                        location[0]-w+anchor.getWidth(), location[1] + anchor.getWidth() + 10);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Dismissing first closes the popup even when no listener is set.
        popup.dismiss();

        if (null == listener) return;

        switch (v.getId()) {
            case R.id.layout_1:
                listener.onFirstAction();
                popup.dismiss();
                break;
            case R.id.layout_2:
                listener.onSecondAction();
                popup.dismiss();
                break;
        }

    }

    public void setListener(PopupActionListener listener) {
        this.listener = listener;
    }

    /**
     * This overload always places the popup above the anchor.
     */
    public MyPublishPopup toggle(View anchor) {
        // A popup is built and shown only while no PopupWindow exists yet. Once one has been
        // created, toggle dismisses it.
        if (null != popup) {
            popup.dismiss();
        } else {
            showPopup(anchor, true);
        }

        return this;
    }

    public MyPublishPopup toggle(View anchor, boolean topAnchor) {
        if (null != popup) {
            popup.dismiss();
        } else {
            showPopup(anchor, topAnchor);
        }

        return this;
    }


    public boolean dismissPopup() {
        boolean r = false;


        if (null != popup) {
            // Returns true only when a popup existed and was showing at the time of the call.
            r = popup.isShowing();
            popup.dismiss();
        }

        return r;

    }

    public static int dp2px(Context context, float value) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel. For example, 10dp at density 2.75 gives 27.5 +
        // 0.5 = 28.
        return (int) (value * scale + 0.5f);
    }

    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        // The alpha applies to the whole activity window, not only to the area behind the popup.
        lp.alpha = bgAlpha; //0.0-1.0
        ((Activity) context).getWindow().setAttributes(lp);
    }

    public interface PopupActionListener {
        void onFirstAction();

        void onSecondAction();

        void onDismiss();
    }

}
