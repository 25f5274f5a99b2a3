/*
 * Shows the detail page of one outlet watch listing, where a presenter built from intent extras
 * loads a SpecialSource that bindSource and onSourceLoaded push into the seller row, image pager,
 * price texts and action buttons. onInitData wires views and dialogs once and then calls
 * onRefresh, which asks the presenter to load. Which action views are visible depends on the
 * listing type, any earlier quote, the sold-out flag and whether the sale has not opened yet
 * (isWaitingCurrent). Action taps go to the presenter's checkPhone. checkAuthAndRun runs
 * handleAction directly or after authentication succeeds, and handleAction opens the bottom price
 * dialog, whose OK button submits the entered price to the presenter.
 */
package com.cydanix.watch.ui.transaction.outlet.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.ui.decoration.StartSpacingDecoration;
import com.cydanix.watch.dialog.AlertDialogs;
import com.cydanix.watch.dialog.ClickListener;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.outlet.OutletMarket;
import com.cydanix.watch.data.model.outlet.SpecialSource;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.authdialog.AuthenticationDialog;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.util.common.NumberUtils.PriceFormatter;
import com.cydanix.zilib.util.common.StringUtils;
import com.cydanix.zilib.view.TextViewHelper;
import com.cydanix.zilib.view.ViewUtils2;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;

/**
 * Activity half of an MVP pair. The presenter holds the loaded SpecialSource, the location and the
 * waiting state, and this class reads them back through getPresenter() on every bind and click.
 */
public class OutletWatchDetailActivity extends BaseMvpActivity<OutletWatchDetailPresenter> {


    private String[] sampleImageUrls() {
        return new String[]{
                "https://tse4-mm.cn.bing.net/th?id=OIP.e7DZP4u0eLEqd08vIvSUjwHaEK&w=300&h=168&c=7&o=5&pid=1.7",
                "https://tse2-mm.cn.bing.net/th?id=OIP.mGbpfwZTRzK74mGRfBoO7QHaFW&w=294&h=206&c=7&o=5&pid=1.7",
                "https://tse1-mm.cn.bing.net/th?id=OIP.WYNt6u26e1yvAZ02oHQrSAHaEo&w=300&h=187&c=7&o=5&pid=1.7",
                "https://cn.bing.com/th?id=OIP.G8T-ytK_gXYcQIk7gBdFrAHaEo&pid=Api&rs=1&p=0"
        };
    }

    /**
     * Created in initDialogs and dismissed in onDestroy. bottomDialog also holds the price the
     * user last typed, which bindActions and onSourceLoaded read back.
     */
    private AcceptPriceDialog acceptDialog;
    private BottomPriceDialog bottomDialog;

