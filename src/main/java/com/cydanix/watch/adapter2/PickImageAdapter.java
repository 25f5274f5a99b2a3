/*
 * Shows a grid of image urls, four per row, each with a check box that adds or removes the url
 * from an UploadQuota. Check states are remembered per position in checkedStates so recycled
 * holders restore them on bind. Once the quota is full, selecting is blocked in three places: the
 * touch listener swallows touches on an unchecked box, the picker-area click shows a toast instead
 * of toggling, and onCheckedChanged refuses to add. Count changes are pushed to an optional
 * QuotaListener set through setListener.
 */
package com.cydanix.watch.adapter2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.module.community.generate.upload.UploadQuota;
import com.cydanix.zilib.util.screen.ScreenUtils;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.ui.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class PickImageAdapter extends SimpleRecyclerAdapter<String, PickImageAdapter.PickImageHolder> {

    public static final int GRID_COLUMNS = 4;
    private int itemSize;
    private Drawable placeholder;
    private boolean selectable = true;
    private UploadQuota picker;
    /**
     * Keyed by adapter position rather than url; a position with no entry counts as unchecked.
     */
    private Map<Integer, Boolean> checkedStates = new HashMap<>();
    private UploadQuota.QuotaListener quotaListener;

    public PickImageAdapter(UploadQuota picker, Context context) {
        super(context);
        this.picker = picker;
        // Cell side is a quarter of the screen width, e.g. 1080 px gives 270 px; the holder
        // constructor applies it to the image.
        itemSize = ScreenUtils.getScreenWidth(context) / GRID_COLUMNS;
        placeholder = context.getResources().getDrawable(R.drawable.image_default);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_pick_image;
    }

    @Override
    public PickImageHolder createViewHolder(View view) {
        PickImageHolder holder = new PickImageHolder(view);
        view.setTag(holder);
        return holder;
    }

    @Override
    public long getItemId(int i) {
        // Uses the position as the id, so ids move with the items whenever entries are inserted or
        // removed.
        return i;
    }

    @Override
    public void onBindViewHolder(final PickImageHolder holder, final int position) {
        final String imageUrl = items.get(position);

        // The tag carries the position bound here; onCheckedChanged reads it back to know which
        // entry of checkedStates to update.
        holder.checkBox.setTag(position);
        Boolean checked = checkedStates.get(position);
        boolean isChecked = checked != null ? checked : false;

        // Detach the listener of a recycled holder so restoring the state does not touch the previous item
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(isChecked);
        XLog.debugTagged("WatchDa", "PickImageAdapter onBindViewHolder:" + position + " . " + imageUrl);

        // Returning true consumes every touch on an unchecked box while the quota is full, so the
        // box never toggles. The toast fires only on ACTION_UP so one tap shows it once.
        holder.checkBox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                boolean handled = false;
                if (picker.isFull() && !holder.checkBox.isChecked()) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        ToastUtils.showToastRes(context.getApplicationContext(), R.string.msg_error_pick_max);

                    }
                    handled = true;
                }

                return handled;
            }
        });

        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                int tag = (int) compoundButton.getTag();
                // Checking adds imageUrl to the quota and reports onCountChanged; unchecking
                // removes it and reports onLimitChanged.
                if (isChecked) {
                    if (picker.isFull()) {
                        ToastUtils.showToastRes(ZiApp.getInstance(), R.string.msg_error_pick_max);
                    } else {
                        picker.tryAdd(imageUrl);
                        if(quotaListener!=null){
                            checkedStates.put(tag, isChecked);
                            quotaListener.onCountChanged(picker.getCount(), picker.getLimit());
                        }
                    }
                } else {
                    picker.removeUrl(imageUrl);
                    if(quotaListener!=null){
                        checkedStates.put(tag, isChecked);
                        quotaListener.onLimitChanged(picker.getCount(), picker.getLimit());
                    }
                }
            }
        });
        ImageLoader2.loadSmall(context, imageUrl, holder.image, itemSize, itemSize);
        holder.bind(position);
    }

    public class PickImageHolder extends RecyclerView.ViewHolder {

        ImageView image;
        CheckBox checkBox;
        View pickerLayout;

        public PickImageHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.ivPickImage);
            checkBox = (CheckBox) itemView.findViewById(R.id.ivPicker);
            pickerLayout = itemView.findViewById(R.id.layoutPicker);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) image.getLayoutParams();
            // Sized once when the holder is created, since itemSize is set only in the adapter
            // constructor.
            params.width = itemSize;
            params.height = itemSize;
            image.setLayoutParams(params);
        }

        public void bind(final int position) {

            View.OnClickListener listener = new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // One listener serves both views. A tap on the row reports click type 0 to the
                    // item click listener. A tap on the picker area toggles the check box, which
                    // then runs onCheckedChanged, unless the quota is full and the box is
                    // unchecked.
                    if (view == itemView) {
                        if (getOnItemClickListener() != null) {
                            getOnItemClickListener().onItemClick(position, items.get(position), 0, PickImageHolder.this);
                        }

                    } else {
                        if (!checkBox.isChecked() && picker.isFull()) {
                            ToastUtils.showToastRes(ZiApp.getInstance(), R.string.msg_error_pick_max);
                        } else {
                            checkBox.setChecked(!checkBox.isChecked());
                        }
                    }
                }
            };

            itemView.setOnClickListener(listener);

            pickerLayout.setOnClickListener(listener);

        }
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setListener(UploadQuota.QuotaListener listener) {
        this.quotaListener = listener;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }
}
