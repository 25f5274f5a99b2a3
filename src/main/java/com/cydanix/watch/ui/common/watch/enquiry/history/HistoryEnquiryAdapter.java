/*
 * Binds each HistoryEnquiry to a card showing the business address, contacts, nickname, formatted
 * price, description, avatar, a grayscale map image and a horizontal strip of attached images. The
 * phone and WeChat values and their labels fire the registered AdapterItemListener with
 * ACTION_PHONE or ACTION_WECHAT, and the activity routes these to its presenter. Each view holder
 * owns its own SkuImageAdapter, created once in its constructor and refilled with the item's files
 * on every bind. The map image is requested again through GaodeSource on every bind.
 */
package com.cydanix.watch.ui.common.watch.enquiry.history;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.HistoryEnquiry;
import com.cydanix.watch.data.remote.GaodeSource;
import com.cydanix.watch.ui.common.watch.sku.baseinfo.SkuImageAdapter;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.watch.ui.decoration.StartSpacingDecoration;
import com.cydanix.zilib.util.common.DensityUtil;
import com.cydanix.zilib.util.common.NumberUtils;

public class HistoryEnquiryAdapter extends SimpleRecyclerAdapter<HistoryEnquiry, HistoryEnquiryAdapter
        .HistoryEnquiryViewHolder> {

    /**
     * Action codes passed to the listener; the activity compares against these same constants, so
     * changing a value here changes what it dispatches.
     */
    public static final int ACTION_PHONE = 1;
    public static final int ACTION_WECHAT = 2;

    private final int limit = 100;

    public HistoryEnquiryAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public void onBindViewHolder(HistoryEnquiryViewHolder viewHolder, int position) {
        // items is the list kept by SimpleRecyclerAdapter and filled through addItems and
        // replaceItems.
        final HistoryEnquiry source = items.get(position);
        // Shown as "province / city / area"; a null part appears as the text "null", because Java
        // string concatenation turns null into "null".
        viewHolder.addressOneView.setText(source.getProvince() + " / " + source.getCity() + " / " + source.getArea
                ());
        viewHolder.addressTwoView.setText(source.getBizAddr());
        viewHolder.phoneView.setText(source.getBizPhone());
        viewHolder.wechatView.setText(source.getBizWechat());

        viewHolder.nicknameView.setText(source.getBizNickName());

        // The raw price goes through toFixed with 0 and true before formatPrice, and the result is
        // set as plain text.
        String price = NumberUtils.PriceFormatter.formatPrice(
                NumberUtils.IntParser.toFixed(source.getGoodSourcePrice(), 0, true));
        viewHolder.priceView.setText(price);
        viewHolder.priceDescView.setText(source.getSourceDesc());

        // Hide invalid views
        viewHolder.hideEmptyContacts(source.getBizWechat(), source.getBizPhone());

        // The default avatar drawable is passed for both fallback images.
        ImageLoader2.loadFixedSize(context, source.getBizPortrait(), R.drawable.icon_default_avatar, R.drawable
                .icon_default_avatar, viewHolder.avatarView);

        // Click handlers are rebuilt on every bind because they capture this bind's position and
        // item; a recycled holder's old handlers are replaced.
        bindActions(viewHolder, position, source);
        viewHolder.loadMap(source);
        viewHolder.bindFiles(source);
    }

    @Override
    public HistoryEnquiryViewHolder createViewHolder(View contentView) {
        return new HistoryEnquiryViewHolder(contentView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_layout_accept_price;
    }

    /**
     * Without a registered listener it returns early and does not touch the click handlers.
     */
    private void bindActions(HistoryEnquiryViewHolder viewHolder, final int position, final HistoryEnquiry source) {
        final AdapterItemListener<HistoryEnquiry, HistoryEnquiryViewHolder> listener = getListener();
        if (listener == null) {
            return;
        }
        // Phone
        View.OnClickListener phoneClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured at bind time, not re-read when the tap happens.
                listener.onItemClick(position, source, ACTION_PHONE, viewHolder);
            }
        };
        viewHolder.phoneView.setOnClickListener(phoneClickListener);
        // The label and the value share one handler, so tapping either has the same effect.
        viewHolder.phoneLabelView.setOnClickListener(phoneClickListener);

        // WeChat
        View.OnClickListener wechatClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position, source, ACTION_WECHAT, viewHolder);
            }
        };
        viewHolder.wechatView.setOnClickListener(wechatClickListener);
        viewHolder.wechatLabelView.setOnClickListener(wechatClickListener);
    }

    /**
     * An inner class rather than a static one, so it can read the adapter's context for its image
     * list and layout manager.
     */
    class HistoryEnquiryViewHolder extends RecyclerView.ViewHolder {
        private ImageView mapView;
        private ImageView avatarView;
        private TextView addressOneView;
        private TextView addressTwoView;
        private TextView phoneView;
        private TextView phoneLabelView;
        private TextView wechatView;
        private TextView wechatLabelView;
        private TextView priceView;
        private TextView priceDescView;
        private RecyclerView priceImageList;
        private TextView nicknameView;

        /**
         * One image adapter per holder, so recycled holders reuse it instead of creating a new one
         * on each bind.
         */
        private SkuImageAdapter imageAdapter;

        public HistoryEnquiryViewHolder(View contentView) {
            super(contentView);
            mapView = (ImageView) contentView.findViewById(R.id.ivBizMapAcceptPrice);
            avatarView = (ImageView) contentView.findViewById(R.id.ivBizIconAcceptPrice);
            addressOneView = (TextView) contentView.findViewById(R.id.tvBizAddressOne);
            addressTwoView = (TextView) contentView.findViewById(R.id.tvBizAddressTwo);
            phoneView = (TextView) contentView.findViewById(R.id.tvBizPhoneNumber);
            phoneLabelView = (TextView) contentView.findViewById(R.id.tvBizLabelPhone);
            wechatView = (TextView) contentView.findViewById(R.id.tvBizWeChatAccount);
            wechatLabelView = (TextView) contentView.findViewById(R.id.tvBizLabelWeChatAccount);
            priceView = (TextView) contentView.findViewById(R.id.tvBizAcceptPrice);
            priceDescView = (TextView) contentView.findViewById(R.id.tvBizAcceptPriceDesc);
            priceImageList = (RecyclerView) contentView.findViewById(R.id.rcvBizPriceImage);

            nicknameView = (TextView) contentView.findViewById(R.id.tvBizAcceptNickname);

            // Set up in the constructor because bindFiles depends on imageAdapter existing before
            // the first bind.
            setupImageList(this.priceImageList);

            ImageLoader2.setGrayscale(this.mapView);
        }

        private void setupImageList(RecyclerView list) {
            // A horizontal list with 16dp of start spacing, converted to pixels for the current
            // screen density.
            this.imageAdapter = new SkuImageAdapter(context);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            list.setLayoutManager(layoutManager);
            list.setAdapter(this.imageAdapter);
            list.addItemDecoration(new StartSpacingDecoration(DensityUtil.dp2px(context, 16.0F)));
        }

        private void loadMap(HistoryEnquiry source) {
            // Longitude comes first, e.g. longitude 121.47 and latitude 31.23 give "121.47,31.23",
            // which is used both as the map centre and in the marker
            // "mid,0x000000,A:121.47,31.23".
            String location = source.getLongitude() + "," + source.getLatitude();
            RequestParams params = new RequestParams();
            params.putString("location", location) // 地图位置中心
                    .putString("zoom", "17") // 地图标尺
                    .putString("size", "375*184") // 图片大小
                    .putString("markers", "mid,0x000000,A:" + location) // 中间标志
                    .putString("key", "YOUR_AMAP_KEY");
            // The fetched image is loaded straight into mapView, which the constructor already set
            // to grayscale.
            GaodeSource.getMap(params, mapView);
        }

        /**
         * Hide views if the content is empty, show them otherwise (the holder is recycled).
         */
        void hideEmptyContacts(String wechat, String phone) {
            // Wechat
            if (wechat == null || wechat.isEmpty()) {
                // INVISIBLE rather than GONE, so the card keeps its layout when a contact is
                // missing.
                this.wechatView.setVisibility(View.INVISIBLE);
                this.wechatLabelView.setVisibility(View.INVISIBLE);
            } else {
                this.wechatView.setVisibility(View.VISIBLE);
                this.wechatLabelView.setVisibility(View.VISIBLE);
            }
            // Phone
            if (phone == null || phone.isEmpty()) {
                this.phoneView.setVisibility(View.INVISIBLE);
                this.phoneLabelView.setVisibility(View.INVISIBLE);
            } else {
                this.phoneView.setVisibility(View.VISIBLE);
                this.phoneLabelView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Replaces the strip with this item's files, so a recycled holder never shows the previous
         * item's images.
         */
        private void bindFiles(HistoryEnquiry source) {
            this.imageAdapter.replaceItems(source.getFileList());
        }
    }
}
