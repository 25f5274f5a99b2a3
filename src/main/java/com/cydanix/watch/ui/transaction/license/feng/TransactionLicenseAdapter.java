/*
 * Binds TransactionLicense items to list rows. Each row shows brand plus series as the title, the
 * license discount next to the struck-through default discount, an approximate price after
 * discount, and a status line. Row clicks go to the adapter listener with action 0. bindStatus is
 * static and accepts any TextView, so it can be used outside this holder.
 */
package com.cydanix.watch.ui.transaction.license.feng;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.outlet.TransactionLicense;
import com.cydanix.watch.ui.transaction.license.DiscountFormatter;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.view.TextViewHelper;

public class TransactionLicenseAdapter extends SimpleRecyclerAdapter<TransactionLicense, TransactionLicenseAdapter.LicenseViewHolder> {
    /**
     * %s receives the formatted expire time of an "OBTAIN" license.
     */
    public static final String expireDatePattern = "有效期至 %s";
    public TransactionLicenseAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(LicenseViewHolder holder, int position) {
        applyPosition(holder.itemView, position);
        holder.bind(position);
    }

    @Override
    public LicenseViewHolder createViewHolder(View v) {
        return new LicenseViewHolder(v);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_layout_my_transaction_license;
    }

    public class LicenseViewHolder extends RecyclerView.ViewHolder{
        private ImageView watchIcon;
        private TextView saleTitle;
        private TextView ticketName;
        private TextView useInShop;
        private TextView noticeText;
        private TextView saleContent;
        private TextView oldDiscount;

        public LicenseViewHolder(View itemView) {
            super(itemView);
            this.watchIcon = (ImageView) itemView.findViewById(R.id.ivWatchIcon);
            this.saleTitle = (TextView) itemView.findViewById(R.id.tvSaleSKUTitle);
            this.ticketName = (TextView) itemView.findViewById(R.id.tvDiscountTicketName);
            this.useInShop = (TextView) itemView.findViewById(R.id.tvDiscountUseInShop);
            this.noticeText = (TextView) itemView.findViewById(R.id.tvDiscountNotice);
            this.saleContent = (TextView) itemView.findViewById(R.id.tvSaleSKUContent);
            this.oldDiscount = (TextView) itemView.findViewById(R.id.tvDiscountTicketOld);
            // setFlags replaces the whole flag set with strike-through alone. It does not add
            // strike-through to the existing flags.
            this.oldDiscount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }

        void bind(final int position) {
            // items comes from the base adapter. position and license are captured as final for
            // the click listener.
            final TransactionLicense license = items.get(position);
            TextViewHelper.setText(this.saleTitle, license.getBrandName() + license.getSeriesName());
            TextViewHelper.setText(this.oldDiscount, DiscountFormatter.formatDiscount(license.getDiscountDefault()) + context.getString(R.string.feng_discount_ticket_zhe));
            TextViewHelper.setText(this.ticketName, DiscountFormatter.formatDiscount(license.getDiscount()) + context.getString(R.string.feng_discount_ticket));

            // The strings are compared as parsed doubles, so "0.80" and "0.8" count as equal and
            // the old discount is hidden.
            if (Double.parseDouble(license.getDiscount()) == Double.parseDouble(license.getDiscountDefault())) {
                this.oldDiscount.setVisibility(View.GONE);
            } else {
                this.oldDiscount.setVisibility(View.VISIBLE);
            }

            // The price is computed only when both strings are non-null and non-empty.
            if (license.getPriceBiz() != null && license.getPriceBiz().length() > 0 && license.getDiscount() != null && license.getDiscount().length() > 0) {
                // Example: priceBiz "10000" and discount "0.8" give 8000.0. It is formatted by
                // PriceFormatter after the "到手价约:" prefix.
                double price = Double.parseDouble(license.getPriceBiz()) * Double.parseDouble(license.getDiscount());
                TextViewHelper.setText(this.useInShop, "到手价约:" + NumberUtils.PriceFormatter.formatPrice("" + price));
            }

            TextViewHelper.setText(this.saleContent, license.getSex() + license.getGoodsName());

            ImageLoader2.loadThumbnail(context, license.getCover(), this.watchIcon);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getListener() != null) {
                        // Action 0 is the only action this adapter sends. The holder itself is
                        // passed along too.
                        getListener().onItemClick(position, license, 0, LicenseViewHolder.this);
                    }
                }
            });

            bindStatus(license, this.noticeText);
        }
    }

    /**
     * Matching is case-insensitive. A null or empty status shows "已失效". A status not listed here
     * leaves the label text unchanged.
     */
    public static void bindStatus(TransactionLicense license, TextView label) {
        String status = license.getStatus();

        if (status == null || status.equalsIgnoreCase("")) {
            TextViewHelper.setText(label, "已失效");
            return;
        }

        if (status.equalsIgnoreCase("ABANDON")) {
            TextViewHelper.setText(label, "已放弃");
        } else if (status.equalsIgnoreCase("EXPIRE")) {
            TextViewHelper.setText(label, "已过期");
        } else if (status.equalsIgnoreCase("OBTAIN")) {
            // An "OBTAIN" license shows its expire time through expireDatePattern. The other known
            // statuses show a fixed word.
            TextViewHelper.setText(label, String.format(expireDatePattern, NumberUtils.DateFormatter.formatDate(license.getExpireTime())));
        } else if (status.equalsIgnoreCase("USE")) {
            TextViewHelper.setText(label, "已使用");
        }
    }
}
