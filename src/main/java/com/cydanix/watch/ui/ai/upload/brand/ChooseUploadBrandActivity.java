/*
 * Lets the user pick a watch brand before recording an upload video. The presenter loads brands
 * and calls showBrands, which puts an unknown-brand entry ahead of them, and text typed in the
 * search box goes to the presenter for filtering. Tapping a brand marks it selected, then asks for
 * camera and storage permissions and, once they are granted, opens video capture with the brand
 * and the three values this screen received in its intent.
 */
package com.cydanix.watch.ui.ai.upload.brand;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.navigation.ActivityNavigator;
import com.cydanix.watch.data.model.Brand;
import com.cydanix.watch.data.model.HotBrandBean;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.ui.decoration.LinearDividerDecoration;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.util.common.DensityUtil;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.view.TextViewHelper;
import com.cydanix.zilib.view.ViewUtils2;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * 展示热门品牌
 */
public class ChooseUploadBrandActivity extends BaseMvpActivity<ChooseUploadBrandPresenter> {

    private void setupRecyclerView() {

        // showBrands finds this adapter again through getAdapter() rather than through a field.
        final RecyclerView rcvBrands = findViewById(R.id.rcvCommonList);

        final BrandListAdapter adapter = new BrandListAdapter(this);
        rcvBrands.setAdapter(adapter);

        rcvBrands.setLayoutManager(new LinearLayoutManager(this));

        // A 15 dp divider, drawn across the full width.
        LinearDividerDecoration decoration = new LinearDividerDecoration(DensityUtil.dpToPx(this, 15.0F), false);

        decoration.setFullWidth(true);

        // 间隔底部的分割线
        rcvBrands.addItemDecoration(decoration);

        // Set item click

        adapter.setListener(new AdapterItemListener<Brand, BrandListAdapter.BaseBrandViewHolder>() {


            @Override
            public void onItemClick(int position, Brand item, int type, BrandListAdapter.BaseBrandViewHolder holder) {
                super.onItemClick(position, item, type, holder);

                // The selection is shown before the permission request, so the row stays
                // highlighted even when permission is refused.
                adapter.selectItem(position);

                // createPresenter filled these from the intent extras URL, COMMON_TYPE and
                // VIDEO_ID in that order; they are passed on as url, commonType and videoId.
                String url = getPresenter().getCategoryId();

                String commonType = getPresenter().getBrandId();
                String videoId = getPresenter().getTagId();


                requestPermissionAndNavigate(item.getId(), item.getBrandNameNative(),
                        url, commonType, videoId);
            }
        });
    }

    private void setupSearchWatcher() {
        EditText editText = findViewById(R.id.edit_search);
        editText.addTextChangedListener(searchWatcher);
    }

    /**
     * Order matters: the list and the search watcher must exist before onRefresh starts loading.
     * The choose button starts disabled and pull-to-refresh is off.
     */
    @Override
    protected void onInitData(@Nullable Bundle state) {
        setToolbarTitle("");
        hideTitleShadow();

        initSubTheme();

        setChooseButtonEnabled(false);

        setRefreshEnabled(false);

        setupRecyclerView();

        setupSearchWatcher();

        onRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_watch_video_info;
    }

    @Override
    protected void onLoadMore() {

    }

    /**
     * An empty result gives an empty list with no unknown entry. Otherwise the presenter's unknown
     * brand goes first, which is why the adapter treats position 0 as the unknown row. The loading
     * dialog is then dismissed and the refresh state is told whether the list came out empty.
     */
    public void showBrands(List<Brand> brands) {

        final RecyclerView rcvBrands = findViewById(R.id.rcvCommonList);
        BrandListAdapter adapter = (BrandListAdapter) rcvBrands.getAdapter();

        List<Brand> list = new ArrayList<>();

        if (!brands.isEmpty()) {
            list.add(getPresenter().createUnknownBrand());

            list.addAll(brands);
        }

        adapter.replaceItems(list);

        dismissLoadingDialog();

        updateRefreshState(true, list.isEmpty());
    }

    void setChooseButtonEnabled(boolean enabled) {
        final Button btnChoose = findViewById(R.id.btnChooseWatchInfo);
        ViewUtils2.setEnabled(btnChoose, enabled);
    }

    /**
     * Shows the error as a toast with a fixed prefix and hides the brand list.
     */
    public void showLoadError(String error) {
        String msg = "获取热门品牌失败: "+error;

        ToastUtils.showToast(ZiApp.getInstance(), msg);

        RecyclerView rcv = findViewById(R.id.rcvCommonList);

        ViewUtils2.hide(new View[]{rcv});
    }

    /**
     * Kept in a field so that onDestroy removes the same instance that setupSearchWatcher added.
     */
    private TextWatcher searchWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            XLog.debugTagged("WatchDa","TextWatcher afterTextChanged: "+s, new Object[0]);

            // Each edit sends the whole current text, so clearing the box sends an empty string to
            // the filter.
            getPresenter().filterBrands(s.toString());
        }
    };

    /**
     * Removes the watcher registered in setupSearchWatcher. The view may not be found at this
     * point, hence the check.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        EditText editText = findViewById(R.id.edit_search);

        if (editText != null) {
            editText.removeTextChangedListener(searchWatcher);
        }
    }

    @Override
    protected void onRefresh() {
        // With no presenter nothing loads and the list stays empty.
        if (getPresenter() != null) {
            getPresenter().refresh();
        }
    }

    @Override
    public ChooseUploadBrandPresenter createPresenter() {
        // Copies three string extras into the presenter as it is created; an absent extra is
        // stored as null.
        ChooseUploadBrandPresenter presenter = new ChooseUploadBrandPresenter();

        presenter.setCategoryId(getIntent().getStringExtra("URL"));
        presenter.setBrandId(getIntent().getStringExtra("COMMON_TYPE"));
        presenter.setTagId(getIntent().getStringExtra("VIDEO_ID"));

        return presenter;
    }

    private void showYourBrand(HotBrandBean.ListBean item) {
        TextViewHelper.setText((TextView) findViewById(R.id.tvYourWatchBrandValue),
                item.getBrandNameNative());
    }

    public void requestPermissionAndNavigate(final String brandId, final String name,
                                          final String url, final String commonType,
                                          final String videoId) {
        // The callback gets one Boolean for the whole request: true opens video capture with the
        // brand id, the native name and the three carried values, and false shows the refusal
        // toast.
        getPermissions().request(
                        "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE").subscribe(
                new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        if (granted) {
                            ActivityNavigator.openTakeVideo(ChooseUploadBrandActivity.this, brandId, name,
                                    url, commonType, videoId);
                        } else {
                            ToastUtils.showToast(ZiApp.getInstance(), getString(R.string.common_refuse_permission_msg));
                        }
                    }
                });
    }


    private void setBrandText(TextView textView, String v) {
        if (v!= null) {
            textView.setText(v);
            textView.setSelected(true);
            textView.setTextColor(getResources().getColor(R.color.text_gray_dark));
        } else {
            textView.setSelected(false);
            textView.setTextColor(getResources().getColor(R.color.text_gray_medium));
        }
    }

    /**
     * Ends the loading dialog and finishes the refresh, showing the error text.
     */
    public void showBrandError(String error, boolean isRefresh) {
        dismissLoadingDialog();

        finishRefreshWithMessage(true, error);
    }
}
