/*
 * Detail screen for one of the user's published watches, chosen by the userGoodsSourceId extra.
 * onInitData sets up the list and asks SearchFilterPresenter for the detail, and every onResume
 * requests the first page of shop price quotes. The presenter answers through showDetail,
 * replaceList, appendList and showLoadFailure. A local prices list is kept in step with the
 * adapter, so positions from adapter callbacks map to a quote's bizId and id. The top-right menu
 * opens a contact screen or a revoke dialog, and a successful revoke closes the screen.
 */
package com.cydanix.watch.ui.common.sell.mine.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.base.component.IntentBuilder;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.PrePriceBean;
import com.cydanix.watch.data.model.PublishDetailBean;
import com.cydanix.watch.publish.adapter.PublishDetailAdapter;
import com.cydanix.watch.authdialog.MyPublishPopup;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.ui.common.sell.biz.BizSingleInfoActivity;
import com.cydanix.watch.ui.common.sell.contact.PublishContactActivity;
import com.cydanix.watch.ui.search.filter.utils.SnapDisabledScroller;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.ArrayList;
import java.util.List;

public class DetailPublishActivity extends BaseMvpActivity<SearchFilterPresenter> implements View.OnClickListener {

    private ImageView moreButton;
    private RecyclerView recyclerView;

    /**
     * Read once from the intent and reused for the detail request and every quote request.
     */
    private String userGoodsSourceId;

    /**
     * Stays null until showDetail runs; the menu action and the revoke dialog check it before
     * reading source info.
     */
    private PublishDetailBean detailBean;
    private PublishDetailAdapter adapter;
    /**
     * Mirrors the quotes given to the adapter and is indexed by the positions the adapter's
     * listener reports; replaceList refills it and appendList extends it.
     */
    private List<PrePriceBean.ListBean> prices;

