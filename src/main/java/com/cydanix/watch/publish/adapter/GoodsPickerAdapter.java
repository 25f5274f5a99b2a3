/*
 * Backs the model picker. Each row shows a model name with its second-hand price range and image,
 * or, for an entry with id "0", only the name and a grey label. getFilter matches queries as
 * substrings of the native name in goods, restores backupGoods for an empty query, and offers an
 * id "0" entry holding the typed text when nothing matches. Selection is stored by position, while
 * bind records the selected row's id and name so publishResults can find that entry again after
 * filtering moves it. New picks go to getListener() with STATUS_GOODS.
 */
package com.cydanix.watch.publish.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.Model;
import com.cydanix.watch.util.ui.PriceFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品型号选择列表适配器
 *
 */
public class GoodsPickerAdapter extends SimpleRecyclerAdapter<Model.GoodVOsBean, GoodsPickerAdapter.GoodViewHolder> implements Filterable {

    private static final int STATUS_GOODS = 0;
    /**
     * Searched by non-empty queries. The constructor keeps the caller's list object, so setGoods
     * clears and refills that same list.
     */
    private List<Model.GoodVOsBean> goods = new ArrayList<>();
    /**
     * Shown again when the query is empty. It starts empty, so it must be filled through
     * setBackupGoods first or an empty query shows no rows.
     */
    private List<Model.GoodVOsBean> backupGoods = new ArrayList<>();
    private List<Integer> selectedPositions = new ArrayList<>();
    /**
     * Identity of the last selected row that was bound. Both fields are compared because several
     * entries can share id "0" and differ only by name.
     */
    private String selectedId, selectedName;

