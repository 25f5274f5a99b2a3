/*
 * Shows an outlet market's items in a two-column grid and opens an item's detail screen when it is
 * tapped. newInstance stores the market and the two flags in the arguments, and createPresenter
 * reads them back to build the presenter, so the fragment has to be created through newInstance.
 * loadData asks the presenter to refresh. The presenter then calls back one of the show methods,
 * which replace the items, append them or report a failure. Each of those methods finds the
 * adapter again through rootView.
 */
package com.cydanix.watch.ui.transaction.outlet.fragment

import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.cydanix.watch.R
import com.cydanix.watch.ZiApp
import com.cydanix.watch.base.component.BaseMvpFragment
import com.cydanix.watch.navigation.ActivityNavigator2
import com.cydanix.watch.data.model.outlet.OutletMarket
import com.cydanix.watch.data.model.outlet.SpecialSource
import com.cydanix.watch.ui.transaction.outlet.GoodListAdapter
import com.cydanix.watch.adapter.AdapterItemListener
import com.cydanix.watch.ui.decoration.GridSpacingDecoration
import com.cydanix.zilib.ui.ToastUtils

class GoodListFragment : BaseMvpFragment<GoodListPresenter>() {
    companion object {

        @JvmStatic
        fun newInstance(market: OutletMarket, own: Boolean, soldOut: Boolean): GoodListFragment {
            val fragment = GoodListFragment()
            val args = Bundle()
            args.putSerializable("MODEL", market)
            args.putBoolean("OWN", own)
            args.putBoolean("SOLD_OUT", soldOut)
            fragment.arguments = args
            return fragment
        }
    }

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        val rcv = rootView.findViewById<RecyclerView>(R.id.rcvCommonList)
        initSkuListView(rcv)
    }

    /**
     * If the layout has no rcvCommonList view, the list is left unconfigured and the method
     * returns.
     */
    private fun initSkuListView(rcv: RecyclerView?) {
        if (rcv == null){
            return
        }
        (rcv.layoutParams as ConstraintLayout.LayoutParams).apply {
            leftMargin = resources.getDimensionPixelOffset(R.dimen.margin_space_min)
            rightMargin = resources.getDimensionPixelOffset(R.dimen.margin_space_min)

            rcv.layoutParams = this
        }

        // The span count of 2 must match the 2 given to GridSpacingDecoration below, or the
        // spacing will not line up with the columns.
        val layoutManager = GridLayoutManager(activity, 2)

        rcv.layoutManager = layoutManager

        val adapter = object : GoodListAdapter(activity) {
            override fun onBindViewHolder(holder: GoodListAdapter.ItemViewHolder, position: Int) {
                super.onBindViewHolder(holder, position)
            }
        }
        // This reads the presenter, so the presenter must already exist when initView runs.
        adapter.setHotPointVisible(presenter.isLock())
        adapter.setDisplayMode(GoodListAdapter.MODE_SKU)

        rcv.adapter = adapter

        rcv.addItemDecoration(GridSpacingDecoration(resources.getDimensionPixelOffset(R.dimen.margin_space_min), 2))

        rcv.isFocusableInTouchMode = false

        adapter.listener = object : AdapterItemListener<SpecialSource, GoodListAdapter.ItemViewHolder>() {
            override fun onItemClick(position: Int, model: SpecialSource, id: Int, holder: GoodListAdapter.ItemViewHolder) {
                super.onItemClick(position, model, id, holder)

                // Items open only while the market is open or in forecast; in any other state the
                // tap only shows a toast.
                if (presenter.market.isOpen || presenter.market.isInForecast){
                    ActivityNavigator2.openOutletDetail(activity, model.id, presenter.market)
                } else {
                    ToastUtils.showToast(ZiApp.getInstance(), "特卖暂未开启")
                }

            }
        }

    }

    override fun createPresenter(): GoodListPresenter {

        // With no arguments the model is null and the !! below throws; missing booleans default to
        // false.
        val model = arguments?.run { getSerializable("MODEL") as OutletMarket }
        val own = arguments?.getBoolean("OWN") ?: false
        val soldOut = arguments?.getBoolean("SOLD_OUT") ?: false
        return GoodListPresenter(own, soldOut, model!!)
    }

    override fun getLayoutId(): Int = R.layout.fragment_common_standard

    override fun loadData() {
        presenter?.refresh()
    }

    override fun loadMore() {

    }

    internal fun showRefreshSuccessUI(sourceList: List<SpecialSource>) {
        // Every item is replaced, and the second flag to updateRefreshState reports whether the
        // result was empty.
        super.markLoaded()

        // The cast holds because initSkuListView installed a GoodListAdapter on this list.
        val adapter = rootView.findViewById<RecyclerView>(R.id.rcvCommonList).adapter as GoodListAdapter
        adapter.replaceItems(sourceList)
        super.updateRefreshState(true, sourceList.isEmpty())
    }

    /**
     * The same handler serves both refresh and load-more failures; isRefresh tells finishRefresh
     * which one failed.
     */
    internal fun showRefreshOrLoadFailUI(isRefresh: Boolean, msg: String?) {
        finishRefresh(isRefresh, msg)
    }

    internal fun showLoadMoreSuccessUI(sourceList: List<SpecialSource>) {
        super.markLoaded()

        // An empty page adds nothing but is still reported to updateRefreshState, where false
        // marks a load-more result.
        if (sourceList.isNotEmpty()) {
            val adapter = rootView.findViewById<RecyclerView>(R.id.rcvCommonList).adapter as GoodListAdapter
            adapter.addItems(sourceList)
        }
        super.updateRefreshState(false, sourceList.isEmpty())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
