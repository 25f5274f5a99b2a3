/*
 * Shows the merchants who offered a price for a goods enquiry: a strip of avatars, plus the chosen
 * merchant's name, address, phone, WeChat account and a static map. onInitData binds the views,
 * passes the launch ids to BizInfoPresenter, builds the avatar list and then asks the presenter to
 * refresh. The presenter answers through showPrices. Tapping an avatar makes the adapter highlight
 * it, and the presenter then calls showPriceInfo for the price at that index. Phone and WeChat
 * taps go to the presenter, which calls back showPhoneDialog or showWeChatDialog.
 */
package com.cydanix.watch.ui.common.watch.enquiry.bizinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.OfferedPrice;
import com.cydanix.watch.data.remote.GaodeSource;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.ui.decoration.StartSpacingDecoration;
import com.cydanix.watch.dialog.AlertDialogs;
import com.cydanix.watch.dialog.SimpleDialogs;
import com.cydanix.zilib.util.common.DensityUtil;

import java.util.LinkedList;
import java.util.List;

public class BizInfoActivity extends BaseMvpActivity<BizInfoPresenter> {

    private TextView addressOneText;
    private TextView addressTwoText;

    private TextView wechatText;
    private TextView wechatLabel;

    private TextView phoneText;
    private TextView phoneLabel;
    private TextView nameText;

    private RecyclerView avatarList;
    private ImageView mapImage;
    private BizInfoAdapter adapter;

    /**
     * Binds the views. It must run before initAvatarList, which uses avatarList, and before any
     * showPriceInfo call writes into these fields.
     */
    private void initViews() {
        mapImage = findViewById(R.id.ivBizMap);

        nameText = findViewById(R.id.tvBizName);

        phoneText = findViewById(R.id.tvBizPhone);
        phoneLabel = findViewById(R.id.tvLabelBizPhone);

        wechatText = findViewById(R.id.tvBizWeChatAccount);
        wechatLabel = findViewById(R.id.tvLabelBizWeChatAccount);

        addressOneText = findViewById(R.id.tvBizAddressOne);
        addressTwoText = findViewById(R.id.tvBizAddressTwo);

        avatarList = findViewById(R.id.rcvBizAvatar);

        ImageLoader2.setGrayscale(mapImage);

    }

    /**
     * Lays out the portraits horizontally as circles, with a 20dp start gap. On a tap, the adapter
     * first enlarges and borders the tapped avatar. The presenter then shows the price at the same
     * index, and the list scrolls so that avatar stays in view.
     */
    private void initAvatarList() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        adapter = new BizInfoAdapter(this);
        avatarList.setLayoutManager(layoutManager);
        avatarList.setAdapter(adapter);
        adapter.setCircle(true);

        RecyclerView.ItemDecoration decoration = new StartSpacingDecoration(DensityUtil.dp2px(this,20f));
        avatarList.addItemDecoration(decoration);

