/*
 * Presents three entries (disclaimer, community rules and FAQ) that each open a web page, plus a
 * toolbar phone button that asks before dialling a service number. initView fills two parallel
 * arrays, titles and urls, indexed 0 to 2 in the same order. clickView maps the tapped view to an
 * index and passes that title and URL pair to the web page navigator. Each URL is built from a
 * format-string resource with the current server name substituted.
 */
package com.cydanix.watch.user.faq;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.base.theme.ThemeHelper;
import com.cydanix.watch.base.theme.ThemeManager;
import com.cydanix.watch.base.ui.dialog.ConfirmDialog2;
import com.cydanix.watch.data.helper.ActivityNavigator;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.zilib.mvp.BasePresenter;

/**
 * <p> Faq main activity will show three option for user to choose:
 * 1. disclaimer. 2, Community constitution. 3, FAQ item.
 */
public class FaqMainActivity extends BaseMvpActivity {

    /**
     * Index 0 is the disclaimer, 1 the community rules and 2 the FAQ, matching the urls array slot
     * for slot.
     */
    private final String[] titles = new String[3];
    private final String[] urls = new String[3];
    private FaqListHelper faqListHelper;

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setToolbarTitle("");

        initToolbar();

        titles[0] = getString(R.string.title_faq_disclaimer);
        titles[1] = getString(R.string.title_faq_community);
        titles[2] = getString(R.string.title_faq_faq);

        // Each URL resource is a format string whose placeholder receives
        // RemoteSource.getServerName(), so the pages follow whichever server the app targets.
        urls[0] = formatUrl(getString(R.string.url_faq_disclaimer));
        urls[1] = formatUrl(getString(R.string.url_faq_rule));
        urls[2] = formatUrl(getString(R.string.url_faq_faq));

        initRightButton();

        faqListHelper = new FaqListHelper();
    }

    private void initRightButton() {
        ImageView btnPhone = findViewById(R.id.btnToolbarRightOne);
        btnPhone.setImageResource(R.drawable.icon_faq_server);
        btnPhone.setVisibility(View.VISIBLE);
        // The icon is tinted with the current theme's icon color so it matches the active theme.
        ThemeHelper.tintImage(btnPhone, ThemeManager.getInstance().getCurrentTheme().getIconColor());
        btnPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String phone = getResources().getString(R.string.value_my_phone_number);
                showDialPrompt(phone);
            }
        });
    }

    private String formatUrl(String format) {
        return String.format(format, RemoteSource.getServerName());
    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    protected void onRefresh() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_faq_main;
    }

    @Override
    public BasePresenter providePresenter() {
        return null;
    }

    /**
     * Maps the tapped layout to an index. layoutFaqTwo gives 1 and opens the community rules, and
     * layoutFaqThree gives 2 and opens the FAQ. Any other view, including the first entry, gives
     * 0, the disclaimer.
     */
    public void clickView(View view) {
        int pos;
        switch (view.getId()) {
            case R.id.layoutFaqTwo:
                pos = 1;
                break;
            case R.id.layoutFaqThree:
                pos = 2;
                break;
            default:
                pos = 0;
                break;
        }

        ActivityNavigator.toWebPage(this, titles[pos], urls[pos]);
    }

    /**
     * Show a phone call prompt.
     */
    void showDialPrompt(final String phone) {
        // The dialog shows the number with a go-dial button; confirming opens the dialer with that
        // number, and cancelling does nothing.
        ConfirmDialog2.show(this, true, phone,
                new ConfirmDialog2.ConfirmDialogListener() {
                    @Override
                    public void onCancel(View view) {
                    }

                    @Override
                    public void onConfirm(View view) {
                        ActivityNavigator.toDial(FaqMainActivity.this, phone);
                    }
                },
                getString(R.string.msg_dialog_btn_go_dial));

    }
}
