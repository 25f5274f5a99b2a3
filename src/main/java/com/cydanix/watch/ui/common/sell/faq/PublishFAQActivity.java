/*
 * Shows a static help screen whose text view holds HTML-styled instructions with one phrase drawn
 * in red; it loads no data, so it creates no presenter and leaves the refresh and load-more hooks
 * empty.
 */
package com.cydanix.watch.ui.common.sell.faq;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.zilib.mvp.BasePresenter;

public class PublishFAQActivity extends BaseMvpActivity {

    TextView txtRed;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_faq;
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        txtRed = (TextView) findViewById(R.id.txt_red);
        // Html.fromHtml turns the font tag into a color span, so only the wrapped phrase turns red
        // and the rest keeps the text view's own style.
        Spanned spanned = Html.fromHtml("带齐手表资料，到店<font color=#ff0000> 当面检测，交易</font>，买家鉴定评估后，才能确定回收价格。\n" +
                "如果你的腕表价值较高，可以和买家沟通进行上门服务。\n" +
                " 如果通过快递寄送检测，最好能保留视频证据");
        txtRed.setText(spanned);
    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    protected void onRefresh() {

    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    /**
     * The single View parameter gives this the shape of a click handler; it just closes the
     * screen.
     */
    public void toFinish(View v) {
        finish();
    }
}
