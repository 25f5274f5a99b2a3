/*
 * Shows a topic list for either a tag or a brand by placing a TopicFragment built from the
 * "BRAND_ID" and "TAG_NAME" intent extras into the main container. The header shows the tag name
 * when one is given. Otherwise, with a brand id, it asks BrandTopicPresenter for the brand details
 * and shows the native brand name in showBrandDetail.
 */
package com.cydanix.watch.ui.search.condition.brand.topic;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.data.model.BrandDetailBean;
import com.cydanix.watch.module.community.recommend.find.TopicFragment;
import com.cydanix.zilib.ui.ToastUtils;

public class BrandTopicActivity extends BaseMvpActivity<BrandTopicPresenter> {

    private TextView brandNameView;
    private String brandId;
    private TopicFragment topicFragment;
    private String tagName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_brand_topic;
    }

    private void initViews() {
        brandId = getIntent().getStringExtra("BRAND_ID");
        tagName = getIntent().getStringExtra("TAG_NAME");

        topicFragment = TopicFragment.newInstance(brandId, tagName);
        brandNameView = findViewById(R.id.text_brand_name);
        getSupportFragmentManager().beginTransaction().replace(R.id.main, topicFragment).commit();

        // The tag name wins over the brand id: a non-empty tag is shown directly and no brand
        // request is made. If neither extra is non-empty, the header text is left unchanged.
        if (tagName != null && tagName.length() > 0) {
            brandNameView.setText(tagName);
        } else if (brandId != null && brandId.length() > 0) {
            getPresenter().loadBrandDetail(brandId);
        }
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

    /**
     * The loading dialog is dismissed first, even when brandDetail is null.
     */
    public void showBrandDetail(BrandDetailBean brandDetail) {
        dismissLoadingDialog();
        if (brandDetail != null) {
            brandNameView.setText(brandDetail.getBrandNameNative());
        }
    }


    @Override
    public BrandTopicPresenter createPresenter() {
        return new BrandTopicPresenter();
    }

}
