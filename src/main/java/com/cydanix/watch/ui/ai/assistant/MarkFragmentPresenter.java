/*
 * Builds and sends the paged video request for one tab and routes the answer to the fragment's
 * refreshVideos, loadMore or showError. Sort, lauded filter and brand id are set through setters
 * and read when each request is built, so a change applies to the next refresh or load-more.
 * ListPageHelper supplies the page parameters and is reset or advanced only after a successful
 * response.
 */
package com.cydanix.watch.ui.ai.assistant;

import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.model.RestfulListWrapper;
import com.cydanix.watch.data.model.aimentor.MarkableVideoModel;
import com.cydanix.watch.data.remote.service.AIMentorService;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnRestfulDataFetch;

class MarkFragmentPresenter extends BasePresenter<MarkFragment> {

    private String sortOrder;
    /**
     * An empty string means off; only AssistantMarkActivity.LAUDED_FILTER_ON adds the lauded
     * parameter.
     */
    private String laudedFilter = "";
    private String brandId = "Unlimited";

    private ListPageHelper paging = new ListPageHelper();

    public void setLaudedFilter(String laudedFilter) {
        this.laudedFilter = laudedFilter;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    void loadMore() {
        fetchVideos(sortOrder, paging, false);
    }

    void refresh() {
        fetchVideos(sortOrder, paging, true);
    }

    /**
     * hasView is checked before sending and again in each callback, because the fragment may
     * detach while the request is in flight.
     */
    private void fetchVideos(final String sort, final ListPageHelper paging, final boolean refresh) {
        if (!hasView()) {
            return;
        }
        OnRestfulDataFetch<RestfulListWrapper<MarkableVideoModel>> fetch =
                new OnRestfulDataFetch<RestfulListWrapper<MarkableVideoModel>>() {
                    @Override
                    public void onSuccess(RestfulListWrapper<MarkableVideoModel> response) {
                        if (!hasView()) {
                            return;
                        }
                        if (refresh) {
                            paging.resetPage();
                            getView().refreshVideos(response);
                        } else {
                            paging.onLoadMoreSuccess(response.getTotalElements());
                            getView().loadMore(response);
                        }
                    }

                    @Override
                    public void onFail(NetError error) {
                        if (!hasView()) {
                            return;
                        }
                        getView().showError(error.getMessage(), refresh);
                    }
                };
        // Example: sort "-laudCount", filter "0" and brand "Unknown" send sort=-laudCount,
        // lauded=0 and an empty brandId. With filter "" and brand "Unlimited", only the sort and
        // paging parameters go out.
        RequestParams params = paging.createRequestParams(refresh)
                .putString("sort", sort);

        if (laudedFilter.equals(AssistantMarkActivity.LAUDED_FILTER_ON)) {
            params.putString("lauded", laudedFilter);
        }
        // "Unlimited" means no brand filter; "Unknown" is sent as an empty id
        if (!brandId.equals("Unlimited")) {
            params.putString("brandId", brandId.equals("Unknown") ? "" : brandId);
        }
        // The request is tied to the view's lifecycle through bindToLifecycle.
        AIMentorService.getLatestVideos(fetch, params.toStringMap(), getView().bindToLifecycle());
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }
}
