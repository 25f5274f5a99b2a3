/*
 * Shows the default display's metrics under a toolbar with a back arrow: size in pixels, physical
 * dpi on each axis, density, density dpi and scaled density.
 */
package com.cydanix.watch.debug.device;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.zilib.view.TextViewHelper;

/**
 * 介绍屏幕的各种属性。
 */
public class ScreenActivity extends AppCompatActivity {

    private void showDisplayMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        TextView tvDisplayPxSize = (TextView) findViewById(R.id.tvDisplayPxSize);
        // Width and height are in pixels; xdpi and ydpi are the physical dots per inch on each
        // axis, so they can differ from densityDpi.
        TextViewHelper.setText(tvDisplayPxSize, dm.widthPixels + " * " + dm.heightPixels);
        TextView tvDisplayDpi = (TextView) findViewById(R.id.tvDisplayDpi);
        TextViewHelper.setText(tvDisplayDpi, dm.xdpi + " * " + dm.ydpi);
        TextView tvDensity = (TextView) findViewById(R.id.tvDensity);
        // density is densityDpi divided by 160, so a 480 dpi bucket shows 3.0; scaledDensity also
        // folds in the user's font scale.
        TextViewHelper.setText(tvDensity, "" + dm.density);
        TextView tvDensityDpi = (TextView) findViewById(R.id.tvDensityDpi);
        TextViewHelper.setText(tvDensityDpi, "" + dm.densityDpi);
        TextView tvScaleDensity = (TextView) findViewById(R.id.tvScaleDensity);
        TextViewHelper.setText(tvScaleDensity, "" +dm.scaledDensity);
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        //设置Toolbar样式，此时Toolbar位于顶部区域
        setSupportActionBar(toolbar);
        //显示左边的返回图标
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //设置Toolbar图标可响应点击时间
        getSupportActionBar().setHomeButtonEnabled(true);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because both helpers look up their views in it.
        setContentView(R.layout.activity_screen);
        setupToolbar();
        showDisplayMetrics();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in setupToolbar; tapping it closes this
        // screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
