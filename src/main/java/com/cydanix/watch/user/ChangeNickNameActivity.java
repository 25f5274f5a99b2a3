/*
 * Lets the user edit a nickname and returns it to the screen that opened this one. The current
 * value arrives in the NICKNAME intent extra and prefills the input. Either confirm control runs
 * the emptiness and length checks, and only a passing value is sent back as RESULT_OK under the
 * same extra before the page closes. The cancel icon closes the page without setting a result.
 */
package com.cydanix.watch.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.base.kit.ActivityKit;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.ui.ToastUtils;

/**
 * 昵称设置界面
 */
public class ChangeNickNameActivity extends BaseMvpActivity {
    /**
     * Upper bound in chars as counted by String.length(): a 10-char nickname passes, an 11-char
     * one is rejected.
     */
    public static final int MAX_NICKNAME_LENGTH = 10;

    private EditText nickNameInput;

    private ImageView cancelView;
    private ImageView confirmView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_nickname;
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter is used, so all of this screen's logic lives in the activity itself.
        return null;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        ActivityKit.init(this);
        setToolbarTitle(getString(R.string.title_change_nickname));

        nickNameInput = (EditText) findViewById(R.id.etInputNickName);
        cancelView = (ImageView) findViewById(R.id.ivCancelChangeNickName);
        confirmView = (ImageView) findViewById(R.id.ivStartChangeNickName);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishPage();
            }
        });
        // The confirm icon and btnOk share one listener, so both run the same validation; the
        // listener is a field initialized at construction, so it already exists when initView
        // runs.
        confirmView.setOnClickListener(confirmListener);
        findViewById(R.id.btnOk).setOnClickListener(confirmListener);

        // Prefill has to come after nickNameInput is bound, because it writes into that view.
        loadNickname();
    }

    View.OnClickListener confirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final String nickName = nickNameInput.getText().toString();

            // When the check fails it has already shown its toast, so the page just stays open for
            // another attempt.
            if (checkNickName(nickName)) {
                Intent intent = new Intent();
                // Sent back under the same NICKNAME key that loadNickname reads, so the caller
                // uses one key in both directions.
                intent.putExtra("NICKNAME", nickName);
                setResult(RESULT_OK, intent);

                finishPage();
            }
        }
    };

    /**
     * A missing extra gives null, and setText(null) leaves the field empty.
     */
    private void loadNickname() {
        Intent intent = getIntent();
        String nickname = intent.getStringExtra("NICKNAME");
        nickNameInput.setText(nickname);
    }

    /**
     * Returns true only for a non-empty nickname of at most MAX_NICKNAME_LENGTH chars, and each
     * rejection shows its own toast; e.g. "abcdefghij" (10) passes, "abcdefghijk" (11) gets the
     * too-long toast.
     */
    private boolean checkNickName(String nickName) {
        // isEmpty is true for both null and the empty string.
        if (TextUtils.isEmpty(nickName)) {
            ToastUtils.show(ZiApp.getAppContext(), getString(R.string.msg_nickname_empty));
            return false;
        }

        boolean tooLong = nickName.length() > MAX_NICKNAME_LENGTH;
        if (tooLong) {
            // The limit is formatted into the message, so the text stays in step with
            // MAX_NICKNAME_LENGTH.
            String tipLong = String.format(getString(R.string.msg_nickname_too_long), MAX_NICKNAME_LENGTH);
            ToastUtils.show(ZiApp.getAppContext(), tipLong);
            return false;
        }

        return true;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }
}
