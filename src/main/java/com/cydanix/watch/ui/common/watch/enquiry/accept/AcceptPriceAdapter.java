/*
 * RecyclerView adapter for offered prices. Each row shows the business's region, address, phone,
 * WeChat, formatted price, avatar, a strip of photos, its attribute lines and a static map of its
 * location. onBindViewHolder fills the PriceViewHolder and attaches click handlers. These report
 * ACTION_CALL or ACTION_COPY_WECHAT, with the row's position and item, to the listener set on the
 * adapter. Each holder owns its own nested SkuImageAdapter, created once in the constructor and
 * refilled on every bind.
 */
package com.cydanix.watch.ui.common.watch.enquiry.accept;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.GoodAttribute;
import com.cydanix.watch.data.model.OfferedPrice;
import com.cydanix.watch.data.remote.GaodeSource;
import com.cydanix.watch.module.community.BigImageListActivity;
import com.cydanix.watch.theme.ThemeManager;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.watch.ui.decoration.StartSpacingDecoration;
import com.cydanix.watch.ui.common.watch.attribute.GoodAttributeFormatter;
import com.cydanix.watch.ui.common.watch.sku.baseinfo.SkuImageAdapter;
import com.cydanix.zilib.util.common.DensityUtil;
import com.cydanix.zilib.util.common.NumberUtils;

import java.util.List;

public class AcceptPriceAdapter extends SimpleRecyclerAdapter<OfferedPrice, AcceptPriceAdapter.PriceViewHolder> {

    public static final int ACTION_COPY_WECHAT = 2;
    /**
     * Equals 1, which keeps the call action distinct from the copy action.
     */
    public static final int ACTION_CALL = ACTION_COPY_WECHAT - 1;

    /**
     * Avatar load size, passed as both the width and the height.
     */
    private final int imageSize = 100;

    /**
     * Read once from the secondary theme at construction and not read again later; each holder
     * applies it to the price text in its constructor.
     */
    private int themeColor;

    public AcceptPriceAdapter(Context context) {
        super(context);
        themeColor = ThemeManager.getInstance().getSecondaryTheme().getHighlightColor();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_layout_accept_price;
    }

    @Override
    public PriceViewHolder createViewHolder(View itemView) {
        return new PriceViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PriceViewHolder holder, int position) {
        final OfferedPrice item = items.get(position);
        // Joins province, city and area with " / ", for example "A / B / C".
        holder.addressOne.setText(item.getProvince() + " / " + item.getCity() + " / " + item.getArea());
        holder.addressTwo.setText(item.getBizAddr());

        holder.phoneNumber.setText(item.getBizPhone());

        holder.wechatAccount.setText(item.getBizWechat());

        // The source price is first turned into text and then passed through the price formatter
        // before it is shown.
        String price = NumberUtils.IntParser.toText(item.getGoodsSourcePrice(), 0, true);
        price = NumberUtils.PriceFormatter.format(price);
        holder.acceptPrice.setText(price);
        holder.acceptPriceDesc.setText(item.getSourceDesc());

        holder.nickname.setText(item.getBizNickName());
        ImageLoader2.loadSized(context, item.getBizPortrait(), holder.iconImage, imageSize, imageSize);

        holder.bindImages(item);
        // Click handlers capture this bind's position and item, so they are set again on every
        // bind of a reused holder.
        bindClickListeners(holder, position, item);
        holder.showMap(item);

        holder.bindAttributes(item);
    }

    /**
     * 绑定属性
     */
    private void bindAttributes(TextView attributeOne, TextView attributeTwo, List<GoodAttribute> attributes) {
        GoodAttributeFormatter.showAttributes(attributeOne, attributeTwo, attributes);
    }

