/*
 * Shows the item's user subject title next to a pound icon. Both views are hidden when the item
 * has no subject or the subject's title is empty. A tap on the title is reported to the listener
 * with command 6.
 */
package com.cydanix.watch.ui.search.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.data.model.SearchUGC;
import com.cydanix.watch.ui.search.adapter2.SearchUgcAdapter;

public class SubjectViewHolder extends SearchUgcAdapter.UgcViewHolder {

    private TextView titleView;
    private ImageView poundIcon;

    public SubjectViewHolder(View itemView) {
        super(itemView);

        titleView = (TextView) itemView.findViewById(R.id.tvSubjectTitle);
        poundIcon = (ImageView) itemView.findViewById(R.id.ivSubjectPoundIcon);
    }

    @Override
    public void bindMain(int position, SearchUGC.DataBean data) {
        // If the layout lacks either view, the holder does nothing, and the views' earlier
        // visibility is left as it was.
        if (titleView == null || poundIcon == null) return;
        // Both views are hidden together so the icon never shows without a title.
        if (data.getUserSubject() == null) {
            titleView.setVisibility(View.GONE);
            poundIcon.setVisibility(View.GONE);
            return;
        }

        String topic = data.getUserSubject().getTitle();
        if (TextUtils.isEmpty(topic)) {
            titleView.setVisibility(View.GONE);
            poundIcon.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            poundIcon.setVisibility(View.VISIBLE);
            // Leading spaces leave room for the pound icon drawn over the title
            titleView.setText("      " + topic);
        }

    }

    @Override
    public void onItemClick(View v, int pos, SearchUGC.DataBean data) {
        // Only taps on the title are reported; taps on the icon are ignored.
        if (v == titleView) {
            if (listener == null) return;
            listener.onItemClick(pos, data, 6, this);
        }
    }
}
