package com.cydanix.zilib.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.cydanix.zilib.ui.OnItemClickListener;

/**
 * Delegate adapter wrapper
 */

public class DelegateLayoutAdapter extends DelegateAdapter.Adapter<CommonViewHolder> {

    private int itemCount = -1;
    private Context context;
    private LayoutHelper layoutHelper;
    private int layoutId = -1;
    protected OnItemClickListener parent;

    private int viewType = -1;

    /**
     * count becomes the fixed value from getItemCount, and every position reports the same
     * viewType, so this adapter shows one kind of row inflated from layoutId.
     */
    public DelegateLayoutAdapter(Context context, LayoutHelper helper, int layoutId, int count, int viewType) {
        this.context = context;
        this.itemCount = count;
        this.layoutHelper = helper;
        this.layoutId = layoutId;
        this.viewType = viewType;
    }

    /**
     * Asks for a full rebind. Subclasses call it after changing their own lists.
     */
    public void refreshAll() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
    }

    /**
     * Inflates layoutId into a new holder whatever the type; subclasses call it from
     * onCreateViewHolder and then find their views in it.
     */
    public CommonViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new CommonViewHolder(LayoutInflater.from(context).inflate(this.layoutId, parent, false));
    }

    /**
     * Binds one row; does nothing here, subclasses fill the views.
     */
    public void bindItem(CommonViewHolder holder, int position) {
    }

    public void setParent(OnItemClickListener parent) {
        this.parent = parent;
    }

    /**
     * Only the viewType given to the constructor gets a holder; any other type returns null.
     */
    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        if (type == this.viewType) {
            // attachToRoot is false because RecyclerView adds the item view to its parent itself.
            final CommonViewHolder holder = new CommonViewHolder(LayoutInflater.from(context).inflate(this.layoutId, viewGroup, false));
            return holder;
        }
        return null;
    }
}
