/*
 * Binds an ad slot inside a recycled list row. The constructor finds the row's ad container and
 * background view. bindAd takes a NativeExpressAdHelper from a caller-owned SparseArray keyed by
 * item index, or creates and caches one, and points it at this row's views. It loads the helper
 * only if it has no ad yet. Because the array outlives the rows, each list item keeps one helper
 * however often its rows are recycled.
 */
package com.cydanix.watch.module.ad.toutiao;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.cydanix.watch.R;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.view.ViewUtils2;

public class TTAdViewHolder {
    private View adContainer;
    private View bgView;
    private View itemView;
    /**
     * Passed to a helper through setMode only when the helper is created, so a cached helper keeps
     * the mode of the row that first created it.
     */
    private int slotPosition = 0;

    public TTAdViewHolder(View itemView, int position) {
        this.itemView = itemView;
        this.slotPosition = position;
        adContainer = itemView.findViewById(R.id.layoutAdContainer);
        bgView = itemView.findViewById(R.id.viewBg);

    }


    /**
     * Helpers are cached in adSparseArray by itemIndex, so rebinding a recycled row reuses its
     * helper instead of requesting a new ad. A cached helper is pointed at this row's container
     * and background view.
     */
    public <T> void bindAd(int itemIndex, T t, AdapterItemListener adapterItemListener
            , RecyclerView.ViewHolder holder, Activity activity, SparseArray<NativeExpressAdHelper> adSparseArray, boolean isBanner) {

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };
        if (itemView != null) {
            itemView.setOnClickListener(onClickListener);
        }

        // Hidden at the start of every bind, so a row recycled from another item shows no
        // background until this item's helper is known to be loaded.
        ViewUtils2.gone(bgView);
        if (isBanner) {
        } else {
            NativeExpressAdHelper nativeExpressAdHelper = adSparseArray.get(itemIndex);
            XLog.debugTagged("TTADViewHolderImpl", "get ad in position:" + itemIndex);
            if (nativeExpressAdHelper == null) {
                nativeExpressAdHelper = createAd(activity);

                nativeExpressAdHelper.setMode(slotPosition);
                adSparseArray.put(itemIndex, nativeExpressAdHelper);
            }
            // Needed even for cached helpers, because the item may now be drawn by a different
            // recycled row than the one its helper was built with.
            nativeExpressAdHelper.setContainer((ViewGroup) adContainer, bgView);
            if (!nativeExpressAdHelper.isLoaded()) {
                XLog.debugTagged("TTADViewHolderImpl", "TTADViewHolderImpl load");

                nativeExpressAdHelper.load();
            } else {
                // An already loaded helper issues no new request here, so the background is shown
                // straight away.
                ViewUtils2.visible(bgView);
            }
        }

    }


    /**
     * The new helper is tied to this row's container and background from the start.
     */
    private NativeExpressAdHelper createAd(Activity activity) {
        XLog.debugTagged("TTADViewHolderImpl", "FlowAdHelper createAd");

        return new NativeExpressAdHelper(activity, (ViewGroup) adContainer, bgView);

    }
}
