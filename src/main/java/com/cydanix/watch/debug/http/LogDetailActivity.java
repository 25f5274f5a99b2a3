/*
 * Detail screen for one logged HTTP exchange, received as an HttpLogModel in the "MODEL" Intent
 * extra. onInitData hands it to showLogDetail, which fills the URL, request and response sections,
 * colours titles blue when the business code is "00" and red otherwise, and then binds copy
 * handlers. Tapping a bound view copies its displayed text to the clipboard and calls
 * ActivityNavigator2.launchWeChat, while the logcat button only logs the response text and the
 * save button passes it to FileUtils.writeFile with a fixed path.
 */
package com.cydanix.watch.debug.http;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.util.common.StringUtils;
import com.cydanix.zilib.file.FileUtils;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.view.TextViewHelper;
import com.cydanix.zilib.view.ViewUtils2;

import java.net.URI;

public class LogDetailActivity extends BaseMvpActivity {

    /**
     * Wires the tap-to-copy handlers for the URL, response, header and body
     * views, plus the logcat button.
     */
    private void bindCopyClickListeners() {
        // The listener below tells views apart by reference, so a branch fires only for a view
        // that is both captured here and passed to setOnClickListeners at the end.
        final View urlInfoLayout = findViewById(R.id.layoutUrlInfo);
        final View responseInfoLayout = findViewById(R.id.layoutResponseInfo);
        final View logcatButton = findViewById(R.id.btnLogcatData);
        final TextView headerView = (TextView) findViewById(R.id.tvHeader);
        final TextView bodyParamsTv = (TextView) findViewById(R.id.tvBodyParams);

        //点击复制
        View.OnClickListener copyClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String msg = "";
                if (v == urlInfoLayout) {
                    TextView tv = (TextView)findViewById(R.id.tvUrl);
                    // The copied text is the whole view text, so it includes the tap-to-copy
                    // prefix that showUrlInfo put before the URL; the same holds for the JSON,
                    // header and body views and their labels.
                    msg = tv.getText().toString();
                    copyToClipboard(msg);
                } else if (v == responseInfoLayout) {
                    // 拷贝json到剪贴板
                    TextView tv = (TextView)findViewById(R.id.tvJson);
                    msg = tv.getText().toString();
                    copyToClipboard(msg);
                } else if (v == logcatButton) {
                    TextView tv = (TextView)findViewById(R.id.tvJson);
                    msg = tv.getText().toString();
                    // Logs the response text under the "WatchDa" tag instead of copying it, so
                    // this branch never reaches copyToClipboard.
                    XLog.debugTagged("WatchDa", msg, new Object[0]);
                } else if (v == bodyParamsTv) {
                    String content = bodyParamsTv.getText().toString();
                    copyToClipboard(content);
                } else if (v == headerView) {
                    String content = headerView.getText().toString();
                    copyToClipboard(content);
                }

            }
        };
        // The query-params view is not in this list, so tapping it copies nothing.
        ViewUtils2.setOnClickListeners(copyClickListener, new View[]{responseInfoLayout, urlInfoLayout, logcatButton, bodyParamsTv, headerView});
    }

    /**
     * Paints the title and status views red. paintSuccessColors paints the same five views blue, so both
     * lists have to stay in sync.
     */
    private void paintFailColors() {
        int failColor = getResources().getColor(R.color.red);
        TextView bizCodeView = (TextView)findViewById(R.id.tvBizCode);
        TextView msgView = (TextView)findViewById(R.id.tvMsg);
        TextView responseTitle = (TextView)findViewById(R.id.tvResponseTitle);
        TextView paramsTitle = (TextView)findViewById(R.id.tvParamsTitle);
        TextView enviromentTitle = (TextView)findViewById(R.id.tvEnviroment);
        responseTitle.setBackgroundColor(failColor);
        paramsTitle.setBackgroundColor(failColor);
        enviromentTitle.setBackgroundColor(failColor);
        bizCodeView.setTextColor(failColor);
        msgView.setTextColor(failColor);
    }

    private void paintSuccessColors() {
        int failColor = getResources().getColor(R.color.mainThemeBlue);
        TextView bizCodeView = (TextView)findViewById(R.id.tvBizCode);
        TextView msgView = (TextView)findViewById(R.id.tvMsg);
        TextView responseTitle = (TextView)findViewById(R.id.tvResponseTitle);
        TextView paramsTitle = (TextView)findViewById(R.id.tvParamsTitle);
        TextView enviromentTitle = (TextView)findViewById(R.id.tvEnviroment);
        responseTitle.setBackgroundColor(failColor);
        paramsTitle.setBackgroundColor(failColor);
        enviromentTitle.setBackgroundColor(failColor);
        bizCodeView.setTextColor(failColor);
        msgView.setTextColor(failColor);
    }

    /**
     * 显示日志的结果
     */
    private void showLogDetail(HttpLogModel model) {
        showUrlInfo(model);
        showRequestInfo(model);
        showResponseInfo(model);
        // The business code defaults to an empty string in HttpLogModel, so a record whose code
        // was never set is painted red just like "01"; only an exact "00" gives blue.
        if (model.getBizCode().equals("00")) {
            paintSuccessColors();
        } else {
            paintFailColors();
        }
        // Handlers are bound after the views are filled, and the copy handlers read view text at
        // tap time rather than the model.
        bindCopyClickListeners();
    }

    private void showRequestInfo(HttpLogModel model) {
        TextView headerView = (TextView)findViewById(R.id.tvHeader);
        TextView bodyParamsView = (TextView)findViewById(R.id.tvBodyParams);
        TextView queryParamsView = (TextView)findViewById(R.id.tvQueryParams);

        TextViewHelper.setText(headerView, "Headers(点击可复制): " +model.getDetailHead());
        TextViewHelper.setText(bodyParamsView, "Body  Params(点击可复制): " +model.getParams());
        // A URL without a query leaves queryParams null in the model, so this line then shows
        // "Query Params: null".
        TextViewHelper.setText(queryParamsView, "Query Params: " +model.getQueryParams());
    }

    private void showResponseInfo(final HttpLogModel model) {
        TextView jsonView = (TextView)findViewById(R.id.tvJson);
        TextView bizCodeView = (TextView)findViewById(R.id.tvBizCode);
        TextView msgView = (TextView)findViewById(R.id.tvMsg);
        TextViewHelper.setText(jsonView, "(点击可复制)\n"+ model.getResponseStr());
        TextViewHelper.setText(bizCodeView, model.getBizCode());
        TextViewHelper.setText(msgView, model.getMsg());

        View.OnClickListener onClickListener = new  View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The final model is captured, so each tap sends this record's response text to
                // the fixed path /sdcard/filter.json.
                FileUtils.writeFile("/sdcard/filter.json", model.getResponseStr(), false);
            }
        };
        ViewUtils2.setOnClickListener(findViewById(R.id.btnResponseSveFile),onClickListener);
    }

    private void copyToClipboard(String text) {
        // Empty text only shows a toast saying the content is empty and returns before the
        // clipboard and launchWeChat are touched.
        if (StringUtils.isEmpty(text)) {
            ToastUtils.showToast(ZiApp.getInstance(), "内容为空!");
            return;
        }
        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // The clip is labelled "text"; after the confirmation toast, launchWeChat runs on every
        // successful copy.
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        ToastUtils.showToast(ZiApp.getInstance(), "已复制到剪贴板");

        ActivityNavigator2.launchWeChat(this);
    }
    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        setToolbarTitle("Http Detail");
        // Any sender must put the record under the "MODEL" key, since showLogDetail uses it right
        // away.
        HttpLogModel model = (HttpLogModel) getIntent().getSerializableExtra("MODEL");
        showLogDetail(model);

    }

    private void showUrlInfo(HttpLogModel model) {
        TextView methodView = (TextView)findViewById(R.id.tvMethod);
        TextView enviromentView = (TextView)findViewById(R.id.tvEnviroment);
        TextView urlView = (TextView)findViewById(R.id.tvUrl);
        TextView hostView = (TextView)findViewById(R.id.tvHostName);
        TextView pathView = (TextView)findViewById(R.id.tvPath);

        TextViewHelper.setText(methodView, model.getMethod());

        TextViewHelper.setText(urlView, "(点击可复制)\n"+ model.getUrl());
        // The URL is parsed again here for host and path; a URL ending in /a/b?x=1 shows path
        // /a/b, and a malformed URL makes URI.create throw IllegalArgumentException.
        URI uri = URI.create(model.getUrl());
        TextViewHelper.setText(hostView, uri.getHost());
        TextViewHelper.setText(pathView, uri.getPath());
        // The environment label reflects RemoteSource's current server, followed by the record's
        // creation time.
        TextViewHelper.setText(enviromentView, model.getEnvironment() + " - " +model.getFormattedTime());
    }

    @Override
    protected void onRefresh() {

    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_log_detail;
    }

}
