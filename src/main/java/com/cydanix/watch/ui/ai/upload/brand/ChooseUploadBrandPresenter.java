/*
 * Loads two brand lists for a brand picker and answers the screen's questions about them.
 * loadHotBrands fills a short hot list that is shown by default. loadSearchTags turns a per-letter
 * brand collection into non-empty A–Z sections, a letter-to-section index and one flat list of all
 * brands. filterBrands searches the flat list, and the section lookups read the section data, so
 * both give useful results only after the search tags have loaded. refresh starts both requests;
 * they run independently and either may finish first.
 */
package com.cydanix.watch.ui.ai.upload.brand;

import android.text.TextUtils;

import com.cydanix.watch.data.model.Brand;
import com.cydanix.watch.data.model.BrandCollection;
import com.cydanix.watch.data.model.HotBrandBean;
import com.cydanix.watch.data.model.SearchConditions;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.data.remote.service.EliService;
import com.cydanix.watch.ui.search.video.fillinfo.brand.BrandGroup;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

class ChooseUploadBrandPresenter extends BasePresenter<ChooseUploadBrandActivity> {
    /**
     * Maps each kept section letter to its position in sections, not to its place in the alphabet;
     * rebuilt on each buildSections.
     */
    private Map<String, Integer> letterIndex = new HashMap<>();
    /**
     * Only letter groups holding at least one brand, kept in A-to-Z order.
     */
    private List<BrandGroup> sections = new ArrayList<>();
    /**
     * Brands of all kept sections flattened in letter order; this is what filterBrands searches.
     */
    private List<Brand> allBrands = new ArrayList<>();
    /**
     * Filled by loadHotBrands and shown whenever the filter text is empty.
     */
    private List<Brand> hotBrands = new ArrayList<>();
    private String brandId;
    private String categoryId;
    private String tagId;

    /**
     * A null letter gives section 0; any other letter is looked up in letterIndex, e.g. C gives 1
     * when only A, C and D have brands.
     */
    public int getSectionForLetter(String letter) {
        return letter == null ? 0 : letterIndex.get(letter);
    }

    public void setBrandId(String id) {
        this.brandId = id;
    }

    public void setCategoryId(String id) {
        this.categoryId = id;
    }

    public void setTagId(String id) {
        this.tagId = id;
    }

    public String getBrandId() {
        return this.brandId;
    }

    /**
     * The view is checked before the request because getView() supplies the lifecycle binding for
     * the call.
     */
    void loadSearchTags() {
        if (!hasView()) {
            return;
        }

        OnDataFetch<RemoteResponse<SearchConditions>> fetch = new OnDataFetch<RemoteResponse<SearchConditions>>() {
            @Override
            public void onSuccess(RemoteResponse<SearchConditions> data) {
                SearchConditions tagsBean = data.getData();
                // The view may have gone while the request ran, so sections are rebuilt only while
                // it is still attached.
                if (hasView()) {
                    buildSections(tagsBean.getBrandCollection());
                }
            }

            @Override
            public void onFail(NetError error) {
                if (!hasView()) {
                    return;
                }
            }
        };
        RemoteSource.getSearchTags(fetch, getView().bindToLifecycle());
    }

    void loadHotBrands() {
        if (!hasView()) {
            return;
        }

        OnDataFetch<RemoteResponse<HotBrandBean>> fetch = new OnDataFetch<RemoteResponse<HotBrandBean>>() {
            @Override
            public void onSuccess(RemoteResponse<HotBrandBean> data) {
                if (!hasView()) {
                    return;
                }

                HotBrandBean brandBean = data.getData();
                List<HotBrandBean.ListBean> hotBeanList = brandBean.getList();
                // Clearing first stops a repeated load or refresh from appending the same hot
                // brands a second time.
                hotBrands.clear();

                // Copies five fields of each hot entry into a Brand so the view and the filter
                // deal with a single type.
                for (HotBrandBean.ListBean listBean: hotBeanList
                        ) {
                    Brand brand = new Brand();
                    brand.setBrandLogo(listBean.getBrandLogo());
                    brand.setBrandName(listBean.getBrandName());
                    brand.setBrandNameNative(listBean.getBrandNameNative());
                    brand.setId(listBean.getId());
                    brand.setHot(listBean.getHot());
                    hotBrands.add(brand);
                }

                getView().showBrands(hotBrands);
            }

            @Override
            public void onFail(NetError error) {
                if (!hasView()) {
                    return;
                }

                getView().showBrandError(error.getMessage(), true);
            }
        };

        EliService.getHotBrands(fetch, getView().bindToLifecycle());
    }

    public String getCategoryId() {
        return this.categoryId;
    }

