/*
 * Lets the user pick a location and hands it back to the calling screen as a "location" extra with
 * RESULT_OK. On start it wires the views, builds the hot-location grid and asks the presenter to
 * load hot locations, which arrive through showLocations. Three paths end the screen with a
 * result: tapping a grid cell, tapping the current-location text once it holds a value, or picking
 * an entry on the filter screen, whose answer comes back through onActivityResult under request
 * code 7003. LocationHelper fills the current location asynchronously through onCityResolved.
 */
package com.cydanix.watch.ui.common.sell.publish.location;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.base.component.IntentBuilder;
import com.cydanix.watch.publish.adapter.LocationGridAdapter;
import com.cydanix.watch.util.ui.LocationHelper;
import com.cydanix.watch.data.model.City;
import com.cydanix.watch.data.model.LocationBean;
import com.cydanix.watch.ui.common.sell.publish.location.filter.FilterLocationActivity;
import com.cydanix.watch.ui.common.sell.publish.main.MainPublishWatchActivity;
import com.cydanix.zilib.view.TextViewHelper;

import java.util.ArrayList;
import java.util.List;

public class LocationActivity extends BaseMvpActivity<LocationPresenter> implements View.OnClickListener, LocationHelper.CityListener {

    private GridView hotGrid;
    /**
     * The adapter holds this same list object, so it is only ever changed in place; assigning a
     * new list here would leave the grid showing stale data.
     */
    private List<LocationBean> locations;
    private LocationGridAdapter adapter;

    private TextView locationText;

    private RelativeLayout searchLayout;

    private void initHotGrid() {
        locations = new ArrayList<>();
        adapter = new LocationGridAdapter(this, locations);
        hotGrid.setAdapter(adapter);
        hotGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list the adapter draws, so the tapped cell's city
                // name becomes the result.
                finishWithLocation(locations.get(position).getCityName());
            }
        });
    }

    private void initViews() {
        // May be null when the caller sends no "location" extra; onCityResolved overwrites it once
        // the city is known.
        location=getIntent().getStringExtra("location");
        hotGrid = (GridView) findViewById(R.id.grid_hot);
        searchLayout = (RelativeLayout) findViewById(R.id.layout_search);
        locationText=(TextView)findViewById(R.id.txt_Location);
        LocationHelper locationHelper = new LocationHelper(this);
        locationHelper.setCityListener(this);
        // The listener registered on the line above receives the resolved city in onCityResolved.
        locationHelper.checkLocationAvailable();
        locationText.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
    }

    /**
     * setResult hands the extras to whichever activity started this one for a result; the
     * component class set on the intent does not route it.
     */
    private void finishWithLocation(String location) {
        Intent intent = new Intent(this, MainPublishWatchActivity.class);
        intent.putExtra("location", location);
        setResult(RESULT_OK, intent);
        finish();
    }

    public void showLocations(List<LocationBean> list) {
        // Clearing and refilling the shared list keeps the adapter's reference valid, and
        // notifyDataSetChanged then redraws the grid.
        locations.clear();
        locations.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_location_select;
    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    protected void onRefresh() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 7003 matches the request code used when opening FilterLocationActivity; when that screen
        // is left with its cancel button, resultCode is not RESULT_OK and data is null, so nothing
        // happens.
        if(requestCode==7003&&resultCode==RESULT_OK&&data!=null){
            selectedLocation=data.getStringExtra("location");
            finishWithLocation(selectedLocation);
        }
    }

    private String location;
    private String selectedLocation;
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.layout_search:
                IntentBuilder.of(this, FilterLocationActivity.class).forResult(7003).start();
                break;
            case R.id.txt_Location:
                // Taps are ignored until a location comes from the intent extra or from
                // onCityResolved.
                if(location!=null) {
                    finishWithLocation(location);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Finishes without calling setResult, so the caller receives RESULT_CANCELED.
     */
    public void toFinish(View view) {
        finish();
    }

    @Override
    public LocationPresenter createPresenter() {
        return new LocationPresenter();
    }


    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        // The order is initViews, then initHotGrid, then the load. The adapter needs
        // hotGrid, and showLocations needs the adapter.
        initViews();
        // initHotGrid replaces locations and the adapter, so it must run before the load that
        // fills them.
        initHotGrid();
        getPresenter().loadHotLocations();
    }

    @Override
    public void onCityResolved(City city) {
        // This full text is only a placeholder; both branches below overwrite it.
        TextViewHelper.setText(locationText,city.getResult().toString());
        // The text is trimmed at the province marker "省" and the city marker "市". For example,
        // province "广东省" and city "广州市" show as "广东·广州", while a province without "省", such as
        // "北京", shows only the city part, for example "北京".
        if(!city.getResult().getAddressComponent().getProvince().contains("省")) {
            String cityStr = city.getResult().getAddressComponent().getCity().split("市")[0];
            TextViewHelper.setText(locationText, String.format("%s", cityStr));
        }else{
            String province=city.getResult().getAddressComponent().getProvince().split("省")[0];
            String cityStr = city.getResult().getAddressComponent().getCity().split("市")[0];
            TextViewHelper.setText(locationText, String.format("%s·%s", province, cityStr));
        }
        // Reading the label back means a later tap on the location text returns exactly the string
        // on screen.
        this.location=locationText.getText().toString();
    }
}
