/*
 * Lets the user pick a watch brand, then a series of it, then a model (good), each on a tab with a
 * RecyclerView and a text filter, and returns the picks as Intent extras. Extras with the same
 * keys seed the state. restoreSelection opens the deepest tab they allow, and each load callback
 * re-selects the matching row. Opening a tab always reloads that level, and it refuses series
 * without a brand id or models without a series id. Picking a brand clears series and model, and
 * an id of "0" becomes a locally built entry.
 */
package com.cydanix.watch.ui.common.sell.publish.brand;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.data.model.Brand;
import com.cydanix.watch.data.model.Model;
import com.cydanix.watch.data.model.SeriesFromByBrandBean;
import com.cydanix.watch.publish.adapter.BrandAdapter;
import com.cydanix.watch.publish.adapter.GoodsPickerAdapter;
import com.cydanix.watch.publish.adapter.SeriesPickerAdapter;
import com.cydanix.watch.ui.common.sell.publish.main.MainPublishWatchActivity;
import com.cydanix.zilib.ui.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/***
 * 选择品牌型号
 */

public class SelectWatchBrandActivity extends BaseMvpActivity<SearchFilterPresenter> implements View.OnClickListener {

    /**
     * Row that returns the selection without the open step's pick. It is shown on the series and
     * model tabs and hidden on the brand tab.
     */
    private LinearLayout unknownLayout;
    /**
     * Tab labels, which also act as click targets for switching tabs. Their colour shows which
     * step is open and which steps already have a value.
     */
    private TextView brandText;
    private TextView seriesText;
    private TextView modelText;
    private TextView unknownText;

    /**
     * One filter field per tab. Only the open tab's field is visible, and onClick uses that
     * visibility to tell which tab is open.
     */
    private EditText brandEdit;
    private EditText seriesEdit;
    private EditText modelEdit;

    private RecyclerView brandList;
    private RecyclerView seriesRecycler;
    private RecyclerView modelList;

    private Button okButton;

    private BrandAdapter brandAdapter;
    private SeriesPickerAdapter seriesAdapter;
    private GoodsPickerAdapter modelAdapter;

    /**
     * Every loaded brand, which selectBrand searches for the passed id. The brand adapter itself
     * shows only hotBrands or a single chosen brand.
     */
    private List<Brand> brands;
    private List<Brand> hotBrands;
    private List<SeriesFromByBrandBean> seriesList;
    private List<Model.GoodVOsBean> goodsList;

    /**
     * These objects are what returnResult writes out. The id and name strings below start from the
     * intent, are kept in step by the click listeners, and decide which tabs may open.
     */
    private Brand selectedBrand;
    private SeriesFromByBrandBean selectedSeries;
    private Model.GoodVOsBean selectedGood;
    private String brandId;
    private String brandName;
    private String seriesId;
    private String seriesName;
    private String goodId;
    private String goodName;

    //读取传入的已选数据
    private void readIntentExtras() {
        // Missing extras leave these fields null, which restoreSelection and switchTab read as
        // nothing chosen. The backing lists are also created here, so this must run before the
        // adapters that wrap them are built.
        Intent intent = getIntent();
        brandId = intent.getStringExtra("brand_id");
        brandName = intent.getStringExtra("brand_name");
        seriesId = intent.getStringExtra("series_id");
        seriesName = intent.getStringExtra("series_name");
        goodId = intent.getStringExtra("good_id");
        goodName = intent.getStringExtra("good_name");

        brands = new ArrayList<>();
        hotBrands = new ArrayList<>();
        seriesList = new ArrayList<>();
        goodsList = new ArrayList<>();
    }

