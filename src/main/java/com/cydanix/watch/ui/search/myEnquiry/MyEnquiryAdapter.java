/*
 * Renders the user's enquiry records in four row layouts, chosen per item by getItemViewType from
 * the enquiry status, the pending offer and source counts, the days since the last refresh and
 * whether any seller has offered. onCreateViewHolder inflates one layout per type.
 * onBindViewHolder picks a bind method that layers fill helpers: basic goods info on every row,
 * the first seller on seller, tip and finished rows, and tip buttons on tip rows. The holder
 * classes form an inheritance chain so each fill helper accepts any deeper holder. Tip buttons
 * open other screens or call the shared EnquiryRefresher.
 */
package com.cydanix.watch.ui.search.myEnquiry;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.BizInfo;
import com.cydanix.watch.data.model.EnquiryPrice;
import com.cydanix.watch.drawable.ButtonDrawableFactory;
import com.cydanix.watch.ui.search.myEnquiry.newReceive.NewReceivePriceActivity;
import com.cydanix.watch.ui.search.myEnquiry.newSource.NewGoodSourceActivity;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.log.XLog;

import java.util.List;
import java.util.Locale;

public class MyEnquiryAdapter extends SimpleRecyclerAdapter<EnquiryPrice, RecyclerView.ViewHolder> {


    private static final String TAG = "MyEnquiryAdapter";
    /**
     * View type codes; getItemViewType returns one of the first four, and onBindViewHolder casts
     * the holder to match.
     */
    public static final int VIEW_TYPE_INIT = 1;
    public static final int VIEW_TYPE_PRICE_TIP = 2;
    public static final int VIEW_TYPE_NORMAL = 3;
    public static final int VIEW_TYPE_FINISHED = 4;
    /**
     * getItemViewType here does not return this value; onCreateViewHolder builds a
     * LoadMoreViewHolder when asked for it.
     */
    private static final int VIEW_TYPE_FOOTER = 9;
    private final int bizShownCount = 3;
    /**
     * Passed as both width and height when the first seller's avatar is loaded.
     */
    private final int avatarSize = 100;

    private int grayColor;
    private int blackColor;

    /**
     * One refresher is shared by every row's refresh button.
     */
    private EnquiryRefresher refresher;

    /**
     * Colors are resolved once here so each bind does not have to look them up again.
     */
    public MyEnquiryAdapter(Context context) {
        super(context);
        grayColor = context.getResources().getColor(R.color.gray);
        blackColor = context.getResources().getColor(R.color.black);

        refresher = new EnquiryRefresher();
    }

    /**
     * Layout for price-tip rows; onCreateViewHolder inflates it only for VIEW_TYPE_PRICE_TIP.
     */
    @Override
    public int getLayoutId() {
        return R.layout.item_layout_ask_tip;
    }

    @Override
    public PriceTipViewHolder createViewHolder(View baseView) {
        return new PriceTipViewHolder(baseView);
    }

