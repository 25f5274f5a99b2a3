/*
 * Renders one TransactionLicense per row for both license list activities; each holder shows the
 * title, the formatted discount, the business name, a thumbnail and a status line. Binding reads
 * the item from the adapter's list by position and forwards row taps to the listener that the
 * activity sets. setStatusText turns the license status into the notice text; it is public and
 * static and takes the TextView as an argument.
 */
package com.cydanix.watch.ui.transaction.license.my;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.outlet.TransactionLicense;
import com.cydanix.watch.ui.transaction.license.DiscountFormatter;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.view.TextViewHelper;

/**
 * @describe 交易卡券列表适配器
 */
public class LicenseAdapter extends SimpleRecyclerAdapter<TransactionLicense, LicenseAdapter.LicenseViewHolder> {
    public LicenseAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(LicenseViewHolder holder, int position) {
        // applyPosition runs on the row's root view before the holder binds its fields.
        applyPosition(holder.itemView, position);
        holder.bindItem(position);
    }

    @Override
    public LicenseViewHolder createViewHolder(View itemView) {
        return new LicenseViewHolder(itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_layout_transaction_license;
    }

    /**
     * Filled with the formatted expire time for licenses whose status is OBTAIN.
     */
    public static final String validUntilFormat = "有效期至 %s，请提前联系商家";

    /**
     * Status matching ignores case. A null or empty status shows the invalid text; ABANDON, EXPIRE
     * and USE map to abandoned, expired and used; OBTAIN shows the valid-until line. Any other
     * non-empty status sets no text, so a recycled row keeps the previous item's notice.
     */
    public static void setStatusText(TransactionLicense item, TextView notice) {
        String status = item.getStatus();
        if (status != null && !status.equalsIgnoreCase("")) {
            if (status.equalsIgnoreCase("ABANDON")) {
                TextViewHelper.setText(notice, "已放弃");
            }else if(status.equalsIgnoreCase("EXPIRE")){
                TextViewHelper.setText(notice, "已过期");
            }else if(status.equalsIgnoreCase("OBTAIN")){
                TextViewHelper.setText(notice,
                        String.format(validUntilFormat, NumberUtils.DateFormatter.format(item.getExpireTime())));
            }else if(status.equalsIgnoreCase("USE")) {
                TextViewHelper.setText(notice,"已使用");
            }
        } else {
            TextViewHelper.setText(notice, "已失效");
        }
    }

    public class LicenseViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView title;
        private TextView discountName;
        private TextView useInShop;
        private TextView notice;

        public LicenseViewHolder(View itemView) {
            super(itemView);
            // View ids are looked up once per holder and reused on every rebind.
            icon = (ImageView) itemView.findViewById(R.id.ivWatchIcon);
            title = (TextView) itemView.findViewById(R.id.tvSaleSKUTitle);
            discountName = (TextView) itemView.findViewById(R.id.tvDiscountTicketName);
            useInShop = (TextView) itemView.findViewById(R.id.tvDiscountUseInShop);
            notice = (TextView) itemView.findViewById(R.id.tvDiscountNotice);
        }

        void bindItem(final int position) {
            // items and context come from the superclass; position is the adapter position at bind
            // time.
            final TransactionLicense item = items.get(position);
            TextViewHelper.setText(title, item.getTitle());
            // The discount text is the formatted discount followed by the discount_ticket string
            // resource.
            TextViewHelper.setText(discountName,
                    DiscountFormatter.formatDiscount(item.getDiscount()) + context.getString(R.string.discount_ticket));
            TextViewHelper.setText(useInShop, item.getBizName());
            ImageLoader2.loadThumbnail(context, item.getCover(), icon);
            // A new click listener is set on every bind and captures this bind's position and
            // item. It does nothing if no listener is registered, and its action argument is
            // always 0.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getListener() != null) {
                        getListener().onItemClick(
                                position, item, 0, LicenseViewHolder.this);
                    }
                }
            });
            // The status line is set last, after the other fields and the click listener.
            setStatusText(item,notice);
        }
    }
}