    /**
     * Both dialogs must exist before onRefresh runs, because bindActions and onSourceLoaded read
     * bottomDialog.getPrice().
     */
    private void initDialogs() {
        acceptDialog = new AcceptPriceDialog(this);

        acceptDialog.setListener(new ClickListener() {
            @Override
            public void onClick(View v) {
                // Only btnOK is handled, and the accept dialog just closes without calling the
                // presenter.
                switch (v.getId()) {
                    case R.id.btnOK:
                        acceptDialog.dismiss();
                        break;
                }
            }
        });

        bottomDialog = new BottomPriceDialog(this);
        bottomDialog.setListener(new ClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btnOK:
                        // The dialog is dismissed whether or not a presenter is attached, so one
                        // OK tap submits the price at most once.
                        if (null != getPresenter()) {
                            getPresenter().submitPrice(bottomDialog.getPrice());
                        }
                        bottomDialog.dismiss();
                        break;
                }
            }
        });
    }

    private void initImageList() {
        RecyclerView rcvWatchImages = findViewById(R.id.rcvWatchImages);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcvWatchImages.setLayoutManager(linearLayoutManager);
        // bindImages later casts getAdapter() back to SpecialSourceAdapter, so this must stay that
        // adapter type.
        rcvWatchImages.setAdapter(new SpecialSourceAdapter(this));
        // PagerSnapHelper makes a fling stop on a single item, so the horizontal list behaves like
        // a pager that shows one image at a time.
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(rcvWatchImages);

        rcvWatchImages.addItemDecoration(new StartSpacingDecoration(getResources().getDimensionPixelOffset(R.dimen.margin_space_min)));

        rcvWatchImages.setNestedScrollingEnabled(true);
    }

    private void initRightButton() {
        ImageView imageView = findViewById(R.id.btnToolbarRightOne);
        if (null == imageView) {
            return;
        }

        imageView.setImageResource(R.drawable.icon_writing);
        ViewUtils2.show(imageView);
        ViewUtils2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }, imageView);

        ViewUtils2.hide(imageView);
    }


    private void initSellerClick() {
        View ivSellerIcon = findViewById(R.id.ivSellerIcon);
        View tvWatchToParamsBtn = findViewById(R.id.tvWatchToParamsBtn);

        // Both views share one listener and are told apart by identity. The source is read from
        // the presenter at click time, so the ids used are those of the most recently loaded
        // listing.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == ivSellerIcon) {
                    ActivityNavigator2.openUserHome(OutletWatchDetailActivity.this,
                            getPresenter().getSpecialSource().getUserId());
                } else if (v == tvWatchToParamsBtn) {
                    ActivityNavigator2.openSkuById(OutletWatchDetailActivity.this, getPresenter().getSpecialSource().getGoodsId());
                }
            }
        };
        ViewUtils2.setOnClickListener(ivSellerIcon, clickListener);
        ViewUtils2.setOnClickListener(tvWatchToParamsBtn, clickListener);
    }

    private void bindSeller(SpecialSource specialSource) {

        ImageView ivSellerIcon = findViewById(R.id.ivSellerIcon);
        TextView tvSellerNickName = findViewById(R.id.tvSellerNickName);
        TextView tvSellerNickAddress = findViewById(R.id.tvSellerNickAddress);

        // Before the sale opens, the avatar and nickname are hidden and only the region is shown,
        // with a fixed suffix appended to province plus city.
        if (getPresenter().isWaitingCurrent()) {
            ViewUtils2.hideAll(ivSellerIcon, tvSellerNickName);
            ViewUtils2.show(tvSellerNickAddress);
            TextViewHelper.setText(tvSellerNickAddress, specialSource.getProvince()
                    + specialSource.getCity() + "商家");
        } else {
            ViewUtils2.showAll(ivSellerIcon, tvSellerNickName, tvSellerNickAddress);
            TextViewHelper.setText(tvSellerNickAddress, specialSource.getProvince()
                    + specialSource.getCity());
            ImageLoader2.loadAvatar(this, specialSource.getUserAvatar(), ivSellerIcon);
            TextViewHelper.setText(tvSellerNickName, specialSource.getUserNick());
        }


    }

    private void bindImages(SpecialSource specialSource) {
        RecyclerView rcvWatchImages = findViewById(R.id.rcvWatchImages);
        SpecialSourceAdapter specialSourceAdapter = (SpecialSourceAdapter) rcvWatchImages.getAdapter();
        // Relies on initImageList having installed the adapter first, which onInitData does before
        // onRefresh.
        specialSourceAdapter.replaceItems(Arrays.asList(parseImages(specialSource)));
    }

    private void bindDetail(SpecialSource specialSource) {
        bindImages(specialSource);

        TextView tvSaleSKUPriceInvalidValue = findViewById(R.id.tvSaleSKUPriceInvalidValue);
        // priceBiz feeds both this struck-through value and the market label below, while the
        // discount price goes through setPriceText so it can be masked.
        TextViewHelper.setText(tvSaleSKUPriceInvalidValue, PriceFormatter
                .formatPrice(specialSource.getPriceBiz()));

        TextView tvSaleSKUPriceValue = findViewById(R.id.tvSaleSKUPriceValue);
        setPriceText(tvSaleSKUPriceValue, specialSource.getPriceDiscount());

        TextView tvSaleSKUSecondPrice = findViewById(R.id.tvSaleSKUSecondPrice);
        TextViewHelper.setText(tvSaleSKUSecondPrice, "二手行情 " + PriceFormatter
                .formatPrice(specialSource.getPriceBiz()));

        TextView tvSaleSKUHotPoint = findViewById(R.id.tvSaleSKUHotPoint);
        TextViewHelper.setText(tvSaleSKUHotPoint, specialSource.getQuoteNum() + "人出价");


        TextView tvWatchTitle = findViewById(R.id.tvWatchTitle);
        TextViewHelper.setText(tvWatchTitle, specialSource.getTitle());

        TextView tvWatchOfficialPrice = findViewById(R.id.tvWatchOfficialPrice);
        TextViewHelper.setText(tvWatchOfficialPrice, "新表公价 " + PriceFormatter
                .formatPrice(specialSource.getPriceOfficial()));

        TextView tvWatchDesc = findViewById(R.id.tvWatchDesc);
        TextViewHelper.setText(tvWatchDesc, specialSource.getDescribe());

        TextView tvWatchProperty1 = findViewById(R.id.tvWatchProperty1);
        TextViewHelper.setText(tvWatchProperty1, specialSource.getCaptions());
        TextView tvWatchProperty2 = findViewById(R.id.tvWatchProperty2);
        TextViewHelper.setText(tvWatchProperty2, specialSource.getAttachment());

        TextViewHelper.setStrikeThrough(tvSaleSKUPriceInvalidValue);

        ViewUtils2.hideAll(tvSaleSKUPriceInvalidValue);
    }

    private String[] parseImages(SpecialSource specialSource) {
        String images = specialSource.getImages();
        String[] split = null;

        // Splits a comma-joined string, and a null field yields an empty array instead of null, so
        // bindImages can always wrap the result with Arrays.asList. String.split drops trailing
        // empty pieces, so "a,b," gives two entries, a and b.
        if (null != images)
            split = images.split(",");

        if (split == null) {
            split = new String[0];
        }
        return split;
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        // Order matters: the image list and dialogs must be set up before onRefresh starts
        // loading data that binds into them.
        hideTitleShadow();
        setToolbarTitle("");
        initRightButton();
        initImageList();

        initDialogs();
        initSellerClick();

        onRefresh();
    }

    /**
     * The toast uses the application instance rather than this activity, which finish() is about
     * to close.
     */
    void showErrorAndFinish(String msg) {
        ToastUtils.show(ZiApp.getInstance(), msg);
        finish();
    }

    @Override
    protected void onDestroy() {
        // The dialogs are dismissed here so their windows do not outlive the activity, and the
        // null checks cover a destroy that happens before initDialogs ran.
        super.onDestroy();
        if (null != bottomDialog)
            bottomDialog.dismiss();
        if (null != acceptDialog)
            acceptDialog.dismiss();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_outlet_watch_detail;
    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    protected void onRefresh() {
        // Skipped when no presenter is attached, in which case nothing is loaded.
        if (null != getPresenter()) {
            getPresenter().loadDetail();
        }
    }

    @Override
    public OutletWatchDetailPresenter createPresenter() {
        // Both extras are read by key, and a missing extra gives null, which is passed straight to
        // the presenter.
        OutletMarket outletMarket = (OutletMarket) getIntent().getSerializableExtra("MODEL");
        String specialSourceId = getIntent().getStringExtra("ID_COMMON");
        return new OutletWatchDetailPresenter(specialSourceId, outletMarket);
    }

    private void bindActions(SpecialSource specialSource) {

        // A null type becomes empty, so neither equals check below matches and no type-specific
        // buttons are chosen.
        String type = specialSource.getType();
        if (null == type) {
            type = "";
        }

        View btnGetDiscount = findViewById(R.id.btnGetDiscount);
        Button btnFinalCountDown = findViewById(R.id.btnFinalCountDown);
        View btnCutPrice = findViewById(R.id.btnCutPrice);
        View btnAcceptOutletPrice = findViewById(R.id.btnAcceptOutletPrice);
        View tvWatchSaleState = findViewById(R.id.tvWatchSaleState);
        View tvWatchMyCommitPrice = findViewById(R.id.tvWatchMyCommitPrice);
        View btnReCommitPrice = findViewById(R.id.btnReCommitPrice);

        // All seven action views go into one set so that each showOnly call can switch among them;
        // a HashSet keeps each view once.
        Collection<View> hiddenViews = new HashSet<>();

        hiddenViews.add(btnGetDiscount);
        hiddenViews.add(btnFinalCountDown);
        hiddenViews.add(btnCutPrice);
        hiddenViews.add(btnAcceptOutletPrice);
        hiddenViews.add(tvWatchSaleState);
        hiddenViews.add(tvWatchMyCommitPrice);
        hiddenViews.add(btnReCommitPrice);

        // The checks below run in a fixed order and each match calls showOnly again, so the last
        // matching case is the one applied. For example, a QUOTE listing that has a latest price
        // and is neither sold out nor waiting first shows cut-price and accept; the latest-price
        // block then replaces them with the quoted price text and the re-quote button.
        if (type.equals("DISCOUNT")) {
            ViewUtils2.showOnly(hiddenViews, btnGetDiscount);
        } else if (type.equals("QUOTE")) {
            ViewUtils2.showOnly(hiddenViews, btnCutPrice, btnAcceptOutletPrice);
        }


        if (!StringUtils.isEmpty(specialSource.getLatestPrice())) {//出过价
            ViewUtils2.showOnly(hiddenViews, tvWatchMyCommitPrice, btnReCommitPrice);//显示"重新报价"
            //底部弹窗如果出过新的价格，显示新的价格
            if (StringUtils.isEmpty(bottomDialog.getPrice())) {
                TextViewHelper.setText((TextView) tvWatchMyCommitPrice, "你已报价:" + PriceFormatter.formatPrice(specialSource.getLatestPrice()));
            } else {
                TextViewHelper.setText((TextView) tvWatchMyCommitPrice, "你已报价:" + PriceFormatter.formatPrice(bottomDialog.getPrice()));
            }
        }
        // A sold listing always shows the server's latest price and ignores any price typed into
        // the bottom dialog.
        if (specialSource.isSellOut()) {//售出
            ViewUtils2.showOnly(hiddenViews, tvWatchSaleState, tvWatchMyCommitPrice);
            TextViewHelper.setText((TextView) tvWatchMyCommitPrice, "你已报价:" + PriceFormatter.formatPrice(specialSource.getLatestPrice()));
        }

        // The not-yet-open case runs last, so it overrides every earlier case: only the countdown
        // button remains, labelled with the formatted open time.
        if (getPresenter().isWaitingCurrent()) {//未开抢
            String date = NumberUtils.DateFormatter.formatDate(getPresenter().getOpenTime());
            TextViewHelper.setText(btnFinalCountDown, date + "开始");
            ViewUtils2.showOnly(hiddenViews, btnFinalCountDown);
        }

        // Re-quote opens the dialog directly, and every other registered button goes through the
        // presenter's phone check first.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == btnReCommitPrice) {
                    bottomDialog.showWithReset(getPresenter().getSpecialSource(), getPresenter().getLocation());
                } else {
                    getPresenter().checkPhone(v);
                }
            }
        };

        // Registered on every bind, including on buttons that were hidden above.
        ViewUtils2.setOnClickListener(clickListener, btnAcceptOutletPrice, btnCutPrice, btnFinalCountDown, btnGetDiscount, btnReCommitPrice);
    }

    /**
     * Full rebind for a loaded listing, in this order: the seller row, then the images and
     * details, then the action buttons.
     */
    void bindSource(SpecialSource specialSource) {
        bindSeller(specialSource);
        bindDetail(specialSource);
        bindActions(specialSource);
    }

    private void setPriceText(TextView textView, String price) {
        // While the sale is waiting, the price is masked as "???" instead of being formatted.
        TextViewHelper.setText(textView, getPresenter().isWaitingCurrent() ? "???"
                : PriceFormatter.formatPrice(price));
    }

    public void showNetError(NetError error) {
        AlertDialogs.showMessageDialog(this, error.getMessage());
    }

    /**
     * A lighter update than bindSource: it shows the accept dialog with the presenter's source and
     * the price typed into the bottom dialog, then rebinds only the action buttons from the given
     * source.
     */
    public void onSourceLoaded(SpecialSource specialSource) {
        acceptDialog.showAcceptPrice(getPresenter().getSpecialSource(), bottomDialog.getPrice());
        bindActions(specialSource);
    }

    /**
     * Sets the alpha of the whole window, from 0 for transparent to 1 for opaque.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    /**
     * When the user is not authenticated, the same view is replayed in handleAction only if the
     * authentication dialog reports success; otherwise nothing runs.
     */
    public void checkAuthAndRun(boolean isAuthed, View action) {
        if (isAuthed) {
            handleAction(action);
        } else {
            AuthenticationDialog authDialog = new AuthenticationDialog(this);
            authDialog.setCallback(new AuthenticationDialog.AuthSuccessCallback() {
                @Override
                public void onSuccess() {
                    handleAction(action);
                }
            });
            authDialog.show();
        }

    }

    /**
     * Matches the tapped view by identity against freshly looked-up buttons. Cut-price and
     * re-quote open the bottom dialog with a reset, and accept opens it without one. Any other
     * view, such as the discount or countdown button, does nothing here.
     */
    private void handleAction(View action) {
        if (null == action) {
            return;
        }
        View btnCutPrice = findViewById(R.id.btnCutPrice);
        View btnAcceptOutletPrice = findViewById(R.id.btnAcceptOutletPrice);
        View btnReCommitPrice = findViewById(R.id.btnReCommitPrice);

        if (action == btnCutPrice) {
            bottomDialog.showWithReset(getPresenter().getSpecialSource(), getPresenter().getLocation());
        } else if (action == btnAcceptOutletPrice) {
            bottomDialog.show(getPresenter().getSpecialSource(), getPresenter().getLocation());
        } else if (action == btnReCommitPrice) {
            bottomDialog.showWithReset(getPresenter().getSpecialSource(), getPresenter().getLocation());
        }
    }
}
