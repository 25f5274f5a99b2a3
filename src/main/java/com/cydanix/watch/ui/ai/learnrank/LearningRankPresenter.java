/*
 * Fetches the learned-brand ranking for LearningRankActivity and routes the result back to it.
 * refresh and loadMore both issue the identical request with no paging parameters. Every success
 * goes to replaceBrands, and every failure is reported as a refresh error.
 */
package com.cydanix.watch.ui.ai.learnrank;

import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.data.model.aimentor.BrandRankWrapper;
import com.cydanix.watch.data.remote.service.AIMentorService;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnRestfulDataFetch;
import com.cydanix.zilib.mvp.BasePresenter;

public class LearningRankPresenter extends BasePresenter<LearningRankActivity> {

    private ListPageHelper pageTracker = new ListPageHelper();


    void refresh(){
        fetchBrandRank();
    }

    void loadMore(){
        fetchBrandRank();
    }


    private void fetchBrandRank(){
        // getView() supplies the request tag below, so nothing is sent once the view is gone.
        if(!isViewAttached()){
            return;
        }

        AIMentorService.getLearningBrandRank(new OnRestfulDataFetch<BrandRankWrapper>() {

            @Override
            public void onSuccess(BrandRankWrapper brandRankWrapper) {
                // The activity may have detached while the request ran.
                if(!isViewAttached()){
                    return;
                }
                getView().replaceBrands(brandRankWrapper);
            }

            @Override
            public void onFail(NetError error) {
                if(!isViewAttached()){
                    return;
                }
                getView().showError(error.getMessage(), true);
            }

        }, getView().getRequestTag());
    }
}
