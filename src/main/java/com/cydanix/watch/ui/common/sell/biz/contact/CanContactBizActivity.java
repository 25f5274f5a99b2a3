/*
 * Shows a paged list of businesses the user has contacted, with a total count, and lets the user
 * text or call one of them from a dialog. onInitData builds the list and hands a ListPageHelper to
 * CanContactBizPresenter. onResume and pull-to-refresh call refresh, and load-more calls loadMore.
 * The presenter answers through showContacts, showTotal, appendContacts or onLoadFailed.
 * contactList mirrors the adapter's rows so that a clicked position can be mapped back to that
 * row's phone, avatar and shop name.
 */
package com.cydanix.watch.ui.common.sell.biz.contact;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneNumberUtils;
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
import com.cydanix.watch.data.model.ContactBizBean;
import com.cydanix.watch.publish.adapter.ContactBizAdapter;
import com.cydanix.watch.ui.search.filter.utils.SnapDisabledScroller;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.gyf.barlibrary.ImmersionBar;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.ArrayList;
import java.util.List;

public class CanContactBizActivity extends BaseMvpActivity<CanContactBizPresenter> {

    /** 可联系商家模块,列表 */
    private RecyclerView recyclerView;
    private ContactBizAdapter adapter;
    /**
     * Kept in step with the adapter: showContacts replaces it and appendContacts extends it, so a
     * position reported by the adapter indexes the same entry here.
     */
    private List<ContactBizBean.ListBean> contactList;
    /** xml相关 */
    private TextView totalView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact_biz;
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        // Turns on the base activity's pull-to-refresh handling, which this class answers in
        // onRefresh.
        setRefreshEnabled(true);
        // Created before the adapter and its listener exist, since the click handlers read from
        // it.
        contactList = new ArrayList<>();
        initViews();
        // The presenter's fetch reads the page helper set in here, so this must run before any
        // onRefresh or onLoadMore.
        initRecyclerView();
    }

    private void initViews() {
        totalView = findViewById(R.id.txt_total);
    }

    private void initRecyclerView() {
        initAdapter();
        recyclerView = findViewById(R.id.rcvCommonList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        ListPageHelper pageHelper = new ListPageHelper(recyclerView);
        this.getPresenter().setPageHelper(pageHelper);
    }

    private void initAdapter() {
        adapter = new ContactBizAdapter(this);
        // Starts empty; rows arrive when the first refresh succeeds.
        adapter.setItems(new ArrayList<>());
        adapter.setListener(new ContactBizAdapter.ContactItemListener() {
            @Override
            public void onCallClick(View view, int position) {
                // Looks the row up in contactList by adapter position, so both lists must hold the
                // same rows in the same order.
                showCallDialog(contactList.get(position).getPhone(), contactList.get(position).getAvatar(),
                        contactList.get(position).getShopName());
            }

            @Override
            public void onMapClick(View view, int position) {
                onItemLongClickAt(position);
            }
        });
    }

    /**此方法，加载更多
     */
    @Override
    protected void onLoadMore() {
        if (getPresenter() != null) {
            // Requests the next page of ten rows; a successful result comes back through
            // appendContacts.
            getPresenter().loadMore();
        }
    }

    protected void applyLightStatusBar() {
        // Gray status bar with dark icons and text, so they stay readable on the light color.
        ImmersionBar.with(this).statusBarColor(R.color.gray_light_max).statusBarDarkFont(true).init();
    }

    @SuppressLint("CheckResult")
    private void onItemLongClickAt(int position) {
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            // SnapDisabledScroller targeting position 0 makes the list animate back to the first
            // row rather than jump there.
            RecyclerView.SmoothScroller linearSmoothScroller = new SnapDisabledScroller(this);
            linearSmoothScroller.setTargetPosition(0);
            recyclerView.getLayoutManager().startSmoothScroll(linearSmoothScroller);
        }
    }

    /**
     * Replaces the whole list after a refresh; the second flag passed on tells the base class
     * whether that page came back empty.
     */
    public void showContacts(List<ContactBizBean.ListBean> models) {
        contactList.clear();
        contactList.addAll(models);
        adapter.setItems(models);
        updateRefreshState(true, models.isEmpty());
    }

    public void showTotal(String total) {
        // Builds the count label from the server's total; for example a total of "12" is shown as
        // 12 followed by the fixed suffix.
        totalView.setText(String.format("%s个联系过的商家", total));
    }

    public void appendContacts(List<ContactBizBean.ListBean> models, boolean hasMore) {
        // Appends the next page to both the adapter and contactList so that positions keep
        // matching.
        adapter.addItems(models);
        contactList.addAll(models);
        updateRefreshState(false, false);
    }

    public void onLoadFailed(String msg, boolean isRefresh) {
        // Ends the running refresh or load-more indicator and shows msg; isRefresh says which of
        // the two failed.
        finishRefreshWithMessage(isRefresh, msg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the first page each time the screen returns to the front, so the list and total
        // are current after coming back from another screen.
        onRefresh();
    }

    public void toFinish(View view) {
        finish();
    }

    @Override
    protected void onRefresh() {
        if (getPresenter() != null) {
            getPresenter().refresh();
        }
    }

    @Override
    public CanContactBizPresenter createPresenter() {
        return new CanContactBizPresenter();
    }

    /** 弹出联系商家对话框（短信/电话） */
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
        // Only the buttons or the close icon dismiss it; a touch outside does not.
        dialog.setCanceledOnTouchOutside(false);
        txtPhone.setText(phone);
        ImageLoader2.loadSimple(this, avatar, imgUser);
        txtShopName.setText(shopName);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The window is read after show() and set to 80 percent of the display width; for example,
        // on a 1080 pixel wide display lp.width becomes 864.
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
                ActivityNavigator2.dialPhone(CanContactBizActivity.this, phone);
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
            // sms_body pre-fills the message text; both callers here pass an empty string.
            intent.putExtra("sms_body", text);
            startActivity(intent);
        }
    }

}
