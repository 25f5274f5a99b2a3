/*
 * Stand-in for Tencent captcha's TCaptchaDialog: a dialog with one "点击完成验证" button (id
 * android.R.id.button1); pressing it passes {ret: 0, ticket, randstr, appid} with a fresh random
 * ticket to the listener. The dialog stays open until the app dismisses it.
 */
package com.tencent.captchasdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class TCaptchaDialog extends Dialog {
    private final String appId;
    private final TCaptchaVerifyListener listener;

    public TCaptchaDialog(Context context, String appId, TCaptchaVerifyListener listener, String jsonString) {
        super(context);
        this.appId = appId;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        int pad = (int) (24 * getContext().getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad, pad, pad, pad);
        TextView tip = new TextView(getContext());
        tip.setText("安全验证");
        tip.setTextSize(16);
        box.addView(tip);
        Button verify = new Button(getContext());
        verify.setId(android.R.id.button1);
        verify.setText("点击完成验证");
        verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verify();
            }
        });
        box.addView(verify);
        setContentView(box);
    }

    private void verify() {
        JSONObject result = new JSONObject();
        try {
            result.put("ret", 0);
            result.put("ticket", "t03" + UUID.randomUUID().toString().replace("-", ""));
            result.put("randstr", "@" + Long.toString(Double.doubleToLongBits(Math.random()) & 0xffffffL, 36));
            result.put("appid", appId);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        if (listener != null) {
            listener.onVerifyCallback(result);
        }
    }
}
