/*
 * Abstract report dialog listing KVPaire reasons, keeping exactly one marked selected and
 * returning the chosen value to the subclass. SelectionTracker stores the selected index, flips
 * each pair's selected flag and refreshes the adapter, which draws the check icon from that flag.
 * Row clicks move the selection, and the finish button passes the selected pair's value to
 * onSubmit and then hides the dialog. initViews must run after paires is assigned, because
 * setupRecycler hands the list to the adapter and preselects index 0.
 */
package com.cydanix.watch.bottommenu2;

import android.app.Activity;
import android.content.res.Resources;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.ui.decoration.LinearDividerDecoration;
import com.cydanix.watch.dialog.ContentDialog;
import com.cydanix.watch.data.model.KVPaire;
import com.cydanix.zilib.util.common.DensityUtil;
import com.cydanix.zilib.ui.ToastUtils;

import java.util.LinkedList;
import java.util.List;

/*
    举报菜单，需要设置选单的内容，并后返回确认后的结果给调用方, 初始化时及显示时都可以设置一些数据。
 */
public abstract class TipOffMenu extends ContentDialog {

    private List<KVPaire> paires = new LinkedList<>(); // 这里不要设置为final，并且要设置初始化默认值为 new LinkedList<>()，否则在adapter的时候, 会为空导致 空指针异常。
    private TipOffAdapter adapter;
    /**
     * The inner tracker reads this dialog's paires and adapter fields directly.
     */
    private SelectionTracker selection = new SelectionTracker();

    /**
     * Uses the list layout with an empty list, so select(0) returns early and nothing is selected
     * until setPaires is called.
     */
    public TipOffMenu(Activity activity) {
        this(activity, R.layout.bottom_menu_list_tip_off);
        initViews(activity);
    }

    public TipOffMenu(Activity activity, List<KVPaire> paires) {
        this(activity, R.layout.bottom_menu_tip_off);
        // Assigned before initViews so the adapter receives these reasons rather than the empty
        // default.
        this.paires = paires;
        initViews(activity);
    }

    /**
     * Only inflates the layout, and each public constructor then calls initViews.
     */
    private TipOffMenu(Activity activity, int layoutRes) {
        super(activity, layoutRes);
    }

    private void initViews(Activity activity) {
        findView(R.id.tvBottomFinish).setOnClickListener(finishClickListener);
        setupRecycler(activity);
    }

    private void setupRecycler(Activity activity) {
        RecyclerView rcv = (RecyclerView) findView(R.id.rcvTipOffMenu);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity);
        rcv.setLayoutManager(layoutManager);
        adapter = new TipOffAdapter(activity);
        rcv.setAdapter(adapter);
        // The adapter must exist before select, because select calls notifyDataSetChanged on it.
        // With four reasons, index 0 becomes selected and the first row shows its icon.
        adapter.replaceItems(paires);
        selection.select(0);

        // A 2dp divider converted to pixels, drawn across the full width.
        LinearDividerDecoration decoration = new LinearDividerDecoration(DensityUtil.dp2px(ZiApp.getInstance(), 2.0F),true);
        decoration.setFullWidth(true);
        rcv.addItemDecoration(decoration);

        adapter.setListener(new AdapterItemListener<KVPaire, TipOffAdapter.TipOffViewHolder>(){
            @Override
            public void onItemClick(int position, KVPaire data, int code, TipOffAdapter.TipOffViewHolder viewHolder) {
                super.onItemClick(position, data, code, viewHolder);

                // Moves the single selection to the tapped row and clears the previous row's flag.
                selection.select(position);
            }
        });

    }

    private View.OnClickListener finishClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tvBottomFinish:
                    // Check the selected item before click to indicate the user's tipoff.
                    if (selection.getSelected() != null) {
                        String tipoffValue = selection.getSelected().getValue();
                        onSubmit(tipoffValue);
                        hide();
                    } else {
                        // submit hit without a selected reason
                        ToastUtils.showToastRes(ZiApp.getInstance(), R.string.tip_tipoff_need_reason);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private String getStringById(int resId) {
        return ZiApp.getInstance().getResources().getString(resId);
    }

    /**
     * Relies on the adapter already existing, which every public constructor ensures. Before index
     * 0 is marked, the item at the old index in the new list has its flag cleared.
     */
    public void setPaires(List<KVPaire> paires) {
        this.paires = paires;
        adapter.replaceItems(this.paires);
        selection.select(0);
    }

    /**
     * Builds a new list of four reasons on each call, with the shown text as the key and the
     * submitted code as the value.
     */
    public static List<KVPaire> getTipOffReasons() {

        Resources resources = ZiApp.getInstance().getResources();

        List<KVPaire> reasons = new LinkedList<>();
        reasons.add(new KVPaire(resources.getString(R.string.msg_tipoff_ad), resources.getString(R.string.value_tipoff_ad)));
        reasons.add(new KVPaire(resources.getString(R.string.msg_tipoff_political), resources.getString(R.string.value_tipoff_polity)));
        reasons.add(new KVPaire(resources.getString(R.string.msg_tipoff_salt_wet), resources.getString(R.string.value_tipoff_salt_wet)));
        reasons.add(new KVPaire(resources.getString(R.string.msg_tipoff_abuse), resources.getString(R.string.value_tipoff_abuse)));

        return reasons;
    }


    // 处理提交
    public abstract void onSubmit(String tipoffType);

    /**
     * Tracks one selected position, where -1 means none.
     */
    public class SelectionTracker {
        private int selectedIndex = -1;

        // 设置选项
        private void setIndex(int index) {
            selectedIndex = index;
        }

        /**
         * On an empty list nothing changes and the adapter is not refreshed.
         */
        public void select(int index) {
            // Nothing to select when the list is empty.
            if (paires.isEmpty()) {
                return;
            }
            KVPaire prev = getSelected();
            if (prev != null) {
                prev.setSelected(false);
            }
            setIndex(index);
            KVPaire cur = getSelected();
            cur.setSelected(true);
            adapter.notifyDataSetChanged();
        }

        /**
         * Returns null for any index outside the current list, including -1.
         */
        private KVPaire getSelected() {
            if (selectedIndex < 0 || selectedIndex >= paires.size()) {
                return null;
            }
            return paires.get(selectedIndex);
        }
    }

}
