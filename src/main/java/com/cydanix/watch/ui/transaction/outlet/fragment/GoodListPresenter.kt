/*
 * Fetches one page of sources for the market's available scene and passes it to GoodListFragment.
 * refresh and loadMore both go through loadGoodList, which differs only in the page it requests
 * from pageHelper and in the view callback that receives the result. The page size is fixed at 10.
 */
package com.cydanix.watch.ui.transaction.outlet.fragment

import com.cydanix.watch.device.ListPageHelper
import com.cydanix.watch.data.model.outlet.OutletMarket
import com.cydanix.watch.data.model.outlet.SpecialSourceWrapper
import com.cydanix.watch.data.remote.service.OutletService
import com.cydanix.zilib.http.NetError
import com.cydanix.zilib.http.OnDataFetch
import com.cydanix.zilib.http.RemoteResponse
import com.cydanix.zilib.mvp.BasePresenter

class GoodListPresenter(var own: Boolean, var soldOut: Boolean, var market: OutletMarket) : BasePresenter<GoodListFragment>() {
    var pageHelper = ListPageHelper()

    /**
     * Returns true when market.isWaitingCurrent is set; the fragment uses it to toggle the
     * adapter's hot point.
     */
    fun isLock(): Boolean {
        return market.isWaitingCurrent || market.isWaitingCurrent
    }

    fun loadMore() {
        loadGoodList(false, own, soldOut, market.availableSceneId)
    }

    fun refresh() {
        loadGoodList(true, own, soldOut, market.availableSceneId)
    }

    /**
     * A refresh requests the first page through resetToFirstPage and resets again through
     * resetPage on success; a load-more requests the current page and advances it through
     * onLoadMoreSuccess(list.size).
     */
    private fun loadGoodList(refresh: Boolean, own: Boolean, soldOut: Boolean, sceneId: String) {

        OutletService.getMarketSources(object : OnDataFetch<RemoteResponse<SpecialSourceWrapper>> {
            override fun onSuccess(remoteResponse: RemoteResponse<SpecialSourceWrapper>) {
                // Results that arrive after the view detaches are dropped, so a destroyed fragment
                // is never touched.
                if (!isViewAttached) {
                    return
                }
                val list = remoteResponse.data.getList()

                if (refresh){
                    pageHelper.resetPage()
                    view.showRefreshSuccessUI(list)
                } else {
                    pageHelper.onLoadMoreSuccess(list.size)
                    view.showLoadMoreSuccessUI(list)
                }
            }

            override fun onFail(error: NetError?) {
                if (!isViewAttached) {
                    return
                }
                // The message is null when error is null.
                view.showRefreshOrLoadFailUI(refresh, error?.message)
            }
        }, sceneId,
                if (refresh) pageHelper.resetToFirstPage() else pageHelper.getPage(),
                10,
                own,
                soldOut,
                view.getRequestTag<Any>()
        )
    }
}
