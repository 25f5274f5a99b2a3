/*
 * Shows a brand list with one selected row and filters it by matching the typed text inside each
 * brand's native name. The filter searches the `brands` list and writes its result into the
 * inherited `items` list, which binding and clicks read. An empty query shows `allBrands` again. A
 * query with no match produces one placeholder brand with id "0" that carries the typed text.
 * Binding the selected row records its id and native name, and publishResults uses both to find
 * that brand again after each filter run.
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
import com.cydanix.watch.data.model.Brand;

import java.util.ArrayList;
import java.util.List;

public class BrandAdapter extends SimpleRecyclerAdapter<Brand, BrandAdapter.BrandViewHolder> implements Filterable {

    /**
     * Positions index the current `items` list, so publishResults rebuilds this after every filter
     * run. Every writer clears it before adding, so it holds at most one position.
     */
    private List<Integer> selectedPositions = new ArrayList<>();
    /**
     * Only non-empty queries search this list. The constructor stores the caller's list itself
     * rather than a copy, and setBrands later refills that same list object.
     */
    private List<Brand> brands = new ArrayList<>();   // 源数据
    /**
     * Starts empty and is shown whenever the query is empty. Unless setAllBrands has filled it
     * first, clearing the query shows no rows at all.
     */
    private List<Brand> allBrands = new ArrayList<>();  // 源数据
    /**
     * Written only when bind draws the selected row, so this and selectedName describe the last
     * selected row actually drawn, not the last selectPosition call.
     */
    private String selectedId;
    private String selectedName;

    public BrandAdapter(Context context, List<Brand> allBrands) {
        super(context);
        this.brands = allBrands;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_layout_publish_brand;
    }

    @Override
    public BrandViewHolder createViewHolder(View view) {
        return new BrandViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BrandViewHolder holder, int position) {
        holder.bind(position);
    }

    /**
     * An out-of-range position leaves the old selection in place but still redraws the list. For
     * example, with 3 items selectPosition(3) changes nothing.
     */
    public void selectPosition(int position) {
        if (position < items.size()) {
            selectedPositions.clear();
            selectedPositions.add(position);
        }
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) { // 子线程
                String charString = charSequence.toString();
                if (charString.isEmpty()) {
                    items = allBrands;
                } else {
                    List<Brand> filteredList = new ArrayList<>();
                    for (Brand row : brands) {
                        if (row.getBrandNameNative().contains(charString)) {
                            // 匹配中文名
                            filteredList.add(row);
                        }
                    }
                    // The placeholder lets the typed text itself be picked. In bind its "false"
                    // hot flag and id "0" send it to the second tag style, and its English name is
                    // hidden.
                    if (filteredList.size() == 0) {
                        Brand brand = new Brand();
                        brand.setHot("false");
                        brand.setId("0");
                        brand.setBrandNameNative(charString);
                        filteredList.add(brand);
                    }
                    items = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = items;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {  // UI线程
                // The cast holds because filtered results are new ArrayLists and `allBrands` stays
                // the ArrayList created at its declaration, since setAllBrands only refills it.
                items = (ArrayList<Brand>) filterResults.values;
                selectedPositions.clear();
                // A row counts as the selected brand only when both id and native name match.
                // Every placeholder has id "0", so for placeholders the typed name is what tells
                // them apart.
                for (int i = 0; i < items.size(); i++) {
                    if (selectedId != null && selectedId.equals(items.get(i).getId())) { // 考虑到前者为空的情况
                        if (selectedId != null && selectedName.equals(items.get(i).getBrandNameNative())) {
                            selectedPositions.add(i);  // 判断品牌 Id 和 brandNameNative 一样才算是 同一个品牌
                        }
                    }
                }
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Replaces the contents in place without redrawing; the new brands are used from the next
     * filter run.
     */
    public void setBrands(List<Brand> brands) {
        this.brands.clear();
        this.brands.addAll(brands);
    }

    public void setAllBrands(List<Brand> allBrands) {
        this.allBrands.clear();
        this.allBrands.addAll(allBrands);
    }

    /**
     * Drops the selection but keeps selectedId and selectedName, so a later filter run can select
     * the last drawn brand again.
     */
    public void clearSelection() {
        if (selectedPositions != null)
            selectedPositions.clear();
        notifyDataSetChanged();
    }

    public class BrandViewHolder extends RecyclerView.ViewHolder {
        private View lineView;

        private TextView nativeNameView;  // 中文名 标签
        private TextView nameView;  // 品牌 标签
        private TextView hotTagView;
        private ImageView selectedIcon;

        public BrandViewHolder(View itemView) {
            super(itemView);

            nativeNameView = itemView.findViewById(R.id.tvBrandNameNative);
            nameView = itemView.findViewById(R.id.tvBrandName);
            hotTagView = itemView.findViewById(R.id.txt_hot);
            selectedIcon = itemView.findViewById(R.id.img_mark);
            lineView = itemView.findViewById(R.id.line);
        }

        void bind(final int position) {
            // Hides the divider under the last row only. For example, with 4 items, position 3 has
            // no line.
            if (position == items.size() - 1) {
                lineView.setVisibility(View.GONE);
            } else {
                lineView.setVisibility(View.VISIBLE);
            }
            final Brand brand = items.get(position);
            nativeNameView.setText(brand.getBrandNameNative());
            nameView.setText(brand.getBrandName());
            // The hot flag is checked first, so a hot brand gets the hot tag even if its id is
            // "0". getHot and getId must be non-null, or equals throws.
            if (brand.getHot().equals("true")) {
                hotTagView.setText("热门");
                hotTagView.setTextColor(Color.parseColor("#FF6F6F"));
                hotTagView.setBackground(context.getResources().getDrawable(R.drawable.bg_main_publish_brand_hot));
                hotTagView.setVisibility(View.VISIBLE);
                nameView.setVisibility(View.VISIBLE);
            } else if (brand.getId().equals("0")) {
                hotTagView.setText("未收录");
                hotTagView.setTextColor(Color.parseColor("#999999"));
                hotTagView.setBackground(context.getResources().getDrawable(R.drawable.bg_main_publish_brand_none));
                hotTagView.setVisibility(View.VISIBLE);
                nameView.setVisibility(View.GONE);
            } else {
                nameView.setVisibility(View.VISIBLE);
                hotTagView.setVisibility(View.GONE);
            }
            // Drawing the selected row is also what records selectedId and selectedName for
            // publishResults.
            if (selectedPositions.contains(position)) {
                selectedId = items.get(position).getId();
                selectedName = items.get(position).getBrandNameNative();
                selectedIcon.setVisibility(View.VISIBLE);
            } else {
                selectedIcon.setVisibility(View.GONE);
            }
            // Tapping the selected row keeps it selected and reports a null brand. Tapping another
            // row moves the selection there and reports that brand. Both cases redraw everything,
            // so the old row loses its mark.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectedPositions.contains(position)) {
                        getListener().onItemClick(position, null, 0, BrandViewHolder.this);
                    } else {
                        selectedPositions.clear();
                        selectedPositions.add(position);
                        selectedIcon.setVisibility(View.VISIBLE);

                        getListener().onItemClick(position, brand, 0, BrandViewHolder.this);
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }
}
