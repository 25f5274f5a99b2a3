/*
 * Drives the brand-picking screen. loadData fires two delayed requests: one for the full brand
 * collection, which buildLetterIndex splits into lettered sections, and one for brand tags;
 * fetchBrandsByTag loads the brands under a single tag. Each callback passes data to the view only
 * if the view is still attached, and failures are shown through showError. brandSections and
 * brandIndexes are shared state rebuilt together on each successful search-tags response, and
 * getBrandIndex and getSectionName read whatever that last rebuild left. Choosing a brand writes
 * it to SelectionHolder and TagManager and finishes the screen with RESULT_OK and an empty intent.
 */
package com.cydanix.watch.ui.search.condition.tag.choose;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.cydanix.watch.data.model.Brand;
import com.cydanix.watch.data.model.BrandByTagBean;
import com.cydanix.watch.data.model.BrandCollection;
import com.cydanix.watch.data.model.BrandTag;
import com.cydanix.watch.data.model.RemoteListResponse;
import com.cydanix.watch.data.model.SearchConditions;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.ui.search.condition.tag.TagManager;
import com.cydanix.watch.ui.search.video.fillinfo.SelectionHolder;
import com.cydanix.watch.ui.search.video.fillinfo.brand.BrandGroup;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.log.XLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ChooseBrandPresenter extends BasePresenter<ChooseBrandActivity> {

    /**
     * Only the letter groups that have at least one brand, kept in A to Z order; rebuilt by
     * buildLetterIndex and read by getSectionName.
     */
    private List<BrandGroup> brandSections = new ArrayList<>();
    /**
     * Maps a section letter to its position in brandSections, e.g. if only A and C have brands,
     * "A" maps to 0 and "C" maps to 1.
     */
    private Map<String, Integer> brandIndexes = new HashMap<>();
    private static final String TAG = "ChooseBrandPresenter";

    /**
     * Builds a one-item list holding the "unlimited" brand that TagManager creates.
     */
    private List<Brand> defaultBrands() {
        List<Brand> list = new LinkedList<>();

        list.add(TagManager.createUnlimitedBrand());
        return list;
    }

   /**
    * Only request code 5002 is handled: the returned intent is passed on unchanged as this
    * screen's RESULT_OK result and the screen closes. Any other code is ignored.
    */
   void handleActivityResult(int requestCode, Intent data){
        if (requestCode == 5002){
            getView().setResult(Activity.RESULT_OK, data);
            getView().finish();
        }
    }

    /**
     * getView() is dereferenced for bindToLifecycle before any attachment check, so this must be
     * called while the view is attached. The request is tied to the view's lifecycle through that
     * binding.
     */
    void fetchBrandsByTag(String tagId){
        RemoteSource.getBrandByTag(tagId, new OnDataFetch<RemoteListResponse<BrandByTagBean>>() {
            @Override
            public void onSuccess(RemoteListResponse<BrandByTagBean> remoteResponse) {

                // Logging happens before the attachment check, so the response is logged even when
                // the view has gone.
                XLog.debugTagged(TAG, "RemoteResponse:" + remoteResponse.getData());

                List<BrandByTagBean> brandByTagList = remoteResponse.getData();

                if (!isViewAttached()){
                    return;
                }

                // A null data list is dropped quietly: nothing is shown and no error is raised.
                if (brandByTagList == null){
                    return;
                }

                getView().showBrandResults(brandByTagList);
            }


            @Override
            public void onFail(NetError netError) {
                XLog.warnTagged(TAG, "RemoteResponse:" + netError);
                if (!isViewAttached()){
                    return;
                }
                getView().showError(netError.getMessage(), true);
            }
        }, getView().bindToLifecycle());
    }

    /**
     * A null letter yields 0, the first section. Any other letter is looked up in the map built by
     * the last buildLetterIndex, which holds only letters of non-empty sections.
     */
    public int getBrandIndex(String letter){
        if (letter==null) return 0;
        return brandIndexes.get(letter);
    }

    /**
     * 处理无结果的返回情况.
     */
    void onEmptyResult(int resultCode, Intent data) {
        // 啥都没选.
    }

    /**
     * The attachment check runs twice: once here, and again inside the delayed runnable, because
     * the view can detach during the 200 ms wait before the request is sent.
     */
    void fetchBrandTags() {
        if (!isViewAttached()) {
            return;
        }
        final OnDataFetch onDataFetch = new OnDataFetch<RemoteListResponse<BrandTag>>() {
            @Override
            public void onSuccess(RemoteListResponse<BrandTag> brandTags) {
                List<BrandTag> brandTagList = brandTags.getData();
                if (!isViewAttached()) {
                    return;
                }
                getView().showTags(brandTagList);
            }

            @Override
            public void onFail(NetError netError) {
                if (!isViewAttached()) {
                    return;
                }
                getView().showError(netError.getMessage(), true);
            }
        };

        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isViewAttached()) {
                    return;
                }
                RemoteSource.getBrandTags(onDataFetch, getView().bindToLifecycle());
            }
        }, 200);
    }

    void fetchSearchTags() {
        if (!isViewAttached()) {
            return;
        }
        final OnDataFetch onDataFetch = new OnDataFetch<RemoteResponse<SearchConditions>>() {
            @Override
            public void onSuccess(RemoteResponse<SearchConditions> searchConditionsRemoteResponse) {
                SearchConditions searchConditions = searchConditionsRemoteResponse.getData();

                if (!isViewAttached()) {
                    return;
                }

                // The sections are rebuilt before showBrandGroups runs, and the view receives the
                // brandSections field itself rather than a new list.
                buildLetterIndex(searchConditions.getBrandCollection());

                getView().showBrandGroups(brandSections);
            }

            @Override
            public void onFail(NetError netError) {
                if (!isViewAttached()) {
                    return;
                }
                getView().showError(netError.getMessage(), true);
            }
        };
        // 延迟 200ms 再发起请求.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isViewAttached()) {
                    return;
                }
                RemoteSource.getSearchTags(onDataFetch, getView().bindToLifecycle());
            }
        }, 200);
    }

    /**
     * Both requests are delayed by 200 ms independently, so their callbacks can arrive in either
     * order.
     */
    public void loadData() {
        fetchSearchTags();
        fetchBrandTags();
    }

    void selectBrand(Brand brand) {
        // The result has no extras; the chosen brand is kept only in SelectionHolder and
        // TagManager, both written before the screen finishes.
        XLog.debugTagged("WatchDa", "select brand:" + brand.getBrandNameNative());
        SelectionHolder.setBrand(brand);
        TagManager.selectBrand(brand);
        Intent intent = new Intent();
        getView().setResult(Activity.RESULT_OK, intent);
        getView().finish();
    }

    /**
     * Collects all 26 letter groups, keeps the non-empty ones, then records each kept letter's
     * position. Example: if brands exist only under A, C and M, brandSections becomes [A, C, M]
     * and brandIndexes becomes {A=0, C=1, M=2}.
     */
    private void buildLetterIndex(BrandCollection brandCollection) {
        List<BrandGroup> items = new LinkedList<>();
        items.add(new BrandGroup("A", brandCollection.getA()));
        items.add(new BrandGroup("B", brandCollection.getB()));
        items.add(new BrandGroup("C", brandCollection.getC()));
        items.add(new BrandGroup("D", brandCollection.getD()));
        items.add(new BrandGroup("E", brandCollection.getE()));
        items.add(new BrandGroup("F", brandCollection.getF()));
        items.add(new BrandGroup("G", brandCollection.getG()));
        items.add(new BrandGroup("H", brandCollection.getH()));
        items.add(new BrandGroup("I", brandCollection.getI()));
        items.add(new BrandGroup("J", brandCollection.getJ()));
        items.add(new BrandGroup("K", brandCollection.getK()));
        items.add(new BrandGroup("L", brandCollection.getL()));
        items.add(new BrandGroup("M", brandCollection.getM()));
        items.add(new BrandGroup("N", brandCollection.getN()));
        items.add(new BrandGroup("O", brandCollection.getO()));
        items.add(new BrandGroup("P", brandCollection.getP()));
        items.add(new BrandGroup("Q", brandCollection.getQ()));
        items.add(new BrandGroup("R", brandCollection.getR()));
        items.add(new BrandGroup("S", brandCollection.getS()));
        items.add(new BrandGroup("T", brandCollection.getT()));
        items.add(new BrandGroup("U", brandCollection.getU()));
        items.add(new BrandGroup("V", brandCollection.getV()));
        items.add(new BrandGroup("W", brandCollection.getW()));
        items.add(new BrandGroup("X", brandCollection.getX()));
        items.add(new BrandGroup("Y", brandCollection.getY()));
        items.add(new BrandGroup("Z", brandCollection.getZ()));

        // Both containers are cleared together, so the index map never points at sections from an
        // earlier response.
        brandSections.clear();
        brandIndexes.clear();

        for (int i = 0; i < items.size(); i++) {
            BrandGroup brandGroup = items.get(i);
            if (!brandGroup.getBrands().isEmpty()) {
                brandSections.add(brandGroup);
            }
        }

        // Every kept section is non-empty, so each one gets an entry, and positions follow
        // brandSections order.
        for (int i = 0; i < brandSections.size(); i++) {
            BrandGroup brandGroup = brandSections.get(i);
            if (!brandGroup.getBrands().isEmpty()) {
                brandIndexes.put(brandGroup.getLetter(), i);
            }
        }
    }

    /**
     * Out-of-range section numbers fall back to 0. For example, section 30 with three sections
     * returns the first section's letter.
     */
    public String getSectionName(int section) {
        section = 0 > section || section >= brandSections.size() ? 0 : section;
        return brandSections.get(section).getLetter();
    }
}
