/*
 * Binds each OfferedPrice to a list row that shows its description, formatted price, city, two
 * attribute lines, a horizontal strip of images, an accept button and a not-interested control.
 * Taps on the accept button and on the dislike icon go to the adapter's listener with
 * ACTION_ACCEPT or ACTION_NO_INTEREST as the tag, along with the row index and the item. Each view
 * holder builds its own image adapter once and refills it on every bind. Tapping an image opens
 * the full-screen viewer over that item's images.
 */
package com.cydanix.watch.ui.common.watch.enquiry.received;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.data.model.GoodAttribute;
import com.cydanix.watch.data.model.OfferedPrice;
import com.cydanix.watch.module.community.BigImageListActivity;
import com.cydanix.watch.ui.common.watch.attribute.GoodAttributeFormatter;
import com.cydanix.watch.ui.common.watch.sku.baseinfo.SkuImageAdapter;
import com.cydanix.watch.drawable.ButtonDrawableFactory;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.watch.ui.decoration.StartSpacingDecoration;
import com.cydanix.zilib.util.common.DensityUtil;
import com.cydanix.zilib.util.common.NumberUtils;

import java.util.List;

/**
 * 已收到的报价信息
 */

public class ReceivedPriceAdapter extends SimpleRecyclerAdapter<OfferedPrice, ReceivedPriceAdapter.ReceivedPriceViewHolder> {
    /**
     * Tag values passed as the third argument of onItemClick; ReceivedPriceActivity compares
     * against them to choose the action.
     */
    public static final int ACTION_ACCEPT = 0;
    public static final int ACTION_NO_INTEREST = 1;

    public ReceivedPriceAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(ReceivedPriceViewHolder viewHolder, int index) {
        viewHolder.bind(index);
        applyPosition(viewHolder.itemView, index);
    }

