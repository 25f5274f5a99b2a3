/*
 * A LinearLayoutManager whose smooth scrolls move at an adjustable pace. Each
 * smoothScrollToPosition call builds a LinearSmoothScroller that reads the current speed field,
 * and setExtraSpeed overwrites that field.
 */
package com.cydanix.watch.ui.my.loginnnn.manger;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

public class ScollLinearLayoutManager extends LinearLayoutManager {

    /**
     * Divided by screen density to give milliseconds per pixel, so larger values make scrolling
     * slower.
     */
    private float speed = 25f;

    private Context context;

    public ScollLinearLayoutManager(Context context) {
        super(context);
        this.context = context;
    }


    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {

            // 返回：滑过1px时经历的时间(ms)。
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // For example, speed 25 on a density-2 screen gives 12.5 ms per pixel, so 100 px
                // takes about 1250 ms at that rate.
                return speed / displayMetrics.density;
            }

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return ScollLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }
        };
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }

    public void setExtraSpeed(float extraSpeed){
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Each call replaces the value instead of adding to it. For example, setExtraSpeed(10) on
        // a density-3 screen sets speed to 0.9 + 10 = 10.9, and later scrolls take 10.9 / 3 ≈ 3.6
        // ms per pixel.
        this.speed =  dm.density * 0.3f + extraSpeed;
    }
}
