/*
 * Binds a list with two row kinds: enquiries still open and finished enquiries. getItemViewType
 * splits rows on isEnquirying, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder applies the position and then calls bindData. Both holders read their item from
 * the inherited items list by position and fill brand, name and image through bindItemInfo. An
 * open row then binds its counts, first seller and price tips, while a finished row shows its
 * finished count. Taps here open no screens; each one goes to the listener's onItemAction with an
 * action code.
 */
package com.cydanix.watch.ui.my.enquiried;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.BizInfo;
import com.cydanix.watch.data.model.EnquiryPrice;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.view.TextViewHelper;
import com.cydanix.zilib.view.ViewUtils2;

import java.util.List;
import java.util.Locale;

class MyEnquiryListAdapter extends SimpleRecyclerAdapter<EnquiryPrice, MyEnquiryListAdapter.BaseEnquiryViewHolder> {

    public final static int VIEW_TYPE_ENQUIRING_ALT = 1;

    public final static int VIEW_TYPE_FINISHED_ALT = 2;


    /**
     * Root holder: finds the watch views and binds them from the item at the bound position.
     */
    public class BaseEnquiryViewHolder extends RecyclerView.ViewHolder {

        private TextView brandText;

        private TextView nameText;

        private ImageView watchIcon;

        public BaseEnquiryViewHolder(View view) {
            super(view);
            brandText = (TextView) view.findViewById(R.id.tvWatchBrand);
            nameText = (TextView) view.findViewById(R.id.tvWatchName);
            watchIcon = (ImageView) view.findViewById(R.id.ivWatchIcon);
        }

        public void bindData(int position) {

            // Reads the item by position, so items must still hold that position when binding.
            EnquiryPrice enquiryPrice = items.get(position);
            bindItemInfo(brandText, nameText, watchIcon, enquiryPrice);


        }
    }

    /**
     * These are the kinds getItemViewType returns; they are kept apart from the smaller constants
     * above.
     */
    public final static int VIEW_TYPE_ENQUIRING = 1000;

    public final static int VIEW_TYPE_FINISHED = 1001;

    public final static int VIEW_TYPE_TIP = 3;

    public final static int VIEW_TYPE_SELLER = 4;

    public final static int VIEW_TYPE_PRICE = 5;

    public final static int VIEW_TYPE_LOAD = 6;

    private LayoutInflater inflater;

