/*
 * Shows a list of cities and narrows it to those whose name contains the typed text, using the
 * platform Filter. The filter builds a new list from the full list in locations, and
 * publishResults swaps it into the inherited items list that binding reads. Rows therefore only
 * ever show filtered results, and tapping a row reports its position and bean to the inherited
 * listener.
 */
package com.cydanix.watch.publish.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.watch.data.model.LocationBean;

import java.util.ArrayList;
import java.util.List;

/**
 * City list filtered by the typed text.
 */
public class LocationFilterAdapter extends SimpleRecyclerAdapter<LocationBean, LocationFilterAdapter.LocationViewHolder> implements Filterable{

    /**
     * Full, unfiltered source list. The constructor keeps the caller's list itself, and filtering
     * reads it without changing it.
     */
    private List<LocationBean> locations = new ArrayList<>();

    public LocationFilterAdapter(Context context, List<LocationBean> locations) {
        super(context);
        this.locations = locations;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                String search = charSequence.toString();
                List<LocationBean> filterList = new ArrayList<>();

                // An empty query gives an empty result, not every city, so the list stays blank
                // until something is typed. Matching is a case-sensitive substring test: "an"
                // keeps a name containing "an" but not one containing only "An".
                if (!search.isEmpty()) {
                    for (LocationBean bean : locations) {
                        if (bean.getCityName().contains(search)) {
                            filterList.add(bean);
                        }
                    }
                }
                FilterResults results = new FilterResults();
                results.values = filterList;
                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast holds because performFiltering always stores an ArrayList. Replacing
                // items, rather than editing it, leaves locations intact for the next query.
                items = (ArrayList<LocationBean>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public LocationViewHolder createViewHolder(View view) {
        return new LocationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LocationFilterAdapter.LocationViewHolder viewHolder, int position) {
        viewHolder.bind(position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_filter_location;
    }

    public class LocationViewHolder extends RecyclerView.ViewHolder {

        private TextView cityText;

        public LocationViewHolder(View itemView) {
            super(itemView);
            this.cityText = itemView.findViewById(R.id.text);

        }

        void bind(int position) {
            this.cityText.setText(items.get(position).getCityName());

            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getListener().onItemClick(position, items.get(position), 0, LocationViewHolder.this);
                }
            });
        }
    }
}
