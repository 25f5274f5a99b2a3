/*
 * Screen for editing the nickname: it pre-fills the field from the NICKNAME intent extra, checks
 * the typed text on submit and asks NickNamePresenter to save it on the server. The presenter
 * calls returnNickName after a successful save, which sends the name back as an OK result under
 * the same NICKNAME key and closes the page; the cancel icon closes it with no result set.
 */
package com.cydanix.watch.ui.my.info;

import android.app.Activity;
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
import com.cydanix.zilib.ui.ToastUtils;

public class ChangeNickNameActivity extends BaseMvpActivity<NickNamePresenter> {
    private EditText nickNameInput;
    private ImageView cancelButton;
    private ImageView confirmButton;
    /**
     * Upper bound used when checking submitted text; the prefill cut uses the max_length_nickname
     * integer resource instead.
     */
    public static final int MAX_NICKNAME_LENGTH = 10;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_nickname;
    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    protected boolean isStatusBarDark() {
        return true;
    }

    /**
     * Prefills with the incoming name cut to the resource limit, e.g. a 12-character name with a
     * limit of 10 keeps the first 10 characters; a missing extra leaves the field empty, and the
     * cursor is placed at the end.
     */
    private void fillNickName() {
        Intent intent = getIntent();
        String nickName = intent.getStringExtra("NICKNAME");
        if (nickName != null) {
            int maxLength = getResources().getInteger(R.integer.max_length_nickname);
            if (nickName.length() > getResources().getInteger(R.integer.max_length_nickname)) {
                nickName = nickName.substring(0, maxLength);
            }
        }

        nickNameInput.setText(nickName);
        nickNameInput.setSelection(nickNameInput.length());
    }

    /**
     * Rejects empty text and text longer than MAX_NICKNAME_LENGTH with a toast, e.g. 11 characters
     * fail with the length message formatted with 10; whitespace-only text passes, since isEmpty
     * does not trim.
     */
    private boolean validateNickName(String nicknameText) {
        if (TextUtils.isEmpty(nicknameText)) {
            ToastUtils.showToast(ZiApp.getInstance(), getString(R.string.msg_nickname_empty));
            return false;
        }

        if (nicknameText.length() > MAX_NICKNAME_LENGTH) {
            String msg = String.format(getString(R.string.msg_nickname_too_long), MAX_NICKNAME_LENGTH);
            ToastUtils.showToast(ZiApp.getInstance(), msg);
            return false;
        }

        return true;
    }

    /**
     * The text is checked for emptiness and length before it is sent to the presenter as typed.
     */
    View.OnClickListener submitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String nicknameText = nickNameInput.getText().toString();

            if (!validateNickName(nicknameText)) {
                return;
            }
            getPresenter().saveNickName(nicknameText);
        }
    };

    /**
     * Called after the server save succeeds.
     */
    void returnNickName(String nicknameText) {

        Intent data = new Intent();
        data.putExtra("NICKNAME", nicknameText);
        setResult(Activity.RESULT_OK, data);
        closePage();
    }

    @Override
    protected void onDestroy() {
        nickNameInput.clearFocus();
        nickNameInput.clearAnimation();
        super.onDestroy();
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        this.setToolbarTitle(getString(R.string.title_change_nickname));
        nickNameInput = findViewById(R.id.etInputNickName);
        cancelButton = findViewById(R.id.ivCancelChangeNickName);
        confirmButton = findViewById(R.id.ivStartChangeNickName);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });

        confirmButton.setOnClickListener(submitListener);
        // The confirm icon and the OK button both submit through the same listener.
        findViewById(R.id.btnOk).setOnClickListener(submitListener);

        // Runs after the views are looked up, since it writes into nickNameInput.
        this.fillNickName();
    }

    @Override
    protected void onRefresh() {

    }

    @Override
    public NickNamePresenter createPresenter() {
        return new NickNamePresenter();
    }

}
