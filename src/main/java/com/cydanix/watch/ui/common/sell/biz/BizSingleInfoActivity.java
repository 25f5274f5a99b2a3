/*
 * Shows one merchant's pre-price quote for a watch listing, together with the merchant's contact
 * card. onInitData reads bizId and bizPrePriceInfoId from the intent, binds views, then asks
 * BizSingleInfoPresenter to load. The presenter answers through setBizInfo, which caches the bean
 * and its quote and goods-detail parts before showBizInfo fills the views. The call and chat icons
 * act on the cached bean. Chat goes through the presenter, which copies the WeChat ID and calls
 * back showWeChatDialog. The SMS dialog hands its prefilled phone and text to the presenter's
 * sendSms.
 */
package com.cydanix.watch.ui.common.sell.biz;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.PublishBizSingleInfoBean;
import com.cydanix.watch.dialog.SimpleDialogs;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.publish.adapter.PublishImageAdapter;
import com.cydanix.watch.util.ui.PriceFormatter;
import com.cydanix.watch.util.ui.SpacingItemDecoration;
import com.cydanix.watch.module.community.BigImageListActivity;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.util.common.DensityUtil;
import com.gyf.barlibrary.ImmersionBar;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

public class BizSingleInfoActivity extends BaseMvpActivity<BizSingleInfoPresenter> implements
        View.OnClickListener{


    /**
     * Merchant ID from the "bizId" extra, forwarded unchanged to loadBizInfo.
     */
    private String bizId;
    /**
     * Quote ID from the "bizPrePriceInfoId" extra; the presenter sends it as a request parameter.
     */
    private String prePriceInfoId;

    /**
     * Stays null until the presenter delivers data, so taps on call or chat before loading
     * finishes do nothing.
     */
    private PublishBizSingleInfoBean bizInfo;
    /**
     * Quote and goods sub-objects cached by setBizInfo; showBizInfo reads them without
     * re-fetching.
     */
    private PublishBizSingleInfoBean.UserGoodsSourcePrePriceResponseBean prePriceResponse;
    private PublishBizSingleInfoBean.UserGoodsSourceDetailBean goodsSourceDetail;

    private TextView brandText;
    private TextView seriesGoodsText;
    private TextView listContentText;
    private TextView detailContentText;
    private TextView locationText;
    private ImageView brandLogo;
    private TextView lastPriceText;
    private TextView priceText;
    private TextView priceUpText;
    private TextView inspectionText;
    private LinearLayout priceUpDownLayout;

    private RecyclerView photoRecycler;
    private PublishImageAdapter photoAdapter;

    QMUIRadiusImageView userAvatar;
    TextView shopName;
    TextView authenticatedShopName;
    TextView shopLocation;
    TextView phoneText;
    TextView chatText;
    ImageView smsIcon;
    ImageView callIcon;
    ImageView chatIcon;

    /**
     * The same list instance backs photoAdapter and is handed to BigImageListActivity, so filling
     * it and notifying updates both.
     */
    private List<String> photoUrls = new ArrayList<>();

    @Override
    public BizSingleInfoPresenter createPresenter() {
        return new BizSingleInfoPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_biz_single_info;
    }

    @Override
    protected void onRefresh() {

    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        // The status bar is styled before any view work.
        applyLightStatusBar();

        Intent i = getIntent();
        bizId = i.getStringExtra("bizId");
        prePriceInfoId = i.getStringExtra("bizPrePriceInfoId");

        initViews();

        // The load starts only after initViews, because the presenter's callback writes straight
        // into these views.
        getPresenter().loadBizInfo(bizId, prePriceInfoId);
    }

    private void initPhotoList(){
        photoAdapter = new PublishImageAdapter(this, photoUrls);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Adds 15dp of spacing between the horizontally scrolling photos.
        photoRecycler.addItemDecoration(
                new SpacingItemDecoration(DensityUtil.dp2px(this, 15.0F)));
        photoRecycler.setLayoutManager(linearLayoutManager);
        photoRecycler.setAdapter(photoAdapter);

        photoAdapter.setListener(new PublishImageAdapter.PhotoClickListener() {

            @Override
            public void onPhotoClick(int index) {
                // Opens the full-screen viewer over all photos, starting at the tapped index.
                BigImageListActivity.startWithList(BizSingleInfoActivity.this, photoUrls, index, "");
            }

        });


    }

    @Deprecated
    @SuppressLint("CheckResult")
    private void checkSmsPermission(){
        // Asks for SEND_SMS at runtime. If granted and data is loaded it shows the SMS dialog; if
        // refused it shows a toast.
        getPermissions().request(Manifest.permission.SEND_SMS)
                .subscribe(new Consumer<Boolean>() {

                    @Override
                    public void accept(Boolean aBoolean) {
                        if (aBoolean) {
                            if(bizInfo != null) {
                                showSmsDialog(bizInfo);
                            }
                        } else {
                            ToastUtils.showToastRes(ZiApp.getInstance(), R.string.common_refuse_permission_msg);
                        }
                    }
                });
    }

    private void initViews(){
        brandText = findViewById(R.id.txt_brand);
        seriesGoodsText = findViewById(R.id.txt_brand_other);
        listContentText = findViewById(R.id.txt_list_content);
        detailContentText = findViewById(R.id.txt_detail_content);
        locationText = findViewById(R.id.txt_location);
        brandLogo = findViewById(R.id.img_icon);

        lastPriceText = findViewById(R.id.txt_last_price);
        priceText = findViewById(R.id.txt_price);
        priceUpText = findViewById(R.id.txt_price_up);
        inspectionText = findViewById(R.id.txt_content);
        priceUpDownLayout = findViewById(R.id.layout_price_up_down);

        photoRecycler = findViewById(R.id.recycler_photo);

        userAvatar = findViewById(R.id.img_user);
        shopName = findViewById(R.id.txt_shop_name);
        authenticatedShopName = findViewById(R.id.txt_authentication_shop_name);
        shopLocation = findViewById(R.id.txt_shop_location);
        phoneText = findViewById(R.id.txt_phone);
        chatText = findViewById(R.id.txt_chat);
        smsIcon = findViewById(R.id.img_sms);
        callIcon = findViewById(R.id.img_call);
        chatIcon = findViewById(R.id.img_chat);
        // onClick handles only img_call and img_chat; a tap on any other registered id falls
        // through with no action.
        smsIcon.setOnClickListener(this);
        callIcon.setOnClickListener(this);
        chatIcon.setOnClickListener(this);

        // Runs last because it needs photoRecycler, found above.
        initPhotoList();
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_call:
                if(bizInfo != null) {
                    // Dials the merchant phone from the outer merchant object.
                    ActivityNavigator2.dialPhone(this, bizInfo.getBizInfo().getPhone());
                }
                break;
            case R.id.img_chat:
                if(bizInfo != null){
                    // The WeChat ID sits one level deeper than the phone. The presenter copies it,
                    // then calls back showWeChatDialog.
                    getPresenter().copyWechatAndShowDialog(bizInfo.getBizInfo().getBizInfo().getWechat());
                }
                break;
        }
    }

    @Override
    protected void onLoadMore() {

    }

    /**
     * Thin wrappers that let the presenter drive the base activity's loading dialog.
     */
    public void showLoading() {
        showLoadingDialog();
    }

    public void hideLoading() {
        dismissLoadingDialog();
    }

    /**
     * info must be non-null, because its parts are read at once; the presenter passes
     * result.getData() straight in.
     */
    public void setBizInfo(PublishBizSingleInfoBean info){
        bizInfo = info;
        prePriceResponse = bizInfo.getUserGoodsSourcePrePriceResponse();
        goodsSourceDetail = bizInfo.getUserGoodsSourceDetail();

        //Display data to views here
        showBizInfo();
    }

    public void showBizInfo() {
        // Returning here also skips the photos, price and merchant card, leaving them at layout
        // defaults.
        if(goodsSourceDetail.getUserGoodsSourceInfo() == null){
            return;
        }
        // Brand text and logo are set only for non-empty values; otherwise the layout's own
        // content stays.
        if(goodsSourceDetail.getUserGoodsSourceInfo().getBrandName()!=null && goodsSourceDetail.getUserGoodsSourceInfo().getBrandName().length()>0)
            brandText.setText(goodsSourceDetail.getUserGoodsSourceInfo().getBrandName());
        if(goodsSourceDetail.getUserGoodsSourceInfo().getBrandLogo()!=null && goodsSourceDetail.getUserGoodsSourceInfo().getBrandLogo().length()>0)
            ImageLoader2.loadSimple(this, goodsSourceDetail.getUserGoodsSourceInfo().getBrandLogo(), brandLogo);
        // Series and goods names are joined with no separator, so "Submariner" plus "116610" shows
        // "Submariner116610". Without a series the fixed placeholder is shown even if a goods name
        // exists.
        if(goodsSourceDetail.getUserGoodsSourceInfo().getSeriesName() != null && goodsSourceDetail.getUserGoodsSourceInfo().getSeriesName().length()>0) {
            seriesGoodsText.setVisibility(View.VISIBLE);
            if(goodsSourceDetail.getUserGoodsSourceInfo().getGoodsName()!=null && goodsSourceDetail.getUserGoodsSourceInfo().getGoodsName().length()>0) {
                seriesGoodsText.setText(String.format("%s%s",goodsSourceDetail.getUserGoodsSourceInfo().getSeriesName(),goodsSourceDetail.getUserGoodsSourceInfo().getGoodsName()));
            }else {
                seriesGoodsText.setText(goodsSourceDetail.getUserGoodsSourceInfo().getSeriesName());
            }
        }
        else {
            seriesGoodsText.setText("未知表款型号");
        }
        listContentText.setText(goodsSourceDetail.getUserGoodsSourceAttributeString());
        detailContentText.setText(goodsSourceDetail.getUserGoodsSourceInfo().getOtherDetail());
        // String.format prints null parts literally, for example "Guangdong·null".
        locationText.setText(String.format("%s·%s",goodsSourceDetail.getUserGoodsSourceInfo().getProvince(),goodsSourceDetail.getUserGoodsSourceInfo().getCity()));

        List<String> temp = new ArrayList<>();
        temp.addAll(goodsSourceDetail.getUserGoodsSourceInfo().getPics());
        // Photos are copied only while the list is still empty, so a later setBizInfo call keeps
        // the first set.
        if(photoUrls.size() == 0) {
            photoUrls.clear();
            photoUrls.addAll(temp);
            photoAdapter.notifyDataSetChanged();
        }

        // The formatted price gets a "¥ " prefix.
        priceText.setText(String.format("¥ %s", PriceFormatter.formatMoneyTrimmed(prePriceResponse.getPrice())));
        inspectionText.setText(String.format("交易方式支持：%s", prePriceResponse.getInspectionNames()));
        // The sign in compareLastTime decides the row: with neither "+" nor "-" the change row is
        // hidden.
        if(!prePriceResponse.getCompareLastTime().contains("+") && !prePriceResponse.getCompareLastTime().contains("-")) {
            priceUpDownLayout.setVisibility(View.GONE);
        }
        else {
            priceUpDownLayout.setVisibility(View.VISIBLE);

            String diff = prePriceResponse.getCompareLastTime();
            StringBuilder sb = new StringBuilder(diff);
            // Inserting at index 1 puts the currency symbol after the sign, for example "+500"
            // becomes "+¥500". This relies on the sign being the first character.
            sb.insert(1, "¥");
            priceUpText.setText(PriceFormatter.formatMoneyTrimmed(sb.toString()));
            // Rises colour both the change and the last-price label red; falls colour them green.
            if(prePriceResponse.getCompareLastTime().contains("+")){ //价格上涨
                priceUpText.setTextColor(Color.parseColor("#ffff6f6f"));
                lastPriceText.setTextColor(Color.parseColor("#ffff6f6f"));
            }
            else {
                priceUpText.setTextColor(Color.parseColor("#62B13E"));
                lastPriceText.setTextColor(Color.parseColor("#62B13E"));
            }
        }

        //load商家信息
        ImageLoader2.loadSimple(this, bizInfo.getBizInfo().getAvatar(), userAvatar);
        shopName.setText(bizInfo.getBizInfo().getNickName());
        authenticatedShopName.setText(bizInfo.getBizInfo().getBizInfo().getShopName());
        // Unlike the goods location, province and city are joined with no separator here.
        shopLocation.setText(String.format("%s%s",bizInfo.getBizInfo().getBizInfo().getProvince(),bizInfo.getBizInfo().getBizInfo().getCity()));
        phoneText.setText(bizInfo.getBizInfo().getPhone());
        chatText.setText(bizInfo.getBizInfo().getBizInfo().getWechat());

    }

    /**
     * Sets a light status bar with dark icons to match the page background.
     */
    protected void applyLightStatusBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.gray_light_max)
                .statusBarDarkFont(true)
                .init();
    }

    public void toFinish(View view){
        finish();
    }

    /**
     * Builds the SMS confirmation dialog. OK sends whatever phone and text the dialog is showing
     * at that moment.
     */
    private void showSmsDialog(PublishBizSingleInfoBean bizInfo){
        //参数设置
        AlertDialog.Builder b = new AlertDialog.Builder(this,R.style.MyDialog);

        View v = LayoutInflater.from(this).inflate(R.layout.dialog_sms,null);
        b.setView(v);

        QMUIRadiusImageView userAvatar = v.findViewById(R.id.img_sms_user);
        TextView titleContent = v.findViewById(R.id.txt_sms_title);
        final TextView contactContent = v.findViewById(R.id.txt_sms_phone);
        final TextView smsContent = v.findViewById(R.id.txt_sms_content);
        TextView textCancel = v.findViewById(R.id.txt_cancel);
        TextView textOk = v.findViewById(R.id.txt_ok);

        final AlertDialog dialog = b.create();

        //加载数据
        ImageLoader2.loadSimple(this, bizInfo.getBizInfo().getAvatar(), userAvatar);

        titleContent.setText(String.format("向%s%s的商家%s发送短信",bizInfo.getBizInfo().getBizInfo().getProvince(),bizInfo.getBizInfo().getBizInfo().getCity(),bizInfo.getBizInfo().getNickName()));
        contactContent.setText(bizInfo.getBizInfo().getPhone());
        // The message embeds brand, series and goods name plus the formatted quote price.
        smsContent.setText(String.format("我在示例应用发布的卖表【%s%s%s】收到你的预报价¥%s，希望与你沟通细节",bizInfo.getUserGoodsSourceDetail().getUserGoodsSourceInfo().getBrandName(), bizInfo.getUserGoodsSourceDetail().getUserGoodsSourceInfo().getSeriesName(),bizInfo.getUserGoodsSourceDetail().getUserGoodsSourceInfo().getGoodsName(),PriceFormatter.formatMoneyTrimmed(bizInfo.getUserGoodsSourcePrePriceResponse().getPrice())));

        //展示Dialog
        dialog.setCanceledOnTouchOutside(false);
        // The width change is made on the window after show(); the dialog cannot be closed by
        // tapping outside it.
        dialog.show();

        Window dialogWindow = dialog.getWindow();

        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        // For example, a 1080-pixel-wide display gives a dialog width of 864 pixels.
        p.width = (int) (dialogWindow.getWindowManager().getDefaultDisplay().getWidth() * 0.8F);    //宽度设置为屏幕的0.8
        dialog.getWindow().setAttributes(p);     //设置生效

        textCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        textOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads back the displayed TextView contents rather than rebuilding them from
                // bizInfo.
                getPresenter().sendSms(contactContent.getText().toString(),smsContent.getText().toString());
                dialog.dismiss();
            }
        });
    }

    /**
     * Shown after the presenter has copied the WeChat ID. OK tries to open WeChat and shows a
     * message dialog if it cannot. The dialog closes in both cases.
     */
    public void showWeChatDialog(){
        //微信dialog
        AlertDialog.Builder b = new AlertDialog.Builder(this,R.style.MyDialog);

        View v = LayoutInflater.from(this).inflate(R.layout.dialog_wechat,null);
        b.setView(v);

        TextView textCancel = v.findViewById(R.id.txt_cancel);
        TextView textOk = v.findViewById(R.id.txt_ok);
        final AlertDialog dialog = b.create();

        //展示Dialog
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        Window dialogWindow = dialog.getWindow();

        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = (int) (dialogWindow.getWindowManager().getDefaultDisplay().getWidth() * 0.8F);    //宽度设置为屏幕的0.8
        dialog.getWindow().setAttributes(p);     //设置生效

        textCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        textOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ActivityNavigator2.launchWeChat(BizSingleInfoActivity.this)) {
                    SimpleDialogs.showMessageDialog(BizSingleInfoActivity.this,getString(R.string.msg_dialog_not_find_wechat));
                }
                dialog.dismiss();
            }
        });
    }
}
