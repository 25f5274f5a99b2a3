/*
 * Recycler adapter that shows one enquiry row per EnquiryPrice. The base adapter supplies the
 * layout id, the items list and the context, and this class creates the holder. Binding a row
 * looks up its icon and text views, sets a price message and loads the item's default image into
 * the icon.
 */
package com.cydanix.watch.ui.my;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.EnquiryPrice;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.zilib.util.common.NumberUtils;

public class EnquiryPriceAdapter extends SimpleRecyclerAdapter<EnquiryPrice, EnquiryPriceAdapter.EnquiryPriceViewHolder> {


    public EnquiryPriceAdapter(Context context) {
        super(context);

    }

    @Override
    public void onBindViewHolder(EnquiryPriceViewHolder holder, int position) {
        holder.bindPosition(position);
    }

    @Override
    public EnquiryPriceViewHolder createViewHolder(View view) {
        return new EnquiryPriceViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_layout_my_mini_enquiry;
    }

    public class EnquiryPriceViewHolder extends RecyclerView.ViewHolder {

        public EnquiryPriceViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Looks up both views again on every bind and reads the item at position from the base
         * adapter's items list, so position must be within that list's range.
         */
        void bindPosition(int position) {
            ImageView ivWatchIcon = (ImageView) itemView.findViewById(R.id.ivWatchIcon);

            TextView tvInfo = (TextView) itemView.findViewById(R.id.tvMiniEnquiryInfo);

            EnquiryPrice enquiryPrice = items.get(position);

            showPriceInfo(tvInfo, enquiryPrice);

            loadImage(ivWatchIcon, enquiryPrice);


        }
        private void loadImage(ImageView imageView, EnquiryPrice enquiryPrice) {
            ImageLoader2.load(context, enquiryPrice.getImageDefault(), imageView);
        }
        /**
         * Picks one message by priority: a positive fresh count wins, otherwise a positive price
         * count, otherwise the no-price text at half opacity. Example: fresh 0 and price count 3
         * show the valid-price message with 3, while fresh 2 and price count 3 show the new-price
         * message with 2.
         */
        private void showPriceInfo(TextView textView, EnquiryPrice enquiryPrice){
            int newPriceCount = NumberUtils.IntParser.parseInt(enquiryPrice.getPriceCount());
            int freshPrice = NumberUtils.IntParser.parseInt(enquiryPrice.getFreshPriceCount());

            // 复用的视图可能仍是半透明
            textView.setAlpha(1f);
            if(freshPrice > 0){
                // 有新差价
                textView.setText(String.format(context.getString(R.string.msg_x_new_price), freshPrice));
            }else if(newPriceCount > 0){
                textView.setText(String.format(context.getString(R.string.msg_x_valide_price), newPriceCount));
            }else{
                textView.setText(R.string.msg_no_price);
                textView.setAlpha(0.5f);
            }


        }
    }
}