    @Override
    public ReceivedPriceViewHolder createViewHolder(View itemView) {
        return new ReceivedPriceViewHolder(itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_layout_received_price;
    }

    /**
     * Declared as an inner class so bind can read the adapter's items, context and listener
     * directly.
     */
    public class ReceivedPriceViewHolder extends RecyclerView.ViewHolder {
        private TextView descText, priceText, dislikeText, cityText, attrOneText, attrTwoText;
        private RecyclerView skuRecycler;
        private ImageView dislikeIcon;
        private Button acceptButton;
        SkuImageAdapter skuAdapter;

        /**
         * Views are looked up once per holder and reused for every item the holder is later bound
         * to.
         */
        public ReceivedPriceViewHolder(View itemView) {
            super(itemView);
            acceptButton = itemView.findViewById(R.id.btnAcceptPrice);
            dislikeText = itemView.findViewById(R.id.tvBtnBizReceivedDislikePrice);
            dislikeIcon = itemView.findViewById(R.id.ivBtnBizReceivedDislikePrice);
            descText = itemView.findViewById(R.id.tvDescReceivedPriceItem);
            skuRecycler = itemView.findViewById(R.id.rcvReceivedPriceItem);
            priceText = itemView.findViewById(R.id.tvBizReceivedPrice);
            cityText = itemView.findViewById(R.id.tvLocalCity);
            acceptButton.setBackground(ButtonDrawableFactory.createSmallRoundedDrawable(context, ButtonDrawableFactory.STYLE_PRIMARY_SOLID));
            attrOneText = itemView.findViewById(R.id.tvDescAttributeOne);
            attrTwoText = itemView.findViewById(R.id.tvDescAttribute2);

            // Done in the constructor rather than in bind, so the spacing decoration is added once
            // per list and does not stack up as the holder is recycled.
            initSkuList(skuRecycler);
        }

        /**
         * Sets the button from isAccept. Because bind calls updateAcceptState afterwards, which
         * sets both the text and the enabled flag again, the source status decides what stays on
         * screen.
         */
        private void updateAcceptButton(OfferedPrice item) {
            if (item.isAccept()) {
                acceptButton.setEnabled(false);
                acceptButton.setText(R.string.btn_accepted_price);
            } else {
                acceptButton.setEnabled(true);
                acceptButton.setText(R.string.btn_accept_price);
            }
        }

        /**
         * Maps the source status: "0" leaves the offer acceptable, "3" shows it as accepted, and
         * any other value shows the source as off the shelf. The last two cases disable the
         * button. The status must not be null, because equals is called on it.
         */
        private void updateAcceptState(OfferedPrice item) {
            if (item.getSourceStatus().equals("0")) {
                acceptButton.setText(R.string.btn_accept_price);
                acceptButton.setEnabled(true);
            } else if (item.getSourceStatus().equals("3")) {
                acceptButton.setText(R.string.btn_accepted_price);
                acceptButton.setEnabled(false);
            } else {
                acceptButton.setText(R.string.btn_good_source_off);
                acceptButton.setEnabled(false);
            }
        }

        /**
         * A price already marked leaves the label and icon INVISIBLE, so they keep their space but
         * are not shown; an unmarked one shows them, so it can be marked.
         */
        private void updateDislikeState(OfferedPrice item) {
            dislikeText.setVisibility(View.VISIBLE);

            // Only the icon gets a click listener, set in bind; the text's enabled flag and alpha
            // change only how it looks.
            if (item.isNoInterest()) {
                dislikeText.setText("已标记为不感兴趣");
                dislikeText.setEnabled(false);
                dislikeText.setAlpha(0.6f);
                dislikeText.setVisibility(View.INVISIBLE);
                dislikeIcon.setVisibility(View.INVISIBLE);
            } else {
                dislikeText.setText("对它不感兴趣");
                dislikeText.setEnabled(true);
                dislikeText.setAlpha(1.0f);
                dislikeText.setVisibility(View.VISIBLE);
                dislikeIcon.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Click listeners are created again on each bind because the holder is reused; each one
         * captures the index and item of this bind.
         */
        void bind(final int position) {
            final OfferedPrice item = items.get(position);

            acceptButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getListener() != null) {
                        getListener().onItemClick(position, item, ACTION_ACCEPT, ReceivedPriceViewHolder.this);
                    }
                }
            });

            dislikeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getListener() != null) {
                        getListener().onItemClick(position, item, ACTION_NO_INTEREST, ReceivedPriceViewHolder.this);
                    }
                }
            });

            descText.setText(item.getSourceDesc());
            // The price arrives as a string and is parsed to an integer before PriceFormatter
            // turns it into display text.
            String formatText = NumberUtils.PriceFormatter.format(NumberUtils.IntParser.parse(item.getGoodsSourcePrice(), 0, true));
            priceText.setText(formatText);
            updateAcceptButton(item);
            updateDislikeState(item);
            bindImages(item);
            updateAcceptState(item);
            cityText.setText(item.getCity());

            // GoodAttributeFormatter spreads the attribute list across the two text views.
            bindAttributes(attrOneText, attrTwoText, item.getBizGoodsSourceAttributes());
        }

        /**
         * Lays the images out horizontally with a start spacing of 16dp, converted to pixels for
         * this context.
         */
        private void initSkuList(RecyclerView skuList) {
            skuAdapter = new SkuImageAdapter(context);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            skuList.setLayoutManager(layoutManager);
            skuList.setAdapter(skuAdapter);
            skuList.addItemDecoration(new StartSpacingDecoration(DensityUtil.dpToPx(context, 16.0f)));
        }

        /**
         * The listener is replaced on each bind, so a tap opens BigImageListActivity on this
         * item's file list, starting at the index of the tapped image.
         */
        private void bindImages(final OfferedPrice item) {
            skuAdapter.replaceItems(item.getFileList());
            skuAdapter.setListener(new AdapterItemListener<String, SkuImageAdapter.ImageHolder>() {
                @Override
                public void onItemClick(int position, String imageUrl, int type, SkuImageAdapter.ImageHolder holder) {
                    super.onItemClick(position, imageUrl, type, holder);
                    BigImageListActivity.startWithList(context, item.getFileList(), position, "");
                }
            });
        }


    }

    /**
     * Kept on the outer adapter and called from the holder; it only delegates to
     * GoodAttributeFormatter.
     */
    private void bindAttributes(TextView attrOneText, TextView attrTwoText, List<GoodAttribute> list) {
        GoodAttributeFormatter.showAttributes(attrOneText, attrTwoText, list);
    }

}
