/*
 * Binds the clock-in gift cards in the horizontal gift row of MyCoinActivity. Each card shows the
 * day it unlocks, a cover image, its name and a claim button whose text and visibility follow the
 * gift's obtainStatus. A tap on the card or on its button reports the gift to the adapter's
 * listener with view id 0. The items are replaced from outside through replaceItems.
 */
package com.cydanix.watch.ui.my.coin;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.user.ClockInGift;
import com.cydanix.watch.adapter2.HorizontalSpacingDecorator;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.zilib.util.common.DensityUtil;
import com.cydanix.zilib.util.common.NumberUtils.IntParser2;
import com.cydanix.zilib.view.TextViewHelper;
import com.cydanix.zilib.view.ViewUtils2;

public class ClockInGiftAdapter extends SimpleRecyclerAdapter<ClockInGift.UserCumulativeClockVosBean,
        ClockInGiftAdapter.GiftViewHolder> {

    /**
     * Holds 15 at first; the constructor converts it to pixels with DensityUtil.dp2px, and the
     * result is used as the spacing on both sides.
     */
    private int itemSpacing = 15;


    public ClockInGiftAdapter(Context context) {
        super(context);
        this.itemSpacing = DensityUtil.dp2px(context, itemSpacing);
    }

    @Override
    public GiftViewHolder createViewHolder(View view) {
        return new GiftViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_my_clock_in_gift;
    }

    @Override
    public void onBindViewHolder(GiftViewHolder holder, int position) {
        holder.bind(position);
        holder.bindClick(position);
        // The helper gets the item count and position so it can space the first and last cards
        // differently from the middle ones.
        HorizontalSpacingDecorator.applyHorizontalSpacing(holder.itemView, getItemCount(), position,
                itemSpacing, itemSpacing);
    }


    public class GiftViewHolder extends RecyclerView.ViewHolder {

        private TextView needDaysView;
        private ImageView coverView;
        private TextView getGiftButton;
        private TextView haveStatusView;
        private TextView giftNameView;
        private View itemLayout;


        public GiftViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.layoutItem);
            needDaysView = (TextView) itemView.findViewById(R.id.tvGiftNeedDays);
            coverView = (ImageView) itemView.findViewById(R.id.ivCover);
            getGiftButton = (TextView) itemView.findViewById(R.id.btnGetGift);
            haveStatusView = (TextView) itemView.findViewById(R.id.tvHaveStatus);
            giftNameView = (TextView) itemView.findViewById(R.id.tvGiftName);
        }

        public void bind(final int position) {
            // items is the adapter's inherited list, so the position must be valid at bind time.
            ClockInGift.UserCumulativeClockVosBean gift = items.get(position);
            TextViewHelper.setText(needDaysView, "第" + IntParser2.format(gift.getDayCount()) + "天领取");
            bindStatus(gift);
            ImageLoader2.loadSimple(context, gift.getPic(), coverView);
            // The true argument is passed to TextViewHelper.setTextOrHide, which decides what to
            // show when the prize name is empty.
            TextViewHelper.setTextOrHide(giftNameView, gift.getPrizeName(), true);

        }

        /**
         * The position is captured when the holder binds. A click therefore reads whatever item
         * sits at that index when the click happens.
         */
        public void bindClick(final int position) {
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getListener() == null) {
                        return;
                    }
                    ClockInGift.UserCumulativeClockVosBean bean = items.get(position);
                    getListener().onItemClick(position, bean, 0, GiftViewHolder.this);
                }
            };
            getGiftButton.setOnClickListener(clickListener);
            itemView.setOnClickListener(clickListener);
        }

        /**
         * obtainStatus must be non-null, because equals is called on it. "0" is a countdown: the
         * status label shows the remaining days and the button is hidden. "1" shows an enabled
         * claim button. "2" dims the whole card to half opacity, shows the status label and hides
         * the button. Any other value leaves the button's text and enabled state as the recycled
         * holder had them.
         */
        private void bindStatus(ClockInGift.UserCumulativeClockVosBean gift) {
            boolean isCountdown = gift.getObtainStatus().equals("0");
            boolean isAlreadyGot = gift.getObtainStatus().equals("2");
            boolean isNeedGet = gift.getObtainStatus().equals("1");
            if (isCountdown) {
                getGiftButton.setEnabled(false);
                getGiftButton.setText("还剩" + IntParser2.format(gift.getSurplusDayCount()) + "天");
            } else if (isAlreadyGot) {
                getGiftButton.setEnabled(false);
                getGiftButton.setText("已领取");
            } else if (isNeedGet) {
                getGiftButton.setEnabled(true);
                getGiftButton.setText("领取");
            }

            // This block resets alpha and visibility on every bind. Without it, a recycled card
            // could stay dimmed or keep the wrong view hidden.
            if (isAlreadyGot) {
                itemLayout.setAlpha(0.5f);
                ViewUtils2.setVisible(haveStatusView);
                ViewUtils2.setGone(getGiftButton);
            } else {
                itemLayout.setAlpha(1f);
                ViewUtils2.setGone(haveStatusView);
                ViewUtils2.setVisible(getGiftButton);
            }
            // This runs after the reset above, so a countdown card ends with the status label
            // visible and the button gone.
            if (isCountdown) {
                ViewUtils2.setVisible(haveStatusView);
                ViewUtils2.setGone(getGiftButton);
                // The label text is set only in this branch. For "2" the label keeps whatever text
                // it already holds.
                haveStatusView.setText("还剩" + IntParser2.format(gift.getSurplusDayCount()) + "天");
            }
        }


    }
}
