/*
 * Generic RecyclerView adapter. Subclasses supply createViewHolder and bindItem, and the base
 * class holds the item list and wires item clicks and long clicks. Listeners are attached to each
 * holder's item view when the holder is created. A listener set later reaches only holders created
 * afterwards. Callbacks report the holder's layout position at the moment of the click.
 */
package com.cydanix.watch.module.douyin;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class ClickableListAdapter<T, K extends ItemViewHolder> extends RecyclerView.Adapter<K> {
    private List<T> items;
	private OnItemClickListener clickListener;
	private OnItemLongClickListener longClickListener;
	public Context context;

	public void setOnItemLongClickListener(OnItemLongClickListener listener){
		this.longClickListener = listener;
	}

    public OnItemClickListener getOnItemClickListener(){
        return clickListener;
    }

    public OnItemLongClickListener getOnItemLongClickListener() {
        return longClickListener;
    }

    public ClickableListAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so the adapter can be built before data exists.
        return items == null ? 0 : items.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener){
		clickListener = listener;
	}

    @Override
    public K onCreateViewHolder(ViewGroup viewGroup, int i) {
		// Captured here so inflateView has a context; calling inflateView before any holder is
		// created would use a null context.
		context = viewGroup.getContext();
		K holder = createViewHolder();
		bindClickListeners(holder);
		return holder;
    }

    @Override
    public void onBindViewHolder(K k, int i) {
        bindItem(k, items.get(i), i);
    }

	public View inflateView(int resId) {
		// With a null root the XML layout params are not applied, which is why bindClickListeners
		// sets MATCH_PARENT by WRAP_CONTENT params itself.
		return LayoutInflater.from(context).inflate(resId, null);
	}

	public View inflateView(int resId, ViewGroup parent) {
		// With a non-null parent the inflated view is attached to it, and the parent, not the new
		// view, is returned.
		return LayoutInflater.from(context).inflate(resId, parent);
	}

    private void bindClickListeners(final K holder) {
		if(holder == null)
			return;
		View v = holder.itemView;
		if(v == null)
			return;
		v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		if(getOnItemClickListener() != null){
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
					// Position is read at click time, so it tracks inserts and moves since
					// binding.
					getOnItemClickListener().onItemClick(ClickableListAdapter.this, view, holder.getLayoutPosition());
                }
            });
		}
		if(getOnItemLongClickListener() != null){
            v.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
					// The listener's return value decides whether the long click is consumed.
					return getOnItemLongClickListener().onItemLongClick(ClickableListAdapter.this, view, holder.getLayoutPosition());
                }
            });
		}
	}

    public void setItems(List<T> items){
        if(this.items == null) {
            this.items = new ArrayList<>();
        }
        // A null argument becomes an empty list, and notifyDataSetChanged rebinds every visible
        // row.
        this.items = items == null ? new ArrayList<T>() : items;
        notifyDataSetChanged();
    }

    public List<T> getItems(){
        return items;
    }

	public abstract K createViewHolder();
	public abstract void bindItem(K holder, T item, int position);

    public interface OnItemClickListener{
        void onItemClick(ClickableListAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener{
        boolean onItemLongClick(ClickableListAdapter adapter, View view, int position);
    }
}
