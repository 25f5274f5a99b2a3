/*
 * Fetches the search tags and builds the brand list through BrandIndex. It marks the brand whose
 * id equals brandId as selected, then hands the list to SelectMarkBrandActivity. On failure it
 * passes the error message to the view. setBrandId has to be called before a load for that
 * pre-selection to take effect.
 */
package com.cydanix.watch.ui.ai.assistant.brand;

import com.cydanix.watch.data.model.Brand;
import com.cydanix.watch.data.model.SearchConditions;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.ui.ai.BrandIndex;
import com.cydanix.watch.ui.ai.brand.BrandItem;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;

import java.util.ArrayList;
import java.util.List;

public class BrandPresenter extends BasePresenter<SelectMarkBrandActivity> {

    /**
     * Set by the activity from its intent while the presenter is created, and compared with each
     * brand id using equals.
     */
    private String brandId = ""; // 当前自己选中的品牌 id

    private List<BrandItem> tabs = new ArrayList<>();

    private void addTabs() {
        tabs.add(new BrandItem(BrandItem.TYPE_UNKNOWN));
        tabs.add(new BrandItem(BrandItem.TYPE_BASIC));
    }

    /**
     * 加载品牌
     */
    void loadBrands() {
        // hasView is checked before the request and again in each callback, because the view can
        // detach while the request is in flight.
        if (!hasView()) {
            return;
        }
        RemoteSource.getSearchTags(new OnDataFetch<RemoteResponse<SearchConditions>>() {
            @Override
            public void onSuccess(RemoteResponse<SearchConditions> result) {
                SearchConditions tags = result.getData();
                if (!hasView()) {
                    return;
                }

                BrandIndex brandIndex = new BrandIndex(true, false);
                brandIndex.fillFromCollection(tags.getBrandCollection());
                List<Brand> brands = brandIndex.getBrands();

                // 根据 id，决定选中项目
                for (Brand brand : brands) {
                    // Only the first matching brand is flagged; the break stops the scan there.
                    if (brand.getId().equals(brandId)) {
                        brand.setSelected(true);
                        break;
                    }
                }

                getView().showBrands(brands);
            }

            @Override
            public void onFail(NetError error) {
                if (!hasView()) {
                    return;
                }
                getView().showError(error.getMessage(), true);
            }
        }, getView().getRequestTag());
    }

    public void reload() {
        loadBrands();
    }

    public void setBrandId(String id) {
        this.brandId = id;
    }
}
