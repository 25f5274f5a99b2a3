/*
 * Stand-in for vlayout's DelegateAdapter: one RecyclerView adapter made of several sub-adapters
 * shown one after another, each block spaced by its own LayoutHelper. With hasConsistItemType the
 * sub-adapters' view types are shared (a type means the same holder everywhere); otherwise each
 * sub-adapter's types are kept apart. A change in any sub-adapter refreshes the whole list.
 */
package com.alibaba.android.vlayout;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class DelegateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final boolean hasConsistItemType;
    private final List<Adapter> adapters = new ArrayList<Adapter>();
    private final SparseArray<Adapter> typeOwners = new SparseArray<Adapter>();
    private final SparseArray<Integer> localTypes = new SparseArray<Integer>();
    private int nextType = 1;
    private final java.util.Map<String, Integer> typeKeys = new java.util.HashMap<String, Integer>();

    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            // vlayout passes inserts, removes and moves on as range notifications shifted to the
            // sub-adapter's start; this stub turns every change into a full refresh.
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            notifyDataSetChanged();
        }
    };

    /**
     * Spacing comes from an item decoration in this stub. In vlayout, the layout helpers place and
     * space the items through VirtualLayoutManager.
     */
    private final RecyclerView.ItemDecoration spacing = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            int start = 0;
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            for (Adapter a : adapters) {
                int count = a.getItemCount();
                if (position < start + count) {
                    // A helper is requested on every offset query. vlayout calls
                    // onCreateLayoutHelper once per sub-adapter when the adapters are set.
                    LayoutHelper helper = a.onCreateLayoutHelper();
                    if (helper != null) {
                        helper.getItemOffsets(outRect, position - start, count);
                    }
                    return;
                }
                start += count;
            }
        }
    };

    public DelegateAdapter(VirtualLayoutManager layoutManager) {
        this(layoutManager, false);
    }

    /**
     * The layout manager argument is dropped. vlayout's DelegateAdapter keeps it and hands it the
     * sub-adapters' layout helpers.
     */
    public DelegateAdapter(VirtualLayoutManager layoutManager, boolean hasConsistItemType) {
        this.hasConsistItemType = hasConsistItemType;
    }

    public void setAdapters(List<Adapter> list) {
        for (Adapter a : adapters) {
            a.unregisterAdapterDataObserver(observer);
        }
        adapters.clear();
        if (list != null) {
            for (Adapter a : list) {
                adapters.add(a);
                a.registerAdapterDataObserver(observer);
            }
        }
        notifyDataSetChanged();
    }

    public void clear() {
        setAdapters(null);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.removeItemDecoration(spacing);
        recyclerView.addItemDecoration(spacing);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        recyclerView.removeItemDecoration(spacing);
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Adapter a : adapters) {
            count += a.getItemCount();
        }
        return count;
    }

    /** The sub-adapter at position, with position turned into its own index (in offset[0]). */
    private Adapter find(int position, int[] offset) {
        int start = 0;
        for (Adapter a : adapters) {
            int count = a.getItemCount();
            if (position < start + count) {
                offset[0] = position - start;
                return a;
            }
            start += count;
        }
        throw new IndexOutOfBoundsException("position " + position + " of " + start);
    }

    @Override
    public int getItemViewType(int position) {
        int[] local = new int[1];
        Adapter a = find(position, local);
        int type = a.getItemViewType(local[0]);
        if (hasConsistItemType) {
            typeOwners.put(type, a);
            localTypes.put(type, type);
            return type;
        }
        String key = System.identityHashCode(a) + ":" + type;
        Integer global = typeKeys.get(key);
        if (global == null) {
            global = nextType++;
            typeKeys.put(key, global);
        }
        typeOwners.put(global, a);
        localTypes.put(global, type);
        return global;
    }

    @Override
    @SuppressWarnings("unchecked")
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Adapter a = typeOwners.get(viewType);
        return a.onCreateViewHolder(parent, localTypes.get(viewType));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] local = new int[1];
        Adapter a = find(position, local);
        a.onBindViewHolder(holder, local[0]);
    }

    @Override
    public long getItemId(int position) {
        int[] local = new int[1];
        return find(position, local).getItemId(local[0]);
    }

    /** A sub-adapter: an ordinary adapter that also says how its block is laid out. */
    public static abstract class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        public abstract LayoutHelper onCreateLayoutHelper();
    }
}
