/*
 * Draws the scanning overlay over the camera preview and animates it by scheduling a redraw of the
 * frame area 40 ms after each draw. Candidate points arrive through addPossibleResultPoint,
 * possibly from a background thread. The size of the frames they are measured in arrives through
 * setSourceSize. onDraw scales the points from that size to the view. The point list is locked on
 * every access because it is shared between threads.
 */
package com.cydanix.watch.module.qrcode.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Scanner overlay: dims everything outside a centred square frame, draws the frame corners, a
 * moving scan line, and the possible result points the decoder reports.
 */
public final class ViewfinderView extends View {

    /**
     * Only the newest 20 points are kept; adding the 21st drops the oldest.
     */
    private static final int MAX_POINTS = 20;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();
    private final List<ResultPoint> points = new ArrayList<>();
    private int sourceWidth;
    private int sourceHeight;
    private int laserY;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Size of the camera frames the points are measured in, for placing them on the view. */
    public void setSourceSize(int width, int height) {
        sourceWidth = width;
        sourceHeight = height;
    }

    public void addPossibleResultPoint(ResultPoint point) {
        synchronized (points) {
            points.add(point);
            if (points.size() > MAX_POINTS) {
                points.remove(0);
            }
        }
        // postInvalidate rather than invalidate, because this may be called off the UI thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // The frame side is two thirds of the shorter side. On a 1080×1920 view the side is 720,
        // and the frame spans 180 to 900 across and 600 to 1320 down.
        int side = Math.min(width, height) * 2 / 3;
        frame.set((width - side) / 2, (height - side) / 2, (width + side) / 2, (height + side) / 2);

        // Four half-transparent black rectangles cover the areas above, left of, right of and
        // below the frame, leaving the frame clear.
        paint.setColor(0x80000000);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        paint.setColor(Color.GREEN);
        // Each corner is two bars, side/10 long and 6 px thick: one along the top or bottom edge
        // and one along the side edge.
        int corner = side / 10;
        int thick = 6;
        canvas.drawRect(frame.left, frame.top, frame.left + corner, frame.top + thick, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + thick, frame.top + corner, paint);
        canvas.drawRect(frame.right - corner, frame.top, frame.right, frame.top + thick, paint);
        canvas.drawRect(frame.right - thick, frame.top, frame.right, frame.top + corner, paint);
        canvas.drawRect(frame.left, frame.bottom - thick, frame.left + corner, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - corner, frame.left + thick, frame.bottom, paint);
        canvas.drawRect(frame.right - corner, frame.bottom - thick, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - thick, frame.bottom - corner, frame.right, frame.bottom, paint);

        // The line moves 8 px per draw and wraps to the top once it would pass the frame's side.
        laserY = laserY + 8 > side ? 0 : laserY + 8;
        canvas.drawRect(frame.left + thick, frame.top + laserY, frame.right - thick, frame.top + laserY + 3, paint);

        // Points are drawn only after setSourceSize has given a non-zero size, which also keeps
        // the scaling from dividing by zero. They are scaled to the whole view, not to the frame.
        if (sourceWidth > 0 && sourceHeight > 0) {
            paint.setColor(Color.YELLOW);
            synchronized (points) {
                for (ResultPoint p : points) {
                    canvas.drawCircle(p.getX() * width / sourceWidth, p.getY() * height / sourceHeight, 5, paint);
                }
            }
        }
        // Only the frame area is scheduled for redraw, which keeps the line moving; the dimmed
        // areas stay as drawn until a point arrives.
        postInvalidateDelayed(40, frame.left, frame.top, frame.right, frame.bottom);
    }
}