    /**
     * Starts on the deepest step the passed ids allow and enables OK when anything was passed in.
     * With a good id it requests series and brands and opens the model tab, which itself requests
     * goods. With a series id it opens the series tab, which loads series. With only a brand id it
     * opens the brand tab, which loads brands. Brands are requested on every path, so the brand
     * row can always be re-selected.
     */
    private void restoreSelection() {
        if (goodId != null) {
            okButton.setEnabled(true);
            getPresenter().loadSeriesByBrand(brandId);
            getPresenter().loadBrands();
            switchTab(2);
        } else if (seriesId != null) {
            okButton.setEnabled(true);
            getPresenter().loadBrands();
            switchTab(1);
        } else if (brandId != null) {
            okButton.setEnabled(true);
            switchTab(0);

        } else {
            getPresenter().loadBrands();
        }
    }

    /***
     * 选择品牌 model
     */
    private void initBrandList() {
        // The brand list shares the brands list instance, so its adapter must be built after
        // readIntentExtras creates that list.
        brandAdapter = new BrandAdapter(this, brands);
        brandList.setLayoutManager(new LinearLayoutManager(this));
        brandList.setAdapter(brandAdapter);
        brandAdapter.setListener(new AdapterItemListener<Brand, BrandAdapter.BrandViewHolder>() {
            @Override
            public void onItemClick(int position, Brand model, int resId, BrandAdapter.BrandViewHolder viewHolder) {
                super.onItemClick(position, model, resId, viewHolder);
                // A null item moves to the series tab without changing the brand. switchTab(1)
                // still requires brandId, so this only shows a toast if no brand was chosen
                // before.
                if (model == null) {
                    switchTab(1);
                    unknownLayout.setVisibility(View.VISIBLE);
                    unknownText.setText("未知系列");
                } else {
                    selectedBrand = model;
                    brandId = model.getId();
                    brandName = model.getBrandNameNative();
                    seriesText.setTextColor(Color.parseColor("#FF999999"));
                    modelText.setTextColor(Color.parseColor("#FF999999"));
                    // A new brand invalidates any series and model picked under the old one, so
                    // both picks are dropped before moving on. That is also why both labels were
                    // just greyed.
                    if (seriesId != null) {
                        seriesAdapter.clearSelection();
                        selectedSeries = null;
                        seriesId = null;
                    }
                    if (goodId != null) {
                        modelAdapter.clearSelection();
                        selectedGood = null;
                        goodId = null;
                    }
                    okButton.setEnabled(true);
                    switchTab(1);
                    unknownLayout.setVisibility(View.VISIBLE);
                    unknownText.setText("未知系列");
                }
            }
        });
        // initModelList runs after this in onInitData and replaces this layout manager and adapter
        // on modelList, so the model list ends up showing goods.
        modelList.setLayoutManager(new LinearLayoutManager(this));
        modelList.setAdapter(brandAdapter);
    }


    /***
     * 选择系列 model
     */
    private void initSeriesList() {
        // Same pattern one level down: a click stores the series and opens the model tab, which
        // loads goods for brandId and seriesId.
        seriesAdapter = new SeriesPickerAdapter(this, seriesList);
        seriesRecycler.setLayoutManager(new LinearLayoutManager(this));
        seriesRecycler.setAdapter(seriesAdapter);
        seriesAdapter.setListener(new AdapterItemListener<SeriesFromByBrandBean, SeriesPickerAdapter.SeriesViewHolder>() {
            @Override
            public void onItemClick(int position, SeriesFromByBrandBean model, int resId, SeriesPickerAdapter.SeriesViewHolder viewHolder) {
                super.onItemClick(position, model, resId, viewHolder);
                if (model == null) {
                    switchTab(2);
                    unknownLayout.setVisibility(View.VISIBLE);
                    unknownText.setText("未知型号");
                } else {
                    selectedSeries = model;
                    seriesId = model.getId();
                    seriesName = model.getSeriesNameNative();
                    modelText.setTextColor(Color.parseColor("#FF999999"));
                    // A new series invalidates any model chosen under the old one.
                    if (goodId != null) {
                        modelAdapter.clearSelection();
                        selectedGood = null;
                        goodId = null;
                    }
                    switchTab(2);
                    unknownLayout.setVisibility(View.VISIBLE);
                    unknownText.setText("未知型号");
                }
            }
        });
    }

