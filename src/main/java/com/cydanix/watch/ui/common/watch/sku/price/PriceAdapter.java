/*
 * Shows one row per PriceItem in the country price layout: flag, country name, price formatted
 * without decimals, unit, and a marker for converted prices. Rows read from the items list held by
 * SimpleRecyclerAdapter, which PriceMenu fills through replaceItems. The view holder looks its
 * views up once and binds them by position on every onBindViewHolder call.
 */
package com.cydanix.watch.ui.common.watch.sku.price;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.zilib.util.common.NumberUtils;

public class PriceAdapter extends SimpleRecyclerAdapter<PriceItem, PriceAdapter.PriceViewHolder> {


    public PriceAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(PriceViewHolder holder, int position) {

        // Binding goes through the holder, which reads the item at this position from the
        // adapter's items list.
        holder.bind(position);
    }

    @Override
    public PriceViewHolder createViewHolder(View view) {
        return new PriceViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_country_price;
    }

    public class PriceViewHolder extends RecyclerView.ViewHolder {

        private ImageView flagView;
        private TextView countryView;
        private TextView priceView;
        private TextView unitView;
        private ImageView cnyIcon;

        public PriceViewHolder(View itemView) {
            super(itemView);

            flagView = (ImageView) itemView.findViewById(R.id.ivPriceMenuCountry);
            countryView = (TextView) itemView.findViewById(R.id.tvPriceMenuCountry);
            unitView = (TextView) itemView.findViewById(R.id.tvPriceMenuUnit);
            priceView = (TextView) itemView.findViewById(R.id.tvPriceMenuPriceValue);
            cnyIcon = (ImageView) itemView.findViewById(R.id.ivPriceMenuToCNY);
        }

        /**
         * The value is printed as stored, so after a conversion it shows the CNY amount and the
         * unit reads CNY.
         */
        void bind(int pos) {
            PriceItem item = items.get(pos);
            flagView.setImageResource(item.getFlagRes());
            countryView.setText(item.getCountryName());
            priceView.setText(NumberUtils.IntParser.formatNumber(item.getValue(),0,true));
            unitView.setText(item.getUnit());


            if (item.isConverted()) {
                // The marker appears only for an item converted from another currency; an item
                // already in CNY shows no marker. INVISIBLE keeps the icon's space so rows stay
                // aligned.
                if (!item.getOriginalUnit().equals(PriceItem.CNY_CODE)) {
                    cnyIcon.setVisibility(View.VISIBLE);
                } else {
                    cnyIcon.setVisibility(View.INVISIBLE);
                }
            } else {
                cnyIcon.setVisibility(View.INVISIBLE);
            }
        }
    }
}
