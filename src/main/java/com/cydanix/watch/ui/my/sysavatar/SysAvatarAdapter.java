/*
 * Binds system avatars into grid items and keeps a single visual selection. A tap reaches the
 * listener set by the activity, which calls selectItem. That first restores the previously
 * selected image to its original size, no border and half opacity, then enlarges and borders the
 * new one. Sizes are measured from the first image highlighted and reused afterwards. The
 * selection is held both as a position, read by getSelectedItem, and as a view reference, used to
 * undo the highlight.
 */
package com.cydanix.watch.ui.my.sysavatar;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydanix.watch.R;
import com.cydanix.watch.theme.ThemeManager;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.SystemAvatar;
import com.cydanix.zilib.log.XLog;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.ArrayList;
import java.util.List;

public class SysAvatarAdapter extends RecyclerView.Adapter<SysAvatarAdapter.AvatarViewHolder> {
    private static final float scaleRatio = 1.2F;
    private static final String logTag = "AvatarRvAdapter";
    /**
     * -1 means no selection, and getSelectedItem returns null for it.
     */
    private int selectedPosition = -1;
    private Context context;
    private ItemClickListener clickListener;
    /**
     * The item view last highlighted, kept so its image can be shrunk back when another item is
     * picked.
     */
    private View selectedView;
    /**
     * originalSize and selectedSize stay zero until the first highlight sets them.
     */
    private int originalSize;
    private int selectedSize;
    List<String> placeholders = new ArrayList<>();
    private List<SystemAvatar> avatars;


    public SysAvatarAdapter(Context context, List<SystemAvatar> avatars) {
        this.avatars = avatars;
        this.context = context;
        placeholders.add("");
        placeholders.add("");
        placeholders.add("");
        placeholders.add("");
        placeholders.add("");
        placeholders.add("");
        placeholders.add("");
        placeholders.add("");
        placeholders.add("");
        placeholders.add("");
        placeholders.add("");
        placeholders.add("");
    }

    /**
     * Skipped on the first selection, when selectedPosition is still -1, or when no view is held.
     */
    private void restoreSelectedView() {
        if (selectedPosition != -1) {
            if (selectedView != null) {
                QMUIRadiusImageView avatarImage = (QMUIRadiusImageView) selectedView.findViewById(R.id.ivItemSysAvatar);
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) avatarImage.getLayoutParams();
                lp.height = originalSize;
                lp.width = originalSize;
                XLog.debugTagged(logTag, originalSize + "  ->  " + selectedSize, new Object[0]);
                avatarImage.setLayoutParams(lp);
                avatarImage.setBorderWidth(0);
                avatarImage.setAlpha(0.5f);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull AvatarViewHolder holder, int position) {
        // Loads the path into the holder's image; highlight state is not set here.
        String url = "" + avatars.get(position).getFilePath();
        if (url != null) {
            ImageLoader2.loadImage(context, url, holder.avatarImage);
        }
    }

    @Override
    public int getItemCount() {
        return avatars.size();
    }

    @NonNull
    @Override
    public AvatarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_avatar_choose, parent, false);
        // The holder copies clickListener now, so holders created before setItemClickListener keep
        // null and ignore taps.
        AvatarViewHolder viewHolder = new AvatarViewHolder(view, clickListener);
        return viewHolder;
    }

    public void selectItem(int pos, View view) {
        XLog.infoTagged(logTag, "position:" + pos + "   view:" + view, new Object[0]);
        // clear the old
        restoreSelectedView();
        selectedPosition = pos;
        selectedView = view;
        highlightView((QMUIRadiusImageView) view.findViewById(R.id.ivItemSysAvatar));
    }

    private void highlightView(QMUIRadiusImageView avatarImage) {
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) avatarImage.getLayoutParams();
        // The first highlight takes the image width as originalSize and scales it by 1.2, e.g. 100
        // px becomes 120; later calls reuse both values.
        if (originalSize <= 0 && selectedSize <= 0) {
            originalSize = lp.width;
            selectedSize = (int) (originalSize * scaleRatio);
        }
        lp.height = selectedSize;
        lp.width = selectedSize;
        XLog.debugTagged(logTag, originalSize + "  ->  " + selectedSize, new Object[0]);
        avatarImage.setLayoutParams(lp);
        avatarImage.setBorderWidth(2);
        avatarImage.setBorderColor(ThemeManager.getInstance().getSecondaryTheme().getAccentColor());
        avatarImage.setAlpha(1f);

    }

    public void setItemClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    SystemAvatar getSelectedItem() {
        XLog.debugTagged(logTag, "getSelectedItem:" + selectedPosition, new Object[0]);
        // The range check covers both -1 and a position past the end of the current list.
        if (selectedPosition >= 0 && selectedPosition < avatars.size()) {
            return avatars.get(selectedPosition);
        } else {
            return null;
        }
    }

    interface ItemClickListener {
        void onItemClick(View view, int pos);
    }

    class AvatarViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ItemClickListener clickListener;
        private QMUIRadiusImageView avatarImage;

        public AvatarViewHolder(View itemView, ItemClickListener clickListener) {
            super(itemView);
            itemView.setOnClickListener(this);
            avatarImage = (QMUIRadiusImageView) itemView.findViewById(R.id.ivItemSysAvatar);
            itemView.setClickable(true);
            this.clickListener = clickListener;
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // getLayoutPosition gives the item's position as currently laid out, which
                // selectItem stores as the selection.
                clickListener.onItemClick(v, this.getLayoutPosition());
            }
        }
    }
}