    public MyEnquiryListAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // True selects the enquiring row and false the finished row; getItemViewType returns no
        // other kind.
        boolean isEnquiring = items.get(position).isEnquirying();
        if (isEnquiring) {
            return VIEW_TYPE_ENQUIRING;
        }
        return VIEW_TYPE_FINISHED;
    }

    @Override
    public BaseEnquiryViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {

        if (type == VIEW_TYPE_ENQUIRING) {
            return new EnquiringViewHolder(inflater.inflate(R.layout.item_layout_my_enquiry, viewGroup, false));
        }

        if (type == VIEW_TYPE_FINISHED) {
            return new FinishedEnquiryViewHolder(inflater.inflate(R.layout.item_layout_finished_enquiry, viewGroup, false));
        }


        // Any other type falls back to an enquiring row.
        return new EnquiringViewHolder(inflater.inflate(R.layout.item_layout_my_enquiry, viewGroup, false));

    }

    @Override
    public int getLayoutId() {
        return R.layout.item_layout_my_enquiry;
    }



    @Override
    public void onBindViewHolder(BaseEnquiryViewHolder viewHolder, int position) {
        // applyPosition runs before the data is bound, on every bind.
        applyPosition(viewHolder.itemView, position);
        viewHolder.bindData(position);


    }

    /**
     * Follows the same tip rules as MyEnquiryAdapter.bindPriceTip, but the views arrive as
     * arguments and the block is made visible again when there is something to show.
     */
    private void bindPriceTip(TextView newPriceOfferText, TextView newGoodSourceText, TextView refreshText, View priceTipLayout, EnquiryPrice enquiryPrice) {

        EnquiryPrice.UserEnquiryInfoBean userEnquiryInfoBean = enquiryPrice.getUserEnquiryInfo();
        int fpc = NumberUtils.IntParser.parse(enquiryPrice.getFreshPriceCount());
        int ops = NumberUtils.IntParser.parse(enquiryPrice.getOpenSourceCount());
        //刷新提示：超过3天显示天数，1到3天显示可刷新，否则隐藏
        int days = NumberUtils.DateFormatter.daysSince(userEnquiryInfoBean.getRefreshTime());

        // Example: days 0, fpc 0 and ops 1 keeps the block and shows only the new-source text.
        if (days == 0 && fpc == 0 && ops == 0) {
            priceTipLayout.setVisibility(View.GONE);
            return;
        }
        // Needed because this holder may be recycled from a row whose block was hidden.
        priceTipLayout.setVisibility(View.VISIBLE);

        if (fpc > 0) {
            String template = context.getString(R.string.msg_new_received_label);
            String msg = String.format(Locale.getDefault(), template, fpc);
            newPriceOfferText.setText(msg);
            newPriceOfferText.setVisibility(View.VISIBLE);
        } else {
            newPriceOfferText.setVisibility(View.GONE);
        }

        if (ops > 0) {
            String template = context.getString(R.string.msg_new_good_source_label);
            String msg = String.format(Locale.getDefault(), template, ops);
            newGoodSourceText.setText(msg);
            newGoodSourceText.setVisibility(View.VISIBLE);
        } else {
            newGoodSourceText.setVisibility(View.GONE);
        }

        if (days > 3) {
            String template = context.getString(R.string.msg_refresh_lpassed_days_label);
            String msg = String.format(Locale.getDefault(), template, days);
            refreshText.setText(msg);
            refreshText.setVisibility(View.VISIBLE);
        } else if (days >= 1) {
            refreshText.setText(R.string.msg_can_refresh_label);
            refreshText.setVisibility(View.VISIBLE);
        } else {
            refreshText.setVisibility(View.GONE);
        }
    }

    /**
     * As NormalViewHolder does, this shows the seller views again when the list is non-empty. A
     * recycled row that hid them therefore gets them back.
     */
    private void bindSellerAndCounts(TextView acceptCountText, TextView receivedCountText, View sellerInfoLayout, ImageView sellerIcon, EnquiryPrice enquiryPrice) {
        // The counts are written first, whether or not any sellers exist.
        TextViewHelper.setText(acceptCountText, String.valueOf(enquiryPrice.getAcceptPriceCount()));
        TextViewHelper.setText(receivedCountText, String.valueOf(enquiryPrice.getPriceCount()));
        List<BizInfo> bizInfoList = enquiryPrice.getBizInfoList();
        if (bizInfoList.isEmpty()) {
            sellerInfoLayout.setVisibility(View.GONE);
            sellerIcon.setVisibility(View.GONE);
            ViewUtils2.hideViews(new View[]{sellerInfoLayout, sellerIcon});
            return;
        }
        ViewUtils2.showViews(sellerInfoLayout, sellerIcon);

        // Only the first seller's avatar is shown. A null entry leaves the views shown and loads
        // no new image.
        BizInfo bizInfo = bizInfoList.get(0);
        if (bizInfo == null) {
            return;
        }


        // Loads a thumbnail here, where MyEnquiryAdapter requests a fixed size instead.
        ImageLoader2.loadThumbnail(context, bizInfo.getAvatar(), sellerIcon);
    }

    /**
     * Joins brand and series with no separator and loads the item's image as a thumbnail; both
     * holders share this step.
     */
    private void bindItemInfo(TextView brandText, TextView nameText, ImageView watchIcon, EnquiryPrice enquiryPrice) {
        String brand = enquiryPrice.getBrandNameNative();
        String series = enquiryPrice.getSeriesNameNative();
        TextViewHelper.setText(brandText, brand + series);
        TextViewHelper.setText(nameText, enquiryPrice.getGoodName());
        ImageLoader2.loadThumbnail(context, enquiryPrice.getImageDefault(), watchIcon);
    }

    @Override
    public BaseEnquiryViewHolder createViewHolder(View view) {
        return null;
    }

    /**
     * Row for an enquiry that is still open: counts, first seller, price tips, and an action code
     * for each tappable view.
     */
    public class EnquiringViewHolder extends BaseEnquiryViewHolder {

        private TextView receivedCountText;

        private TextView acceptCountText;

        private View sellerInfoLayout;

        private ImageView sellerIcon;

        private View priceTipLayout;


        private TextView newPriceOfferText;

        private TextView newGoodSourceText;

        private TextView refreshText;

        public EnquiringViewHolder(View view) {
            super(view);


            receivedCountText = (TextView) view.findViewById(R.id.tvReceivedPriceCount);
            acceptCountText = (TextView) view.findViewById(R.id.tvAcceptPriceCount);
            sellerInfoLayout = view.findViewById(R.id.layoutSellerInfo);
            sellerIcon = (ImageView) view.findViewById(R.id.ivSellerIcon);
            priceTipLayout = view.findViewById(R.id.layoutPriceTipInfo);
            newPriceOfferText = (TextView) view.findViewById(R.id.tvNewPriceOfferMsg);
            newGoodSourceText = (TextView) view.findViewById(R.id.tvNewGoodSourceMsg);
            refreshText = (TextView) view.findViewById(R.id.tvRefreshMsg);


        }

        private void bindClickListeners(final int position) {

            // The item is captured at bind time, and the listener is replaced on each bind.
            final EnquiryPrice enquiryPrice = items.get(position);
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // With no listener set, a tap does nothing and the tapped tip text stays
                    // visible.
                    if (getListener() == null) {
                        return;
                    }

                    // Codes: 3 is a new price offer, 4 a new good source, 5 a refresh, and each of
                    // these hides its text right after dispatch. 2 is the seller area, and 1
                    // covers the accepted count and the row itself.
                    if (v == newPriceOfferText) {
                        getListener().onItemAction(position, enquiryPrice, 3, EnquiringViewHolder.this);
                        v.setVisibility(View.GONE);
                    } else if (v == newGoodSourceText) {
                        getListener().onItemAction(position, enquiryPrice, 4, EnquiringViewHolder.this);
                        v.setVisibility(View.GONE);
                    } else if (v == refreshText) {
                        getListener().onItemAction(position, enquiryPrice, 5, EnquiringViewHolder.this);
                        v.setVisibility(View.GONE);
                    } else if (v == sellerInfoLayout) {
                        getListener().onItemAction(position, enquiryPrice, 2, EnquiringViewHolder.this);
                    } else {
                        getListener().onItemAction(position, enquiryPrice, 1, EnquiringViewHolder.this);
                    }
                }
            };

            // The accepted-count text shares the row's listener, so a tap on it reports code 1.
            ViewUtils2.setOnClickListeners(clickListener, new View[]{newPriceOfferText, newGoodSourceText, refreshText, acceptCountText, sellerInfoLayout, itemView});


        }

        @Override
        public void bindData(int position) {
            super.bindData(position);
            EnquiryPrice enquiryPrice = items.get(position);
            // A null item skips the counts, tips and listeners.
            if (enquiryPrice == null) {
                return;
            }

            bindSellerAndCounts(acceptCountText, receivedCountText, sellerInfoLayout, sellerIcon, enquiryPrice);
            bindPriceTip(newPriceOfferText, newGoodSourceText, refreshText, priceTipLayout, enquiryPrice);
            bindClickListeners(position);

        }
    }

    /**
     * Row for finished enquiries: shows the count stored on its item and reports code 6 when
     * tapped.
     */
    public class FinishedEnquiryViewHolder extends BaseEnquiryViewHolder {


        private TextView finishCountText;

        public FinishedEnquiryViewHolder(View view) {
            super(view);
            finishCountText = (TextView) view.findViewById(R.id.tvFinishQueryTip);
        }

        private void bindFinishedCount(final int position) {
            EnquiryPrice enquiryPrice = items.get(position);
            // MyEnquiryPresenter sets this count on refresh, to the size of the finished page.
            int finishedCount = enquiryPrice.getFinishedCount();
            // Formatted with the default locale and a fixed format string rather than a string
            // resource.
            String msg = String.format("%d个已结束询价", finishedCount);
            finishCountText.setText(msg);
        }

        private void bindClickListener(final int position) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getListener() != null) {
                        // The item is looked up at tap time from the captured position, rather
                        // than holding the object bound earlier.
                        getListener().onItemAction(position, items.get(position), 6, FinishedEnquiryViewHolder.this);
                    }
                }
            });
        }

        @Override
        public void bindData(int position) {
            super.bindData(position);
            bindFinishedCount(position);
            bindClickListener(position);
        }
    }

}
