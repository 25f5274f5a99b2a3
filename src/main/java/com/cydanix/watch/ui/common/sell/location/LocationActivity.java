/*
 * Shows one place on an AMap 2D map. The caller passes latitude, longitude and a name as string
 * extras, and the name goes into a text view. A marker is placed at the parsed coordinates, with
 * the camera centred there at zoom 19. If either coordinate extra is null or empty, a toast is
 * shown and the screen closes before the map view is created. The map view's onResume, onPause,
 * onSaveInstanceState and onDestroy are forwarded from the activity's own lifecycle.
 */
package com.cydanix.watch.ui.common.sell.location;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.ui.ToastUtils;

public class LocationActivity extends BaseMvpActivity {

    private MapView mapView;
    private AMap aMap;

    private String latitude;
    private String longitude;
    private String name;
    private TextView nameView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_location;
    }

    private void initMap() {
        // The caller must supply numeric text; onInitData screens out only null and empty strings
        // before this runs.
        Double latitude = Double.parseDouble(this.latitude);
        Double longitude = Double.parseDouble(this.longitude);
        aMap = mapView.getMap();
        LatLng latLng = new LatLng(latitude, longitude);
        aMap.addMarker(new MarkerOptions().position(latLng));
        // changeLatLng only recentres and keeps the current zoom, so a second update sets zoom 19
        // while the marker stays at the centre.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(19.0F));
    }

    private void initViews() {
        mapView = (MapView) findViewById(R.id.map);
        nameView = (TextView) findViewById(R.id.txt_name);

        nameView.setText(name);
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        latitude = intent.getStringExtra("latitude");
        longitude = intent.getStringExtra("longitude");
        name = intent.getStringExtra("name");
        // The views are bound before the coordinate check, so the name is set even when the screen
        // then closes.
        initViews();

        // Either coordinate missing ends the screen here, so initMap never sees a null or empty
        // string.
        if (longitude == null || longitude.length() == 0 || latitude == null || latitude.length() == 0) {
            ToastUtils.showToast(this, "定位信息错误");
            finish();
            return;
        }

        // The MapView must receive onCreate before getMap() is called in initMap.
        mapView.onCreate(savedInstanceState);
        initMap();
    }

    @Override
    protected void onDestroy() {
        // Forwarding each lifecycle call lets the map view pause, resume, save state and release
        // its resources along with the activity.
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onRefresh() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    public void toFinish(View v){
        finish();
    }
}
