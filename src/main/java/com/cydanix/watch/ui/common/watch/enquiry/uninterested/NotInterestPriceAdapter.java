/*
 * Binds offered prices to rows of item_layout_received_price, each with a description, an accept
 * button and a horizontal strip of the price's files. Tapping accept reports CLICK_ACCEPT, with
 * the position and price, to the listener set on the SimpleRecyclerAdapter base. The button is
 * disabled and relabelled once the price reports it is accepted, and the dislike text is always
 * hidden.
 */
package com.cydanix.watch.ui.common.watch.enquiry.uninterested;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.data.model.OfferedPrice;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.watch.ui.decoration.StartSpacingDecoration;
import com.cydanix.watch.ui.common.watch.sku.baseinfo.SkuImageAdapter;
import com.cydanix.zilib.util.common.DensityUtil;

/**
 * 曾今的报价记录生成adapter
 */
public class NotInterestPriceAdapter extends SimpleRecyclerAdapter<OfferedPrice, NotInterestPriceAdapter.PriceViewHolder> {

    /**
     * Action codes passed as the action argument of onItemClick.
     */
    public static final int CLICK_ACCEPT = 0;
    public static final int CLICK_DISLIKE = 1;

    public NotInterestPriceAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_layout_received_price;
    }

    @Override
    public PriceViewHolder createViewHolder(View v) {
        return new PriceViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final PriceViewHolder holder, int position) {

        // Copied into finals so the click listener below can capture them.
        final int p = position;
        final OfferedPrice price = items.get(position);

        // 接受该价格
        holder.btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getListener().onItemClick(p, price, CLICK_ACCEPT, holder);
            }
        });

        holder.tvDesc.setText(price.getSourceDesc());

        // Both branches set enabled state and label, because holders are reused; without the else,
        // a row could keep an earlier row's disabled "accepted" button.
        updateAcceptState(holder, price);
        hideDislikeButton(holder, price);

        holder.bindFiles(price);
    }

    private void hideDislikeButton(PriceViewHolder holder, OfferedPrice price) {
        // Hidden on every bind, whatever the price.
        holder.tvDislike.setVisibility(View.GONE);
    }

    private void updateAcceptState(PriceViewHolder holder, OfferedPrice price) {
        if (price.isAccept()) {
            holder.btnAccept.setEnabled(false);
            holder.btnAccept.setText(R.string.btn_accepted_price);
        } else {
            holder.btnAccept.setEnabled(true);
            holder.btnAccept.setText(R.string.btn_accept_price);
        }
    }

    /**
     * An inner class, so it can use the adapter's context field.
     */
    public class PriceViewHolder extends RecyclerView.ViewHolder {

        private Button btnAccept;

        private TextView tvDislike;
        private TextView tvDesc;

        private RecyclerView rvFiles;
        /**
         * One SkuImageAdapter per holder, created once in the constructor and refilled on each
         * bind.
         */
        private SkuImageAdapter skuAdapter;

        public PriceViewHolder(View itemView) {
            super(itemView);

            btnAccept = (Button) itemView.findViewById(R.id.btnAcceptPrice);
            tvDislike = (TextView) itemView.findViewById(R.id.tvBtnBizReceivedDislikePrice);

            tvDesc = (TextView) itemView.findViewById(R.id.tvDescReceivedPriceItem);
            rvFiles = (RecyclerView) itemView.findViewById(R.id.rcvReceivedPriceItem);
            initFileList(rvFiles);
        }

        private void initFileList(RecyclerView rv) {
            skuAdapter = new SkuImageAdapter(context);

            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);

            rv.setLayoutManager(manager);
            rv.setAdapter(skuAdapter);
            // 16 dp of start spacing, converted to pixels for this screen's density.
            rv.addItemDecoration(
                    new StartSpacingDecoration(
                            DensityUtil.dp2px(context, 16f)
                    )
            );
        }

        private void bindFiles(OfferedPrice price) {
            // Replaces rather than adds, so a recycled row never keeps the previous price's files.
            skuAdapter.replaceItems(price.getFileList());
        }
    }
}