    /**
     * 当前点击验货所在的位置
     */
    private int selectedIndex = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_detail;
    }

    /**
     * Wires the adapter's three callbacks: a sort change refetches page one with the new flag, a
     * call toggle either asks for confirmation or opens the shop's quote screen directly, and a
     * shop tap opens that shop's info by bizId.
     */
    private void initAdapter() {
        adapter = new PublishDetailAdapter(this);
        adapter.setListener(new PublishDetailAdapter.DetailActionListener() {
            @Override
            public void onSortChanged(int flag) {
                // loadPrePrices stores the flag in the presenter, so if flag 2 is chosen here, the
                // next onResume refresh and any load-more also send sort 2.
                getPresenter().loadPrePrices(userGoodsSourceId, flag);
            }

            @Override
            public void onCallToggled(int position, boolean isNoop) {
                // Saved before branching because the dialog's OK handler runs later and reads
                // selectedIndex rather than this position.
                selectedIndex = position;

                // When isNoop is true, the confirmation dialog is shown first; when false,
                // BizSingleInfoActivity opens at once with the quote's bizId and id.
                if (isNoop) {
                    showCallShopDialog();
                } else {
                    IntentBuilder.of(DetailPublishActivity.this,
                            BizSingleInfoActivity.class)
                            .putExtra("bizId", prices.get(position).getBizId())
                            .putExtra("bizPrePriceInfoId", prices.get(position).getId()).start();
                }
            }

            @Override
            public void onBizSelected(int which, String whichBiz) {
                ActivityNavigator2.openBusynessInfo(DetailPublishActivity.this, prices.get(which).getBizId());
            }
        });
    }

    /**
     * initAdapter must run before setAdapter so the list receives a configured adapter. The
     * ListPageHelper built on the list is handed to the presenter, which reads page numbers from
     * it, so this has to finish before any quote request.
     */
    private void initRecyclerView() {
        initAdapter();
        recyclerView = (RecyclerView) findViewById(R.id.rcvCommonList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        ListPageHelper pageHelper = new ListPageHelper(recyclerView);
        getPresenter().setPageHelper(pageHelper);
    }

    /**
     * Confirmation dialog for contacting a shop; OK opens the same quote screen as the direct
     * path, using the quote at selectedIndex, and both buttons dismiss it.
     */
    private void showCallShopDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_call_shop, null);
        builder.setView(view);
        final TextView cancel_button = (TextView) view.findViewById(R.id.txt_cancel);
        final TextView ok_button = (TextView) view.findViewById(R.id.txt_ok);

        final AlertDialog alertDialog = builder.create();
        // Touches outside the dialog do not close it.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

        //得到屏幕大小，设置弹出窗口大小
        Window dialogWindow = alertDialog.getWindow();
        WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
        // The width is set to 80 percent of the display width, so a 1080-pixel display gives 864,
        // and it is written back with setAttributes after show().
        lp.width = (int) (dialogWindow.getWindowManager().getDefaultDisplay().getWidth() * 0.8f);
        alertDialog.getWindow().setAttributes(lp);

        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        ok_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentBuilder.of(DetailPublishActivity.this,
                        BizSingleInfoActivity.class)
                        .putExtra("bizId", prices.get(selectedIndex).getBizId())
                        .putExtra("bizPrePriceInfoId", prices.get(selectedIndex).getId()).start();
                alertDialog.dismiss();
            }
        });
    }


    /**
     * Revoke dialog that shows the watch's front image once detail has loaded. The first two
     * buttons send the current publish id to the presenter, with their own label text as the
     * reason; the third only dismisses.
     */
    private void showRevokeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_revoke_watch, null);
        builder.setView(view);

        final QMUIRadiusImageView watch_image = (QMUIRadiusImageView) view.findViewById(R.id.img_watch);
        if (detailBean != null) {
            ImageLoader2.loadSimple(this, detailBean.getUserGoodsSourceInfo().getFrontImg(), watch_image);
        }

        final Button done_button = (Button) view.findViewById(R.id.btn_done);
        final Button no_sell_button = (Button) view.findViewById(R.id.btn_no_sell);
        final Button cancel_button = (Button) view.findViewById(R.id.btn_cancel);

        final AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

        //得到屏幕大小，设置弹出窗口大小
        Window dialogWindow = alertDialog.getWindow();
        WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
        // The width is 90 percent of the display width, so a 1080-pixel display gives 972.
        lp.width = (int) (dialogWindow.getWindowManager().getDefaultDisplay().getWidth() * 0.9f);
        alertDialog.getWindow().setAttributes(lp);

        done_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailBean != null) {
                    // The button's visible text is the reason sent, so changing this label in the
                    // layout changes the reason the server receives.
                    getPresenter().revoke(detailBean.getUserGoodsSourceInfo().getCurrentPublishId(), done_button.getText().toString());
                }
                // The dialog closes either way; without loaded detail, nothing is sent.
                alertDialog.dismiss();
            }
        });

        no_sell_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailBean != null) {
                    getPresenter().revoke(detailBean.getUserGoodsSourceInfo().getCurrentPublishId(), no_sell_button.getText().toString());
                }
                alertDialog.dismiss();
            }
        });

        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    private void initViews() {
        moreButton = (ImageView) findViewById(R.id.img_more);
        moreButton.setOnClickListener(this);
    }

    /**
     * Fetches the next page of quotes; the presenter reuses the id and sort stored by its last
     * loadPrePrices call.
     */
    @Override
    protected void onLoadMore() {
        if (getPresenter() != null) {
            getPresenter().loadMore();
        }
    }

    /**
     * Smoothly scrolls the list back to position 0 with a SnapDisabledScroller, and does nothing
     * if the list has not been set up yet.
     */
    public void scrollToTop() {
        if (recyclerView != null) {
            RecyclerView.SmoothScroller linearSmoothScroller = new SnapDisabledScroller(this);
            linearSmoothScroller.setTargetPosition(0);
            recyclerView.getLayoutManager().startSmoothScroll(linearSmoothScroller);
        }
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        // prices is created before the adapter callbacks can fire; only the detail is requested
        // here, because quotes are left to the onResume that follows.
        userGoodsSourceId = getIntent().getStringExtra("userGoodsSourceId");
        setRefreshEnabled(true);
        prices = new ArrayList<>();
        initViews();
        initRecyclerView();
        getPresenter().loadDetail(userGoodsSourceId);
    }

    /**
     * Called by the presenter after its success toast; closing the screen ends the detail for the
     * revoked listing.
     */
    public void onRevokeSuccess() {
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_more) {
            showMoreMenu(v);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume, the first one after onInitData included, reloads quotes from page 1 with
        // the presenter's stored sort flag (1 until the header's sort is changed).
        onRefresh();
    }

    public void toFinish(View v) {
        finish();
    }

    @Override
    protected void onRefresh() {
        if (getPresenter() != null) {
            getPresenter().loadPrePrices(userGoodsSourceId, getPresenter().getSortOrder());
        }
    }

    @Override
    public SearchFilterPresenter createPresenter() {
        return new SearchFilterPresenter();
    }

    /**
     * Keeps the detail for the menu and revoke dialog, and gives it to the adapter to display.
     */
    public void showDetail(PublishDetailBean detailBean) {
        this.detailBean = detailBean;
        adapter.setDetail(detailBean);
    }

    /**
     * 附加到最后面
     */
    public void appendList(List<PrePriceBean.ListBean> prePriceBeans, boolean isFinalPage) {
        // The page goes to both the adapter and the local mirror so positions stay aligned; for
        // example, 10 quotes on the first page and 4 on the next leave prices holding 14 entries.
        adapter.addPrices(prePriceBeans);
        prices.addAll(prePriceBeans);
        updateRefreshState(false, false);
    }

    /**
     * The mirror is cleared and refilled with the same list given to the adapter, so indices match
     * from the first page on.
     */
    public void replaceList(List<PrePriceBean.ListBean> prePriceBeans) {
        prices.clear();
        prices.addAll(prePriceBeans);
        adapter.setPrices(prePriceBeans);
        updateRefreshState(true, false);
    }

    /**
     * Passes the failure message and whether the failed request was a refresh to the base class's
     * refresh-finishing routine.
     */
    public void showLoadFailure(String message, boolean isRefresh) {
        finishRefreshWithMessage(isRefresh, message);
    }

    /**
     * Popup with two actions: the first needs loaded detail, and the second opens the revoke
     * dialog whether or not detail has loaded.
     */
    private void showMoreMenu(View v) {
        new MyPublishPopup(this).toggle(v, false).setListener(new MyPublishPopup.PopupActionListener() {
            @Override
            public void onFirstAction() {
                if (detailBean != null) {
                    // Opens PublishContactActivity with the front image, series and goods names
                    // joined with no separator (series "A" and goods "B" give "AB"), the brand,
                    // and the goods source id taken from the loaded detail rather than from the
                    // intent extra.
                    IntentBuilder.of(DetailPublishActivity.this, PublishContactActivity.class)
                            .putExtra("logo", detailBean.getUserGoodsSourceInfo().getFrontImg())
                            .putExtra("model_name", detailBean.getUserGoodsSourceInfo().getSeriesName() + detailBean.getUserGoodsSourceInfo().getGoodsName())
                            .putExtra("brand_name", detailBean.getUserGoodsSourceInfo().getBrandName())
                            .putExtra("userGoodsSourceId", detailBean.getUserGoodsSourceInfo().getGoodsSourceId()).start();
                }
            }

            @Override
            public void onSecondAction() {
                showRevokeDialog();
            }

            @Override
            public void onDismiss() {

            }
        });
    }
}
