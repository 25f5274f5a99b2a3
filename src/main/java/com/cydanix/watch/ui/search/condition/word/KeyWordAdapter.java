/*
 * Shows a list of strings as rows inflated from item_key_words_text. A tap on a row's text becomes
 * an item click on the adapter's listener, carrying the position, the word and click type 0. The
 * list itself and the listener live in the SimpleRecyclerAdapter base.
 */
package com.cydanix.watch.ui.search.condition.word;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;

public class KeyWordAdapter extends SimpleRecyclerAdapter<String, KeyWordAdapter.KeyWordViewHolder> {

    public KeyWordAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(KeyWordViewHolder holder, int position) {
        holder.bindKeyWord(position);
    }

    @Override
    public KeyWordViewHolder createViewHolder(View view) {
        return new KeyWordViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_key_words_text;
    }

    public class KeyWordViewHolder extends RecyclerView.ViewHolder{

        private TextView textView;

        public KeyWordViewHolder(View itemView) {
            super(itemView);
            this.textView = (TextView)itemView.findViewById(R.id.textview);
        }

        void bindKeyWord(final int position) {
            // The word is read at bind time and captured, so a tap reports the word this row was
            // last bound with.
            final String word = items.get(position);
            textView.setText(word);

            // The listener is set on the TextView rather than the row, so only taps on the text
            // count; each bind replaces the previous listener.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(getListener() != null) {
                        getListener().onItemClick(position, word, 0 ,KeyWordViewHolder.this);
                    }
                }
            });
        }
    }
}
