/*
 * Shows the contact records for one published goods source, named by the userGoodsSourceId extra,
 * under a header with the watch model, brand and logo. Pull-to-refresh and load-more are both
 * switched off. onInitData sets up the views, builds the list and page helper, then calls
 * onRefresh, which has PublishContactPresenter load records with status 1. The adapter's
 * onPositionClick switches status to 2 and loads history records, which showContacts adds under
 * the current rows instead of replacing them. Call clicks open an SMS/call dialog for the chosen
 * shop.
 */
package com.cydanix.watch.ui.common.sell.contact;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.PublishContactBean;
import com.cydanix.watch.publish.adapter.ContactGroupAdapter;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.zilib.ui.ToastUtils;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.ArrayList;
import java.util.List;

public class PublishContactActivity extends BaseMvpActivity<PublishContactPresenter> {
    private RecyclerView recyclerView;
    private ContactGroupAdapter adapter;
    private TextView seriesModelView;
    private TextView brandView;
    private TextView numOrTimeView;
    private ImageView iconView;
    private String goodsSourceId;
    private String modelName;
    private String brandName;
    private String logo;
    /** 请求的联系记录状态，2 为历史记录 */
    private int status = 1;
    /**
     * Mirrors the adapter's rows: it is cleared on a status 1 result and extended by status 2
     * results and appendContacts.
     */
    private List<PublishContactBean.ListBean> dataList;
    private PublishContactBean publishContactBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_contact;
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        // With both gestures off, loading is driven only by onInitData and the adapter's
        // onPositionClick.
        setLoadMoreEnabled(false);
        setRefreshEnabled(false);
        Intent intent = getIntent();
        // Read before initViews, which uses modelName, brandName and logo for the header.
        goodsSourceId = intent.getStringExtra("userGoodsSourceId");
        modelName = intent.getStringExtra("model_name");
        brandName = intent.getStringExtra("brand_name");
        logo = intent.getStringExtra("logo");
        initViews();
        // Builds the list and gives the page helper to the presenter. It must run before
        // onRefresh, whose fetch reads that helper.
        initRecyclerView();
        onRefresh();
    }

    private void initViews() {
        dataList = new ArrayList<>();
        recyclerView = findViewById(R.id.rcvCommonList);
        iconView = findViewById(R.id.img_icon);
        brandView = findViewById(R.id.txt_brand);
        seriesModelView = findViewById(R.id.txt_series_model_name);
        numOrTimeView = findViewById(R.id.text_num_or_time);
        // A missing or empty model name falls back to a fixed placeholder label.
        if (modelName != null && modelName.length() > 0) {
            seriesModelView.setText(modelName);
        } else {
            seriesModelView.setText("未知表款型号");
        }
        brandView.setText(brandName);
        // The logo is loaded only when the extra is present; otherwise the icon keeps whatever the
        // layout gives it.
        if (logo != null) {
            ImageLoader2.loadSimple(this, logo, iconView);
        }
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.rcvCommonList);
        adapter = new ContactGroupAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setActionListener(new ContactGroupAdapter.OnGroupActionListener() {
            @Override
            public void onPositionClick(int position) {
                // Kept in the field so that a later onRefresh also asks for history records.
                status = 2;
                getPresenter().loadContacts(goodsSourceId, status);
            }

            @Override
            public void onCallClick(String phone, String avatarId, String shopName) {
                showCallDialog(phone, avatarId, shopName);
            }
        });
        ListPageHelper pageHelper = new ListPageHelper(recyclerView);
        this.getPresenter().setPageHelper(pageHelper);
    }

    /**此方法，加载更多
     */
    @Override
    protected void onLoadMore() {
        if (getPresenter() != null) {
            // Calls the presenter's refresh, which requests the next page of ten with the last
            // goods source and status and appends it through appendContacts.
            getPresenter().refresh();
        }
    }

    public void toFinish(View view) {
        finish();
    }

    @Override
    protected void onRefresh() {
        if (getPresenter() != null) {
            getPresenter().loadContacts(goodsSourceId, status);
        }
    }

    @Override
    public PublishContactPresenter createPresenter() {
        return new PublishContactPresenter();
    }

    /** 更新页表 */
    public void showContacts(List<PublishContactBean.ListBean> models, int status) {
        // History results (status 2) hide the count line and are added under the existing rows; an
        // empty history shows a toast instead.
        if (status == 2) {
            numOrTimeView.setVisibility(View.GONE);
            if (models.size() == 0) {
                ToastUtils.showToast(this, "无历史记录");
            }
            dataList.addAll(models);
            adapter.appendData(models);
        } else {
            // For status 1, an empty result shows a no-contact message in numOrTimeView; otherwise
            // that line is hidden and the list is replaced.
            if (models.size() == 0) {
                numOrTimeView.setVisibility(View.VISIBLE);
                numOrTimeView.setText("本次发布，暂无联系记录");
            } else {
                numOrTimeView.setVisibility(View.GONE);
            }
            dataList.clear();
            dataList.addAll(models);
            adapter.setData(models);
        }
        Log.e("mDataList", "---"+dataList.size()+"---status=="+status);
        // Reported to the base class as a refresh with the empty flag false, whichever branch ran.
        updateRefreshState(true, false);
    }

    public void appendContacts(List<PublishContactBean.ListBean> models, boolean hasMore, int status) {
        // Adds a further page to both dataList and the adapter so they stay in step.
        dataList.addAll(models);
        adapter.appendData(models);
        updateRefreshState(false, false);
    }

    public void onLoadFailed(String msg, boolean isRefresh, int status) {
        // Ends the running indicator and shows msg; status is not used here.
        finishRefreshWithMessage(isRefresh, msg);
    }

    private void showCallDialog(String phone, String avatar, String shopName) {
        // Builds a custom dialog from dialog_publish_call showing the avatar, shop name and phone,
        // with SMS, call, cancel and close actions.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialog);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View view = layoutInflater.inflate(R.layout.dialog_publish_call, null);
        builder.setView(view);
        QMUIRadiusImageView imgUser = view.findViewById(R.id.img_user);
        TextView txtShopName = view.findViewById(R.id.txt_shop_name);
        TextView txtPhone = view.findViewById(R.id.txt_phone);
        Button btnSms = view.findViewById(R.id.btn_sms);
        Button btnCall = view.findViewById(R.id.btn_call);
        Button btnCancel = view.findViewById(R.id.btn_cancel);
        ImageView imgClose = view.findViewById(R.id.img_close);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        txtPhone.setText(phone);
        ImageLoader2.loadSimple(this, avatar, imgUser);
        txtShopName.setText(shopName);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The window is read after show() and set to 80 percent of the display width; for example,
        // a 720 pixel wide display gives lp.width 576.
        lp.width = (int) (window.getWindowManager().getDefaultDisplay().getWidth() * 0.8f);
        dialog.getWindow().setAttributes(lp);
        btnSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each action dismisses the dialog first so it does not stay open behind the SMS
                // or dialer screen.
                dialog.dismiss();
                sendSms(phone, "");
            }
        });
        btnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ActivityNavigator2.dialPhone(PublishContactActivity.this, phone);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public void sendSms(String phone, String text) {
        // Opens the SMS app only when the number passes the platform's global phone number check;
        // otherwise the tap does nothing.
        if (PhoneNumberUtils.isGlobalPhoneNumber(phone)) {
            Intent intent = new Intent(Intent.ACTION_SENDTO,
                    Uri.parse("smsto:" + phone));
            intent.putExtra("sms_body", text);
            startActivity(intent);
        }
    }

}
