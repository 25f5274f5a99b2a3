/*
 * Applies visibility, click listeners, enabled, selected and focus state, background, width and
 * relayout to one or many views. Nearly every public method ends in one of a few null-skipping
 * loops. setVisibility is the single place visibility changes: the show family passes VISIBLE, the
 * gone and hide family passes GONE, and the invisible family passes INVISIBLE. Each of the many
 * other names calls one of these unchanged, so callers can pick any of them for the same effect.
 */
package com.cydanix.zilib.view;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Collection;

/**
 * View的显示/隐藏、点击、可用状态等批量设置，传入null的View会被跳过
 */
public class ViewUtils2 {

    /**
     * A null array returns at once, and null elements are skipped, so callers can pass views that
     * may not exist in the current layout.
     */
    private static void setVisibility(int visibility, View... views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    // ---------- VISIBLE ----------

    public static void show(View... views) {
        // Every method from here to applyToolbarStyle makes the given views VISIBLE, whatever its
        // name says.
        setVisibility(View.VISIBLE, views);
    }

    public static void showView(View... views) {
        show(views);
    }

    public static void showViews(View... views) {
        show(views);
    }

    public static void showAll(View... views) {
        show(views);
    }

    public static void visible(View... views) {
        show(views);
    }

    public static void visibleView(View... views) {
        show(views);
    }

    public static void visibleViews(View... views) {
        show(views);
    }

    public static void setVisible(View... views) {
        show(views);
    }

    public static void showTogether(View... views) {
        show(views);
    }

    public static void setViews(View... views) {
        show(views);
    }

    public static void updateViews(View... views) {
        show(views);
    }

    public static void setup(View... views) {
        show(views);
    }

    public static void setupButton(View... views) {
        show(views);
    }

    public static void applyToolbarStyle(View... views) {
        show(views);
    }

    /**
     * true显示，false隐藏（GONE）
     */
    public static void setVisible(View view, boolean visible) {
        // GONE rather than INVISIBLE, so a hidden view also gives up its space in the layout. A
        // call with a view and a boolean resolves to this method, not to the varargs setVisible.
        setVisibility(visible ? View.VISIBLE : View.GONE, view);
    }

    // ---------- GONE ----------

    public static void gone(View... views) {
        // Every method in this group, hide and hideImage included, sets GONE.
        setVisibility(View.GONE, views);
    }

    public static void goneView(View... views) {
        gone(views);
    }

    public static void goneViews(View... views) {
        gone(views);
    }

    public static void goneAll(View... views) {
        gone(views);
    }

    public static void hide(View... views) {
        gone(views);
    }

    public static void hideView(View... views) {
        gone(views);
    }

    public static void hideViews(View... views) {
        gone(views);
    }

    public static void hideAll(View... views) {
        gone(views);
    }

    public static void hideImage(View... views) {
        gone(views);
    }

    public static void setGone(View... views) {
        gone(views);
    }

    // ---------- INVISIBLE ----------

    public static void invisible(View... views) {
        // INVISIBLE keeps the view's space in the layout while hiding it.
        setVisibility(View.INVISIBLE, views);
    }

    public static void invisibleAll(View... views) {
        invisible(views);
    }

    public static void setInvisible(View... views) {
        invisible(views);
    }

    /**
     * 隐藏toHide中的全部View，只显示toShow
     */
    public static void showOnly(Collection<? extends View> toHide, View... toShow) {
        if (toHide != null) {
            // Hiding comes before showing, so a view found in both toHide and toShow ends up
            // visible.
            gone(toHide.toArray(new View[0]));
        }
        show(toShow);
    }

    // ---------- 点击 ----------

    public static void setOnClickListener(View.OnClickListener listener, View... views) {
        // The same listener, null included, is set on every non-null view; passing null removes
        // the existing listener.
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    public static void setOnClickListener(View view, View.OnClickListener listener) {
        // This method and every alias below take the listener and views in either order and all
        // end in the varargs setOnClickListener.
        setOnClickListener(listener, view);
    }

    public static void setClickListener(View.OnClickListener listener, View... views) {
        setOnClickListener(listener, views);
    }

    public static void setClickListener(View view, View.OnClickListener listener) {
        setOnClickListener(listener, view);
    }

    public static void setClickListeners(View.OnClickListener listener, View... views) {
        setOnClickListener(listener, views);
    }

    public static void setOnClickListeners(View.OnClickListener listener, View... views) {
        setOnClickListener(listener, views);
    }

    public static void bindClick(View.OnClickListener listener, View... views) {
        setOnClickListener(listener, views);
    }

    public static void bindClickListener(View.OnClickListener listener, View... views) {
        setOnClickListener(listener, views);
    }

    public static void setOnClick(View view, View.OnClickListener listener) {
        setOnClickListener(listener, view);
    }

    public static void setClick(View view, View.OnClickListener listener) {
        setOnClickListener(listener, view);
    }

    // ---------- 状态 ----------

    public static void setEnabled(View view, boolean enabled) {
        if (view != null) {
            view.setEnabled(enabled);
        }
    }

    public static void setSelected(View view, boolean selected) {
        if (view != null) {
            view.setSelected(selected);
        }
    }

    public static void setBackgroundColor(View view, int color) {
        if (view != null) {
            view.setBackgroundColor(color);
        }
    }

    /**
     * 选中状态（如排序按钮的文字和箭头）
     */
    public static void activate(TextView textView, ImageView imageView) {
        // Selected state drives any state-list drawables or colours of the text and the arrow
        // image; a null view is skipped.
        setSelected(textView, true);
        setSelected(imageView, true);
    }

    public static void deactivate(TextView textView, ImageView imageView) {
        setSelected(textView, false);
        setSelected(imageView, false);
    }

    public static void focusView(View view) {
        if (view != null) {
            view.requestFocus();
        }
    }

    public static void requestFocus(View view) {
        focusView(view);
    }

    /**
     * 按下时显示系统的水波纹背景
     */
    public static void applyRipple(View view) {
        if (view == null) {
            return;
        }
        TypedValue value = new TypedValue();
        // Resolves the theme's borderless selectable background; if the theme lacks the attribute,
        // the background is left as it is.
        if (view.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, value, true)) {
            view.setBackgroundResource(value.resourceId);
        }
        // Runs even when no ripple was found; the pressed state that shows the ripple appears only
        // on clickable views.
        view.setClickable(true);
    }

    // ---------- 尺寸 ----------

    public static void setWidth(int width, View... views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view == null) {
                continue;
            }
            // Existing params keep their subclass and their margins, and only the width changes;
            // width is in pixels or one of the MATCH_PARENT or WRAP_CONTENT constants.
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params == null) {
                // A view that has no params yet gets plain ViewGroup params with a wrap_content
                // height.
                params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                params.width = width;
            }
            // setLayoutParams also requests a new layout, so the width takes effect on the next
            // layout pass.
            view.setLayoutParams(params);
        }
    }

    public static void setViewsWidth(int width, View... views) {
        setWidth(width, views);
    }

    /**
     * 重新测量布局
     */
    public static void relayout(View... views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                // Marks the view for measure and layout on the next pass; nothing is measured
                // synchronously here.
                view.requestLayout();
            }
        }
    }

    public static void adjustView(View view) {
        relayout(view);
    }

    public static void adjustViews(View... views) {
        relayout(views);
    }
}