    public String getTagId() {
        return this.tagId;
    }

    public void refresh() {
        loadHotBrands();
        loadSearchTags();
    }

    /**
     * Null or empty filter text restores the hot list; any other text searches the full list built
     * from the search tags.
     */
    public void filterBrands(String filterStr) {
        if (!hasView()) {
            return;
        }

        if (TextUtils.isEmpty(filterStr)) {
            getView().showBrands(hotBrands);
            return;
        }

        List<Brand> filterBrands = new ArrayList<>();

        for (int i = 0; i < allBrands.size(); i++) {
            Brand brand = allBrands.get(i);
            // Name and native name are joined before matching, so the text may match either part
            // or span the join, e.g. names "Abc" and "Xyz" give "abcxyz", which "cx" also matches.
            String name = (brand.getBrandName() + brand.getBrandNameNative()).toLowerCase();
            // Case is ignored: "ro", "RO" and "Ro" all match "Rolex".
            if (name.contains(filterStr.toLowerCase())) {
                filterBrands.add(brand);
            }
        }
        getView().showBrands(filterBrands);
    }

    /**
     * Returns a new placeholder Brand on each call; it is not added to any list here, so it never
     * shows up in filter results.
     */
    public Brand createUnknownBrand() {
        //未知品牌
        Brand brand = new Brand();
        brand.setId("");
        brand.setBrandNameNative("未知品牌");
        brand.setHot("Unknown");
        brand.setBrandName("Unknown");
        return brand;
    }

    private void buildSections(BrandCollection brandsBean) {
        // One group per letter A to Z, in order, before the empty ones are dropped.
        List<BrandGroup> tempSections = new LinkedList<>();
        tempSections.add(new BrandGroup("A", brandsBean.getA()));
        tempSections.add(new BrandGroup("B", brandsBean.getB()));
        tempSections.add(new BrandGroup("C", brandsBean.getC()));
        tempSections.add(new BrandGroup("D", brandsBean.getD()));
        tempSections.add(new BrandGroup("E", brandsBean.getE()));
        tempSections.add(new BrandGroup("F", brandsBean.getF()));
        tempSections.add(new BrandGroup("G", brandsBean.getG()));
        tempSections.add(new BrandGroup("H", brandsBean.getH()));
        tempSections.add(new BrandGroup("I", brandsBean.getI()));
        tempSections.add(new BrandGroup("J", brandsBean.getJ()));
        tempSections.add(new BrandGroup("K", brandsBean.getK()));
        tempSections.add(new BrandGroup("L", brandsBean.getL()));
        tempSections.add(new BrandGroup("M", brandsBean.getM()));
        tempSections.add(new BrandGroup("N", brandsBean.getN()));
        tempSections.add(new BrandGroup("O", brandsBean.getO()));
        tempSections.add(new BrandGroup("P", brandsBean.getP()));
        tempSections.add(new BrandGroup("Q", brandsBean.getQ()));
        tempSections.add(new BrandGroup("R", brandsBean.getR()));
        tempSections.add(new BrandGroup("S", brandsBean.getS()));
        tempSections.add(new BrandGroup("T", brandsBean.getT()));
        tempSections.add(new BrandGroup("U", brandsBean.getU()));
        tempSections.add(new BrandGroup("V", brandsBean.getV()));
        tempSections.add(new BrandGroup("W", brandsBean.getW()));
        tempSections.add(new BrandGroup("X", brandsBean.getX()));
        tempSections.add(new BrandGroup("Y", brandsBean.getY()));
        tempSections.add(new BrandGroup("Z", brandsBean.getZ()));

        // 清除旧数据
        sections.clear();
        letterIndex.clear();
        allBrands.clear();

        // With brands only under A, C and D, sections becomes [A, C, D] and allBrands holds A's
        // brands, then C's, then D's.
        for (int i = 0; i < tempSections.size(); i++) {
            BrandGroup section = tempSections.get(i);

            if (!section.getBrands().isEmpty()) {
                sections.add(section);
                allBrands.addAll(section.getBrands());
            }
        }

        // Indexes are positions in the filtered list, so the example above gives A→0, C→1, D→2.
        for (int i = 0; i < sections.size(); i++) {
            BrandGroup section = sections.get(i);

            if (!section.getBrands().isEmpty()) {
                letterIndex.put(section.getLetter(), i);
            }
        }
    }

    /**
     * Negative positions and positions past the end both fall back to the first section, e.g.
     * position 5 with three sections gives section 0's letter.
     */
    public String getSectionTitle(int position) {
        int offset = position < 0 ? 0 : position;

        if (position >= sections.size()) {
            offset = 0;
        }

        return sections.get(offset).getLetter();
    }
}
