/*
 * Shows the user's transaction licenses grouped by merchant. A ViewPager of merchants with one dot
 * indicator each sits above a refreshable list of the selected merchant's licenses, next to a
 * count area. Each onResume asks the presenter for the count and the merchant list. showBizList
 * stores the merchants and requests the first merchant's licenses. Paging the ViewPager moves
 * currentIndex and requests that merchant's licenses. Pull-to-refresh and load-more reuse
 * currentIndex. showLicenses and appendLicenses replace or extend the adapter rows and report the
 * refresh state.
 */
package com.cydanix.watch.ui.transaction.license.feng;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.base.component.IntentBuilder;
import com.cydanix.watch.data.model.LisensesBiz;
import com.cydanix.watch.data.model.outlet.TransactionLicense;
import com.cydanix.watch.ui.transaction.license.biz.LicensePagerAdapter;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.adapter.BaseRecyclerAdapter;
import com.cydanix.zilib.util.common.DensityUtil;
import com.cydanix.zilib.view.RecyclerViewHelper;
import com.cydanix.zilib.view.TextViewHelper;
import com.cydanix.zilib.view.ViewUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * MyLicensesActivity
 * 交易券码
 */
public class MyLicensesActivity extends BaseMvpActivity<MyLicensesPresenter> implements ViewPager.OnPageChangeListener {
    private LinearLayout pointLayout;
    private ViewPager viewPager;
    private LicensePagerAdapter pagerAdapter;
    private ConstraintLayout emptyLayout;
    private RelativeLayout bizLayout;
    private View countNoneLayout;
    private LinearLayout countLayout;
    private TextView countText;
    /**
     * Local copy of the merchants. The pager adapter receives this same list object, so clearing
     * it also empties the adapter's data.
     */
    private List<LisensesBiz.ListBean> bizList = new ArrayList<>();
    /**
     * Index into bizList of the selected merchant. It is also the dot that gets un-highlighted on
     * the next page change.
     */
    private int currentIndex = 0;// 当前page编号
    private int defaultPage = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_transaction_lisenses;
    }

    @Override
    public MyLicensesPresenter createPresenter() {
        return new MyLicensesPresenter();
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        // Refresh starts enabled. Only showBizList turns refresh and load-more off, and only for
        // an empty merchant list.
        setRefreshEnabled(true);
        initViews();
        initToolbarRightButton();
        initTitleAndEmptyTip();
        initBizLayout();
        initRecyclerView((RecyclerView) findViewById(R.id.rcvCommonList));
    }

    void showBizList(List<LisensesBiz.ListBean> bizList) {
        // This is cleared before the empty check so an empty result also drops the old merchants.
        // onRefresh and onLoadMore then find currentIndex out of range and send no request.
        this.bizList.clear();
        if (bizList.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
            bizLayout.setVisibility(View.GONE);
            setLoadMoreEnabled(false);
            setRefreshEnabled(false);
        } else {
            emptyLayout.setVisibility(View.GONE);
            bizLayout.setVisibility(View.VISIBLE);
            this.bizList.addAll(bizList);
            // The index is reset so the indicators and the first request both point at merchant 0.
            currentIndex = 0;
            refreshPointIndicators();
            pagerAdapter = new LicensePagerAdapter(this, this.bizList);
            viewPager.setAdapter(pagerAdapter);
            // The listener is removed before it is added. showBizList runs on every onResume, and
            // this keeps the listener from being registered twice.
            viewPager.removeOnPageChangeListener(this);
            viewPager.addOnPageChangeListener(this);

            // One merchant gets a 69dp strip with no dots. Two or more get 96dp, which leaves room
            // for the indicator row.
            if (bizList.size() == 1) {
                pointLayout.setVisibility(View.GONE);//布局指示点不显示
                // The existing ConstraintLayout params are copied so their constraints are kept.
                // Only the height changes.
                ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams((ConstraintLayout.LayoutParams) bizLayout.getLayoutParams());
                layoutParams.height = DensityUtil.dp2px(this, 69.0F);
                bizLayout.setLayoutParams(layoutParams);
            } else {
                pointLayout.setVisibility(View.VISIBLE);//布局指示点显示
                ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams((ConstraintLayout.LayoutParams) bizLayout.getLayoutParams());
                layoutParams.height = DensityUtil.dp2px(this, 96.0F);
                bizLayout.setLayoutParams(layoutParams);
            }
            getPresenter().refresh(bizList.get(0).getBizUserId());
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The modulo keeps the index inside bizList. For example, with 3 merchants position 4 maps
        // to 1.
        int realPosition = position % bizList.size();

//      界面指示点的变化
        if (bizList.size() > 1) {
            // currentIndex still holds the previous page here, so its dot is reset before the
            // index is updated below.
            ImageView prevPoint = (ImageView) pointLayout.getChildAt(currentIndex);
            prevPoint.setBackgroundResource(R.drawable.enablefalse);
            ImageView currPoint = (ImageView) pointLayout.getChildAt(realPosition);
            currPoint.setBackgroundResource(R.drawable.enabletrue);
        }

        currentIndex = realPosition;

        getPresenter().refresh(bizList.get(currentIndex).getBizUserId());
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * viewPager自定义指示灯
     */
    public void createPointIndicators() {
        // The dots are rebuilt from scratch, one per merchant, with only the first highlighted.
        // rightMargin is in pixels.
        pointLayout.removeAllViews();
        for (int i = 0; i < bizList.size(); i++) {
            ImageView pointImg = new ImageView(this);
            pointImg.setBackgroundResource(R.drawable.enabletrue);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin = 12;
            pointImg.setLayoutParams(layoutParams);
            if (i == 0) {
                pointImg.setBackgroundResource(R.drawable.enabletrue);
            } else {
                pointImg.setBackgroundResource(R.drawable.enablefalse);
            }
            pointLayout.addView(pointImg);
        }
    }

    private void refreshPointIndicators() {
        createPointIndicators();
    }

    private void initViews() {
        pointLayout = (LinearLayout) findViewById(R.id.layout_point);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        emptyLayout = (ConstraintLayout) findViewById(R.id.layout_empty_none);
        countNoneLayout = findViewById(R.id.layout_count_none);
        countLayout = (LinearLayout) findViewById(R.id.layout_count);
        countText = (TextView) findViewById(R.id.txt_count);
    }

    private void initBizLayout() {
        bizLayout = (RelativeLayout) findViewById(R.id.layout_biz);
    }

    private void initRecyclerView(RecyclerView rcvCommonList) {
        if (rcvCommonList == null) {
            return;
        }

        BaseRecyclerAdapter<TransactionLicense, TransactionLicenseAdapter.LicenseViewHolder> adapter = new TransactionLicenseAdapter(this);
        RecyclerViewHelper.setupRecycler(rcvCommonList, adapter, new LinearLayoutManager(this));
        adapter.setListener(new AdapterItemListener<TransactionLicense, TransactionLicenseAdapter.LicenseViewHolder>() {
            @Override
            public void onItemClick(int idx, TransactionLicense item, int action, TransactionLicenseAdapter.LicenseViewHolder holder) {
                super.onItemClick(idx, item, action, holder);
                // The detail screen gets the "from my list" flag twice: on the item and as the
                // navigator's true argument.
                item.setFromMyList(true);
                ActivityNavigator2.openLicenseDetail(MyLicensesActivity.this, item.getId(), true);
            }
        });
    }

    private void initTitleAndEmptyTip() {
        findViewById(R.id.xRefreshLayout);

        // 我的交易券码
        setToolbarTitle("交易券码");
        setEmptyTip("暂无有效交易券码");
    }

    private void initToolbarRightButton() {
        TextView label = (TextView) findViewById(R.id.tvToolbarRightBtn);
        ViewUtils2.show(label);
        label.setTextColor(getResources().getColor(R.color.gray_very_dark));
        TextViewHelper.setText(label, "已失效");
        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentBuilder.of(MyLicensesActivity.this, FengHistoryTransactionLicensesActivity.class).start();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Both loads run on every resume, so a return from the detail or history screens shows
        // fresh data.
        getPresenter().loadNoneLicenseCount();
        getPresenter().loadBizList();
    }

    void showErrorMessage(String message) {

    }

    void showLoadError(boolean initial, String message) {
        finishRefreshWithMessage(initial, message);
    }

    void showToast(String text) {

    }

    @Override
    protected void onRefresh() {
        if (getPresenter() == null) {
            return;
        }
        // After an empty merchant result bizList is empty. The guard then sends no request.
        if (currentIndex < bizList.size()) {
            getPresenter().refresh(bizList.get(currentIndex).getBizUserId());
        }
    }

    @Override
    protected void onLoadMore() {
        if (getPresenter() == null) {
            return;
        }
        if (currentIndex < bizList.size()) {
            getPresenter().loadMore(bizList.get(currentIndex).getBizUserId());
        }
    }

    void appendLicenses(List<TransactionLicense> licenseList) {
        // The cast relies on initRecyclerView having installed a TransactionLicenseAdapter on this
        // RecyclerView.
        TransactionLicenseAdapter adapter = (TransactionLicenseAdapter) ((RecyclerView) findViewById(R.id.rcvCommonList)).getAdapter();
        adapter.addItems(licenseList);

        // The second argument is true when the page came back empty. For example, 0 rows passes
        // true.
        updateRefreshState(false, licenseList.isEmpty());
    }

    void updateCount(int count) {
        // A positive count shows the formatted count text. Zero or a negative count shows the
        // "none" layout instead.
        if (count > 0) {
            countLayout.setVisibility(View.VISIBLE);
            countNoneLayout.setVisibility(View.GONE);
            countText.setText(String.format(getString(R.string.licenses_none_count), count));
        } else {
            countLayout.setVisibility(View.GONE);
            countNoneLayout.setVisibility(View.VISIBLE);
        }
    }

    void showLicenses(List<TransactionLicense> licenseList) {
        // emptyLayout also serves the no-merchant state, so an empty license list shows it even
        // while merchants are listed.
        if (licenseList.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }
        TransactionLicenseAdapter adapter = (TransactionLicenseAdapter) ((RecyclerView) findViewById(R.id.rcvCommonList)).getAdapter();
        adapter.replaceItems(licenseList);
        updateRefreshState(true, false);
    }

}
