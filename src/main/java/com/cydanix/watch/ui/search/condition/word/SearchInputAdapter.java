/*
 * Adapter that holds a full word list and shows only the words containing the current query.
 * setWords supplies the full list, and a query is applied through getFilter().filter(...).
 * Android's Filter runs performFiltering off the main thread and publishResults on it, which
 * replaces filteredWords and redraws. Until a filter runs the list shows nothing, and a tapped row
 * reports its word to OnWordClickListener.
 */
package com.cydanix.watch.ui.search.condition.word;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.cydanix.watch.R;

import java.util.ArrayList;
import java.util.List;

public class SearchInputAdapter extends RecyclerView.Adapter<SearchInputAdapter.SearchInputViewHolder> implements Filterable {


    /**
     * Holds the full list from setWords; only the filter reads it.
     */
    private List<String> originalWords = new ArrayList<>();
    /**
     * Holds what the list currently shows; getItemCount and binding read from it.
     */
    private List<String> filteredWords = new ArrayList<>();
    private OnWordClickListener listener;
    private Context context;

    public interface OnWordClickListener {
        void onWordClick(View view, String keyWord);
    }

    class SearchInputViewHolder extends RecyclerView.ViewHolder {

        TextView contentView;

        public SearchInputViewHolder(View itemView) {
            super(itemView);
            contentView = (TextView) itemView.findViewById(R.id.txt_content);
        }
    }

    public SearchInputAdapter(Context context) {
        this.context = context;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<String> filtered = new ArrayList<>();

                // An empty query gives an empty result, not the full list. Matching is a
                // case-sensitive substring test: the words abc, xbc and xyz with the query bc give
                // abc and xbc.
                if(!charString.isEmpty()) {
                    for(String word: originalWords) {
                        if(word.contains(charString)) {
                            filtered.add(word);
                        }
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filtered;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                filteredWords = (ArrayList<String>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        return filteredWords.size();
    }

    @Override
    public SearchInputViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchInputViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_search_input_filter, parent, false));
    }

    public void setWords(List<String> keyWords) {
        // Only stores the list; the rows shown change at the next filter run, not now.
        originalWords = keyWords;
    }

    @Override
    public void onBindViewHolder(SearchInputViewHolder holder, final int position) {
        holder.contentView.setText(filteredWords.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The word is looked up at tap time, using the position captured at bind.
                listener.onWordClick(v, filteredWords.get(position));
            }
        });
    }


    public void setOnWordClickListener(OnWordClickListener listener) {
        this.listener = listener;
    }
}