    /***
     * 选择型号 model
     */
    private void initModelList() {
        // A model click only records the choice and stays on the tab. The result is sent when OK
        // or the unknown row is pressed.
        modelAdapter = new GoodsPickerAdapter(this, goodsList);
        modelList.setLayoutManager(new LinearLayoutManager(this));
        modelList.setAdapter(modelAdapter);
        modelAdapter.setListener(new AdapterItemListener<Model.GoodVOsBean, GoodsPickerAdapter.GoodViewHolder>() {
            @Override
            public void onItemClick(int position, Model.GoodVOsBean model, int resId, GoodsPickerAdapter.GoodViewHolder viewHolder) {
                super.onItemClick(position, model, resId, viewHolder);
                selectedGood = model;
                // Both the id and the name come from the nested good info, the same place
                // returnResult reads them from.
                goodId = model.getGoodInfo().getId();
                goodName = model.getGoodInfo().getGoodNameNative();
            }
        });
    }

    /***
     *  切换tab
     */
    private void switchTab(int tag) {
        // Shows one step's list and filter field and triggers that step's load. Labels use
        // #FF333333 for the open tab, #FF7A84ED for a step that has a value and #FF999999 for one
        // that has none. Tab 1 needs brandId and tab 2 needs seriesId; without them only a toast
        // appears and the visible tab stays. For example, with brandId "12" and no seriesId, tab 2
        // shows the series prompt, while tab 1 opens and loads the series for "12".
        switch (tag) {
            case 0:
                brandText.setTextColor(Color.parseColor("#FF333333"));
                if (seriesId != null) {
                    seriesText.setTextColor(Color.parseColor("#FF7A84ED"));
                } else {
                    seriesText.setTextColor(Color.parseColor("#FF999999"));
                }
                if (goodId != null) {
                    modelText.setTextColor(Color.parseColor("#FF7A84ED"));
                } else {
                    modelText.setTextColor(Color.parseColor("#FF999999"));
                }
                // Entering the brand tab always refetches brands, which re-runs selectBrand for
                // the current brandId when they arrive.
                getPresenter().loadBrands();
                unknownLayout.setVisibility(View.GONE);
                brandList.setVisibility(View.VISIBLE);
                modelList.setVisibility(View.GONE);
                seriesRecycler.setVisibility(View.GONE);
                brandEdit.setVisibility(View.VISIBLE);
                modelEdit.setVisibility(View.GONE);
                seriesEdit.setVisibility(View.GONE);
                break;
            case 1:
                if (brandId == null) {
                    ToastUtils.showToast(this, "请设置品牌");
                } else {
                    unknownLayout.setVisibility(View.VISIBLE);
                    unknownText.setText("未知系列");
                    brandText.setTextColor(Color.parseColor("#FF7A84ED"));
                    seriesText.setTextColor(Color.parseColor("#FF333333"));
                    // Unlike tab 0, this tab colours the model label from selectedGood rather than
                    // goodId.
                    if (selectedGood != null) {
                        modelText.setTextColor(Color.parseColor("#FF7A84ED"));
                    } else
                        modelText.setTextColor(Color.parseColor("#FF999999"));

                    getPresenter().loadSeriesByBrand(brandId);
                    seriesRecycler.setVisibility(View.VISIBLE);
                    brandList.setVisibility(View.GONE);
                    modelList.setVisibility(View.GONE);
                    seriesEdit.setVisibility(View.VISIBLE);//编辑框可见
                    brandEdit.setVisibility(View.GONE);
                    modelEdit.setVisibility(View.GONE);
                }
                break;
            case 2:

                if (seriesId == null) {
                    // The toast names the first step that is missing.
                    if (brandId == null) {
                        ToastUtils.showToast(this, "请设置品牌");
                    } else {
                        ToastUtils.showToast(this, "请设置系列");
                    }
                } else {
                    unknownLayout.setVisibility(View.VISIBLE);
                    unknownText.setText("未知型号");
                    brandText.setTextColor(Color.parseColor("#FF7A84ED"));
                    seriesText.setTextColor(Color.parseColor("#FF7A84ED"));
                    modelText.setTextColor(Color.parseColor("#FF333333"));
                    getPresenter().loadGoods(brandId, seriesId);
                    modelList.setVisibility(View.VISIBLE);
                    brandList.setVisibility(View.GONE);
                    seriesRecycler.setVisibility(View.GONE);

                    modelEdit.setVisibility(View.VISIBLE);
                    brandEdit.setVisibility(View.GONE);
                    seriesEdit.setVisibility(View.GONE);

                }
                break;
        }
    }