    /**
     * Checks run in a fixed order: status "1" wins over everything else, then any positive offer
     * count, source count or refresh-day count gives a tip row, then a non-empty seller list gives
     * a normal row, and otherwise the row is an initial one. Example: status "0", fresh price
     * count "2" and no sellers gives VIEW_TYPE_PRICE_TIP. Status and the seller list must be
     * non-null, since they are dereferenced directly.
     */
    @Override
    public int getItemViewType(int position) {
        EnquiryPrice price = items.get(position);
        EnquiryPrice.UserEnquiryInfoBean userEnquiry = price.getUserEnquiryInfo();
        String status = userEnquiry.getEnquiryStatus();
        if (status.equals("1")) {
            return VIEW_TYPE_FINISHED;
        }

        boolean hasOfferSeller = !price.getBizInfoList().isEmpty();
        int newOfferCount = NumberUtils.IntParser.parse(price.getFreshPriceCount());
        int newSourceCount = NumberUtils.IntParser.parse(price.getOpenSourceCount());
        int refreshDays = NumberUtils.DateFormatter.parse(userEnquiry.getRefreshTime());
        // Example: counts 0 and 0, refresh days 0 and one seller means no tip, so the row falls
        // through to VIEW_TYPE_NORMAL.
        boolean hasPriceTip = newOfferCount > 0 || newSourceCount > 0 || refreshDays > 0;
        if (hasPriceTip) {
            return VIEW_TYPE_PRICE_TIP;
        }
        if (hasOfferSeller) return VIEW_TYPE_NORMAL;
        return VIEW_TYPE_INIT;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final EnquiryPrice price = items.get(position);
        // The type is recomputed from the item so the cast below matches the holder class that
        // onCreateViewHolder made for that type.
        int itemType = getItemViewType(position);
        switch (itemType) {
            case VIEW_TYPE_INIT:
                bindBasicItem((EnquiryViewHolder) holder, position);
                break;
            case VIEW_TYPE_PRICE_TIP:
                bindPriceTipItem((PriceTipViewHolder) holder, position);
                break;
            case VIEW_TYPE_NORMAL:
                bindSellerItem((SellerViewHolder) holder, position);
                break;
            case VIEW_TYPE_FINISHED:
                bindFinishedItem((FinishedViewHolder) holder, position);
                break;
        }

        // The listener is replaced on every bind so a recycled view reports the item it now shows;
        // position is passed both as the position and as the action type.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getListener().onItemClick(position, price, position, holder);
            }
        });
    }

    /**
     * Each layout is inflated with attachToRoot false because RecyclerView attaches the view
     * itself, while the parent still supplies the layout params.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        XLog.debugTagged(TAG, "onCreateViewHolder viewType:" + viewType, new Object[0]);
        if (viewType == VIEW_TYPE_PRICE_TIP) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(getLayoutId(), parent, false);
            return createViewHolder(itemView);
        }
        if (viewType == VIEW_TYPE_INIT) {
            View baseView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_layout_ask_init, parent, false);
            return new EnquiryViewHolder(baseView);
        }
        if (viewType == VIEW_TYPE_NORMAL) {
            View baseView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_layout_ask_normal, parent, false);
            return new SellerViewHolder(baseView);
        }
        if (viewType == VIEW_TYPE_FINISHED) {
            View baseView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_layout_ask_finished, parent, false);
            return new FinishedViewHolder(baseView);
        }

        if (viewType == VIEW_TYPE_FOOTER) {
            View footView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.rcv_loadmore_footview, parent, false);
            return new LoadMoreViewHolder(footView);
        }
        // Any view type not handled above gets no holder.
        return null;
    }


    /**
     * Initial rows show both counts in gray before the basic fields are filled.
     */
    private void bindBasicItem(EnquiryViewHolder holder, int position) {
        EnquiryPrice priceInfo = items.get(position);
        holder.acceptCountText.setTextColor(grayColor);
        holder.receivedCountText.setTextColor(grayColor);
        fillBasicInfo(holder, priceInfo);
    }

    /**
     * Opens the received-offers screen for this goods id, passed under "GOODS_ID".
     */
    private void openReceivePrice(EnquiryPrice price) {
        Intent intent = new Intent(context, NewReceivePriceActivity.class);
        intent.putExtra("GOODS_ID",
                price.getUserEnquiryInfo().getGoodsId());
        context.startActivity(intent);
    }

    /**
     * Bind attributes to UI views of seller's offer.
     * @param holder ViewHolder to bind
     * @param position position to find source data
     */
    private void bindSellerItem(SellerViewHolder holder, int position) {
        EnquiryPrice priceInfo = items.get(position);
        // When the seller list is empty, fillSellerInfo hides the seller block.
        fillBasicInfo(holder, priceInfo);
        fillSellerInfo(holder, priceInfo);
    }

    /**
     * Tip rows can be picked without any seller, so fillSellerInfo may hide the seller block here.
     */
    private void bindPriceTipItem(PriceTipViewHolder holder, int position) {
        EnquiryPrice priceInfo = items.get(position);
        XLog.debugTagged(TAG,
                "position:"+position+" , "
                        + priceInfo.getGoodName()
                        + "  biz count:" + priceInfo.getBizInfoList().size()
                        + " , goodsId:" + priceInfo.getUserEnquiryInfo().getGoodsId(), new Object[0]);
        fillBasicInfo(holder, priceInfo);
        fillSellerInfo(holder, priceInfo);
        fillPriceTipInfo(holder, priceInfo);
    }

    /**
     * Finished rows are filled like seller rows and then dimmed. RecyclerView only reuses holders
     * within the same view type, so these gray colors and hidden views never carry over to other
     * row types.
     */
    private void bindFinishedItem(FinishedViewHolder holder, int position) {
        EnquiryPrice priceInfo = items.get(position);
        fillBasicInfo(holder, priceInfo);
        fillSellerInfo(holder, priceInfo);

        // Set text color and image alpha.
        holder.dividerLine.setVisibility(View.GONE);
        // The received count and its label are hidden, while the accepted count stays visible in
        // gray.
        holder.receivedCountText.setVisibility(View.GONE);
        holder.receivedLabel.setVisibility(View.GONE);
        holder.bizNameText.setTextColor(grayColor);
        holder.sellerDescText.setTextColor(grayColor);
        holder.acceptCountText.setTextColor(grayColor);
        holder.acceptLabel.setTextColor(grayColor);
        holder.brandText.setTextColor(grayColor);
        holder.nameText.setTextColor(grayColor);
        // Both images are drawn at half opacity so the finished row reads as inactive.
        holder.watchIcon.setAlpha(0.5F);
        holder.sellerIcon.setAlpha(0.5F);
    }

    /**
     * Fills the fields every layout shares. String.valueOf makes sure a count is passed to setText
     * as text and not to the setText(int) overload, which expects a resource id.
     */
    private void fillBasicInfo(EnquiryViewHolder holder, EnquiryPrice price) {
        holder.acceptCountText.setText(String.valueOf(price.getAcceptPriceCount()));
        holder.receivedCountText.setText(String.valueOf(price.getPriceCount()));
        ImageLoader2.loadSimple(context, price.getImageDefault(), holder.watchIcon);
        holder.brandText.setText(price.getBrandNameNative());
        holder.nameText.setText(price.getGoodName());
    }

    /**
     * Base holder, used directly for initial rows; it looks up the views that every enquiry layout
     * uses.
     */
    class EnquiryViewHolder extends RecyclerView.ViewHolder {

        protected TextView acceptCountText;
        protected TextView acceptLabel;
        protected TextView receivedCountText;
        protected TextView receivedLabel;
        protected ImageView watchIcon;
        protected TextView brandText;
        protected TextView nameText;

        /**
         * Only bindFinishedItem changes this view.
         */
        protected View dividerLine;

        public EnquiryViewHolder(View baseView) {
            super(baseView);
            acceptCountText = baseView.findViewById(R.id.tvAcceptPriceCount);
            acceptLabel = baseView.findViewById(R.id.tvLabelAcceptPriceCount);
            receivedCountText = baseView.findViewById(R.id.tvReceivedPriceCount);
            receivedLabel = baseView.findViewById(R.id.tvLabelReceivedPriceCount);
            watchIcon = baseView.findViewById(R.id.ivWatchIcon);
            brandText = baseView.findViewById(R.id.tvWatchBrand);
            nameText = baseView.findViewById(R.id.tvWatchName);
            dividerLine = baseView.findViewById(R.id.verticalLine1);
        }
    }

    /**
     * Adds the block that shows the first seller's name, description and avatar.
     */
    class SellerViewHolder extends EnquiryViewHolder {

        protected View sellerLayout;
        protected ImageView sellerIcon;
        protected TextView bizNameText;
        protected TextView sellerDescText;

        public SellerViewHolder(View baseView) {
            super(baseView);
            sellerLayout = baseView.findViewById(R.id.layoutSellerInfo);
            sellerIcon = baseView.findViewById(R.id.ivSellerIcon);
            bizNameText = baseView.findViewById(R.id.tvCheckBiz);
            sellerDescText = baseView.findViewById(R.id.tvSellerDesc);
        }
    }

    /**
     * Adds the three tip buttons. Their backgrounds depend on nothing in the item, so they are set
     * once here and not on every bind; the offer button gets the primary-border style and the
     * other two the plain one.
     */
    class PriceTipViewHolder extends SellerViewHolder {

        private View priceTipLayout;
        private TextView newOfferMsg;
        private TextView newSourceMsg;
        private TextView refreshMsg;

        public PriceTipViewHolder(View baseView) {
            super(baseView);
            priceTipLayout = baseView.findViewById(R.id.layoutPriceTipInfo);
            newOfferMsg = baseView.findViewById(R.id.tvNewPriceOfferMsg);
            newSourceMsg = baseView.findViewById(R.id.tvNewGoodSourceMsg);
            refreshMsg = baseView.findViewById(R.id.tvRefreshMsg);

            // Set button drawable
            newOfferMsg.setBackground(ButtonDrawableFactory.createRoundedDrawable(context, ButtonDrawableFactory.SHAPE_PRIMARY_BORDER));
            newSourceMsg.setBackground(ButtonDrawableFactory.createRoundedDrawable(context, ButtonDrawableFactory.SHAPE_PLAIN));
            refreshMsg.setBackground(ButtonDrawableFactory.createRoundedDrawable(context, ButtonDrawableFactory.SHAPE_PLAIN));
        }
    }

    /**
     * A separate class, so the cast in onBindViewHolder for VIEW_TYPE_FINISHED matches the holder
     * that was created for it.
     */
    class FinishedViewHolder extends SellerViewHolder {

        public FinishedViewHolder(View baseView) {
            super(baseView);
        }
    }

    /**
     * Only the first seller in the list is shown. An empty list hides the whole block.
     */
    private void fillSellerInfo(SellerViewHolder holder, EnquiryPrice price) {
        List<BizInfo> bizInfoList = price.getBizInfoList();
        if (bizInfoList.isEmpty()) {
            holder.sellerLayout.setVisibility(View.GONE);
            return;
        }
        // Recycled holders may have hidden the seller layout before
        holder.sellerLayout.setVisibility(View.VISIBLE);

        // Show first seller
        BizInfo bizInfo = bizInfoList.get(0);
        // A null first entry returns here, leaving the block visible and its fields as they were.
        if (bizInfo == null) return;
        holder.bizNameText.setText(bizInfo.getNickName());
        // The nested biz info object must be non-null for the address to be read.
        holder.sellerDescText.setText(bizInfo.getBizInfo().getBizAddr());
        ImageLoader2.loadSized(context, bizInfo.getAvatar(), holder.sellerIcon, avatarSize, avatarSize);
    }

    /**
     * Recomputes the same three values as getItemViewType. Each button is either shown with text
     * and a listener or hidden, because a recycled holder may still show buttons from another tip
     * row.
     */
    private void fillPriceTipInfo(final PriceTipViewHolder holder, final EnquiryPrice price) {
        EnquiryPrice.UserEnquiryInfoBean enquiry = price.getUserEnquiryInfo();
        int newOfferCount = NumberUtils.IntParser.parse(price.getFreshPriceCount());
        int newSourceCount = NumberUtils.IntParser.parse(price.getOpenSourceCount());
        int refreshDays = NumberUtils.DateFormatter.parse(enquiry.getRefreshTime());

        // This check uses != 0, while getItemViewType uses > 0.
        boolean hasPriceTipInfo = refreshDays != 0 || newOfferCount != 0 || newSourceCount != 0;
        if (!hasPriceTipInfo) {
            holder.priceTipLayout.setVisibility(View.GONE);
            return;
        }

        // One listener serves all three buttons and tells them apart by view identity. The offer
        // and source buttons hide themselves at once after opening their screen. The refresh
        // button is hidden by EnquiryRefresher, and only after the request succeeds.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == holder.newOfferMsg) {
                    openReceivePrice(price);
                    v.setVisibility(View.GONE);
                } else if (v == holder.newSourceMsg) {
                    openGoodSource(price);
                    v.setVisibility(View.GONE);
                } else if (v == holder.refreshMsg) {
                    refresher.refreshEnquiry(holder.refreshMsg, price);
                }
            }
        };
        String outputString;
        // The string template is formatted with the count in the default locale; for example, an
        // offer count of 2 puts 2 into the received-offers label.
        if (newOfferCount > 0) {
            String template = context.getString(R.string.msg_new_received_label);
            outputString = String.format(Locale.getDefault(), template, newOfferCount);
            holder.newOfferMsg.setText(outputString);
            holder.newOfferMsg.setVisibility(View.VISIBLE);
            holder.newOfferMsg.setOnClickListener(clickListener);
        } else {
            holder.newOfferMsg.setVisibility(View.GONE);
        }
        if (newSourceCount > 0) {
            String template = context.getString(R.string.msg_new_good_source_label);
            outputString = String.format(Locale.getDefault(), template, newSourceCount);
            holder.newSourceMsg.setText(outputString);
            holder.newSourceMsg.setVisibility(View.VISIBLE);
            holder.newSourceMsg.setOnClickListener(clickListener);
        } else {
            holder.newSourceMsg.setVisibility(View.GONE);
        }

        // More than 3 days shows the label with the day count (5 days formats 5 into it), 1 to 3
        // days shows the plain can-refresh text, and 0 or less hides the button.
        if (refreshDays > 3) {
            String template = context.getString(R.string.msg_refresh_lpassed_days_label);
            outputString = String.format(Locale.getDefault(), template, refreshDays);
            holder.refreshMsg.setText(outputString);
            holder.refreshMsg.setVisibility(View.VISIBLE);
            holder.refreshMsg.setOnClickListener(clickListener);
        } else if (refreshDays >= 1) {
            holder.refreshMsg.setText(R.string.msg_can_refresh_label);
            holder.refreshMsg.setVisibility(View.VISIBLE);
            holder.refreshMsg.setOnClickListener(clickListener);
        } else {
            holder.refreshMsg.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the new-source screen with the goods id, the user enquiry id and the look time taken
     * from the enquiry info.
     */
    private void openGoodSource(EnquiryPrice price) {
        Intent intent = new Intent(context, NewGoodSourceActivity.class);
        intent.putExtra("GOODS_ID",
                price.getUserEnquiryInfo().getGoodsId());
        intent.putExtra("USER_ENQUIRY_ID",
                price.getUserEnquiryInfo().getUserEnquiryId());
        intent.putExtra("LOOK_TIME",
                price.getUserEnquiryInfo().getLookTime());
        context.startActivity(intent);
    }

    private void onDataUpdated() {

    }

    class LoadMoreViewHolder extends PriceTipViewHolder {

        ProgressBar progressBar;
        TextView footerText;
        LinearLayout footerLayout;
        public LoadMoreViewHolder(View baseView) {
            super(baseView);
        }
    }

    /**
     * Formats the fixed value 12 into a pattern using the default locale and prints it to standard
     * output; args is not read.
     */
    public static void printBanner(String[] args) {
        int n = 12;
        String msg = String.format(Locale.getDefault(), "SSSS%dsssss", n);
        System.out.println(msg);
    }

}
