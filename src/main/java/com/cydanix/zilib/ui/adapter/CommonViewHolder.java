/*
 * A RecyclerView holder that finds child views of its row by id, caches each lookup, and offers
 * setters that each find one view, change one property and return the holder for chaining. Setters
 * cast the found view to the widget type they need, so the id must name a view of that type in the
 * row, or a ClassCastException follows.
 */
package com.cydanix.zilib.ui.adapter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

public class CommonViewHolder extends RecyclerView.ViewHolder{

    /**
     * Lookup cache keyed by view id. It lives as long as the holder, and RecyclerView reuses
     * holders with the same row layout, so cached views stay valid across rebinds.
     */
    private SparseArray<View> views;
    private View rootView;

    public CommonViewHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
        this.views = new SparseArray<>();
    }

    /**
     * On a miss it searches itemView and stores the result. A missing id yields null, which is
     * stored but reads back as a miss, so the search runs again next time. The cast to T is
     * unchecked, so a wrong type fails at the caller's assignment.
     */
    public <T extends View> T findView(int targetViewId) {
        View targetView = this.views.get(targetViewId);
        if(targetView == null) {
            targetView = this.itemView.findViewById(targetViewId);
            this.views.put(targetViewId, targetView);
        }

        return (T)targetView;
    }

    public CommonViewHolder setBackgroundRes(int viewId, int resId) {
        this.findView(viewId).setBackgroundResource(resId);
        return this;
    }

    public CommonViewHolder setImageRes(int viewId, int resId) {
        ((ImageView)this.findView(viewId)).setImageResource(resId);
        return this;
    }

    public CommonViewHolder setProgressMax(int viewId, int max) {
        ((ProgressBar)this.findView(viewId)).setMax(max);
        return this;
    }

    public CommonViewHolder setProgress(int viewId, int progress) {
        ((ProgressBar)this.findView(viewId)).setProgress(progress);
        return this;
    }

    public CommonViewHolder setTextColor(int viewId, int textColor) {
        ((TextView)this.findView(viewId)).setTextColor(textColor);
        return this;
    }

    /**
     * false gives GONE, so the view also gives up its layout space; this method offers no
     * INVISIBLE choice.
     */
    public CommonViewHolder setVisible(int viewId, boolean visible) {
        this.findView(viewId).setVisibility(visible?View.VISIBLE:View.GONE);
        return this;
    }

    public View getRootView() {
        return this.rootView;
    }

    public CommonViewHolder setText(int viewId, String value) {
        ((TextView)this.findView(viewId)).setText(value);
        return this;
    }

    public CommonViewHolder linkify(int viewId) {
        Linkify.addLinks((TextView)this.findView(viewId), 15);
        return this;
    }

    public CommonViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ((ImageView)this.findView(viewId)).setImageBitmap(bitmap);
        return this;
    }

    public CommonViewHolder setRating(int viewId, float rating) {
        ((RatingBar)this.findView(viewId)).setRating(rating);
        return this;
    }

    public CommonViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ((ImageView)this.findView(viewId)).setImageDrawable(drawable);
        return this;
    }

    public CommonViewHolder setBackgroundColor(int viewId, int color) {
        this.findView(viewId).setBackgroundColor(color);
        return this;
    }

    @SuppressLint({"NewApi"})
    public CommonViewHolder setAlpha(int viewId, float value) {
        // View.setAlpha exists from API 11. Older platforms get a zero-length AlphaAnimation from
        // value to value, and fillAfter keeps that opacity after it ends.
        if(Build.VERSION.SDK_INT >= 11) {
            this.findView(viewId).setAlpha(value);
        } else {
            AlphaAnimation alpha = new AlphaAnimation(value, value);
            alpha.setDuration(0L);
            alpha.setFillAfter(true);
            this.findView(viewId).startAnimation(alpha);
        }

        return this;
    }

    /**
     * The ids come last because a varargs parameter must be last. Every listed view gets the
     * typeface, and an extra paint flag is OR-ed into its current flags so the other flags stay
     * set.
     */
    public CommonViewHolder setTypeface(Typeface typeface, int... viewIds) {
        for(int viewId : viewIds) {
            TextView view = (TextView)this.findView(viewId);
            view.setTypeface(typeface);
            view.setPaintFlags(view.getPaintFlags() | 128);
        }

        return this;
    }

    /**
     * Max is set before progress so a progress above the old max is not clamped to it.
     */
    public CommonViewHolder setProgressAndMax(int viewId, int progress, int max) {
        ProgressBar view = (ProgressBar)this.findView(viewId);
        view.setMax(max);
        view.setProgress(progress);
        return this;
    }

    /**
     * Same order as setProgressAndMax, so the rating is applied against the new max.
     */
    public CommonViewHolder setRatingAndMax(int viewId, float rating, int max) {
        RatingBar view = (RatingBar)this.findView(viewId);
        view.setMax(max);
        view.setRating(rating);
        return this;
    }

    public CommonViewHolder setTag(int viewId, Object tag) {
        this.findView(viewId).setTag(tag);
        return this;
    }

    /**
     * View.setTag(int, Object) needs a key that is an application resource id and throws
     * IllegalArgumentException otherwise.
     */
    public CommonViewHolder setTagWithKey(int viewId, int key, Object tag) {
        this.findView(viewId).setTag(key, tag);
        return this;
    }

    /**
     * Casts to the Checkable interface, so any checkable widget such as a CheckBox or a Switch
     * works.
     */
    public CommonViewHolder setChecked(int viewId, boolean checked) {
        Checkable view = (Checkable)this.findView(viewId);
        view.setChecked(checked);
        return this;
    }

    public CommonViewHolder setOnClick(int viewId, View.OnClickListener listener) {
        this.findView(viewId).setOnClickListener(listener);
        return this;
    }

    public CommonViewHolder setOnTouch(int viewId, View.OnTouchListener listener) {
        this.findView(viewId).setOnTouchListener(listener);
        return this;
    }

    public CommonViewHolder setOnLongClick(int viewId, View.OnLongClickListener listener) {
        this.findView(viewId).setOnLongClickListener(listener);
        return this;
    }

}
