/*
 * Lists the user's own published watch listings, followed by one footer row. getItemCount adds
 * footerCount to the data size, and getItemViewType marks the last position as the footer, so with
 * three listings positions 0–2 are items and 3 is the footer. Binding fills brand, logo, model,
 * quote summary, time and front image from each listing. The time is the refresh time, or the
 * creation time when no refresh time exists. Refresh, row and more-button taps go to
 * OnItemActionListener.
 */
package com.cydanix.watch.publish.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.MinePublishBean;
import com.cydanix.watch.authdialog.MyPublishPopup;
import com.cydanix.watch.util.ui.PriceFormatter;
import com.cydanix.zilib.util.common.NumberUtils.DateFormatter;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.List;

public class MinePublishAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<MinePublishBean.ListBean> items;

    /**
     * Two distinct view types; onCreateViewHolder switches on them.
     */
    private static final int ITEM_VIEW_TYPE = 3;
    private static final int FOOTER_VIEW_TYPE = 4;
    private Context context;
    /**
     * Set to 1 here, so there is always one footer. With 0, isFooterPosition always returns false.
     */
    private int footerCount = 1;
    private LayoutInflater inflater;

    private OnItemActionListener actionListener;

    public MinePublishAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // With no list set this returns 1, so only the footer is shown.
        return getDataSize() + footerCount;
    }

    @Override
    public int getItemViewType(int position) {
        if (isFooterPosition(position)) {
            return FOOTER_VIEW_TYPE;
        }
        return ITEM_VIEW_TYPE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        if (holder instanceof ItemViewHolder) {
            // A listing without goods info returns early. Its recycled holder then keeps the
            // texts, image and listeners of the row it showed before.
            if (items.get(position).getUserGoodsSourceInfo() == null) {
                return;
            }
            // The brand text is only set when the name is non-empty; otherwise the text view is
            // left untouched.
            if (items.get(position).getUserGoodsSourceInfo().getBrandName() != null && items.get(position).getUserGoodsSourceInfo().getBrandName().length() > 0) {
                ((ItemViewHolder) holder).brandView.setText(items.get(position).getUserGoodsSourceInfo().getBrandName());
            }


            if (items.get(position).getUserGoodsSourceInfo().getBrandLogo() != null && items.get(position).getUserGoodsSourceInfo().getBrandLogo().length() > 0) {
                ((ItemViewHolder) holder).iconView.setVisibility(View.VISIBLE);
                ImageLoader2.loadSimple(context, items.get(position).getUserGoodsSourceInfo().getBrandLogo(), ((ItemViewHolder) holder).iconView);
            } else {
                ((ItemViewHolder) holder).iconView.setVisibility(View.GONE);
            }

            // Series and goods name are joined without a separator. Without a series, the fixed
            // unknown-model text is shown even if a goods name exists.
            if (items.get(position).getUserGoodsSourceInfo().getSeriesName() != null && items.get(position).getUserGoodsSourceInfo().getSeriesName().length() > 0) {
                ((ItemViewHolder) holder).brandOtherView.setVisibility(View.VISIBLE);
                if (items.get(position).getUserGoodsSourceInfo().getGoodsName() != null && items.get(position).getUserGoodsSourceInfo().getGoodsName().length() > 0) {
                    ((ItemViewHolder) holder).brandOtherView.setText(String.format("%s%s", items.get(position).getUserGoodsSourceInfo().getSeriesName(), items.get(position).getUserGoodsSourceInfo().getGoodsName()));
                } else {
                    ((ItemViewHolder) holder).brandOtherView.setText(items.get(position).getUserGoodsSourceInfo().getSeriesName());
                }
            } else {
                ((ItemViewHolder) holder).brandOtherView.setText("未知表款型号");
            }
            //预估报价
            if (items.get(position).getOfferPriceCount() != null && Integer.parseInt(items.get(position).getOfferPriceCount()) > 0) {
                // Reached only when the offer count parses to a positive number; a non-numeric
                // count throws NumberFormatException. Without a max price the text is left
                // unchanged, otherwise it reads like "2个预估报价，最高¥ …".
                if (items.get(position).getMaxPrice() != null) {
                    ((ItemViewHolder) holder).priceView.setText(String.format("%s个预估报价，最高¥ %s", items.get(position).getOfferPriceCount(), PriceFormatter.formatMoney(items.get(position).getMaxPrice())));
                }
            } else {
                ((ItemViewHolder) holder).priceView.setText("暂无预估报价");
            }
            //时间刷新
            if (items.get(position).getRefurbishTime() != null && items.get(position).getRefurbishTime().length() > 0) {
                ((ItemViewHolder) holder).timeView.setText(String.format("%s最后刷新", DateFormatter.formatTime(items.get(position).getRefurbishTime())));
            } else {
                ((ItemViewHolder) holder).timeView.setText(String.format("%s发布", DateFormatter.formatTime(items.get(position).getCreateTime())));
            }
            // The front image is loaded for every listing, with no empty check like the one on the
            // logo.
            ImageLoader2.loadSimple(context, items.get(position).getUserGoodsSourceInfo().getFrontImg(), ((ItemViewHolder) holder).watchImage);

            ((ItemViewHolder) holder).refreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is captured at bind time. Every list change calls
                    // notifyDataSetChanged, which rebinds rows so the captured positions stay
                    // current.
                    actionListener.onRefreshClick(view, position);
                }
            });
            ((ItemViewHolder) holder).moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // Each tap builds a new popup, toggles it at the tapped button and sets the
                    // listener on the returned popup.
                    MyPublishPopup myPublishPopup = new MyPublishPopup(context);
                    myPublishPopup.toggle(view).setListener(new MyPublishPopup.PopupActionListener() {
                        @Override
                        public void onFirstAction() {
                            // The popup's first action means delete and its second means edit;
                            // dismissal does nothing.
                            actionListener.onDeleteClick(view, position);
                        }

                        @Override
                        public void onSecondAction() {
                            actionListener.onEditClick(view, position);
                        }

                        @Override
                        public void onDismiss() {

                        }
                    });
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    actionListener.onItemClick(view, position);
                }
            });
        } else if (holder instanceof FooterViewHolder) {
            // The footer has no data to bind, so this branch only logs.
            Log.e("onBindViewHolder", "FooterViewHolder");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns only these two types, so the null return is not reached through
        // it.
        switch (viewType) {
            case ITEM_VIEW_TYPE:
                return new ItemViewHolder(inflater.inflate(R.layout.item_mine_publish_watch, parent, false));
            case FOOTER_VIEW_TYPE:
                return new FooterViewHolder(inflater.inflate(R.layout.item_mine_publish_watch_footer, parent, false));
        }
        return null;
    }

    // 移除对应数据
    public void removeItem(int position) {
        // The position must index a listing; the footer's position is past the end of the list.
        if (items != null) {
            items.remove(position);
        }
        notifyDataSetChanged();
    }

    /**
     * Empties the previously stored list object, then keeps a reference to the new one.
     */
    public void setData(List<MinePublishBean.ListBean> list) {
        if (items != null) {
            items.clear();
        }
        this.items = list;
        notifyDataSetChanged();
    }

    private int getDataSize() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    private boolean isFooterPosition(int position) {
        // The footer is the last index. For example, with 5 listings and footerCount 1, position 5
        // is the footer.
        return (footerCount != 0) && (position >= getDataSize() + footerCount - 1);
    }

    /**
     * Does nothing until setData has stored a list. Appends into that same list object.
     */
    public void appendData(List<MinePublishBean.ListBean> listBeans) {
        if (items != null) {
            items.addAll(listBeans);
            notifyDataSetChanged();
        }
    }

    public void setActionListener(OnItemActionListener actionListener) {
        this.actionListener = actionListener;
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        QMUIRadiusImageView watchImage;
        TextView brandView;
        TextView brandOtherView;
        TextView priceView;
        TextView timeView;
        TextView markNumView;
        Button refreshButton;
        Button moreButton;
        ImageView iconView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            watchImage = itemView.findViewById(R.id.img_watch);
            brandView = itemView.findViewById(R.id.txt_brand);
            brandOtherView = itemView.findViewById(R.id.txt_brand_other);
            iconView = itemView.findViewById(R.id.img_icon);
            priceView = itemView.findViewById(R.id.txt_num_price);
            timeView = itemView.findViewById(R.id.txt_time);
            markNumView = itemView.findViewById(R.id.txt_mark_num);
            // The scale type is set once when the holder is created, so it applies to every image
            // later loaded into it.
            watchImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            refreshButton = itemView.findViewById(R.id.btn_refresh);
            moreButton = itemView.findViewById(R.id.btn_more);
        }
    }

    /**
     * 点击事件来自：刷新 、 编辑、。删除、查看
     */
    public interface OnItemActionListener {

        /**
         * Positions passed to these callbacks are listing positions in the held list, never the
         * footer.
         */
        void onItemClick(View view, final int position);

        void onEditClick(View view, final int position);

        void onDeleteClick(View view, final int position);

        void onRefreshClick(View view, final int position);
    }
}
