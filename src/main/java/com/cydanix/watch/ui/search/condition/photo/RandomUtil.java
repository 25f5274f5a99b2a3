/*
 * Scatters four views at random spots inside a circle, one per quadrant. randomPointInCircle draws
 * integer points in the first quadrant by rejection sampling, and the quadrant variants mirror
 * such a point by flipping signs. scatterViews turns each point into ConstraintLayout margins
 * around the circle's center. main only prints sample points.
 */
package com.cydanix.watch.ui.search.condition.photo;

import android.support.constraint.ConstraintLayout;
import android.view.View;

import com.cydanix.zilib.log.XLog;

import java.util.Random;

public class RandomUtil {

    public static void main(String[] args) {
        FloatPoint point = randomPointInCircle(350);
        FloatPoint pointSecond = randomPointQuadrant2(350);
        FloatPoint point3 = randomPointQuadrant2(350);
        FloatPoint point4 = randomPointQuadrant2(350);
        System.out.println(point.getX() + "  " + point.getY());
        System.out.println(pointSecond.getX() + "  " + pointSecond.getY());
        System.out.println(point3.getX() + "  " + point3.getY());
        System.out.println(point4.getX() + "  " + point4.getY());
    }

    /**
     * 产生圆内均匀分布的随机点坐标（第二象限） x<0  y>0
     *
     * @param r 半径
     */
    public static FloatPoint randomPointQuadrant2(int r) {
        // Negating x mirrors the first-quadrant point; x can come out as 0, because the sampled x
        // may be 0.
        FloatPoint point = randomPointInCircle(r);
        double x = -point.getX();
        double y = point.getY();
        return new FloatPoint(x, y);
    }

    /**
     * 产生圆内均匀分布的随机点坐标（第三象限） x<0  y<0
     *
     * @param r 半径
     */
    public static FloatPoint randomPointQuadrant3(int r) {
        FloatPoint point = randomPointInCircle(r);
        double x = -point.getX();
        double y = -point.getY();
        return new FloatPoint(x, y);
    }

    /**
     * 产生圆内均匀分布的随机点坐标（第四象限） x>0  y<0
     *
     * @param r 半径
     */
    public static FloatPoint randomPointQuadrant4(int r) {
        FloatPoint point = randomPointInCircle(r);
        double x = point.getX();
        double y = -point.getY();
        return new FloatPoint(x, y);
    }

    /**
     * 产生一个圆内均匀分布的随机点（第一象限）
     *
     * @param r 半径
     */
    public static FloatPoint randomPointInCircle(int r) {
        boolean bo = false;
        // nextInt(r) gives integers from 0 to r-1, so r must be positive, and both coordinates are
        // whole numbers stored as doubles.
        double x = new Random().nextInt(r);
        double y = new Random().nextInt(r);
        // Only points strictly inside the radius pass; with r = 350, (300, 200) gives 130000,
        // which is not below 122500, while (200, 100) gives 50000 and is kept.
        bo = x * x + y * y < r * r;

        System.out.println(x + " , " + y);
        // Redraws until a point lands inside the quarter circle, printing every attempt to
        // standard output.
        while (!bo) {
            x = new Random().nextInt(r);
            y = new Random().nextInt(r);
            bo = x * x + y * y < r * r;
            System.out.println(x + " , " + y);
        }
        return new FloatPoint(x, y);
    }

    /**
     * first 在第一象限
     * second 在第二象限
     * thrid 在第三象限
     * fourth 在第四象限
     */
    public static void scatterViews(View[] views, int radius) {
        // With fewer than four views nothing is moved; views after the fourth are left alone.
        if (views.length < 4) {
            return;
        }
        View viewFirst = views[0];
        // Each view's layout params must be ConstraintLayout.LayoutParams, or the cast throws.
        ConstraintLayout.LayoutParams paramsFirst = (ConstraintLayout.LayoutParams) viewFirst.getLayoutParams();
        FloatPoint pointFirst = randomPointInCircle(radius);
        XLog.infoTagged("WatchDa", "RandomUtil " + pointFirst.getX() + ", " + pointFirst.getY());
        // The circle's center sits at (radius, radius) in margin space. x adds to the left margin,
        // and y is subtracted from the top margin because screen y grows downward. With radius 350
        // and point (120, 80), leftMargin is 470 and topMargin is 270.
        paramsFirst.leftMargin = radius + (int) pointFirst.getX();
        paramsFirst.topMargin = radius - (int) pointFirst.getY();
        viewFirst.setLayoutParams(paramsFirst);

        View viewSecond = views[1];
        ConstraintLayout.LayoutParams paramsSecond = (ConstraintLayout.LayoutParams) viewSecond.getLayoutParams();
        FloatPoint pointSecond = randomPointQuadrant2(radius);
        XLog.infoTagged("WatchDa", "RandomUtil " + pointSecond.getX() + ", " + pointSecond.getY());
        paramsSecond.leftMargin = radius + (int) pointSecond.getX();
        paramsSecond.topMargin = radius - (int) pointSecond.getY();
        viewSecond.setLayoutParams(paramsSecond);

        View viewThrid = views[2];
        ConstraintLayout.LayoutParams paramsThird = (ConstraintLayout.LayoutParams) viewThrid.getLayoutParams();
        FloatPoint pointThird = randomPointQuadrant3(radius);
        XLog.infoTagged("WatchDa", "RandomUtil " + pointThird.getX() + ", " + pointThird.getY());
        paramsThird.leftMargin = radius + (int) pointThird.getX();
        paramsThird.topMargin = radius - (int) pointThird.getY();
        viewThrid.setLayoutParams(paramsThird);

        View viewFourth = views[3];
        ConstraintLayout.LayoutParams paramsFourth = (ConstraintLayout.LayoutParams) viewFourth.getLayoutParams();
        FloatPoint pointFourth = randomPointQuadrant4(radius);
        XLog.infoTagged("WatchDa", "RandomUtil " + pointFourth.getX() + ", " + pointFourth.getY());
        paramsFourth.leftMargin = radius + (int) pointFourth.getX();
        paramsFourth.topMargin = radius - (int) pointFourth.getY();
        viewFourth.setLayoutParams(paramsFourth);
    }
}
