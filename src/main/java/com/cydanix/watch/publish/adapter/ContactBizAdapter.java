/*
 * Shows a list of contact businesses, each row with an avatar, a shop name, a location, an
 * optional price tag and a static map image fetched for its coordinates. Callers supply the list
 * with setItems and may append or remove rows. Call and map taps go to a ContactItemListener with
 * the row position, while an avatar tap opens the business's info screen directly.
 */
package com.cydanix.watch.publish.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.ContactBizBean;
import com.cydanix.watch.data.remote.GaodeSource;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.ui.common.sell.widget.YuanJiaoImageView;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.List;

public class ContactBizAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the caller's list itself, not a copy, so setItems, addItems and removeItem change that
     * list.
     */
    private List<ContactBizBean.ListBean> items;

    private LayoutInflater inflater;
    private Context context;
    private ContactItemListener listener;

    /**
     * The context must be an Activity, since avatar taps cast it to one.
     */
    public ContactBizAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Every bind sets all fields and replaces all three click listeners, so a recycled holder
     * keeps nothing from its previous row. Positions are captured at bind time. They stay current
     * because each list change calls notifyDataSetChanged, which rebinds every row.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        ImageLoader2.loadSimple(context, items.get(position).getAvatar(), ((ContactViewHolder) holder).avatarImage);
        ((ContactViewHolder) holder).shopNameText.setText(items.get(position).getShopName());
        ((ContactViewHolder) holder).locationText.setText(String.format("%s%s", items.get(position).getProvince(), items.get(position).getCity()));
        // Province and city are joined with no separator. The price tag shows only when quoting is
        // exactly the string "1".
        if ("1".equals(items.get(position).getQuoting())) {
            ((ContactViewHolder) holder).priceText.setVisibility(View.VISIBLE);
        } else {
            ((ContactViewHolder) holder).priceText.setVisibility(View.GONE);
        }
        // A map request is sent on every bind, including rebinds after list changes.
        loadMap(items.get(position).getLongitude(), items.get(position).getLatitude(), ((ContactViewHolder) holder).mapImage);

        ((ContactViewHolder) holder).callLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onCallClick(view, position);
            }
        });

        ((ContactViewHolder) holder).mapLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onMapClick(view, position);
            }
        });

        ((ContactViewHolder) holder).avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityNavigator2.openBusynessInfo((Activity) context,items.get(position).getBizId());
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContactViewHolder(inflater.inflate(R.layout.item_contact_biz, parent, false));
    }

    /**
     * The position must be in range when a list is set, and the whole list is redrawn rather than
     * a single removal.
     */
    public void removeItem(int position) {
        if (null != items) {
            items.remove(position);
        }

        notifyDataSetChanged();
    }

    /**
     * The old list is emptied before the new reference is kept, so a caller still holding the old
     * list sees it cleared.
     */
    public void setItems(List<ContactBizBean.ListBean> items) {
        if (null != this.items) {
            this.items.clear();
        }

        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Ignored until setItems has supplied a list; the new rows are appended to that list.
     */
    public void addItems(List<ContactBizBean.ListBean> newItems) {
        if (null != items) {
            items.addAll(newItems);
            notifyDataSetChanged();
        }
    }

    public void setListener(ContactItemListener listener) {
        this.listener = listener;
    }

    public interface ContactItemListener {

        void onCallClick(View view, int position);

        void onMapClick(View view, int position);

    }

    // Loads a static map image with a marker at the given coordinates
    private void loadMap(String longitude, String latitude, ImageView imageView) {
        // With longitude "120.1" and latitude "30.2", the center is "120.1,30.2", which is also
        // used as the marker position.
        String center = longitude + "," + latitude;
        RequestParams params = new RequestParams();
        params.put("location", center)
                .put("zoom", "17")
                .put("size", "375*184")
                .put("markers", "mid,0x000000,A:" + center)
                .put("key", "YOUR_AMAP_KEY")
                .put("scale", "2");
        // The view is set to grayscale before the request loads into it.
        ImageLoader2.setGrayscale(imageView);
        GaodeSource.getMap(params, imageView);
    }

    /**
     * The casts assume item_contact_biz uses these view types for these ids.
     */
    class ContactViewHolder extends RecyclerView.ViewHolder {

        QMUIRadiusImageView avatarImage;
        TextView shopNameText;
        TextView priceText;
        TextView locationText;
        RelativeLayout callLayout;
        YuanJiaoImageView mapImage;
        RelativeLayout mapLayout;

        public ContactViewHolder(View itemView) {
            super(itemView);

            avatarImage = (QMUIRadiusImageView) itemView.findViewById(R.id.img_user);
            mapImage = (YuanJiaoImageView) itemView.findViewById(R.id.img_map);
            shopNameText = (TextView) itemView.findViewById(R.id.txt_shop_name);
            priceText = (TextView) itemView.findViewById(R.id.txt_is_price);
            locationText = (TextView) itemView.findViewById(R.id.txt_location);
            callLayout = (RelativeLayout) itemView.findViewById(R.id.layout_call);
            mapLayout = (RelativeLayout) itemView.findViewById(R.id.layout_map);

        }
    }
}
