/*
 * Shows a brand's UGC share list in a UGCShareFragment built from the "brandId" intent extra, with
 * a header filled in by a brand detail request and a publish button. When pressed, the button
 * shows a login notice if the user token is empty. Otherwise it opens the publish screen with the
 * brand id and the native brand name. That name reaches the publish screen only after
 * showBrandDetail has stored it.
 */
package com.cydanix.watch.ui.search.condition.brand.ugc;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.data.model.BrandDetailBean;
import com.cydanix.watch.ui.zold.ugc.UGCShareFragment;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.dialog.AlertDialogs;
import com.cydanix.zilib.ui.ToastUtils;

public class BrandUGCActivity extends BaseMvpActivity<BrandUgcPresenter> {


    private UGCShareFragment shareFragment;
    private String brandId;
    private ImageView publishButton;
    /**
     * Starts as an empty string, so the publish button passes "" instead of null if it is pressed
     * before the brand details arrive.
     */
    private String brandNameNative = "";
    private TextView nameCnView;
    private TextView nameEnView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_brand_ugc;
    }

    private void initViews() {
        brandId = getIntent().getStringExtra("brandId");
        shareFragment = UGCShareFragment.newInstance(brandId, "");
        publishButton = (ImageView) findViewById(R.id.img_pus);
        getSupportFragmentManager().beginTransaction().replace(R.id.main, this.shareFragment).commit();
        this.publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserInfoManager.getInstance().isTokenEmpty()) {
                    AlertDialogs.showNotice(BrandUGCActivity.this, BrandUGCActivity.this.getString(R.string.msg_dialog_need_login_publish_ugc));
                } else {
                    ActivityNavigator2.openPublishTest(BrandUGCActivity.this, brandId, brandNameNative);
                }

            }
        });
        nameCnView = (TextView) findViewById(R.id.txt_name_cn);
        nameEnView = (TextView) findViewById(R.id.txt_name_en);
        // Sent on every init; the header and brandNameNative stay unset until showBrandDetail
        // runs.
        getPresenter().loadBrandDetail(brandId);
    }

    @Override
    protected void onRefresh() {

    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        initViews();
    }

    public void showToast(String message) {
        ToastUtils.showToast(this, message);
    }

    public void toFinish(View view) {
        finish();
    }

    @Override
    public BrandUgcPresenter createPresenter() {
        return new BrandUgcPresenter();
    }

    /**
     * Stores the native name for the publish button as well as showing it. nameCnView gets the
     * native name, and nameEnView gets getBrandName.
     */
    public void showBrandDetail(BrandDetailBean brandDetail) {
        dismissLoadingDialog();
        if (brandDetail != null) {
            brandNameNative = brandDetail.getBrandNameNative();
            nameCnView.setText(brandNameNative);
            nameEnView.setText(brandDetail.getBrandName());
        }
    }
}
