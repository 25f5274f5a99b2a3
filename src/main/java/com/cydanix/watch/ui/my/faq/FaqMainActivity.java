/*
 * Shows a help menu whose three rows each open a web page, with titles and page addresses built in
 * onInitData. Two addresses are resource templates filled with the server name, and the third goes
 * through DefaultConverter. clickView maps each row's view id to one title and address pair: two
 * rows open DisclaimerActivity and one opens through H5UrlManager. A toolbar button shows a
 * confirm dialog that dials the phone number from resources.
 */
package com.cydanix.watch.ui.my.faq;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.data.remote.h5.DefaultConverter;
import com.cydanix.watch.data.remote.h5.H5UrlManager;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.theme.StatusBarHelper;
import com.cydanix.watch.theme.ThemeManager;
import com.cydanix.watch.dialog.AlertDialogs;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.view.MarginPaddingHelper;

/**
 * FAQ首页
 */

public class FaqMainActivity extends BaseMvpActivity {

    /**
     * Parallel arrays: titles[i] belongs to urls[i]. Both are filled in onInitData, so reading
     * them earlier gives nulls.
     */
    private final String[] titles = new String[3];
    private final String[] urls = new String[3];

    private PhoneDialogFragment phoneDialog;

    private void setupHelpButton() {
        // The shared toolbar's right button is repurposed as the help button: icon set, made
        // visible, padding cleared and tinted to the secondary theme.
        ImageView rightTool = (ImageView) findViewById(R.id.btnToolbarRightOne);
        rightTool.setImageResource(R.drawable.icon_ai_help);
        rightTool.setVisibility(View.VISIBLE);
        MarginPaddingHelper.of(rightTool).setAll(0).applyPadding();
        StatusBarHelper.tintImage(rightTool, ThemeManager.getInstance().getSecondaryTheme().getTintColor());
        rightTool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number comes from resources at click time and is shown in the confirm
                // dialog.
                final String phone = getResources().getString(R.string.value_my_phone_number);

                showCallDialog(phone);
            }
        });
    }

    private String formatUrl(String url) {
        // The resource text is a format template; its first placeholder receives
        // RemoteSource.getServerName().
        return String.format(url, RemoteSource.getServerName());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_faq_main;
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        setToolbarTitle("");
        hideTitleShadow();

        titles[0] = getString(R.string.title_faq_shopping);
        titles[1] = getString(R.string.title_faq_community);
        titles[2] = getString(R.string.title_faq_faq);

        DefaultConverter urlConverter = new DefaultConverter();
        urls[0] = urlConverter.getRealString("https://appweb%swatchshop.example/#/shop/faq");
        // Index 1 and 2 use server-specific templates; index 0 is resolved by
        // DefaultConverter.getRealString instead.
        urls[1] = formatUrl(getString(R.string.url_faq_rule));
        urls[2] = formatUrl(getString(R.string.url_faq_faq));

        setupHelpButton();

        // Created here but not shown by any code in this class.
        phoneDialog = new PhoneDialogFragment();
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onRefresh() {

    }

    @Override
    protected void onLoadMore() {

    }


    public void clickView(View v) {
        int viewId = v.getId();
        // Rows map out of order: row one opens index 1, row two opens index 0 through
        // H5UrlManager, and row three opens index 2. Any other id does nothing.
        switch (viewId) {
            case R.id.layoutFaqOne:
                ActivityNavigator2.openDisclaimer(this, titles[1], urls[1]);
                break;
            case R.id.layoutFaqTwo:
                H5UrlManager.goToLoadURL(this, urls[0], titles[0], false);
                break;
            case R.id.layoutFaqThree:
                ActivityNavigator2.openDisclaimer(this, titles[2], urls[2]);
                break;
        }
    }

    void showCallDialog(final String phone) {
        // Confirm dials the number; cancel only closes the dialog.
        AlertDialogs.DialogCallback callback = new AlertDialogs.DialogCallback() {

            @Override
            public void onConfirm(View v) {
                ActivityNavigator2.dialPhone(FaqMainActivity.this, phone);
            }

            @Override
            public void onCancel(View v) {

            }
        };
        // The number itself is the dialog's message, and the confirm button reads the go-dial
        // string.
        AlertDialogs.showConfirmDialog(this, true, phone,
                callback, getString(R.string.msg_dialog_btn_go_dial));
    }
}
