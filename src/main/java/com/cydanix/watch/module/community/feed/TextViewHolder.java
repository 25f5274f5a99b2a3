/*
 * Shows a post's text and release time, and swaps the time for a top icon when the post's essence
 * value equals TYPE_ESSENCE. timeText and topIcon may be absent from a layout; when topIcon is
 * absent, the visibility of the time view is left unchanged. Clicks on the text or the time become
 * CLICK_ITEM actions.
 */
package com.cydanix.watch.module.community.feed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.watch.module.community.content.UgcListAdapter;
import com.cydanix.zilib.util.common.NumberUtils;

public class TextViewHolder extends UgcListAdapter.BaseViewHolder {
    public static final String TYPE_ESSENCE = "1";
    protected TextView timeText;
    protected TextView contentText;

    private ImageView topIcon;
    public TextViewHolder(View itemView) {
        super(itemView);
        timeText = itemView.findViewById(R.id.tvItemTime);
        contentText = itemView.findViewById(R.id.tvItemContent);

        topIcon = itemView.findViewById(R.id.ivItemTopIcon);
    }

    @Override
    public void updateChildren(int pos, UserProContent obj) {
        if( null != timeText ) {
            timeText.setText(NumberUtils.DateFormatter.formatTime(obj.getReleaseTime()));
        }
        contentText.setText(getContentText(obj));
        // INVISIBLE keeps the hidden view's space in the layout, so switching between essence and
        // normal posts does not remove either slot.
        final boolean essence = isEssence(obj.getIsEssence());
        if( topIcon != null ) {
            if (essence) {
                topIcon.setVisibility(View.VISIBLE);
                timeText.setVisibility(View.INVISIBLE);
            } else {
                topIcon.setVisibility(View.INVISIBLE);
                timeText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onItemClick(View view, int pos, UserProContent obj) {
        if( contentText == view || timeText == view) {
            if (adapter != null) {
                adapter.onItemClick(pos, obj, UgcListAdapter.CLICK_ITEM,this);
            }
        }
    }

    /**
     * Overridable hook that chooses which text of the item is shown; the default is the UGC
     * content.
     */
    protected String getContentText(UserProContent pro){
        return pro.getUgcContent();
    }

    /**
     * Only the exact string "1" counts; null or any other value means not essence.
     */
    private boolean isEssence(String value){
        return (value != null && value.equals(TYPE_ESSENCE));
    }
}
