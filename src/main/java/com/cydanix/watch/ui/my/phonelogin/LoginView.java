/*
 * Binds the login screen's widgets and turns taps into presenter calls: choosing a country,
 * requesting a verification code through a captcha dialog, and submitting a login or phone
 * binding. The country list is shared with CountryCodeAdapter and refilled by setCountryCodes, and
 * picking an entry sets the code prefix and the phone pattern that isPhoneInputValid checks. The
 * constructor needs the activity's layout already set, and setPresenter must be called before
 * inputs are checked, since the validity helpers and the captcha callback go through the
 * presenter. Subclasses decide what login, bind and input validity mean.
 */
package com.cydanix.watch.ui.my.phonelogin;

import android.app.Dialog;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.data.model.CountryCode;
import com.cydanix.watch.ui.my.countrypicker.CountryCodeAdapter;
import com.cydanix.watch.ui.my.loginnnn.weight.LoginBgView;
import com.tencent.captchasdk.TCaptchaDialog;
import com.tencent.captchasdk.TCaptchaVerifyListener;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class LoginView {

    // 语言对应区号
    private List<CountryCode> countryCodes = new ArrayList<>();
    /**
     * True runs login from the main button and false runs phone binding; setLoginMode switches it
     * and updates the labels.
     */
    private boolean isLoginMode = true;
    /**
     * Defaults to code "86" with the pattern "1" followed by exactly ten digits, eleven in all;
     * both are replaced when another country is picked.
     */
    private String countryCode = "86";
    private String phoneRegex = "1\\d{10,10}";


    //声明组件变量 区号
    private TextView countryCodeView;
    private ImageView imgArrowView;
    private RecyclerView countryRecyclerView;
    private CardView countryLayoutView;
    private LinearLayout countryViewGroup;
    private CountryCodeAdapter countryAdapter;
    private RelativeLayout divideLineLayoutView;
    private TextView tvTitleView;
    private ImageView imgWechatView;
    private LoginBgView backgroundView;

    // UI Components
    protected RxAppCompatActivity activity;

    private EditText phoneInput;
    private EditText codeInput;

    // 验证码倒计时按钮
    protected TextView countDownView;

    // 密码登录
    private EditText passwordInput;
    private boolean psdDisplay = false;
    private Button togglePasswordButton;

    private Button loginButton;
    private TextView errorTipView;

    protected LoginPresenter presenter;


    /**
     * Only the most recent captcha dialog is kept, so dismissCaptchaDialog and showError close
     * that one.
     */
    private TCaptchaDialog dialog;

    /**
     * Used by getPhone only when the layout has no phone field.
     */
    private String cachedPhone; //缓存的手机号


    /**
     * Must be non-empty for PhoneLoginView to allow binding; see isExtraInfoPresent.
     */
    private String extraInfo; //拓展信息


    public LoginView(RxAppCompatActivity activity) {
        this.activity = activity;
        bindViews();
        addTextWatchers();
    }

    /**
     * 绑定视图
     */
    private void bindViews() {
        phoneInput = (EditText) activity.findViewById(R.id.etFuckLoginPhoneNum);
        codeInput = (EditText) activity.findViewById(R.id.etFuckLoginVerifyCode);
        countDownView = (TextView) activity.findViewById(R.id.tvFuckLoginCountDown);
        // Falls back to a second id, so layouts that name the fetch button differently still get a
        // working button.
        if(countDownView == null){
            countDownView = (TextView) activity.findViewById(R.id.tvToolbarReFetchCode);
        }
        passwordInput = (EditText) activity.findViewById(R.id.etFuckLoginPassword);
        togglePasswordButton = (Button) activity.findViewById(R.id.btnDisplayPassword);
        loginButton = (Button) activity.findViewById(R.id.btnFuckLoginOk);
        errorTipView = (TextView) activity.findViewById(R.id.tvErrorTipLogin); //显示错误提示

        //区号
        countryCodeView = (TextView) activity.findViewById(R.id.txt_country);
        imgArrowView = (ImageView) activity.findViewById(R.id.img_arrow);
        countryRecyclerView = (RecyclerView) activity.findViewById(R.id.recycler_country);
        countryLayoutView = (CardView) activity.findViewById(R.id.layout_county);
        countryViewGroup = (LinearLayout) activity.findViewById(R.id.layout_select_county);
        divideLineLayoutView = (RelativeLayout) activity.findViewById(R.id.line);
        tvTitleView = (TextView) activity.findViewById(R.id.txt_title);
        imgWechatView = (ImageView) activity.findViewById(R.id.img_wechat);
        backgroundView = (LoginBgView) activity.findViewById(R.id.layout_bg);

        countryAdapter = new CountryCodeAdapter(activity, countryCodes);
        countryAdapter.setOnItemClickListener(new CountryCodeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Takes the code, pattern and area type from the tapped entry, shows "+code" (e.g.
                // "+86") and hides the picker card.
                countryCode = countryCodes.get(position).getCode();
                phoneRegex = countryCodes.get(position).getRule();
                if(presenter!=null) {
                    presenter.setAreaType(countryCodes.get(position).getLength());
                }
                countryCodeView.setText(String.format("+%s", countryCodes.get(position).getCode()));
                countryLayoutView.setVisibility(View.GONE);

            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(activity);
        countryRecyclerView.setLayoutManager(manager);
        countryRecyclerView.setAdapter(countryAdapter);

        countryViewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countryLayoutView.setVisibility(View.VISIBLE);
                // Refreshes on opening so the picker shows any codes loaded since it was last
                // visible.
                countryAdapter.notifyDataSetChanged();
            }
        });

            // 登录按钮
            loginButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (isLoginMode) {
                        // The phone is sent as code, hyphen and typed number; bind mode also
                        // carries the extra info.
                        LoginParams params = new LoginParams(countryCode + "-" + getPhone(), getVerifyCode());
                        login(params);
                    } else {
                        LoginParams params = new LoginParams(countryCode + "-" + getPhone(), getVerifyCode(), getExtraInfo());
                        bindAccount(params);
                    }

                }
            });

            // The fetch button only opens the captcha, which first validates the phone.
            if (countDownView != null) {
                countDownView.setEnabled(true);
                // 验证码获取按钮
                countDownView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        clearErrorTip();

                        showCaptcha();
                    }
                });
            }

            if(togglePasswordButton != null) {
                if (psdDisplay) {
                    togglePasswordButton.setSelected(false);
                } else {
                    togglePasswordButton.setSelected(true);
                }

                updatePasswordVisibility(psdDisplay);

                togglePasswordButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearErrorTip();

                        // The new display state is the opposite of the current selection, so each
                        // tap flips it: an unselected button makes the password show as plain
                        // text.
                        psdDisplay = !togglePasswordButton.isSelected();

                        updatePasswordVisibility(psdDisplay);
                    }
                });
            }

    }

    /**
     * 给输入框添加监听器
     */
    private void addTextWatchers() {
        if (phoneInput != null) {
            phoneInput.addTextChangedListener(inputWatcher);
        }
        if(passwordInput != null) {
            passwordInput.addTextChangedListener(inputWatcher);
        }
        if(codeInput != null) {
            codeInput.addTextChangedListener(inputWatcher);
        }
    }

    /**
     * After any edit in a watched field, the login button is enabled by the subclass's
     * isInputValid and the old error line is cleared.
     */
    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            loginButton.setEnabled(isInputValid());
            clearErrorTip();
        }
    };

    /**
     * 是否为登录界面
     */
    public boolean isLoginMode() {
        return isLoginMode;
    }


    /**
     * 销毁控件
     */
    public void release() {
        // Watchers are removed before the activity is dropped; a presenter must already be set
        // because detach is called on it.
        detachInput(passwordInput);
        detachInput(phoneInput);
        detachInput(codeInput);

        activity = null;

        presenter.detach();
        presenter = null;
    }

    public void dismissCaptchaDialog(){
        // Called after a code was sent: closes the captcha and moves focus to the code field.
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }

        if (codeInput != null){
            codeInput.requestFocus();
        }
    }

    /**
     * 清除所有子视图（EditText）的监听器（TextWatcher）
     * 帐号输入框 EditText
     */
    private void detachInput(EditText input) {
        if (input != null) {
            input.clearAnimation();
            input.clearFocus();
            input.removeTextChangedListener(inputWatcher);
        }
    }

    /**
     * 登录
     */
    protected abstract void login(LoginParams params);

    /**
     * 登录成功
     */
    public abstract void onLoginSuccess();

    /**
     * 绑定成功
     */
    public abstract void onBindSuccess();

    /**
     * 绑定
     */
    protected abstract void bindAccount(LoginParams params);

    /**
     * 输入的信息是否合法
     */
    protected abstract boolean isInputValid();

    /**
     * 检查输入的密码是否合法，错误提示会在对应函数中显示
     */
    protected boolean isPasswordInputValid() {
        String psd = getPassword();
        // Each check goes through the presenter, shows its own error when it fails, and returns
        // the result.
        boolean valid = presenter.isPasswordValid(psd);
        if (!valid) {
            showError(getStringRes(R.string.tip_login_psd_error_lenth));
        }
        return valid;
    }

    /**
     * 验证手机号码是否合法
     *
     * @return 是否合法
     */
    protected boolean isPhoneInputValid() {
        String phone = getPhone();
        // Checks against the selected country's pattern; with the default, "1" plus ten digits
        // passes and one digit fewer fails.
        boolean valid = presenter.isSameText(phone, phoneRegex);
        if (!valid) {
            showError(getStringRes(R.string.tip_login_phone_error_tip));
        }
        return valid;
    }

    /**
     * 检查输入的验证码是否合法，错误提示会在对应函数中显示
     */
    protected boolean isVerifyCodeInputValid() {
        String verifyCode = getVerifyCode();
        boolean valid = presenter.isVerifyCodeValid(verifyCode);
        if (!valid) {
            showError(getStringRes(R.string.tip_verify_code_error_length));
        }
        return valid;
    }

    /**
     * 清除错误提示，所有用到错误提示的地方都应该首先调用这个函数，以清除旧的提示
     */
    public void clearErrorTip(){
        if(errorTipView != null) {
            errorTipView.setText("");
        }
    }

    /**
     * 显示错误提示
     */
    public void showError(String tips) {
        // Any open captcha dialog is closed first so the error line is visible.
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
        errorTipView.setText(tips);
    }

    /**
     * 根据资源id返回资源字符串
     */
    private String getStringRes(int resId) {
        return ZiApp.getInstance().getResources().getString(resId);
    }

    /**
     * 根据资源id返回颜色值
     */
    private int getColor(int color) {
        return ZiApp.getInstance().getResources().getColor(color);
    }

    /**
     * 关联Presenter
     */
    public void setPresenter(LoginPresenter presenter) {
        // Setting the presenter starts loading the area list at once, and the result comes back
        // through setCountryCodes.
        this.presenter = presenter;
        //获取地区码
        presenter.loadAreaList();
    }

    /**
     * 获取输入的手机号码
     */
    protected String getPhone() {
        // Reads the field when present, otherwise falls back to cachedPhone, which may be null.
        String phone = null;
        if (phoneInput != null) {
            phone = phoneInput.getText().toString();
        } else {
            phone = cachedPhone;
        }

        return phone;
    }

    /**
     * 获取输入的密码
     */
    protected String getPassword() {
        String password = null;
        if (passwordInput != null) {
            password = passwordInput.getText().toString();
        }

        return password;
    }

    /**
     * 获取输入的验证码
     */
    protected String getVerifyCode() {
        String verifyCode = null;
        if (codeInput != null) {
            verifyCode = codeInput.getText().toString();
        }

        return verifyCode;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    /**
     * 判断Activity是否存在额外信息
     * 绑定操作只能在第三方登录后进行
     */
    protected boolean isExtraInfoPresent() {
        String extra = getExtraInfo();
        return extra != null && extra.length() > 0;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * 获取Lifecycle，用于网络任务Cancel，防止内存泄漏
     */
    public LifecycleTransformer getLifecycleProvider() {
        // Network calls get a transformer bound to the activity's lifecycle; the activity must
        // still be set, i.e. release has not yet run.
        return activity.bindToLifecycle();
    }

    /**
     * 更新密码是否显示
     *
     * @param display 是否显示
     */
    private void updatePasswordVisibility(boolean display) {
        togglePasswordButton.setSelected(display);
        if (display) {
            // Showing the password drops the password variation, leaving plain text with
            // suggestions off.
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        } else {
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        }
    }

    private void updateLoginModeUi(boolean isLoginMode){

        // Login mode shows the title, divider, WeChat image and background; bind mode hides all
        // three views and relabels the title and button.
        if(isLoginMode){
            tvTitleView.setText("登录与注册");
            loginButton.setText("登录");
            divideLineLayoutView.setVisibility(View.VISIBLE);
            imgWechatView.setVisibility(View.VISIBLE);
            backgroundView.setVisibility(View.VISIBLE);
        }else{
            tvTitleView.setText("绑定手机号");
            loginButton.setText("绑定");
            divideLineLayoutView.setVisibility(View.GONE);
            imgWechatView.setVisibility(View.GONE);
            backgroundView.setVisibility(View.GONE);
        }

    }

    /**
     * 显示倒计时，该函数在非主线程中无效
     */
    private void showCountDown(String remainingTime) {
        countDownView.setEnabled(false);
        countDownView.setText(remainingTime);
    }

    /**
     * 重置获取验证码按钮状态
     */
    void resetCountDownButton() {
        // Looper.isCurrentThread exists only from API 23, so older devices always post to the UI
        // thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && activity.getMainLooper().isCurrentThread()) {
            countDownView.setEnabled(true);
            countDownView.setText(R.string.btn_text_fetch);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    countDownView.setEnabled(true);
                    countDownView.setText(R.string.btn_text_fetch);
                }
            });
        }
    }

    /**
     * 显示倒计时，该函数在任意线程中有效
     */
    void showCountDownSafely(final String remainingTime) {
        // Same thread check as resetCountDownButton, so countdown ticks from any thread update the
        // button on the UI thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && activity.getMainLooper().isCurrentThread()) {
            showCountDown(remainingTime);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showCountDown(remainingTime);
                }
            });
        }
    }

    public void setLoginMode(boolean loginMode) {
        isLoginMode = loginMode;
        updateLoginModeUi(isLoginMode);
    }

    /**
     * 设置上次已获取验证码的手机号
     */
    public void setCachedPhone(String phone) {
        this.cachedPhone = phone;
    }

    TCaptchaVerifyListener captchaListener = new TCaptchaVerifyListener() {
        @Override
        public void onVerifyCallback(JSONObject jsonObject) {
            //验证码结果回调
            int ret = 0;

            try {
                 ret = jsonObject.getInt("ret");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Only a ret of 0 goes on to request the SMS code, forwarding the ticket and randstr
            // from the captcha result.
            if(ret == 0){

                String ticket = "";
                String appId = "";
                String randStr = "";
                try {
                    ticket = jsonObject.getString("ticket");
                    appId = jsonObject.getString("appid");
                    randStr = jsonObject.getString("randstr");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The account is built the same way as for login: code, hyphen, phone.
                presenter.sendVerifyCode(countryCode + "-" + getPhone(), ticket, randStr);

            }
        }
    };

    private void showCaptcha() {
        // The captcha opens only when the phone matches the country pattern; otherwise the error
        // set by isPhoneInputValid stays visible.
        if (!isPhoneInputValid()) {
            return;
        }

        dialog = new TCaptchaDialog(activity, "YOUR_CAPTCHA_APP_ID", captchaListener, null);

        // Not cancelable, so it closes through dismissCaptchaDialog or showError.
        dialog.setCancelable(false);
        dialog.show();
    }

    public void setCountryCodes(List<CountryCode> countryCodes) {
        // Refills the existing list in place rather than replacing it, so the adapter's reference
        // stays valid.
        this.countryCodes.clear();
        this.countryCodes.addAll(countryCodes);
        countryAdapter.notifyDataSetChanged();
    }


    /**
     * Plain holder for one submit; the two-argument constructor leaves extra as null.
     */
    public static class LoginParams {

        private String phone;
        private String code;
        private String extra;

        public LoginParams(String phone, String code, String extra) {
            this.phone = phone;
            this.code = code;
            this.extra = extra;
        }

        public LoginParams(String phone, String code) {
            this.phone = phone;
            this.code = code;
        }

        public String getPhone() {
            return phone;
        }

        public String getCode() {
            return code;
        }

        public String getExtra() {
            return extra;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }

    /**
     * Cancel switches back to login mode; OK clears both inputs and the error line but leaves the
     * mode as it was.
     */
    public void showConfirmDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyDialog);
        final View view = LayoutInflater.from(activity).inflate(R.layout.dialog_login_register, null);
        builder.setView(view);
        TextView tvCancel = view.findViewById(R.id.txt_cancel);
        TextView tvOk = view.findViewById(R.id.txt_ok);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        // Width is 80% of the display, e.g. 1080 px becomes 864 px.
        p.width = (int) (dialogWindow.getWindowManager().getDefaultDisplay().getWidth() * 0.8F); // 宽度设置为屏幕宽度的0.8
        dialog.getWindow().setAttributes(p);     //设置生效


        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLoginMode(true);
                dialog.dismiss();
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneInput.setText("");
                codeInput.setText("");
                // showError with an empty string also closes any open captcha dialog, which
                // clearErrorTip does not.
                showError("");
                dialog.dismiss();
            }
        });

    }


}
