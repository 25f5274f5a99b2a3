/*
 * Shows a list of country entries as "name +code" rows in a RecyclerView and reports taps back by
 * row position. The adapter keeps the caller's list object itself, so the owner can clear and
 * refill it and then call notifyDataSetChanged to refresh the rows. A listener must be registered
 * with setOnItemClickListener before any row is tapped.
 */
package com.cydanix.watch.ui.my.countrypicker;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.data.model.CountryCode;

import java.util.List;

public class CountryCodeAdapter extends RecyclerView.Adapter<CountryCodeAdapter.CountryViewHolder> {

    //声明数据类型
    private List<CountryCode> countries;

    private OnItemClickListener itemClickListener;

    public CountryCodeAdapter(Context context, List<CountryCode> countries) {
        this.countries = countries;

    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    @Override
    public void onBindViewHolder(CountryViewHolder holder, final int position) {
        // Name and code are joined with " +", e.g. a name X with code "86" renders as "X +86".
        holder.textView.setText(String.format("%s +%s",countries.get(position).getCname(),countries.get(position).getCode()));
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes back the position this row was bound with; the listener then reads its
                // own list at that index.
                itemClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public CountryCodeAdapter.CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_login_country, parent, false);
        CountryViewHolder categoryViewHolder = new CountryViewHolder(view);
        return categoryViewHolder;
    }

    //自定义ViewHolder
    public class CountryViewHolder extends RecyclerView.ViewHolder {

        TextView textView;

        public CountryViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.txt_item_country);
        }
    }

    /**
     * Replaces any previous listener; only one is held at a time.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        //点击事件
        void onItemClick(View view, int position);
    }
}