    public GoodsPickerAdapter(Context context, List<Model.GoodVOsBean> goods) {
        super(context);
        this.goods = goods;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // The constraint is dereferenced without a null check, so an empty string is the
                // way to reset the list.
                String charString = constraint.toString();
                if (charString.isEmpty()) {
                    // items is assigned here as well as returned, and publishResults assigns it
                    // again from the results.
                    items = backupGoods;
                } else {
                    List<Model.GoodVOsBean> filterdGoods = new ArrayList<>();
                    for (Model.GoodVOsBean good : goods) {
                        // This is String.contains, so matching is case-sensitive. For example,
                        // query "ab" matches "Xab1" but not "XAB1".
                        if (good.getGoodInfo().getGoodNameNative().contains(charString)) {
                            filterdGoods.add(good);
                        }
                    }

                    // With no match, the typed text becomes the only entry, with id "0". bind
                    // draws it as an unlisted model that the user can still pick.
                    if (filterdGoods.size() == 0) {
                        Model.GoodVOsBean goodVOsBean = new Model.GoodVOsBean();
                        Model.GoodVOsBean.GoodInfoBean goodInfoBean = new Model.GoodVOsBean.GoodInfoBean();
                        goodInfoBean.setGoodNameNative(charString);
                        goodInfoBean.setId("0");
                        goodVOsBean.setGoodInfo(goodInfoBean);
                        filterdGoods.add(goodVOsBean);
                    }
                    items = filterdGoods;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = items;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The cast holds because both branches produce an ArrayList.
                items = (ArrayList<Model.GoodVOsBean>) results.values;
                // Old positions no longer fit the new list, so the selection is rebuilt by
                // matching id and name. For example, a selected id "12" with name "A" that now
                // sits at index 3 gets index 3 marked. A custom entry is marked again only if the
                // new typed text equals its earlier name.
                selectedPositions.clear();
                for (int i = 0; i < items.size(); i++) {
                    if (selectedId != null && selectedId.equals(items.get(i).getGoodInfo().getId())) {
                        if (selectedName != null && selectedName.equals(items.get(i).getGoodInfo().getGoodNameNative())) {
                            selectedPositions.add(i);
                        }
                    }
                }
                notifyDataSetChanged();
            }
        };
    }

    public void setGoods(List<Model.GoodVOsBean> goods) {
        // Entries are copied, so later changes to the argument list are not seen.
        this.goods.clear();
        this.goods.addAll(goods);
    }

    public void setBackupGoods(List<Model.GoodVOsBean> goods) {
        this.backupGoods.clear();
        this.backupGoods.addAll(goods);
    }

    @Override
    public void onBindViewHolder(GoodViewHolder holder, int position) {
        holder.bind(position);
    }

    /**
     * 选择指定索引的商品
     *
     * @param position 列表中的索引
     */
    public void selectPosition(int position) {
        // An index at or past the end keeps the old selection. The list is redrawn either way.
        if (position < items.size()) {
            selectedPositions.clear();
            selectedPositions.add(position);
        }
        notifyDataSetChanged();
    }

    @Override
    public GoodViewHolder createViewHolder(View view) {
        return new GoodViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_layout_publish_model;
    }

    /**
     * Does not redraw, so marks already drawn stay until the next bind. selectedId and
     * selectedName are kept, so a later filter pass can mark the old entry again.
     */
    public void clearSelection() {
        if (null != selectedPositions) {
            selectedPositions.clear();
        }
    }

    public class GoodViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private TextView hotView;
        private TextView priceView, priceTipView;
        private ImageView markView, watchView;
        private View lineView;

        public GoodViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.txt_model_name);
            priceTipView = itemView.findViewById(R.id.txt_price_tip);
            priceView = itemView.findViewById(R.id.txt_price);
            hotView = itemView.findViewById(R.id.txt_hot);
            markView = itemView.findViewById(R.id.img_mark);
            watchView = itemView.findViewById(R.id.img_watch);
            lineView = itemView.findViewById(R.id.line);
        }

        void bind(final int position) {
            // Hides the divider under the last row only.
            if (position == items.size() - 1) {
                lineView.setVisibility(View.GONE);
            } else {
                lineView.setVisibility(View.VISIBLE);
            }
            final Model.GoodVOsBean good = items.get(position);
            // getId() must not be null here. Id "0" identifies entries made by the filter's
            // no-match fallback.
            if (good.getGoodInfo().getId().equals("0")) {// id为0是自定义的
                hotView.setText("未收录");
                hotView.setTextColor(Color.parseColor("#999999"));
                hotView.setBackground(context.getResources().getDrawable(R.drawable.bg_main_publish_brand_none));
                hotView.setVisibility(View.VISIBLE);
                nameView.setVisibility(View.VISIBLE);
                priceTipView.setVisibility(View.GONE);
                priceView.setVisibility(View.GONE);
                watchView.setVisibility(View.GONE);
                nameView.setText(good.getGoodInfo().getGoodNameNative());
            } else {
                nameView.setText(good.getGoodInfo().getGoodNameNative());
                // A range "¥min ～ max" is written when both price strings are non-empty, each
                // passed through PriceFormatter.formatMoneyTrimmed. An empty or null minimum shows
                // the fixed no-price text.
                if (good.getGoodInfo().getSecondHandPrice() != null && good.getGoodInfo().getSecondHandPrice().length() > 0) {
                    if (good.getGoodInfo().getSecondHandPriceMax() != null && good.getGoodInfo().getSecondHandPriceMax().length() > 0) {
                        priceView.setText(String.format("¥%s ～ %s", PriceFormatter.formatMoneyTrimmed(good.getGoodInfo().getSecondHandPrice()), PriceFormatter.formatMoneyTrimmed(good.getGoodInfo().getSecondHandPriceMax())));
                    }
                } else {
                    priceView.setText("暂无");
                }

                ImageLoader2.loadSimple(context, good.getGoodInfo().getImageDefault(), watchView);
                hotView.setVisibility(View.GONE);
                nameView.setVisibility(View.VISIBLE);
                priceTipView.setVisibility(View.VISIBLE);
                priceView.setVisibility(View.VISIBLE);
                watchView.setVisibility(View.VISIBLE);
            }

            // Binding a selected row refreshes selectedId and selectedName, which is how a later
            // filter recovers the choice. INVISIBLE keeps the mark's space so the row width does
            // not shift.
            if (selectedPositions.contains(position)) {
                selectedId = items.get(position).getGoodInfo().getId();
                selectedName = items.get(position).getGoodInfo().getGoodNameNative();
                markView.setVisibility(View.VISIBLE);
            } else {
                markView.setVisibility(View.INVISIBLE);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a tap on a new row changes the selection and calls the listener with
                    // the bean. A repeat tap just redraws.
                    if (!selectedPositions.contains(position)) {
                        selectedPositions.clear();
                        selectedPositions.add(position);
                        markView.setVisibility(View.VISIBLE);
                        getListener().onItemClick(position, good, STATUS_GOODS, GoodViewHolder.this);
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }
}
