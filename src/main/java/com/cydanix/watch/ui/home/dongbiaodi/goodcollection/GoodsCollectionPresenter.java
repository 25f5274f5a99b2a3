/*
 * Loads the items of one goods group for GoodsCollectionActivity and reports the result back to
 * it. refresh and loadMore both go through fetchGoods and differ only in the flag passed. On
 * success that flag chooses between resetting the page counter and showing a fresh list, or
 * recording the new page's size and appending it. Every callback returns early once the view has
 * detached.
 */
package com.cydanix.watch.ui.home.dongbiaodi.goodcollection;

import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.data.model.outlet.SpecialSource;
import com.cydanix.watch.data.remote.service.OutletService;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;

import java.util.List;

public class GoodsCollectionPresenter extends BasePresenter<GoodsCollectionActivity> {
    

    /**
     * Holds the paging state across calls: a successful refresh resets it and a successful
     * load-more advances it by the page's size.
     */
    private ListPageHelper paginator = new ListPageHelper();
    private String commonId;

    public GoodsCollectionPresenter(String commonId) {
        this.commonId = commonId;
    }

    public void refresh() {
        fetchGoods(true);
    }

    public void loadMore() {
        fetchGoods(false);
    }

    private void fetchGoods(final boolean refresh) {
        OnDataFetch<RemoteResponse<List<SpecialSource>>> callback = new OnDataFetch<RemoteResponse<List<SpecialSource>>>() {
            @Override
            public void onSuccess(RemoteResponse<List<SpecialSource>> response) {
                if (!isViewAttached()) {
                    return;
                }

                List<SpecialSource> dataList = response.getData();
                if (refresh) {
                    paginator.resetPage();
                    getView().showGoods(dataList);
                } else {
                    // A load-more reads the list's size, so it needs a non-null data list in the
                    // response.
                    paginator.onLoadMoreSuccess(dataList.size());
                    getView().appendGoods(dataList);
                }
            }

            @Override
            public void onFail(NetError e) {
                if (!isViewAttached()) {
                    return;
                }
                getView().showError(refresh, e.getMessage());
            }
        };

        // The request carries only the group id. getView() is called here without a check, so a
        // view must be attached when a fetch starts.
        OutletService.getGoodsGroup(
                callback,
                commonId,
                getView().getLifecycleProvider()
        );
    }

    /**
     * 商品组id
     */
    public void setCommonId(String commonId) {
        // Later fetches use the new id. The paginator is not reset here.
        this.commonId = commonId;
    }
}