    private void bindClickListeners(final PriceViewHolder holder, final int position, final OfferedPrice item) {
        // With no listener set, no click handlers are attached, so taps on the phone or WeChat
        // fields of a fresh holder do nothing.
        final AdapterItemListener<OfferedPrice, PriceViewHolder> listener = getListener();
        if (listener == null) {
            return;
        }
        View.OnClickListener callClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position, item, ACTION_CALL, holder);
            }
        };
        holder.phoneNumber.setOnClickListener(callClickListener);
        // The number and its label share one handler, so tapping either one reports the call
        // action.
        holder.phoneLabel.setOnClickListener(callClickListener);

        View.OnClickListener wechatClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position, item, ACTION_COPY_WECHAT, holder);
            }
        };
        holder.wechatAccount.setOnClickListener(wechatClickListener);
        holder.wechatLabel.setOnClickListener(wechatClickListener);
    }

    /**
     * An inner class, so its constructor and methods can read the adapter's context and
     * themeColor.
     */
    class PriceViewHolder extends RecyclerView.ViewHolder {
        private TextView attributeOne;
        private TextView attributeTwo;
        private ImageView iconImage;
        private TextView addressOne;
        private TextView addressTwo;
        private TextView phoneNumber;
        private TextView phoneLabel;
        private TextView wechatAccount;
        private TextView wechatLabel;
        private TextView acceptPrice;
        private TextView acceptPriceDesc;
        private RecyclerView imageList;
        private ImageView mapImage;
        private TextView nickname;
        SkuImageAdapter skuAdapter;

        public PriceViewHolder(View itemView) {
            super(itemView);
            attributeOne = itemView.findViewById(R.id.tvDescAttributeOne);
            attributeTwo = itemView.findViewById(R.id.tvDescAttribute2);
            mapImage = itemView.findViewById(R.id.ivBizMapAcceptPrice);
            iconImage = itemView.findViewById(R.id.ivBizIconAcceptPrice);
            addressOne = itemView.findViewById(R.id.tvBizAddressOne);
            addressTwo = itemView.findViewById(R.id.tvBizAddressTwo);
            phoneNumber = itemView.findViewById(R.id.tvBizPhoneNumber);
            phoneLabel = itemView.findViewById(R.id.tvBizLabelPhone);
            wechatAccount = itemView.findViewById(R.id.tvBizWeChatAccount);
            wechatLabel = itemView.findViewById(R.id.tvBizLabelWeChatAccount);
            acceptPrice = itemView.findViewById(R.id.tvBizAcceptPrice);
            acceptPriceDesc = itemView.findViewById(R.id.tvBizAcceptPriceDesc);
            imageList = itemView.findViewById(R.id.rcvBizPriceImage);
            nickname = itemView.findViewById(R.id.tvBizAcceptNickname);

            // The map image is set to grayscale once here, before any map is loaded into it.
            ImageLoader2.setGrayscale(mapImage);
            initImageList(imageList);

            acceptPrice.setTextColor(themeColor);
        }

        private void showMap(OfferedPrice offeredPrice) {
            // Longitude comes first, so a point at longitude 116.4 and latitude 39.9 gives
            // "116.4,39.9".
            String location = offeredPrice.getLongitude() + "," + offeredPrice.getLatitude();

            RequestParams params = new RequestParams();
            // The same location string serves as the map centre and as the position of the single
            // marker labelled A.
            params.putString("location", location)
                    .putString("zoom", "17")
                    .putString("size", "375*184")
                    .putString("markers", "mid,0x000000," + "A:" + location)
                    .putString("key", "YOUR_GAODE_MAP_KEY");
            // GaodeSource fetches the map image for these parameters and puts it into mapImage.
            GaodeSource.getMap(params, mapImage);
        }

        private void initImageList(RecyclerView rcvImage) {
            skuAdapter = new SkuImageAdapter(context);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rcvImage.setLayoutManager(linearLayoutManager);
            rcvImage.setAdapter(skuAdapter);
            // Horizontal strip with 16dp of spacing at the start; the decoration is added once per
            // holder here, not on each bind.
            rcvImage.addItemDecoration(new StartSpacingDecoration(DensityUtil.dpToPx(context, 16.0F)));
        }

        private void bindImages(final OfferedPrice offeredPrice) {
            skuAdapter.replaceItems(offeredPrice.getFileList());
            // The listener is replaced on every bind, so a tapped photo opens the full-screen list
            // of this row's files at the tapped position.
            skuAdapter.setListener(new AdapterItemListener<String, SkuImageAdapter.ImageHolder>() {
                @Override
                public void onItemClick(int pos, String item, int action, SkuImageAdapter.ImageHolder holder) {
                    super.onItemClick(pos, item, action, holder);
                    BigImageListActivity.startWithList(context, offeredPrice.getFileList(), pos, "");
                }
            });
        }

        /**
         * 绑定属性
         */
        public void bindAttributes(OfferedPrice offeredPrice) {
            // Delegates to the formatter, which hides both attribute views when the row has no
            // attributes.
            AcceptPriceAdapter.this.bindAttributes(attributeOne, attributeTwo, offeredPrice.getBizGoodsSourceAttributes());
        }
    }
}