    /***
     * 品牌数据
     */
    public void onBrandsLoaded(List<Brand> brands) {
        // Keeps the full list for lookups but gives the adapter only the hot brands, then
        // re-selects brandId. For example, if 50 brands load and 8 are hot, the list shows those 8
        // unless selectBrand narrows it to a single non-hot brand.
        this.brands.clear();
        hotBrands.clear();
        this.brands.addAll(brands);

        for (int i = 0; i < brands.size(); i++) {
            // The hot flag is compared as text, so only the exact string "true" counts as hot.
            if (brands.get(i).getHot().equals("true")) {
                hotBrands.add(brands.get(i));
            }
        }
        brandAdapter.setAllBrands(hotBrands);
        brandAdapter.replaceItems(hotBrands);
        selectBrand(brandId, brandName);
    }

    /***
     * 系列数据
     */

    public void onSeriesLoaded(List<SeriesFromByBrandBean> series) {
        // Hands the stored list to the adapter as its backup and the received list as its items,
        // then re-selects seriesId. Its index in seriesList matches the displayed order.
        seriesList.clear();
        this.seriesList.addAll(series);
        Log.e("mSeriesAllList", "--" + this.seriesList.size());
        seriesAdapter.setBackupGoods(this.seriesList);
        seriesAdapter.replaceItems(series);
        Log.e("mSeriesAllList", "==" + this.seriesList.size());
        selectSeries(seriesId, seriesName);
    }

    /***
     * 型号数据
     */
    public void onGoodsLoaded(List<Model.GoodVOsBean> goods) {
        // Same flow as onSeriesLoaded, but for goods, and it ends by re-selecting goodId.
        goodsList.clear();
        goodsList.addAll(goods);
        modelAdapter.setBackupGoods(goods);
        modelAdapter.replaceItems(goods);
        selectGood(goodId, goodName);
    }

    /***
     * 回传结果
     */

