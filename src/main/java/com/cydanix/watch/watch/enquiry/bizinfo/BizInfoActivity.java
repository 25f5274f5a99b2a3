/*
 * Shows the details of a business that offered a price for an enquiry: its name, phone, WeChat
 * account, address, a map image of its location, and a horizontal strip of avatars, one for each
 * offered price. initPage looks up the views and passes the goods and enquiry ids from the
 * launching Intent to a BizInfoPresenter. It then sets up the avatar strip and asks the presenter
 * to load prices. showPrices fills the detail panel from the first price and the strip from all of
 * them. Taps on avatars, phone or WeChat are reported to the presenter, and dialPhone and
 * showWechatDialog ask the user to confirm before dialing or opening WeChat.
 */
package com.cydanix.watch.watch.enquiry.bizinfo;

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
import com.cydanix.watch.base.ui.adapter.ItemClickListener;
import com.cydanix.watch.base.ui.decoration.SpaceItemDecoration;
import com.cydanix.watch.base.ui.dialog.ConfirmDialog2;
import com.cydanix.watch.base.ui.dialog.MessageDialog;
import com.cydanix.watch.data.helper.ActivityNavigator;
import com.cydanix.watch.data.helper.ExposureTracker;
import com.cydanix.watch.data.images.ImageLoader;
import com.cydanix.watch.data.model.OfferedPrice;
import com.cydanix.watch.data.remote.GaodeSource;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.util.common.DensityUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * BizInfoActivity
 */

public class BizInfoActivity extends BaseMvpActivity {
    private ImageView mapView;
    private TextView nameText;
    private TextView phoneText;
    private TextView phoneLabel;
    private TextView wechatText;
    private TextView wechatLabel;
    private TextView addressOneText;
    private TextView addressTwoText;
    private RecyclerView avatarList;
    /**
     * Created in initAvatarList, so showAvatars and the avatar click handling rely on initPage
     * having run first.
     */
    private BizInfoAvatarAdapter avatarAdapter;

    @Override
    public BasePresenter createPresenter() {
        // Every presenter cast in this class assumes this returns a BizInfoPresenter, which
        // newPresenter does.
        return newPresenter();
    }

    /**
     * The show and bind methods below dereference these fields, so this must run before any price
     * is displayed.
     */
    private void initViews() {
        mapView = (ImageView) findViewById(R.id.ivBizMap);
        nameText = (TextView) findViewById(R.id.tvBizName);
        phoneText = (TextView) findViewById(R.id.tvBizPhone);
        phoneLabel = (TextView) findViewById(R.id.tvLabelBizPhone);
        wechatText = (TextView) findViewById(R.id.tvBizWeChatAccount);
        wechatLabel = (TextView) findViewById(R.id.tvLabelBizWeChatAccount);
        addressOneText = (TextView) findViewById(R.id.tvBizAddressOne);
        addressTwoText = (TextView) findViewById(R.id.tvBizAddressTwo);
        avatarList = (RecyclerView) findViewById(R.id.rcvBizAvatar);

        // Only the view is passed here; showMap later loads into the same view through
        // GaodeSource.
        ImageLoader.display(mapView);
    }

    private void initIntentData() {
        // TODO 数据从Intent那里来呢，还是在启动Activity的时候启动呢？
        Intent intent = getIntent();
        // getStringExtra returns null when an extra is absent, and that null is passed to the
        // presenter unchanged.
        String goodsId = intent.getStringExtra("GOODS_ID");
        String enquiryId = intent.getStringExtra("USER_ENQUIRY_ID");
        ((BizInfoPresenter) getPresenter()).setGoodsId(goodsId);
        ((BizInfoPresenter) getPresenter()).setEnquiryId(enquiryId);
    }

    @Override
    protected void loadData() {
        ((BizInfoPresenter) getPresenter()).loadPrices();
    }

    @Override
    protected void initPage(@Nullable Bundle savedInstanceState) {
        // Views come first, then the ids, then the adapter, so the presenter already holds both
        // ids when loadData asks it for prices.
        initViews();
        initIntentData();
        initAvatarList();

        ((BizInfoPresenter) getPresenter()).bindExposure(new ExposureTracker(null));

        loadData();
    }

    private void initAvatarList() {
        LinearLayoutManager llm = new LinearLayoutManager(this);
        // Horizontal orientation lays the avatars out in a single scrolling row.
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);

        avatarAdapter = new BizInfoAvatarAdapter(this);
        avatarList.setLayoutManager(llm);
        avatarList.setAdapter(avatarAdapter);
        avatarAdapter.setCircular(true);

        // The 20 dip spacing is converted with DensityUtil before being given to the decoration.
        SpaceItemDecoration horizontal = new SpaceItemDecoration(DensityUtil.dipToPx(this, 20.0F));
        avatarList.addItemDecoration(horizontal);

