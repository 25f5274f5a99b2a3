/*
 * Runs the horizontal strip of filter tags on the result screen and the six popups, for brand,
 * gender, shape, dialColor, caseMaterial and funs, that open from it. Every popup anchors to the
 * tag list and shares two callbacks. Item clicks edit the manager's own SelectedFilters and ask
 * the presenter for a new count, while reset and go-search remove items from that selection or
 * apply it through activity.applyFilters. Tapping a tag opens its group's popup, or clears that
 * group and applies at once when it already has selected values. currentGroup and currentPopup
 * record the highlighted tag and the open popup, so opening one popup closes the previous one.
 * release dismisses them and drops the activity.
 */
package com.cydanix.watch.module.watchfilter.aimark;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;

import com.cydanix.watch.R;
import com.cydanix.watch.data.model.searchfilter2.FilterGroup;
import com.cydanix.watch.data.model.searchfilter2.FilterItem;
import com.cydanix.watch.module.watchfilter.entry.FilterParams;
import com.cydanix.watch.module.watchfilter.param.FilterKeys;
import com.cydanix.watch.module.watchfilter.param.SelectedFilters;
import com.cydanix.watch.module.watchfilter.result.FilterPopup;
import com.cydanix.watch.module.watchfilter.result.FilterTagAdapter;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.zilib.util.common.StringUtils;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class FilterPopupManager {
    /**
     * Span count passed to each FilterPopup.
     */
    private static final int SPAN_COUNT = 4;
    private AISelectFilterResultActivity activity;
    private FilterParams filterParams = new FilterParams();
    private FilterPopup brandPopup;
    private FilterPopup genderPopup;
    private FilterPopup shapePopup;
    private FilterPopup dialColorPopup;
    private FilterPopup caseMaterialPopup;
    private FilterPopup funsPopup;
    private Set<FilterPopup> openPopups = new HashSet<>();
    /**
     * The manager's own SelectedFilters object. updateFilters replaces its contents rather than
     * the reference, so both callbacks keep working on the same object.
     */
    private SelectedFilters selectedFilters = new SelectedFilters();
    /**
     * Group whose tag is highlighted while its popup is open; every dismiss listener clears its
     * flag through dismissCurrentPopup.
     */
    private FilterGroup currentGroup;
    /**
     * Popup opened last by showPopup, closed when a different one opens or on release.
     */
    private FilterPopup currentPopup;

    /**
     * initFilterRecycler runs first and reads the activity's presenter, so the presenter must
     * already exist. All six popups are created before the constructor returns, so any tag tap
     * finds its popup.
     */
    public FilterPopupManager(AISelectFilterResultActivity activity) {
        this.activity = activity;
        initFilterRecycler();
        createBrandPopup();
        createDialColorPopup();
        createGenderPopup();
        createShapePopup();
        createCaseMaterialPopup();
        createFunsPopup();
    }

    /**
     * Each popup starts with an empty item list, filled later by its setter, and anchors to the
     * tag RecyclerView.
     */
    private void createShapePopup() {
        shapePopup = new FilterPopup(activity.findViewById(R.id.rcvFilterList),
                new LinkedList<FilterItem>(), activity, SPAN_COUNT);
        shapePopup.setItemClickListener(itemCallback);
        // However the popup closes, the highlighted tag is cleared and the strip redrawn.
        shapePopup.setDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissCurrentPopup();
                refreshFilterList();
            }
        });
        shapePopup.setPopupListener(popupCallback);
    }

    /**
     * Same wiring as the shape popup; items arrive through setDialColorItems.
     */
    private void createDialColorPopup() {
        dialColorPopup = new FilterPopup(activity.findViewById(R.id.rcvFilterList),
                new LinkedList<FilterItem>(), activity, SPAN_COUNT);
        dialColorPopup.setItemClickListener(itemCallback);
        dialColorPopup.setDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissCurrentPopup();
                refreshFilterList();
            }
        });
        dialColorPopup.setPopupListener(popupCallback);

    }

    /**
     * Same wiring as the shape popup; items arrive through setCaseMaterialItems.
     */
    private void createCaseMaterialPopup() {
        caseMaterialPopup = new FilterPopup(activity.findViewById(R.id.rcvFilterList),
                new LinkedList<FilterItem>(), activity, SPAN_COUNT);
        caseMaterialPopup.setItemClickListener(itemCallback);
        caseMaterialPopup.setDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissCurrentPopup();
                refreshFilterList();
            }
        });
        caseMaterialPopup.setPopupListener(popupCallback);
    }

    /**
     * Same wiring as the shape popup; items arrive through setFunsItems.
     */
    private void createFunsPopup() {
        funsPopup = new FilterPopup(activity.findViewById(R.id.rcvFilterList),
                new LinkedList<FilterItem>(), activity, SPAN_COUNT);
        funsPopup.setItemClickListener(itemCallback);
        funsPopup.setDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissCurrentPopup();
                refreshFilterList();
            }
        });
        funsPopup.setPopupListener(popupCallback);

    }


    /**
     * Same wiring as the shape popup; items arrive through setBrandItems.
     */
    private void createBrandPopup() {
        brandPopup = new FilterPopup(activity.findViewById(R.id.rcvFilterList),
                new LinkedList<FilterItem>(), activity, SPAN_COUNT);
        brandPopup.setItemClickListener(itemCallback);
        brandPopup.setDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissCurrentPopup();
                refreshFilterList();
            }
        });
        brandPopup.setPopupListener(popupCallback);
    }

    /**
     * Same wiring as the shape popup; items arrive through setGenderItems.
     */
    private void createGenderPopup() {
        genderPopup = new FilterPopup(activity.findViewById(R.id.rcvFilterList),
                new LinkedList<FilterItem>(), activity, SPAN_COUNT);
        genderPopup.setItemClickListener(itemCallback);
        genderPopup.setDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissCurrentPopup();
                refreshFilterList();
            }
        });
        genderPopup.setPopupListener(popupCallback);
    }

    /**
     * Shared by all six popups; sender tells which one raised the event.
     */
    private FilterPopup.FilterPopupListener popupCallback = new FilterPopup.FilterPopupListener() {
        @Override
        public void onReset(FilterPopup sender) {
            // Removes only the items the sender reports as selected, so other groups' selections
            // survive, then repaints the tags.
            selectedFilters.removeItems(sender.getSelectedItems());
            refreshFilterList();
        }

        @Override
        public void onGoSearch(FilterPopup sender) {
            // applyFilters receives the manager's whole selection, not just this popup's items.
            sender.dismiss();
            activity.applyFilters(selectedFilters);
        }
    };

    private FilterPopup.OnFilterItemClickListener itemCallback = new FilterPopup
            .OnFilterItemClickListener() {
        @Override
        public void onItemSelected(FilterPopup sender, FilterItem item) {
            // The item's selected flag, as it stands when the callback fires, decides add or
            // remove. Each change requests a fresh count for the whole selection.
            if (item.isSelected()) {
                selectedFilters.addItem(item);
            } else {
                selectedFilters.removeItem(item);
            }
            activity.getPresenter().requestCount(selectedFilters);
        }
    };

    /**
     * Each setter fills one popup; a popup stays empty until its setter is called.
     */
    void setBrandItems(List<FilterItem> items) {
        brandPopup.setItems(items);
    }
    void setGenderItems(List<FilterItem> items) {
        genderPopup.setItems(items);
    }

    void setShapeItems(List<FilterItem> items) {
        shapePopup.setItems(items);
    }

    void setDialColorItems(List<FilterItem> items) {
        dialColorPopup.setItems(items);
    }

    void setCaseMaterialItems(List<FilterItem> items) {
        caseMaterialPopup.setItems(items);
    }

    void setFunsItems(List<FilterItem> items) {
        funsPopup.setItems(items);
    }

    public void updateFilters(SelectedFilters filters) {
        selectedFilters.replaceWith(filters);
    }

    /**
     * A full notifyDataSetChanged repaints every tag so highlight and selection changes show. It
     * relies on the adapter set in initFilterRecycler.
     */
    public void refreshFilterList() {
        RecyclerView rv = (RecyclerView)activity.findViewById(R.id.rcvFilterList);
        rv.getAdapter().notifyDataSetChanged();
    }

    private void initFilterRecycler() {

        RecyclerView rv = (RecyclerView)activity.findViewById(R.id.rcvFilterList);

        // canScrollHorizontally always returns true, and the orientation is set to horizontal
        // below.
        LinearLayoutManager llm = new LinearLayoutManager(activity) {
            @Override
            public boolean canScrollHorizontally() {
                return true;
            }
        };
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv.setLayoutManager(llm);
        FilterTagAdapter adapter = new FilterTagAdapter(activity);
        rv.setAdapter(adapter);
        // The tags are the presenter's filter groups, read once here.
        adapter.replaceItems(activity.getPresenter().getFilterGroups());
        adapter.setListener(new AdapterItemListener<FilterGroup, FilterTagAdapter.TagViewHolder>() {
            @Override
            public void onItemClick(int position, FilterGroup dataBean, int viewId, FilterTagAdapter.TagViewHolder holder) {
                super.onItemClick(position, dataBean, viewId, holder);
                // A tag without selections opens its popup; a tag with selections is cleared instead
                if (StringUtils.isEmpty(selectedFilters.getLabelValues(dataBean.getType()))) {
                    if (FilterKeys.hasType(dataBean, "brand")) {
                        showPopup(brandPopup);
                    } else if (FilterKeys.hasType(dataBean, "gender")) {
                        showPopup(genderPopup);
                    } else if (FilterKeys.hasType(dataBean, "shape")) {
                        showPopup(shapePopup);
                    } else if (FilterKeys.hasType(dataBean, "dialColor")) {
                        showPopup(dialColorPopup);
                    }  else if (FilterKeys.hasType(dataBean, "caseMaterial")) {
                        showPopup(caseMaterialPopup);
                    } else if (FilterKeys.hasType(dataBean, "funs")) {
                        showPopup(funsPopup);
                    }
                    // Set after showPopup, so that closing the previous popup clears the previous
                    // tag's flag, not this one's. The tag stays highlighted until a popup's dismiss
                    // listener clears this flag.
                    currentGroup = dataBean;
                    currentGroup.setShowingDialog(true);
                    refreshFilterList();
                } else {
                    // Clearing a tag unmarks its items and the popup's selected set, removes the
                    // type from the selection and applies the result immediately, without opening
                    // a popup.
                    resetGroup(dataBean);
                    selectedFilters.clearType(dataBean.getType());
                    activity.applyFilters(selectedFilters);
                    dataBean.setShowingDialog(false);
                    refreshFilterList();
                }
            }
        });
    }

    /**
     * Finds the popup whose type matches the group. The group's items are all unmarked regardless,
     * but the popup's selected set is cleared only when a type matched. The group's data must be
     * non-null.
     */
    private void resetGroup(FilterGroup group) {
        Set<FilterItem> items = null;
        if (FilterKeys.hasType(group, "brand")) {
            items = brandPopup.getSelectedItems();
        } else if (FilterKeys.hasType(group, "gender")) {
            items = genderPopup.getSelectedItems();
        } else if (FilterKeys.hasType(group, "shape")) {
            items = shapePopup.getSelectedItems();
        } else if (FilterKeys.hasType(group, "dialColor")) {
            items = dialColorPopup.getSelectedItems();
        }  else if (FilterKeys.hasType(group, "caseMaterial")) {
            items = caseMaterialPopup.getSelectedItems();
        } else if (FilterKeys.hasType(group, "funs")) {
            items = funsPopup.getSelectedItems();
        }

        for (FilterItem item : group.getData()) {
            item.setSelected(false);
        }
        if (items != null) {
            items.clear();
        }
    }

    /**
     * Only clears the highlight flag of currentGroup; it does not close any popup.
     */
    private void dismissCurrentPopup() {
        if (currentGroup != null) {
            currentGroup.setShowingDialog(false);
        }
    }

    /**
     * Dismisses the open popups and sets activity to null. Later callbacks dereference activity,
     * so call this only when the screen is done with the manager.
     */
    void release() {
        for (FilterPopup popup : openPopups) {
            if (popup != null) {
                popup.dismiss();
            }
        }
        if (currentPopup != null) {
            currentPopup.dismiss();
        }
        activity = null;
    }

    /**
     * Passes the same keyword to all six popups.
     */
    void setKeyword(String keyword) {
        brandPopup.updateSearchCount(keyword);
        genderPopup.updateSearchCount(keyword);
        shapePopup.updateSearchCount(keyword);
        dialColorPopup.updateSearchCount(keyword);
        caseMaterialPopup.updateSearchCount(keyword);
        funsPopup.updateSearchCount(keyword);
    }

    /**
     * A different open popup is closed first; tapping the tag of the popup already open shows it
     * again without closing it. Each opening requests a count for the current selection.
     */
    private void showPopup(FilterPopup popup) {
        if (currentPopup != null && currentPopup != popup) {
            currentPopup.dismiss();
        }
        popup.show();
        currentPopup = popup;
        activity.getPresenter().requestCount(selectedFilters);
    }
}