    private void returnResult() {
        // Only the picked objects are written, not the id strings, so a step without an object is
        // left out. The extra keys match those readIntentExtras reads.
        Intent intent = new Intent(this, MainPublishWatchActivity.class);
        if (selectedBrand != null) {
            intent.putExtra("brand_id", selectedBrand.getId());
            intent.putExtra("brand_name", selectedBrand.getBrandNameNative());
        }
        if (selectedSeries != null) {
            intent.putExtra("series_id", selectedSeries.getId());
            intent.putExtra("series_name", selectedSeries.getSeriesNameNative());
        }
        if (selectedGood != null) {
            intent.putExtra("good_id", selectedGood.getGoodInfo().getId());
            intent.putExtra("good_name", selectedGood.getGoodInfo().getGoodNameNative());
        }
        // With setResult, these extras reach the caller when it started this screen for a result,
        // and finish then closes the picker.
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Binds views and listeners, which must happen before the list setup and restoreSelection use
     * these fields. Each filter field passes its trimmed text to its adapter's filter on every
     * change.
     */
    private void initViews() {
        okButton = (Button) findViewById(R.id.btn_ok);
        brandText = (TextView) findViewById(R.id.txt_brand);
        seriesText = (TextView) findViewById(R.id.txt_series);
        modelText = (TextView) findViewById(R.id.txt_model);
        brandEdit = (EditText) findViewById(R.id.edit_brand);
        seriesEdit = (EditText) findViewById(R.id.edit_series);
        modelEdit = (EditText) findViewById(R.id.edit_model);
        brandList = ((RecyclerView) findViewById(R.id.list_brand));
        seriesRecycler = (RecyclerView) findViewById(R.id.list_series);
        modelList = ((RecyclerView) findViewById(R.id.list_model));

        unknownLayout = (LinearLayout) findViewById(R.id.layout_un_know);
        unknownText = (TextView) findViewById(R.id.txt_un_know);
        okButton.setOnClickListener(this);
        brandText.setOnClickListener(this);
        seriesText.setOnClickListener(this);
        modelText.setOnClickListener(this);
        unknownLayout.setOnClickListener(this);

        brandEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing in the brand filter disables OK. Only a brand click or restoreSelection
                // enables it again.
                okButton.setEnabled(false);
                String editContent = s.toString().trim();
                brandAdapter.getFilter().filter(editContent);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        seriesEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String editContent = s.toString().trim();
                seriesAdapter.getFilter().filter(editContent);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        modelEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String editContent = s.toString().trim();
                modelAdapter.getFilter().filter(editContent);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * showToast, showErrorToast and showMessage all show a plain toast. The presenter uses them
     * for goods, series and brand failures respectively.
     */
    public void showToast(String message) {
        ToastUtils.showToast(this, message);
    }

    public void showErrorToast(String message) {
        ToastUtils.showToast(this, message);
    }


    /**
     * The unknown row drops the open step's pick before returning. On the series tab only the
     * brand is returned, and on the model tab the brand and the series are returned.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_brand:
                switchTab(0);
                break;
            case R.id.txt_series:
                switchTab(1);
                break;
            case R.id.txt_model:
                switchTab(2);
                break;
            case R.id.layout_un_know:
                if (seriesEdit.getVisibility() == View.VISIBLE) selectedSeries = null;
                if (modelEdit.getVisibility() == View.VISIBLE) selectedGood = null;
                returnResult();
                break;
            case R.id.btn_ok:
                returnResult();
                break;
        }
        // Every click, including tab switches, empties the series and model filters. Their text
        // watchers then refilter those adapters with an empty string. The brand filter is left as
        // it is.
        modelEdit.setText("");
        seriesEdit.setText("");
        modelEdit.setText("");
    }

    /**
     * Closes without calling setResult, so the caller receives RESULT_CANCELED.
     */
    public void toFinish(View view) {
        finish();
    }

    @Override
    protected void onRefresh() {
    }

    /**
     * The presenter calls this before every request and calls hideLoading in every callback that
     * still has a view.
     */
    public void showLoading() {
        showLoadingDialog();
    }

    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    protected void onLoadMore() {
    }

    public void showMessage(String error) {
        ToastUtils.showToast(this, error);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_select_brand;
    }

    /**
     * Order matters: views first, then the extras and the lists they create, then the adapters
     * wrapping those lists. The model list comes last so its adapter replaces the one
     * initBrandList set, and restoreSelection runs at the end because it needs all of them.
     */
    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        initViews();
        readIntentExtras();
        initBrandList();
        initSeriesList();
        initModelList();
        restoreSelection();
    }

    /**
     * Called after each brand load to re-mark brandId. Id "0" is not looked up; a local Brand with
     * the passed name becomes the only row and the selection. Otherwise the full list is scanned:
     * a hot brand is selected at its index in hotBrands, which the adapter is showing, while a
     * non-hot brand replaces the rows with itself alone. A null brandId matches nothing and
     * changes nothing.
     */
    private void selectBrand(String brandId, String brandName) {
        Log.e("getCurrent", "brandName--" + brandName);
        Log.e("getCurrent", "brandId--" + brandId);
        if ("0".equals(brandId)) {
            //未知品牌
            Brand brand = new Brand();
            brand.setHot("false");
            brand.setId("0");
            brand.setBrandNameNative(brandName);

            List<Brand> mBrandList = new ArrayList<>();
            mBrandList.add(brand);
            brandAdapter.replaceItems(mBrandList);
            brandAdapter.setAllBrands(mBrandList);
            brandAdapter.selectPosition(0);
            selectedBrand = brand;
        } else {
            for (int i = 0; i < brands.size(); i++) {
                if (brands.get(i).getId().equals(brandId)) {
                    Log.e("getCurrent", "brandName--" + brandName);
                    selectedBrand = brands.get(i);
                    if (selectedBrand.getHot().equals("true")) {
                        for (int j = 0; j < hotBrands.size(); j++) {
                            if (brandId.equals(hotBrands.get(j).getId())) {
                                brandAdapter.selectPosition(j);
                            }
                        }
                    } else {
                        List<Brand> mBrandList = new ArrayList<>();
                        mBrandList.add(selectedBrand);
                        brandAdapter.setAllBrands(mBrandList);
                        brandAdapter.replaceItems(mBrandList);
                        brandAdapter.selectPosition(0);
                    }
                }
            }
        }
    }

    /**
     * Like selectBrand: id "0" becomes a local one-row series with the passed name. Otherwise the
     * matching row of seriesList is selected by index, which lines up with the adapter's items
     * because onSeriesLoaded filled both from the same data.
     */
    private void selectSeries(String seriesId, String seriesName) {
        Log.e("getCurrent", "seriesId--" + seriesId);
        Log.e("getCurrent", "seriesName--" + seriesName);
        if ("0".equals(seriesId)) {
            //未知系列
            SeriesFromByBrandBean seriesFromUser = new SeriesFromByBrandBean();
            seriesFromUser.setId("0");
            seriesFromUser.setSeriesNameNative(seriesName);
            selectedSeries = seriesFromUser;

            List<SeriesFromByBrandBean> mSeriesList = new ArrayList<>();
            mSeriesList.add(seriesFromUser);
            seriesAdapter.replaceItems(mSeriesList);
            seriesAdapter.setBackupGoods(mSeriesList);
            seriesAdapter.selectPosition(0);
            Log.e("getCurrent", "seriesFormUser--" + seriesFromUser.getSeriesNameNative());
        } else {
            for (int i = 0; i < seriesList.size(); i++) {
                if (seriesList.get(i).getId().equals(seriesId)) {
                    Log.e("getCurrent", "seriesName--" + seriesName);
                    selectedSeries = seriesList.get(i);
                    seriesAdapter.selectPosition(i);
                }
            }
        }
    }

    /**
     * Same as selectSeries, but for goods. The local entry wraps a good info that carries the
     * passed name and id "0", matching how returnResult reads both from getGoodInfo.
     */
    private void selectGood(String goodId, String goodName) {
        Log.e("getCurrent", "goodId--" + goodId);
        Log.e("getCurrent", "goodName--" + goodName);
        if ("0".equals(goodId)) {
            //未知型号
            Model.GoodVOsBean goodFromUser = new Model.GoodVOsBean();
            Model.GoodVOsBean.GoodInfoBean goodInfoBean = new Model.GoodVOsBean.GoodInfoBean();
            goodInfoBean.setGoodNameNative(goodName);
            goodInfoBean.setId("0");
            goodFromUser.setGoodInfo(goodInfoBean);
            selectedGood = goodFromUser;

            List<Model.GoodVOsBean> mModelList = new ArrayList<>();
            mModelList.add(goodFromUser);
            modelAdapter.setBackupGoods(mModelList);
            modelAdapter.replaceItems(mModelList);
            modelAdapter.selectPosition(0);
        } else {
            for (int i = 0; i < goodsList.size(); i++) {
                if (goodsList.get(i).getGoodInfo().getId().equals(goodId)) {
                    Log.e("getCurrent", "goodName--" + goodName);
                    selectedGood = goodsList.get(i);
                    modelAdapter.selectPosition(i);
                }
            }
        }

    }

    /**
     * Each activity instance gets a fresh presenter, so its brand list is not shared between
     * screens.
     */
    @Override
    public SearchFilterPresenter createPresenter() {
        return new SearchFilterPresenter();
    }
}
