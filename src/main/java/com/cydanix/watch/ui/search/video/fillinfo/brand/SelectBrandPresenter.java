/*
 * Loads the brand catalogue, splits it into per-letter groups, and answers the letter and position
 * lookups the brand screen needs. fetchBrands waits 200 ms and requests the search tags. On
 * success, buildGroups rebuilds groups and indexes before the view receives showBrands; on
 * failure, the view receives the error message. Both fields are rebuilt together, so lookups
 * always describe the list on screen. Choosing a brand stores it in SelectionHolder and opens the
 * series picker; an OK result with code 5002 is passed back to this screen's caller.
 */
package com.cydanix.watch.ui.search.video.fillinfo.brand;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.cydanix.watch.data.model.Brand;
import com.cydanix.watch.data.model.BrandCollection;
import com.cydanix.watch.data.model.SearchConditions;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.ui.search.video.fillinfo.SelectionHolder;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.log.XLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

class SelectBrandPresenter extends BasePresenter<SelectBrandActivity> {
    /**
     * Maps each letter that has brands to its position in groups; letters with no brands have no
     * entry.
     */
    private Map<String, Integer> indexes = new HashMap<>();
    private List<BrandGroup> groups = new ArrayList<>();

    void fetchBrands() {
        if (!isViewAttached()) return;
        final OnDataFetch listener = new OnDataFetch<RemoteResponse<SearchConditions>>() {
            @Override
            public void onSuccess(RemoteResponse<SearchConditions> response) {
                // Assumes data is present; the view is rebuilt only while it is still attached.
                SearchConditions data = response.getData();
                if (isViewAttached()) {
                    buildGroups(data.getBrandCollection());
                    getView().showBrands(groups);
                }

            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) return;
                getView().showMessage(error.getMessage(), true);
            }
        };
        // The request is sent 200 ms after this call, on the looper of the calling thread. The
        // attachment is checked again when the request fires.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isViewAttached()) return;
                RemoteSource.getSearchTags(listener, getView().bindToLifecycle());
            }
        }, 200);

    }

    public void refresh() {
        fetchBrands();
    }


    /**
     * Only request code 5002 is handled. The same intent, with its selection extras, becomes this
     * screen's result and the screen closes, so the fill-in screen receives the ids. Other codes
     * are ignored.
     */
    void onSelectResult(int requestCode, Intent data) {
        switch (requestCode) {
            case 5002:
                getView().setResult(Activity.RESULT_OK, data);
                getView().finish();
                break;
        }
    }

    public int getPositionForLetter(String letter) {
        // A null letter scrolls to the top.
        if (letter == null) {
            return 0;
        }
        return indexes.get(letter);
    }


    /**
     * 点击品牌
     */
    void onBrandSelected(Brand brand) {
        // The brand is stored before the series picker opens, so the later screens and the fill-in
        // presenter can read its name from SelectionHolder.
        SelectionHolder.setBrand(brand);
        XLog.debugTagged("WatchDa", "select brand:" + brand.getBrandNameNative());
        ActivityNavigator2.openSelectSeries(getView(), brand.getId());
    }

    void onOtherResult(int requestCode, Intent data) {

    }

    private void buildGroups(BrandCollection collection) {
        // Builds all 26 letter groups in fixed A to Z order. Every getter must return a non-null
        // list, because isEmpty is called on each one below.
        List<BrandGroup> temp = new LinkedList<>();
        temp.add(new BrandGroup("A", collection.getA()));
        temp.add(new BrandGroup("B", collection.getB()));
        temp.add(new BrandGroup("C", collection.getC()));
        temp.add(new BrandGroup("D", collection.getD()));
        temp.add(new BrandGroup("E", collection.getE()));
        temp.add(new BrandGroup("F", collection.getF()));
        temp.add(new BrandGroup("G", collection.getG()));
        temp.add(new BrandGroup("H", collection.getH()));
        temp.add(new BrandGroup("I", collection.getI()));
        temp.add(new BrandGroup("J", collection.getJ()));
        temp.add(new BrandGroup("K", collection.getK()));
        temp.add(new BrandGroup("L", collection.getL()));
        temp.add(new BrandGroup("M", collection.getM()));
        temp.add(new BrandGroup("N", collection.getN()));
        temp.add(new BrandGroup("O", collection.getO()));
        temp.add(new BrandGroup("P", collection.getP()));
        temp.add(new BrandGroup("Q", collection.getQ()));
        temp.add(new BrandGroup("R", collection.getR()));
        temp.add(new BrandGroup("S", collection.getS()));
        temp.add(new BrandGroup("T", collection.getT()));
        temp.add(new BrandGroup("U", collection.getU()));
        temp.add(new BrandGroup("V", collection.getV()));
        temp.add(new BrandGroup("W", collection.getW()));
        temp.add(new BrandGroup("X", collection.getX()));
        temp.add(new BrandGroup("Y", collection.getY()));
        temp.add(new BrandGroup("Z", collection.getZ()));

        groups.clear();
        indexes.clear();
        // keep only letters that have brands, then map each letter to its list position
        for (int i = 0; i < temp.size(); i++) {
            BrandGroup brandGroup = temp.get(i);
            if (!brandGroup.getBrands().isEmpty()) {
                groups.add(brandGroup);
            }
        }
        for (int i = 0; i < groups.size(); i++) {
            BrandGroup brandGroup = groups.get(i);
            if (!brandGroup.getBrands().isEmpty()) {
                indexes.put(brandGroup.getLetter(), i);
            }
        }

    }

    /**
     * The reverse of getPositionForLetter: with groups [A, C, M], position 1 gives "C".
     */
    public String getLetterAt(int position) {
        // With no groups the letter is empty. A negative or out-of-range position falls back to
        // the first group.
        if (groups.isEmpty()) {
            return "";
        }
        if (position < 0 || position >= groups.size()) {
            position = 0;
        }
        return groups.get(position).getLetter();
    }
}
