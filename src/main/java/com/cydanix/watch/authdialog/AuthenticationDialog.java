/*
 * Builds a bottom-sheet dialog in which the user enters a phone number, requests a verification
 * code and then submits that code. The constructor inflates and wires the views first and then
 * creates the presenter, which the click handlers use only at click time. The handlers validate
 * input through the presenter, keep the accepted phone and code in fields, and start the
 * presenter's network calls. The presenter reports back through showMessage, showCountDown,
 * resetGetCodeButton and onAuthSuccess. The last of these calls the callback given to setCallback.
 */
package com.cydanix.watch.authdialog;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.ui.my.auth.LoginPresenter;
import com.cydanix.watch.util.ui.KeyboardVisibilityHelper;
import com.cydanix.zilib.ui.ToastUtils;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public class AuthenticationDialog {
    private EditText phoneInput;
    private EditText codeInput;
    private TextView getCodeText;
    protected RxAppCompatActivity activity;
    private BottomSheetDialog dialog;
    private TextView messageText;
    private TextView tipText;
    private Button okButton;
    private AuthenticationDialogPresenter presenter;
    protected LoginPresenter host;
    private BottomSheetBehavior behavior;

    private String phone;
    private String code;
    /**
     * Called without a null check in onAuthSuccess, so it must be set before authentication can
     * succeed.
     */
    private AuthSuccessCallback callback;


    public AuthenticationDialog(@NonNull RxAppCompatActivity activity) {
        this.activity = activity;
        initViews();
        presenter = new AuthenticationDialogPresenter(this.activity, this);
    }

    private void initViews() {
        // The layout is inflated with no parent, and the dialog adopts it in setContentView
        // further down.
        View rootView = View.inflate(activity, R.layout.dialog_bottom_authentication, null);

        ImageView closeImg = rootView.findViewById(R.id.img_close);
        phoneInput = rootView.findViewById(R.id.edit_phone);
        codeInput = rootView.findViewById(R.id.edit_code);
        getCodeText = rootView.findViewById(R.id.txt_get_code);
        messageText = (TextView) rootView.findViewById(R.id.txt_msg);
        okButton = (Button) rootView.findViewById(R.id.btn_ok);
        tipText = rootView.findViewById(R.id.txt_tip);

        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        getCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validatePhone(phoneInput.getText().toString())) {
                    // The phone is stored only after it passes validation. The OK handler submits
                    // this stored value, not the field's current text, so it stays null until a
                    // code request has been made.
                    phone = phoneInput.getText().toString();
                    clearMessage();
                    presenter.sendVerifyCode(phone);
                }
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(validateCode(codeInput.getText().toString())) {
                    code = codeInput.getText().toString();
                    clearMessage();
                    presenter.updateUserInfo(phone, code);
                }
            }
        });

        // The dialog must exist before its delegate and the sheet's behavior can be looked up
        // below.
        dialog = new BottomSheetDialog(activity, R.style.BottomSheetEdit);
        dialog.setContentView(rootView);

        // The container that BottomSheetDialog wraps around the content is made transparent, so
        // only the inflated layout's own background shows.
        View sheetContainer = dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        sheetContainer.setBackgroundColor(activity.getResources()
                .getColor(R.color.transparent));
        // The content's parent is the view the BottomSheetBehavior is attached to.
        behavior = BottomSheetBehavior.from((View) rootView.getParent());
        behavior.setHideable(false);

        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // If the sheet still reaches the hidden state, the dialog closes and the state is
                // reset to collapsed, so the next show does not open hidden.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dialog.dismiss();
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        // 键盘弹出时展开底部弹窗
        KeyboardVisibilityHelper helper = new KeyboardVisibilityHelper(activity);
        // Any change in keyboard height fully expands the sheet, so the inputs stay visible above
        // the keyboard.
        helper.addKeyboardListener(new KeyboardVisibilityHelper.KeyboardListener() {
            @Override
            public void onKeyboardHeightChanged(int height) {
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }

            @Override
            public void onKeyboardHidden() {

            }
        });


    }


    public void onCancel() {

    }

    public void showTip(String msgRes) {
        tipText.setText(msgRes);
    }

    public void showMessage(String msg) {
        // The null checks keep these methods harmless if they are called before the views are
        // bound.
        if (null != messageText) {
            messageText.setText(msg);
        }
    }

    public void show() {
        if (null != dialog) {
            dialog.show();
        }
    }

    protected boolean validatePhone(String phone) {
        boolean result = presenter.isValidPhone(phone);

        if (!result) {
            showMessage(activity.getString(R.string.tip_login_phone_error_tip));
        }

        return result;
    }

    protected boolean validateCode(String code) {
        boolean result = presenter.isValidCode(code);

        if (!result) {
            showMessage(activity.getString(R.string.tip_verify_code_error_length));
        }

        return result;
    }

    void showCountDown(final String countDown) {
        // Looper.isCurrentThread exists only from API 23. On older devices, and off the main
        // thread, the update is always posted through runOnUiThread, because countdown ticks may
        // arrive on another thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.getMainLooper().isCurrentThread()) {
            setCountDownText(countDown);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setCountDownText(countDown);
                }
            });
        }

    }

    public void onAuthSuccess() {
        // Closes the sheet and then notifies the callback. This runs only after the server has
        // accepted the phone and code.
        ToastUtils.showToast(ZiApp.getInstance(),"认证成功");
        dialog.dismiss();
        callback.onSuccess();
    }

    public interface AuthSuccessCallback {
        void onSuccess();
    }

    private void setCountDownText(String count) {
        // Disabling the text blocks a second code request while the countdown is running.
        getCodeText.setEnabled(false);
        getCodeText.setText(count);
        getCodeText.setTextColor(activity.getResources().getColor(R.color.text_gray_medium));
    }

    public void clearMessage() {
        if (null != messageText) {
            messageText.setText("");
        }
    }


    void resetGetCodeButton() {
        // The same thread check as showCountDown. The direct branch can use Context.getColor
        // because it is reached only on API 23 and up, while the posted branch uses
        // Resources.getColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.getMainLooper().isCurrentThread()) {
            getCodeText.setEnabled(true);
            getCodeText.setText(R.string.btn_text_fetch);
            getCodeText.setTextColor(activity.getColor(R.color.mainThemeBlue));
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getCodeText.setEnabled(true);
                    getCodeText.setText(R.string.btn_text_fetch);
                    getCodeText.setTextColor(activity.getResources().getColor(R.color.mainThemeBlue));
                }
            });
        }

    }

    public void setCallback(AuthSuccessCallback callback) {
        this.callback = callback;
    }

    public LifecycleTransformer lifecycleProvider() {
        // Binds the request streams to the activity's lifecycle, so results stop arriving at the
        // dialog once the activity ends.
        return activity.bindToLifecycle();
    }
}
