/*
 * Shows an ad's dislike reasons as one flat list that the user taps inside a dialog run by the ad
 * SDK. The constructor flattens the reason tree once into filterWords, and the inner adapter reads
 * that list for both row count and row content. onCreate connects the list view to the adapter and
 * to a click handler that closes the dialog and passes the chosen word to the listener set through
 * setListener.
 */
package com.cydanix.watch.module.ad.toutiao;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.bytedance.sdk.openadsdk.dislike.TTDislikeListView;
import com.cydanix.watch.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义不喜欢弹窗
 */
public class CustomDislikeDialog extends TTDislikeDialogAbstract {

    /**
     * Gets the chosen reason; while it is null, a click only closes the dialog.
     */
    private DislikeItemListener listener;
    final List<FilterWord> filterWords;

    public CustomDislikeDialog(@NonNull Context context, List<FilterWord> filterWords) {
        super(context);
        // Flattened here once, so the adapter never sees nested options.
        this.filterWords = flattenFilterWords(filterWords);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This id must match the one returned by getTTDislikeListViewIds, which is how the base
        // class finds the list.
        TTDislikeListView listView = (TTDislikeListView) findViewById(R.id.lv_dislike_custom);

        listView.setAdapter(new FilterWordAdapter());

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is dismissed first, and only then is the listener called.
                CustomDislikeDialog.this.dismiss();

                if (listener != null) {
                    FilterWord word = null;
                    try {
                        // If this lookup throws, word stays null and the listener is still called
                        // with null.
                        word = (FilterWord) parent.getAdapter().getItem(position);
                    } catch (Throwable e) {

                    }
                    listener.onItemSelected(word);
                }
            }
        });
    }

    public void setListener(DislikeItemListener listener) {
        this.listener = listener;
    }

    /**
     * Depth first: each word that has second options is replaced by its own flattened options, in
     * order. Example: [A, B{B1, B2}, C] becomes [A, B1, B2, C]. A null input gives an empty list,
     * never null.
     */
    private List<FilterWord> flattenFilterWords(List<FilterWord> filterWords) {
        List<FilterWord> result = new ArrayList<>();

        if (null != filterWords) {
            for (FilterWord word : filterWords) {
                if (word.hasSecondOptions()) {
                    result.addAll(flattenFilterWords(word.getOptions()));
                } else {
                    result.add(word);
                }
            }
        }
        return result;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_dislike_custom;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return null;
    }

    @Override
    public int[] getTTDislikeListViewIds() {
        return new int[]{R.id.lv_dislike_custom};
    }

    class FilterWordAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return null != filterWords ? filterWords.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null != filterWords ? filterWords.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call builds a new TextView and ignores convertView, so rows are not recycled;
            // the 40 px padding applies on all sides.
            FilterWord m = (FilterWord) getItem(position);
            TextView text = new TextView(getContext());
            text.setPadding(40, 40, 40, 40);
            text.setTextColor(Color.BLACK);
            text.setGravity(Gravity.CENTER);
            text.setText(m.getName());
            return text;
        }
    }

    public interface DislikeItemListener {
        void onItemSelected(FilterWord word);
    }
}
