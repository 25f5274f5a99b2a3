/*
 * Keeps one selected view in a group of sort tags and recolors the group on each selection. Plain
 * TextViews take the selected or unselected color. Other views are containers whose text and two
 * arrows are tinted, and choosing the tvOrderTag4 container again flips the ascending direction
 * its arrows show. Views must be added before select or selectIndex has any effect.
 */
package com.cydanix.watch.ui.transaction.hk.market;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.zilib.view.ImageTintHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 选中控制器.
 *
 */

public class TagSelectionGroup {
    /**
     * Kept in the order added, which is the order selectIndex counts. Null views are skipped.
     */
    private List<View> views;
    private int unselectedColor;
    private int selectedColor;
    private boolean ascending = true;
    /**
     * The previous selection. It is set only after refreshColors, so updateView can tell a
     * repeated tap.
     */
    private View selectedView;

    public TagSelectionGroup(int unselectedColor, int selectedColor) {
        views = new ArrayList<>();
        this.unselectedColor = unselectedColor;
        this.selectedColor = selectedColor;
    }

    private void refreshColors(){
        for(View i : views){
            if(i instanceof TextView){
                TextView tv = (TextView)i;
                int color;
                if(tv.isSelected()){
                    color = selectedColor;
                } else {
                    color = unselectedColor;
                }
                tv.setTextColor(color);
            } else {
                updateView(i);
            }
        }
    }

    public void addView(View view) {
        if(view != null) {
            views.add(view);
        }
    }
    /**
     * A view that was never added still gets setSelected(true), but only added views are
     * recolored.
     */
    public void select(View selectedView) {
        if(views.isEmpty()){
            return;
        }
        // 复位所有.
        for(View i : views){
            i.setSelected(false);
        }
        selectedView.setSelected(true);
        // refreshColors must run before selectedView changes. Otherwise updateView would always
        // see the tapped view as the last one and flip the direction on every selection.
        refreshColors();
        this.selectedView = selectedView;
    }
    public void selectIndex(int index) {
        if(views.isEmpty()){
            return;
        }
        if(index < 0 || index >= views.size()){
            return;
        }
        select(views.get(index));
    }
    /**
     * Expects textView, imageView1 and imageView2 inside the container. A selected container other
     * than tvOrderTag4 only changes its text color, and its arrows keep their current tint.
     */
    private void updateView(View i) {
        TextView textView = (TextView) i.findViewById(R.id.textView);

        // 箭头
        ImageView arrowUp = (ImageView) i.findViewById(R.id.imageView1);
        ImageView arrowDown = (ImageView) i.findViewById(R.id.imageView2);

        if (i.isSelected()) {
            textView.setTextColor(selectedColor);
            if(i.getId() == R.id.tvOrderTag4){
                // The first tap on the price tag keeps ascending true and tints the up arrow. A
                // second tap in a row flips it to false and tints the down arrow.
                if(selectedView == i) {
                    // 上次和这次都是价格排序
                    // 改变排序方式
                    ascending = !ascending;
                }
                if(isAscending()){
                    ImageTintHelper.tintImage(arrowUp, selectedColor);
                    ImageTintHelper.tintImage(arrowDown, unselectedColor);
                } else {
                    ImageTintHelper.tintImage(arrowUp, unselectedColor);
                    ImageTintHelper.tintImage(arrowDown, selectedColor);
                }

            }
        } else {
            textView.setTextColor(unselectedColor);
            ImageTintHelper.tintImage(arrowUp, unselectedColor);
            ImageTintHelper.tintImage(arrowDown, unselectedColor);


        }
    }

    public boolean isAscending() {
        return ascending;
    }

    /**
     * Changes the direction without retinting; the arrows show it after the next select.
     */
    public void setAscending(boolean ascending) {
        this.ascending = ascending;
    }

    /**
     * Gives each view's selected flag followed by a space, for example "false true false " for
     * three views with the second selected.
     */
    public String getSelectionState(){
        StringBuilder sb = new StringBuilder();
        for(View i : views){
            sb.append(i.isSelected());
            sb.append(" ");
        }
        return sb.toString();
    }
}