        adapter.setListener(new AdapterItemListener<String, BizInfoAdapter.ImageViewHolder>() {
            @Override
            public void onItemClick(int position, String data, int viewId, BizInfoAdapter.ImageViewHolder vh) {
                super.onItemClick(position, data, viewId, vh);
                adapter.selectItem(position,vh.itemView);
                getPresenter().onPositionSelected(position);
                avatarList.scrollToPosition(position);
            }
        });

    }

    /**
     * A missing extra reaches the presenter as null. The presenter sends both values as request
     * parameters, so this must run before the first refresh.
     */
    private void readIntent() {
        Intent intent = getIntent();
        String goodsId = intent.getStringExtra("GOODS_ID");
        String userEnquiryId = intent.getStringExtra("USER_ENQUIRY_ID");

        getPresenter().setGoodsId(goodsId);
        getPresenter().setUserEnquiryId(userEnquiryId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_biz_info;
    }

    @Override
    public BizInfoPresenter createPresenter() {
        return new BizInfoPresenter();
    }

    /**
     * Called after the presenter has copied the account to the clipboard. Confirming tries to open
     * WeChat, and if launchWeChat returns false a message dialog is shown instead.
     */
    public void showWeChatDialog(){
        AlertDialogs.showConfirmDialog(this, getString(R.string.msg_dialog_wechat_contact), new AlertDialogs.DialogCallback() {
            @Override
            public void onConfirm(View v) {
                boolean success = ActivityNavigator2.launchWeChat(BizInfoActivity.this);
                if(!success){
                    SimpleDialogs.showMessageDialog(BizInfoActivity.this,getString(R.string.msg_dialog_not_find_wechat));
                }
            }

            @Override
            public void onCancel(View v) {

            }
        },getString(R.string.msg_dialog_btn_go_wachat));

    }

    /**
     * An empty list leaves the screen unchanged. Otherwise the first price fills the details,
     * which matches the avatar the adapter highlights by default at position 0.
     */
    public void showPrices(List<OfferedPrice> prices) {
        if (!prices.isEmpty()) {
            OfferedPrice first = prices.get(0);
            showPriceInfo(first);
            setAvatars(prices);
        }
    }

    public void showError(String error) {
    }

    public void appendPrices(List<OfferedPrice> prices) {
    }

    @Override
    protected void onLoadMore() {

    }

    public void closeBizInfo(View v) {
        finish();
    }

    /**
     * Only confirming passes the number to dialPhone; cancelling does nothing.
     */
    public void showPhoneDialog(final String phone) {
        AlertDialogs.showConfirmDialog(this, true, phone, new AlertDialogs.DialogCallback() {

            @Override
            public void onConfirm(View v) {
                // dial to phone.
                ActivityNavigator2.dialPhone(BizInfoActivity.this, phone);
            }

            @Override
            public void onCancel(View v) {

            }
        }, getString(R.string.msg_dialog_btn_go_dial));
    }

    @Override
    protected void onRefresh() {
        getPresenter().refresh();
    }

    /**
     * The centre and the marker both use longitude then latitude, so longitude 120.1 and latitude
     * 30.2 give "120.1,30.2".
     */
    private void loadMap(OfferedPrice price) {
        String lon = price.getLongitude() + "," + price.getLatitude();

        RequestParams params = new RequestParams();
        // static map request parameters
        params.putString("location", lon)
                .putString("zoom", "17")
                .putString("size", "375*184")
                .putString("markers", "mid,0x000000,A:" + lon)
                .putString("key", "YOUR_AMAP_KEY")
                .putString("scale", "2");
        GaodeSource.getMap(params, mapImage);
    }

    /**
     * Keeps one path per price in list order, so an avatar's position indexes the same price in
     * the presenter.
     */
    private void setAvatars(List<OfferedPrice> prices) {

        List<String> paths = new LinkedList<>();

        for (OfferedPrice price : prices) {
            paths.add(price.getBizPortrait());
        }
        adapter.replaceItems(paths);
    }

    /**
     * The order matters here. Views must be bound before the adapter is attached, and the
     * presenter needs its ids and page helper before onRefresh, because the first load reads both.
     */
    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        initViews();

        readIntent();

        initAvatarList();

        getPresenter().setListRefresher(new ListPageHelper(null));

        // 在数据初始化完成之后再刷新。
        onRefresh();
    }

    /**
     * Runs on every showPriceInfo call and replaces the earlier listeners, so the presenter always
     * receives the price currently shown. Each value and its label share one listener.
     */
    private void bindClickListeners(final OfferedPrice price) {
        // bind click listener here.
        View.OnClickListener phoneClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().callBizPhone(price);
            }
        };

        View.OnClickListener wechatClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().copyWechat(price);
            }
        };

        phoneText.setOnClickListener(phoneClickListener);
        phoneLabel.setOnClickListener(phoneClickListener);

        wechatText.setOnClickListener(wechatClickListener);
        wechatLabel.setOnClickListener(wechatClickListener);
    }

    /**
     * The first address line joins province, city and area with " / ", so "Zhejiang", "Hangzhou"
     * and "Xihu" give "Zhejiang / Hangzhou / Xihu". The map is reloaded and the taps are rebound
     * to this price.
     */
    void showPriceInfo(OfferedPrice price) {
        String address1 = price.getProvince() + " / " + price.getCity() + " / " + price.getArea();
        String address2 = price.getBizAddr();

        addressOneText.setText(address1);
        addressTwoText.setText(address2);
        phoneText.setText(price.getBizPhone());
        wechatText.setText(price.getBizWechat());

        nameText.setText(price.getBizNickName());

        loadMap(price);
        bindClickListeners(price);
    }
}