        avatarAdapter.setItemClickListener(new ItemClickListener<String, BizInfoAvatarAdapter.AvatarViewHolder>() {
            @Override
            public void onItemClick(int position, String item, int type, BizInfoAvatarAdapter.AvatarViewHolder holder) {
                super.onItemClick(position, item, type, holder);

                // The adapter's selection changes before the presenter hears the position, and the
                // list then scrolls so the tapped avatar stays in view.
                avatarAdapter.updateSelection(position, holder.itemView);
                ((BizInfoPresenter) getPresenter()).onAvatarSelected(position);
                avatarList.scrollToPosition(position);
            }
        });
    }

    public void showPrices(List<OfferedPrice> prices) {
        // An empty list leaves every view unchanged. With three prices, for example, the panel
        // shows index 0 and the strip shows three avatars.
        if (!prices.isEmpty()) {
            showBizDetail(prices.get(0));

            showAvatars(prices);
        }
    }

    private void showAvatars(List<OfferedPrice> prices) {
        // URLs keep the order of the prices, so avatar position i belongs to prices.get(i); that
        // is the index onAvatarSelected receives.
        List<String> avatarUrls = new LinkedList<>();

        for (OfferedPrice item : prices) {
            avatarUrls.add(item.getBizPortrait());
        }

        avatarAdapter.setAvatars(avatarUrls);
    }

    public void appendPrices(List<OfferedPrice> prices) {

    }

    /**
     * Each call overwrites the texts, the map and both click listeners, so calling it again
     * switches the whole panel to another price.
     */
    void showBizDetail(final OfferedPrice price) {
        // Province A, city B and area C display as "A / B / C". A null part prints as the text
        // "null" through string concatenation.
        addressOneText.setText(price.getProvince() + " / " + price.getCity() + " / " + price.getArea());
        addressTwoText.setText(price.getBizAddr());
        phoneText.setText(price.getBizPhone());
        wechatText.setText(price.getBizWechat());
        nameText.setText(price.getBizNickName());

        showMap(price);
        // The listeners capture this price, so rebinding them on every call keeps taps tied to the
        // price on screen.
        bindClickListeners(price);
    }

    private void bindClickListeners(final OfferedPrice price) {
        View.OnClickListener phoneClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((BizInfoPresenter) getPresenter()).onBizClick(price);
            }
        };

        View.OnClickListener wechatClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((BizInfoPresenter) getPresenter()).onWechatClick(price);
            }
        };

        // Label and value share one listener, so tapping either has the same effect.
        phoneText.setOnClickListener(phoneClickListener);
        phoneLabel.setOnClickListener(phoneClickListener);

        wechatText.setOnClickListener(wechatClickListener);
        wechatLabel.setOnClickListener(wechatClickListener);
    }

    private void showMap(OfferedPrice price) {
        // Longitude comes first. For example, 116.4 and 39.9 give "116.4,39.9", and the same
        // string also places the marker.
        String position = price.getLongitude() + "," + price.getLatitude();

        RequestParams rp = new RequestParams();

        // Requests zoom level 16, a 540*370 image and one marker labelled A at the business
        // location.
        rp.add("location", position)
                .add("zoom", "16")
                .add("size", "540*370")
                .add("markers", "mid,0x000000,A:" + position)
                .add("key", "YOUR_GAODE_API_KEY");

        // The resulting map image is loaded into mapView.
        GaodeSource.getMap(rp, mapView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_biz_info;
    }

    public BizInfoPresenter newPresenter() {
        return new BizInfoPresenter();
    }

    /**
     * The View argument is ignored; the screen simply finishes.
     */
    public void closeBizInfo(View view) {
        finish();
    }

    @Override
    protected void onRefresh() {

    }

    public void showMessage(String text) {
    }

    /**
     * On confirm, WeChat is opened; if it cannot be, the not-installed message is shown instead.
     * Cancel does nothing.
     */
    public void showWechatDialog() {
        ConfirmDialog2.show(this, getString(R.string.msg_dialog_wechat_contact),
                new ConfirmDialog2.ConfirmDialogListener() {
                    @Override
                    public void onConfirm(View view) {
                        if (!ActivityNavigator.openWechat(BizInfoActivity.this)) {
                            MessageDialog.show(BizInfoActivity.this, getString(R.string.msg_dialog_not_find_wechat));
                        }
                    }

                    @Override
                    public void onCancel(View view) {

                    }
                }, getString(R.string.msg_dialog_btn_go_wachat));
    }

    public void dialPhone(final String phone) {
        // The number is shown in the dialog, and dialing happens only on confirm; cancel does
        // nothing.
        ConfirmDialog2.show(this, true, phone, new ConfirmDialog2.ConfirmDialogListener() {
            @Override
            public void onConfirm(View view) {
                ActivityNavigator.dial(BizInfoActivity.this, phone);
            }

            @Override
            public void onCancel(View view) {

            }
        }, getString(R.string.msg_dialog_btn_go_dial));
    }
}
