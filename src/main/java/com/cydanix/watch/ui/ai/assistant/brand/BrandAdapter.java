/*
 * Lists brands in a grid of two text views per row, colouring both green when the brand's selected
 * flag is set and dark gray otherwise. Selection is stored on the Brand objects themselves.
 * selectItem clears every flag, sets one, and redraws the whole list. A row tap only forwards the
 * brand to the listener with type 0; the listener decides whether to select it.
 */
package com.cydanix.watch.ui.ai.assistant.brand;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.watch.data.model.Brand;
import com.cydanix.zilib.view.TextViewHelper;
import com.cydanix.zilib.view.ViewUtils2;

public class BrandAdapter extends SimpleRecyclerAdapter<Brand, BrandAdapter.BrandViewHolder> {

    /**
     * Both colours are resolved once in the constructor and applied to the text views on each
     * bind.
     */
    private int selectedColor;
    private int normalColor;

    public BrandAdapter(Context context) {
        super(context);
        normalColor = context.getResources().getColor(R.color.text_gray_dark);
        selectedColor = context.getResources().getColor(R.color.oct_green_light);
    }

    public class BrandViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private TextView numView;

        public BrandViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvBrandName);
            numView = itemView.findViewById(R.id.tvBrandNum);
        }

        private void bind(final int position) {
            // The brand is captured as final so the click listener reports the object bound here,
            // even if the list is replaced later.
            final Brand brand = items.get(position);

            // name and number
            TextViewHelper.setText(numView, brand.getBrandName());
            TextViewHelper.setText(nameView, brand.getBrandNameNative());

            // number
            String id = brand.getId();
            if (id.equals("Unknown") || id.equals("Unlimited")) {
                ViewUtils2.hideView(numView);
            } else {
                ViewUtils2.showView(numView);
            }
            // number 不显示
            ViewUtils2.hideView(numView);

            // Both branches set both colours, so a recycled row loses the colour of a selection it
            // showed earlier.
            if (brand.isSelected()) {
                numView.setTextColor(selectedColor);
                nameView.setTextColor(selectedColor);
            } else {
                numView.setTextColor(normalColor);
                nameView.setTextColor(normalColor);
            }

            bindClickListener(position, brand);
        }

        private void bindClickListener(final int position, final Brand brand) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getListener() != null) {
                        getListener().onItemClick(position, brand, 0, BrandViewHolder.this);
                    }
                }
            });
        }

    }

    /**
     * Keeps a single selection. Every flag is cleared first, so at most one brand is selected
     * afterwards. An out-of-range position such as -1 or items.size() leaves none selected. The
     * index of the previous selection is not tracked, so notifyDataSetChanged rebinds all rows.
     * Example: with three brands and index 2 selected, selectItem(0) leaves only index 0 green.
     */
    public void selectItem(int position) {
        for (Brand brand : items) {
            brand.setSelected(false);
        }
        if (position >= 0 && position < items.size()) {
            items.get(position).setSelected(true);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BrandViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public BrandViewHolder createViewHolder(View itemView) {
        return new BrandViewHolder(itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_select_mark_brand;
    }
}
