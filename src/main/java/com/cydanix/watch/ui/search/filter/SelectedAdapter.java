/*
 * Shows each SelectedBean's attribute text as a row and reports taps to an OnItemClickListener
 * with that row's position. Rows are inflated from one layout and hold a single TextView found by
 * id.
 */
package com.cydanix.watch.ui.search.filter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.data.model.searchfilter.SelectedBean;

import java.util.List;

public class SelectedAdapter extends RecyclerView.Adapter<SelectedAdapter.SelectedViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private Context context;
    /**
     * Held by reference; callers that change it must notify the adapter so the count and bound
     * rows match.
     */
    private List<SelectedBean> items;
    private OnItemClickListener listener;

    public SelectedAdapter(Context context, List<SelectedBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull SelectedViewHolder holder, int position) {
        holder.label.setText(items.get(position).getAttr());
        // The position passed on click is the one captured at this bind; after inserts or removals
        // without rebinding, it can differ from the row's current position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, position);

            }
        });
    }

    @Override
    public SelectedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_selected, parent, false);
        return new SelectedViewHolder(view);
    }

    public class SelectedViewHolder extends RecyclerView.ViewHolder {

        private TextView label;

        public SelectedViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.txt_content);
        }
    }

    /**
     * Must be set before any row is tapped, since the click handler calls it directly.
     */
    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.listener = clickListener;
    }
}
