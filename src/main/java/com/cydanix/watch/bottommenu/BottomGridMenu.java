/*
 * Shows a dialog with a non-scrolling grid of icon-and-label menu items and a cancel view. The
 * menu keeps its own item list and pushes it to a BottomMenuAdapter whenever it changes. The
 * adapter reports taps to one shared click handler, which looks the tapped id up in that list,
 * closes the dialog and passes the id to the selection listener. Only the one-argument constructor
 * creates the grid and adapter, which setItems, addItem and removeItem rely on.
 */
package com.cydanix.watch.bottommenu;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.cydanix.watch.R;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.dialog.ContentDialog;
import com.cydanix.zilib.log.XLog;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class BottomGridMenu extends ContentDialog {

    private static final int DEFAULT_COLUMN_COUNT = 5;

    /**
     * Read once, when the grid layout manager is built, so changing this field afterwards does not
     * regroup the grid.
     */
    private int columnCount = DEFAULT_COLUMN_COUNT;

    private RecyclerView recyclerView;

    private BottomMenuAdapter adapter;

    private MenuItemSelectListener listener;

    /**
     * The click handler searches this list, not the adapter's data, so an item must be here to be
     * reported when tapped.
     */
    private List<BottomMenuItem> items = new LinkedList<>();


    /**
     * Acts on the first item in items whose id equals the tapped one. The dialog is dismissed
     * before the listener runs, and a tap whose id is no longer in items does nothing.
     */
    private AdapterItemListener<BottomMenuItem, BottomMenuAdapter.MenuItemViewHolder> itemClickHandler =
            new AdapterItemListener<BottomMenuItem, BottomMenuAdapter.MenuItemViewHolder>() {
                @Override
                public void onItemClick(int position, BottomMenuItem item, int type, BottomMenuAdapter.MenuItemViewHolder holder) {
                    super.onItemClick(position, item, type, holder);
                    String clickId = item.getId();
                    for (BottomMenuItem i: items) {
                        if (clickId.equals(i.getId())) {
                            dismiss();
                            XLog.debugTagged("WatchDa", "click view:" + holder.itemView.getId());
                            if (listener != null){
                                listener.onMenuItemSelected(i.getId());
                            }
                            break;
                        }
                    }
                }
            };

    /**
     * Field initializers have already run when this body continues, so columnCount and
     * itemClickHandler are set before initRecyclerView uses them. The layout id is handed to the
     * dialog by this(...) before any view is looked up.
     */
    public BottomGridMenu(Activity activity) {
        this(activity, R.layout.bottom_grid_menu);
        initRecyclerView(activity);

        bindCancelButton(activity);
    }

    private void bindCancelButton(Activity activity) {
        // Cancel only dismisses the dialog; the selection listener is not called.
        findView(R.id.tvBottomCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomGridMenu.this.dismiss();
            }
        });
    }

    private void initRecyclerView(Activity activity) {
        recyclerView = (RecyclerView) findView(R.id.rcvMenuItems);
        // Scrolling is switched off in both directions, so the user cannot scroll the grid.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, columnCount) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };

        recyclerView.setLayoutManager(layoutManager);

        adapter = new BottomMenuAdapter(activity);

        recyclerView.setAdapter(adapter);

        adapter.setListener(itemClickHandler);
    }



    public BottomGridMenu(Activity activity, int layoutResId) {
        super(activity, layoutResId);
    }

    /**
     * Copies the given items into the menu's own list, so later changes to the caller's list do
     * not reach the menu.
     */
    public void setItems(List<BottomMenuItem> items) {
        this.items.clear();
        this.items.addAll(items);
        adapter.replaceItems(this.items);
    }

    public void addItem(BottomMenuItem menuItem) {
        // Appends to both the menu's list and the adapter, so the click lookup and the grid stay
        // in step.
        this.items.add(menuItem);
        adapter.addItems(Collections.singletonList(menuItem));
    }

    /**
     * Null or empty ids are ignored. Every item whose id equals itemId is dropped, not just the
     * first. Removals go into a copy, so the list being looped over is never changed mid-loop, and
     * the copy then replaces both items and the adapter's data.
     */
    public void removeItem(String itemId) {
        if (TextUtils.isEmpty(itemId)) {
            return;
        }
        List<BottomMenuItem> newItems = new LinkedList<>(items);
        for (BottomMenuItem item: items) {
            if (item.getId().equals(itemId)) {
                newItems.remove(item);
            }
        }
        this.items = newItems;
        adapter.replaceItems(this.items);
    }

    public void setListener(MenuItemSelectListener listener) {
        this.listener = listener;
    }
}
