/*
 * Shows groups as one flat RecyclerView list, each group a title row followed by its children.
 * updatePositions turns groupList into the rows table of (group, child) pairs, and the item count,
 * view types, position lookups and binding all read that table, so it has to be rebuilt whenever
 * the groups or their child counts change. Subclasses create and bind the two holder kinds, and
 * clicks go to whichever group or child listener is set.
 */
package com.cydanix.watch.base.kit.grouplist;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Flat list of groups: each group is a title row followed by getChildCount(group) child rows. The
 * row layout is worked out by updatePositions, which setGroups and appendGroups call.
 */
public abstract class GroupRecyclerAdapter<G, TH extends RecyclerView.ViewHolder, CH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_TITLE = 1;
    private static final int TYPE_CHILD = 2;

    protected Context context;
    /**
     * getGroups returns this list itself; edits made through it show only after updatePositions
     * and a notify call.
     */
    protected List<G> groupList = new ArrayList<>();
    /** Per row: group index, and the child index or -1 for the title row. */
    private final List<int[]> rows = new ArrayList<>();
    private OnGroupClickListener<G> groupClickListener;
    private OnGroupChildClickListener<G> childClickListener;

    public GroupRecyclerAdapter(Context context) {
        this.context = context;
    }

    protected abstract TH createTitleHolder(ViewGroup parent);

    protected abstract CH createChildHolder(ViewGroup parent);

    protected abstract void bindTitleHolder(TH holder, int groupPosition);

    protected abstract void bindChildHolder(CH holder, int groupPosition, int childPosition);

    protected abstract int getChildCount(G group);

    protected View inflate(@LayoutRes int layoutId, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(layoutId, parent, false);
    }

    public void setGroups(List<G> groups) {
        // Copies the list, so later changes to the caller's list reach the adapter only through
        // another setGroups.
        groupList = groups == null ? new ArrayList<G>() : new ArrayList<>(groups);
        updatePositions();
        notifyDataSetChanged();
    }

    public void setData(List<G> groups) {
        setGroups(groups);
    }

    public void appendGroups(List<G> groups) {
        if (groups != null) {
            groupList.addAll(groups);
        }
        updatePositions();
        notifyDataSetChanged();
    }

    public List<G> getGroups() {
        return groupList;
    }

    public G getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    /** Rebuilds the row list from the groups and their current child counts. */
    public void updatePositions() {
        rows.clear();
        // Example: two groups with 2 and 0 children give rows [0,-1], [0,0], [0,1], [1,-1]; a
        // group with no children still gets its title row.
        for (int g = 0; g < groupList.size(); g++) {
            rows.add(new int[]{g, -1});
            // getChildCount is asked again on every rebuild, so a group that gained children shows
            // them after the next rebuild.
            int count = getChildCount(groupList.get(g));
            for (int c = 0; c < count; c++) {
                rows.add(new int[]{g, c});
            }
        }
    }

    public boolean isGroupTitle(int position) {
        // A position outside the rows table throws IndexOutOfBoundsException, so positions must be
        // valid for the current table.
        return rows.get(position)[1] < 0;
    }

    public int getGroupPosition(int position) {
        return rows.get(position)[0];
    }

    /** Index of the row inside its group, -1 for the title row. */
    public int getChildPosition(int position) {
        return rows.get(position)[1];
    }

    public G getGroupForPosition(int position) {
        return getGroup(getGroupPosition(position));
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isGroupTitle(position) ? TYPE_TITLE : TYPE_CHILD;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 1 gets a title holder and any other type a child holder, matching
        // getItemViewType.
        return viewType == TYPE_TITLE ? createTitleHolder(parent) : createChildHolder(parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // These indices are fixed when the row is bound and stay as they are until it is bound
        // again.
        final int groupPosition = getGroupPosition(position);
        final int childPosition = getChildPosition(position);
        if (childPosition < 0) {
            bindTitleHolder((TH) holder, groupPosition);
        } else {
            bindChildHolder((CH) holder, groupPosition, childPosition);
        }
        // Each bind sets a new listener, so a recycled view never keeps the indices of the row it
        // showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener fields are read at click time, so a listener set after binding
                // still gets clicks; when none is set the click is dropped.
                if (childPosition < 0 && groupClickListener != null) {
                    groupClickListener.onGroupClick(v, groupPosition, getGroup(groupPosition));
                } else if (childPosition >= 0 && childClickListener != null) {
                    childClickListener.onChildClick(v, groupPosition, childPosition, getGroup(groupPosition));
                }
            }
        });
    }

    public void setOnGroupClickListener(OnGroupClickListener<G> listener) {
        this.groupClickListener = listener;
    }

    public void setGroupClickListener(OnGroupClickListener<G> listener) {
        this.groupClickListener = listener;
    }

    public void setOnChildClickListener(OnGroupChildClickListener<G> listener) {
        this.childClickListener = listener;
    }

    public void setChildClickListener(OnGroupChildClickListener<G> listener) {
        this.childClickListener = listener;
    }

    public void setOnGroupChildClickListener(OnGroupChildClickListener<G> listener) {
        this.childClickListener = listener;
    }
}
