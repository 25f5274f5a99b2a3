/*
 * Turns each EnquiryPrice into one of four row kinds and binds it. getItemViewType picks the kind
 * from the item's status, its new-price, new-source and refresh-age counters, and its seller list.
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder then calls bindData and
 * bindClickListeners on the holder. The holders form a chain (base, init, normal, price tip) in
 * which each bindData first calls its parent's, so a deeper holder fills the shared watch views
 * and counts before its own; finished rows branch straight off the base. A tap either opens
 * another screen, starts a refresh through the shared EnquiryRefresher, or goes to the item
 * listener with an action code.
 */
package com.cydanix.watch.ui.my.enquiried;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.cydanix.watch.R;
import com.cydanix.watch.drawable.ButtonDrawableFactory;
import com.cydanix.watch.theme.ThemeManager;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.BizInfo;
import com.cydanix.watch.data.model.EnquiryPrice;
import com.cydanix.watch.ui.search.myEnquiry.EnquiryRefresher;
import com.cydanix.watch.ui.search.myEnquiry.newReceive.NewReceivePriceActivity;
import com.cydanix.watch.ui.search.myEnquiry.newSource.NewGoodSourceActivity;
import com.cydanix.zilib.ui.adapter.AbstractListAdapter;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.view.ViewUtils2;

import java.util.List;
import java.util.Locale;

/**
 * Items live in the inherited items list and rows are bound by position, so getItemViewType and
 * onBindViewHolder must see the same list contents.
 */
public class MyEnquiryAdapter extends AbstractListAdapter<EnquiryPrice, MyEnquiryAdapter.BaseViewHolder> {

    private static final String TAG = "MyEnquiryAdapter";

    public final static int VIEW_TYPE_INIT = 1;

    public final static int VIEW_TYPE_TIP = 2;

    /**
     * The item row types reuse the values 1 and 2 of VIEW_TYPE_INIT and VIEW_TYPE_TIP. That is why
     * onCreateViewHolder can test the latter constants against what getItemViewType returns.
     */
    public final static int VIEW_TYPE_ITEM_INIT = VIEW_TYPE_INIT;

    public final static int VIEW_TYPE_ITEM_TIP = VIEW_TYPE_TIP;

    public final static int VIEW_TYPE_ITEM_NORMAL = 3;

    public final static int VIEW_TYPE_ITEM_FINISHED = 4;

    private final static int VIEW_TYPE_LOAD_MORE = 9;

    private final int SPAN_COUNT = 3;

    /**
     * Passed as both width and height to ImageLoader2.loadSized for the seller avatar in
     * NormalViewHolder.
     */
    private final int IMAGE_SIZE = 100;
    /**
     * One refresher is shared by every row of this adapter; PriceTipViewHolder hands it the
     * refresh text view together with the item.
     */
    private EnquiryRefresher enquiryRefresher;





