/*
 * Dialog that lists a SKU's price in each country and lets the user switch all rows between their
 * own currencies and CNY. The constructor fills the header from the SkuDetail in SkuCache. It then
 * builds the list and its adapter before wiring the click listeners, so setItems can hand items to
 * the adapter. setItems copies the given items into the dialog's own list, and show does nothing
 * while that list is empty. The toggle button converts or restores every item in that list,
 * updates its own label and icon, and redraws the list.
 */
package com.cydanix.watch.ui.common.watch.sku.price;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.cache.SkuCache;
import com.cydanix.watch.data.model.SkuDetail;
import com.cydanix.watch.dialog.ContentDialog;

import java.util.LinkedList;
import java.util.List;

public class PriceMenu extends ContentDialog {

    /**
     * The dialog's own list, shared with the adapter through replaceItems; conversions change
     * these items in place.
     */
    private List<PriceItem> items = new LinkedList<>();
    private PriceAdapter adapter;

    public PriceMenu(Activity activity, int resStyle) {
        super(activity, resStyle);

        setupViews(activity);
    }

    private void setupViews(Activity activity) {

        bindDetailHeader();
        setupRecycler(activity);
        bindListeners();
    }

    /**
     * Each item converts from its own original value, so converting after a restore gives the same
     * figures again. The button then offers a restore.
     */
    private void convertItems(List<PriceItem> items) {
        if (items != null && !items.isEmpty()) {
            for (PriceItem item : items) {
                item.convertToCny();
            }
        }

        TextView tv = (TextView) findView(R.id.tvPriceMenuChange);
        tv.setText("还原");
        ImageView ic = (ImageView) findView(R.id.ivPriceMenuChange);
        ic.setImageResource(R.drawable.icon_restore_money_unit);

    }

    private void restoreItems(List<PriceItem> items) {

        if (items != null && !items.isEmpty()) {
            for (PriceItem item : items) {
                item.restoreOriginal();
            }
        }

        TextView tv = (TextView) findView(R.id.tvPriceMenuChange);
        tv.setText("换算");
        ImageView ic = (ImageView) findView(R.id.ivPriceMenuChange);
        ic.setImageResource(R.drawable.icon_change_money_unit);
    }

    /**
     * True while rows show their original currencies, which is the state when the dialog is built;
     * each toggle flips it before acting.
     */
    private boolean restoreNext = true;

    private void bindDetailHeader() {
        SkuDetail detail = SkuCache.getInstance().getSkuDetail();
        if (detail == null) {
            return;
        }

        TextView tvModel = (TextView) findView(R.id.tvPriceMenuModel);
        tvModel.setText(detail.getGoodNameNative());

        TextView tvBrand = (TextView) findView(R.id.tvPriceMenuBrandSeries);
        // Brand and series names are joined directly, with nothing between them.
        tvBrand.setText(detail.getBrandNameNative() + detail.getSeriesNameNative());
    }

    private void bindListeners() {
        // The toggle runs only when a listener is set, although the listener itself is not called
        // for this button.
        findView(R.id.hotSpacePriceMenuChangeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener() != null) {
                    toggleConversion(items);
                }
            }
        });


        // The finish button only forwards the click to the listener; closing the dialog is left to
        // the listener.
        findView(R.id.tvBottomFinish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener() != null) {
                    getListener().onViewClick(v);
                }
            }
        });
    }

    @Override
    public void show() {
        // With no items the dialog is not shown at all.
        if (!items.isEmpty()) {
            super.show();
        }

    }

    private void setupRecycler(Activity activity) {
        RecyclerView rcv = (RecyclerView) findView(R.id.rcvPriceMenu);
        rcv.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new PriceAdapter(activity);
        rcv.setAdapter(adapter);
    }

    private void toggleConversion(List<PriceItem> items) {
        // The flag is flipped first, so starting from true the first press converts to CNY and the
        // second restores.
        restoreNext = !restoreNext;
        if (restoreNext) {
            restoreItems(items);
        } else {
            convertItems(items);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Called when the host view goes away, so the dialog window does not outlive it.
     */
    public void destroy() {
        dismiss();
    }

    /**
     * Clearing and refilling the dialog's own list means later changes to the caller's list do not
     * reach the dialog. The conversion state in restoreNext is not reset here.
     */
    public void setItems(List<PriceItem> items) {
        this.items.clear();
        this.items.addAll(items);

        if (adapter != null) {
            adapter.replaceItems(this.items);
        }
    }
}
