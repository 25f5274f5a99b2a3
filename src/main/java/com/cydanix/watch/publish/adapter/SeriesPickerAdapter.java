/*
 * Backs the series picker. Rows show a series name, and entries with id "0" also get a grey label.
 * getFilter matches queries as substrings of the native name in goods, restores backupGoods for an
 * empty query, and adds an id "0" entry holding the typed text when nothing matches. Selection is
 * stored by position, and bind records the selected row's id and name so publishResults can
 * re-mark it after filtering. Taps go to getListener() with STATUS_SERIES: a new pick carries the
 * series bean, and a repeat tap carries null.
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
import com.cydanix.watch.data.model.SeriesFromByBrandBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 系列选择列表适配器
 *
 */
public class SeriesPickerAdapter extends SimpleRecyclerAdapter<SeriesFromByBrandBean, SeriesPickerAdapter.SeriesViewHolder> implements Filterable {

    private static final int STATUS_SERIES = 0;
    /**
     * Series searched by non-empty queries. The constructor keeps the caller's list object, so
     * setGoods clears and refills that same list.
     */
    private List<SeriesFromByBrandBean> goods = new ArrayList<>();
    /**
     * Shown when the query is empty. It stays empty until setBackupGoods fills it.
     */
    private List<SeriesFromByBrandBean> backupGoods = new ArrayList<>();
    private List<Integer> selectedPositions = new ArrayList<>();
    /**
     * Compared together because custom entries all share id "0" and differ only by name.
     */
    private String selectedId, selectedName;

    public SeriesPickerAdapter(Context context, List<SeriesFromByBrandBean> goods) {
        super(context);
        this.goods = goods;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // A null constraint would throw here, so an empty string is used to reset.
                String charString = constraint.toString();
                if (charString.isEmpty()) {
                    items = backupGoods;
                } else {
                    List<SeriesFromByBrandBean> filterdGoods = new ArrayList<>();
                    for (SeriesFromByBrandBean good : goods) {
                        // Case-sensitive substring test. For example, "ab" matches "Xab" but not
                        // "XAB".
                        if (good.getSeriesNameNative().contains(charString)) {
                            filterdGoods.add(good);
                        }
                    }

                    // No match turns the typed text into one custom entry with id "0", which the
                    // user can still pick.
                    if (filterdGoods.size() == 0) {
                        SeriesFromByBrandBean good = new SeriesFromByBrandBean();
                        good.setId("0");
                        good.setSeriesNameNative(charString);
                        filterdGoods.add(good);
                    }
                    items = filterdGoods;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = items;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Both branches build an ArrayList, so the cast holds.
                items = (ArrayList<SeriesFromByBrandBean>) results.values;
                // The selection is rebuilt by id and name, because filtering changes positions.
                // For example, a selected series now at index 0 of a one-row result gets index 0
                // marked.
                selectedPositions.clear();
                for (int i = 0; i < items.size(); i++) {
                    if (selectedId != null && selectedId.equals(items.get(i).getId())) {
                        if (selectedName != null && selectedName.equals(items.get(i).getSeriesNameNative())) {
                            selectedPositions.add(i);
                        }
                    }
                }
                notifyDataSetChanged();
            }
        };
    }

    public void setGoods(List<SeriesFromByBrandBean> goods) {
        // Entries are copied, so later edits to the argument list are not seen.
        this.goods.clear();
        this.goods.addAll(goods);
    }

    @Override
    public SeriesViewHolder createViewHolder(View view) {
        return new SeriesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SeriesViewHolder holder, int position) {
        holder.bind(position);
    }

    /**
     * 选择指定索引的系列
     *
     * @param position 系列列表中的索引
     */
    public void selectPosition(int position) {
        // An index at or past the end keeps the old selection, but the list is still redrawn.
        if (position < items.size()) {
            selectedPositions.clear();
            selectedPositions.add(position);
        }
        notifyDataSetChanged();
    }

    public void setBackupGoods(List<SeriesFromByBrandBean> goods) {
        this.backupGoods.clear();
        this.backupGoods.addAll(goods);
    }

    /**
     * Does not redraw, and it keeps selectedId and selectedName, so a later filter can restore the
     * old mark.
     */
    public void clearSelection() {
        if (null != selectedPositions) {
            selectedPositions.clear();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_layout_publish_series;
    }

    public class SeriesViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private TextView hotView;
        private ImageView markView;
        private View lineView;

        public SeriesViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvBrandNameNative);
            hotView = itemView.findViewById(R.id.txt_hot);
            markView = itemView.findViewById(R.id.img_mark);
            lineView = itemView.findViewById(R.id.line);
        }

        void bind(final int position) {
            // Hides the divider under the last row.
            if (position == items.size() - 1) {
                lineView.setVisibility(View.GONE);
            } else {
                lineView.setVisibility(View.VISIBLE);
            }
            final SeriesFromByBrandBean series = items.get(position);
            nameView.setText(series.getSeriesNameNative());
            // getId() must not be null. Id "0" comes from the filter's no-match fallback.
            if (series.getId().equals("0")) {// id为0是自定义的
                hotView.setText("未收录");
                hotView.setTextColor(Color.parseColor("#999999"));
                hotView.setBackground(context.getResources().getDrawable(R.drawable.bg_main_publish_brand_none));
                hotView.setVisibility(View.VISIBLE);
            } else {
                hotView.setVisibility(View.GONE);
            }

            // Binding the selected row refreshes selectedId and selectedName for use by
            // publishResults.
            if (selectedPositions.contains(position)) {
                selectedId = items.get(position).getId();
                selectedName = items.get(position).getSeriesNameNative();
                markView.setVisibility(View.VISIBLE);
            } else {
                markView.setVisibility(View.GONE);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A repeat tap reports a null bean, so the listener can tell it apart from a
                    // new pick, which reports the series.
                    if (selectedPositions.contains(position)) {
                        getListener().onItemClick(position,null, STATUS_SERIES, SeriesViewHolder.this);
                    } else {
                        selectedPositions.clear();
                        selectedPositions.add(position);
                        markView.setVisibility(View.VISIBLE);
                        getListener().onItemClick(position, series, STATUS_SERIES, SeriesViewHolder.this);
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }
}