    public MyEnquiryAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
        this.enquiryRefresher = new EnquiryRefresher();



    }

    @Override
    public int getItemViewType(int position) {
        // The position must be valid for items, which is the same list onBindViewHolder reads.
        EnquiryPrice enquiryPrice = items.get(position);

        boolean isFinished;
        // The status comes from the nested user enquiry info when that chain of calls succeeds.
        // Any exception on it, such as a missing info object, falls back to the status stored on
        // the item itself. Status "1" means finished and takes priority over every other check.
        try {
            isFinished = enquiryPrice.getUserEnquiryInfo().getEnquiryStatus().equals("1");
        }catch (Exception e){
            isFinished = enquiryPrice.getEnquiryStatus().equals("1");
        }

        if (isFinished) {
            return VIEW_TYPE_ITEM_FINISHED;
        }

        // From here on the user enquiry info must be non-null, because its refresh time feeds
        // daysSince.
        EnquiryPrice.UserEnquiryInfoBean userEnquiryInfoBean = enquiryPrice.getUserEnquiryInfo();
        boolean hasSourceInfo = !enquiryPrice.getBizInfoList().isEmpty();
        int fpc = NumberUtils.IntParser.parse(enquiryPrice.getFreshPriceCount());
        int ops = NumberUtils.IntParser.parse(enquiryPrice.getOpenSourceCount());
        int days = NumberUtils.DateFormatter.daysSince(userEnquiryInfoBean.getRefreshTime());

        // Any positive counter makes this a tip row, and that check comes ahead of the seller
        // check. Example: fpc 0, ops 2, days 0 gives a tip row even when a seller exists. All
        // three at 0 with one seller gives a normal row, and with no seller an init row.
        boolean hasPriceTip = fpc > 0 || ops > 0 || days > 0;

        if (hasPriceTip) {
            return VIEW_TYPE_ITEM_TIP;
        }

        if (hasSourceInfo) {
            return VIEW_TYPE_ITEM_NORMAL;
        }

        return VIEW_TYPE_ITEM_INIT;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        XLog.debugTagged(TAG, "onCreateViewHolder viewType:" + type);

        // Tip rows use the layout returned by getLayoutId, while the other kinds name their layout
        // directly.
        if (type == VIEW_TYPE_TIP) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(getLayoutId(), viewGroup, false);
            return new PriceTipViewHolder(view);
        }

        if (type == VIEW_TYPE_INIT) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_layout_ask_init, viewGroup, false);
            return new InitViewHolder(view);
        }

        if (type == VIEW_TYPE_ITEM_NORMAL) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_layout_ask_normal, viewGroup, false);
            return new NormalViewHolder(view);
        }

        if (type == VIEW_TYPE_ITEM_FINISHED) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_layout_ask_finished, viewGroup, false);
            return new FinishedViewHolder(view);
        }

        if (type == VIEW_TYPE_LOAD_MORE) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rcv_loadmore_footview, viewGroup, false);
            return new LoadMoreViewHolder(view);
        }


        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_layout_ask_init, viewGroup, false);
        return new PriceTipViewHolder(view);
    }

    /**
     * Opens the new-received-price screen for this item's goods id, which requires the user
     * enquiry info to be present.
     */
    private void openReceivePrice(EnquiryPrice enquiryPrice) {
        Intent intent = new Intent(context,NewReceivePriceActivity.class);
        intent.putExtra("GOODS_ID",enquiryPrice.getUserEnquiryInfo().getGoodsId());
        context.startActivity(intent);

    }



    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder viewHolder, int position) {

        // Data and listeners are set again on every bind, so a recycled holder always carries
        // listeners that capture this position and this item.
        EnquiryPrice enquiryPrice = items.get(position);
        viewHolder.bindData(position, enquiryPrice);
        viewHolder.bindClickListeners(position,enquiryPrice);



    }

    /**
     * Each of the three tip texts is shown or hidden on its own, based on its own counter, so a
     * recycled row never keeps a stale message.
     */
    private void bindPriceTip(final PriceTipViewHolder viewHolder, final EnquiryPrice enquiryPrice) {
        EnquiryPrice.UserEnquiryInfoBean userEnquiryInfoBean = enquiryPrice.getUserEnquiryInfo();
        int fpc = NumberUtils.IntParser.parse(enquiryPrice.getFreshPriceCount());
        int ops = NumberUtils.IntParser.parse(enquiryPrice.getOpenSourceCount());
        //刷新提示：超过3天显示天数，1到3天显示可刷新，否则隐藏
        int days = NumberUtils.DateFormatter.daysSince(userEnquiryInfoBean.getRefreshTime());

        // When there is nothing to report, the whole tip block is hidden. A negative day count
        // with both counters at 0 passes this check and ends with all three texts hidden.
        if(days== 0 && fpc == 0 && ops == 0){
            viewHolder.priceTipLayout.setVisibility(View.GONE);
            return;
        }

        // Example: fpc 2 formats the received-price template with 2, while fpc 0 hides the text.
        if (fpc > 0) {
            String template = context.getString(R.string.msg_new_received_label);
            String msg = String.format(Locale.getDefault(), template, fpc);
            viewHolder.newPriceOfferText.setText(msg);
            viewHolder.newPriceOfferText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.newPriceOfferText.setVisibility(View.GONE);
        }

        if (ops > 0) {
            String template = context.getString(R.string.msg_new_good_source_label);
            String msg = String.format(Locale.getDefault(), template, ops);
            viewHolder.newGoodSourceText.setText(msg);
            viewHolder.newGoodSourceText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.newGoodSourceText.setVisibility(View.GONE);
        }

        // Day 4 is the first value that takes this branch; day 3 still gets the fixed can-refresh
        // text.
        if (days > 3) {
            String template = context.getString(R.string.msg_refresh_lpassed_days_label);
            String msg = String.format(Locale.getDefault(), template, days);
            viewHolder.refreshText.setText(msg);
            viewHolder.refreshText.setVisibility(View.VISIBLE);
        } else if (days >= 1) {
            viewHolder.refreshText.setText(R.string.msg_can_refresh_label);
            viewHolder.refreshText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.refreshText.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the new-good-source screen, passing the goods id, user enquiry id and look time, all
     * taken from the user enquiry info.
     */
    private void openGoodSource(EnquiryPrice enquiryPrice) {
        Intent intent = new Intent(context,NewGoodSourceActivity.class);
        intent.putExtra("GOODS_ID",enquiryPrice.getUserEnquiryInfo().getGoodsId());
        intent.putExtra("USER_ENQUIRY_ID",enquiryPrice.getUserEnquiryInfo().getUserEnquiryId());
        intent.putExtra("LOOK_TIME",enquiryPrice.getUserEnquiryInfo().getLookTime());
        context.startActivity(intent);

    }

    @Override
    public int getLayoutId() {
        // onCreateViewHolder inflates this tip layout for tip rows.
        return R.layout.item_layout_ask_tip;
    }

    /**
     * Root of the holder chain. It finds the watch icon, brand and name views, which every row
     * layout is expected to contain.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {
        private TextView brandText;

        private TextView nameText;

        private ImageView watchIcon;

        public BaseViewHolder(View view) {
            super(view);
            brandText = (TextView) view.findViewById(R.id.tvWatchBrand);
            nameText = (TextView) view.findViewById(R.id.tvWatchName);
            watchIcon = (ImageView) view.findViewById(R.id.ivWatchIcon);
        }

        public void bindData(final int position, final EnquiryPrice enquiryPrice) {
            // Loads the item's default image into the icon, with the no-watch drawable passed for
            // both fallback arguments.
            ImageLoader2.loadFixedSize(context, enquiryPrice.getImageDefault(),
                    R.drawable.no_watch_default, R.drawable.no_watch_default, watchIcon);
            String brand = enquiryPrice.getBrandNameNative();
            String series = enquiryPrice.getSeriesNameNative();
            // Brand and series are joined with no separator; Java string concatenation would
            // render a null part as the text "null".
            brandText.setText(brand + series);

            nameText.setText(enquiryPrice.getGoodName());
        }

        /**
         * Base tap handling: a tap on the whole row reports action code 1 to the item listener, if
         * one is set.
         */
        void bindClickListeners(final int position,final EnquiryPrice enquiryPrice){
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(getItemListener()!=null){
                        getItemListener().onItemClick(position,enquiryPrice,1,BaseViewHolder.this);
                    }
                }
            });
        }
    }


    /**
     * Adds the three tip texts and their styling on top of a normal row. Each bind refreshes the
     * tips after the parent chain has bound the counts and seller.
     */
    class PriceTipViewHolder extends NormalViewHolder {

        private View priceTipLayout;


        private TextView newPriceOfferText;

        private TextView newGoodSourceText;

        private TextView refreshText;

        public PriceTipViewHolder(View view) {
            super(view);
            priceTipLayout = view.findViewById(R.id.layoutPriceTipInfo);
            newPriceOfferText = (TextView) view.findViewById(R.id.tvNewPriceOfferMsg);
            newGoodSourceText = (TextView) view.findViewById(R.id.tvNewGoodSourceMsg);
            refreshText = (TextView) view.findViewById(R.id.tvRefreshMsg);

            int secondaryColor = ThemeManager.getInstance().getSecondaryTheme().getTextColor();


            // Each tip text gets its own drawable instance, so its alpha of 18 out of 255 (about
            // 7% opacity) applies to that view alone.
            Drawable tipBgDrawable1 = ButtonDrawableFactory.createHalfRoundedDrawable(context, ButtonDrawableFactory.SHAPE_PRIMARY_BORDER);
            tipBgDrawable1.setAlpha(18);
            newPriceOfferText.setBackground(tipBgDrawable1);
            Drawable tipBgDrawable2 = ButtonDrawableFactory.createHalfRoundedDrawable(context, ButtonDrawableFactory.SHAPE_PRIMARY_BORDER);
            tipBgDrawable2.setAlpha(18);
            newGoodSourceText.setBackground(tipBgDrawable2);

            Drawable tipBgDrawable3 = ButtonDrawableFactory.createHalfRoundedDrawable(context, ButtonDrawableFactory.SHAPE_PRIMARY_BORDER);
            tipBgDrawable3.setAlpha(18);
            refreshText.setBackground(tipBgDrawable3);

            newPriceOfferText.setTextColor(secondaryColor);
            newGoodSourceText.setTextColor(secondaryColor);
            refreshText.setTextColor(secondaryColor);



        }

        @Override
        public void bindData(final int position, final EnquiryPrice enquiryPrice) {
            super.bindData(position,enquiryPrice);
            // Runs after the parent chain so the tip texts are decided last.
            bindPriceTip(this, enquiryPrice);
        }


        /**
         * Replaces the normal row's handling. A single listener tells the tapped views apart by
         * comparing identity.
         */
        @Override
        void bindClickListeners(final int position, final EnquiryPrice enquiryPrice){
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The two counter texts open their screen and hide themselves at once. The
                    // next bind shows them again if the counters in the data are still positive.
                    if(v == newPriceOfferText){
                        openReceivePrice(enquiryPrice);
                        v.setVisibility(View.GONE);
                    }else if(v ==newGoodSourceText){
                        openGoodSource(enquiryPrice);
                        v.setVisibility(View.GONE);
                    }else if(v==refreshText){
                        // The refresh text is not hidden here; the refresher receives the view
                        // along with the item.
                        enquiryRefresher.refreshEnquiry(refreshText, enquiryPrice);
                    }else if(v==sellerInfoLayout){
                        // A tap on the seller area reports code 2, and any other view (the row
                        // itself) reports code 1.
                        if(getItemListener()!=null){
                            getItemListener().onItemClick(position,enquiryPrice,2,PriceTipViewHolder.this);
                        }
                    }else{
                        if(getItemListener()!=null){
                            getItemListener().onItemClick(position,enquiryPrice,1,PriceTipViewHolder.this);
                        }
                    }
                }
            };

            newPriceOfferText.setOnClickListener(clickListener);

            newGoodSourceText.setOnClickListener(clickListener);

            refreshText.setOnClickListener(clickListener);

            itemView.setOnClickListener(clickListener);

            sellerInfoLayout.setOnClickListener(clickListener);
        }

    }


    /**
     * Adds the first seller's avatar and its container; both are hidden when the item has no
     * sellers.
     */
    class NormalViewHolder extends InitViewHolder {

        protected View sellerInfoLayout;

        protected ImageView sellerIcon;


        public NormalViewHolder(View view) {
            super(view);
            sellerInfoLayout = view.findViewById(R.id.layoutSellerInfo);
            sellerIcon = (ImageView) view.findViewById(R.id.ivSellerIcon);

        }

        @Override
        public void bindData(final int position, final EnquiryPrice enquiryPrice) {
            super.bindData(position,enquiryPrice);
            List<BizInfo> bizInfoList = enquiryPrice.getBizInfoList();
            // An empty seller list hides both views and skips the avatar load.
            if (bizInfoList.isEmpty()) {
                sellerInfoLayout.setVisibility(View.GONE);
                sellerIcon.setVisibility(View.GONE);
                return;
            }
            // Shows both views again, because a recycled holder may have hidden them for an item
            // without sellers.
            ViewUtils2.showViews(sellerInfoLayout, sellerIcon);

            BizInfo bizInfo = bizInfoList.get(0);
            // A null first entry keeps the views shown but loads no avatar.
            if (bizInfo == null) {
                return;
            }


            // The avatar is requested at IMAGE_SIZE by IMAGE_SIZE.
            ImageLoader2.loadSized(context, bizInfo.getAvatar(), sellerIcon, IMAGE_SIZE, IMAGE_SIZE);
        }

        /**
         * Uses the same codes as the tip row, 2 for the seller area and 1 for the row, but has no
         * tip texts.
         */
        @Override
        void bindClickListeners(final int position, final EnquiryPrice enquiryPrice){
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(v==sellerInfoLayout){
                        if(getItemListener()!=null){
                            getItemListener().onItemClick(position,enquiryPrice,2,NormalViewHolder.this);
                        }
                    }else{
                        if(getItemListener()!=null){
                            getItemListener().onItemClick(position,enquiryPrice,1,NormalViewHolder.this);
                        }
                    }
                }
            };

            itemView.setOnClickListener(clickListener);
            sellerInfoLayout.setOnClickListener(clickListener);
        }

    }

    class LoadMoreViewHolder extends PriceTipViewHolder{

        ProgressBar progressBar;
        TextView loadingText;
        LinearLayout footerContainer;

        public LoadMoreViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Finished rows skip the init and normal chain: they show only the watch views plus an
     * accepted-price message.
     */
    class FinishedViewHolder extends BaseViewHolder {


        private TextView acceptCountText;


        public FinishedViewHolder(View view) {
            super(view);
            acceptCountText = (TextView) view.findViewById(R.id.tvAcceptPriceCount);

        }

        @Override
        public void bindData(final int position, final EnquiryPrice enquiryPrice) {
            super.bindData(position, enquiryPrice);
            // The accepted count is parsed to an int here and formatted into a template, whereas
            // the init row shows the raw value.
            int apc = NumberUtils.IntParser.parse(enquiryPrice.getAcceptPriceCount());
            int secondaryColor = ThemeManager.getInstance().getSecondaryTheme().getTextColor();
            // A new background drawable is created on every bind, with alpha 60 out of 255 (about
            // 24%).
            Drawable tipBgDrawable = ButtonDrawableFactory.createHalfRoundedDrawable(context, ButtonDrawableFactory.SHAPE_PRIMARY_BORDER);
            tipBgDrawable.setAlpha(60);
            acceptCountText.setBackground(tipBgDrawable);

            String template = context.getString(R.string.msg_accept_count_price);
            String msg = String.format(Locale.getDefault(), template, apc);

            acceptCountText.setText(msg);


            acceptCountText.setTextColor(secondaryColor);



        }

    }


    /**
     * Shows the accepted and received counts as given, with no parsing, below the watch views
     * bound by the base holder.
     */
    class InitViewHolder extends BaseViewHolder {


        protected TextView acceptCountText;

        protected TextView receivedCountText;


        public InitViewHolder(final View view) {
            super(view);

            acceptCountText = (TextView) view.findViewById(R.id.tvAcceptPriceCount);
            receivedCountText = (TextView) view.findViewById(R.id.tvReceivedPriceCount);


        }

        @Override
        public void bindData(final int position, final EnquiryPrice enquiryPrice) {
            super.bindData(position, enquiryPrice);

            acceptCountText.setText(String.valueOf(enquiryPrice.getAcceptPriceCount()));
            receivedCountText.setText(String.valueOf(enquiryPrice.getPriceCount()));

        }

    }

}
