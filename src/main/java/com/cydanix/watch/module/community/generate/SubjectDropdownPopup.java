/*
 * Shows the subject titles in a modal ListPopupWindow under the anchor view, 276 dp wide and as
 * tall as its rows; a tap on a row only closes the list.
 */
package com.cydanix.watch.module.community.generate;

import android.app.Activity;
import android.support.v7.widget.ListPopupWindow;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.cydanix.watch.data.model.SubjectBucket;
import com.cydanix.zilib.util.common.DensityUtil;

import java.util.LinkedList;
import java.util.List;

public class SubjectDropdownPopup {
    private View anchor;
    private List<SubjectBucket.Subject> subjects;
    private List<String> titles;
    private Activity activity;
    private ListPopupWindow dropdown;
    /**
     * In dp; show converts it to pixels for the current screen density.
     */
    private int popupWidth = 276;

    public SubjectDropdownPopup(View anchor, List<SubjectBucket.Subject> subjects, Activity activity) {
        this.anchor = anchor;
        this.subjects = subjects;
        this.activity = activity;
        titles = extractTitles(subjects);
    }

    /**
     * Null or empty input gives an empty list, so the adapter gets no rows rather than a null
     * list.
     */
    private List<String> extractTitles(List<SubjectBucket.Subject> subjects) {
        List<String> list = new LinkedList<>();
        if (subjects == null || subjects.isEmpty()) {
            return list;
        }
        for (SubjectBucket.Subject subject : subjects) {
            list.add(subject.getTitle());
        }
        return list;
    }

    public void show() {
        // Each call builds a new popup from the titles list taken in the constructor.
        dropdown = new ListPopupWindow(activity);
        dropdown.setAdapter(new ArrayAdapter<>(activity,
                android.R.layout.simple_list_item_1, titles));
        dropdown.setWidth(DensityUtil.dp2px(activity, popupWidth));
        dropdown.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        dropdown.setAnchorView(anchor);
        dropdown.setDropDownGravity(Gravity.START);
        dropdown.setModal(true);
        dropdown.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dropdown.dismiss();
            }
        });
        dropdown.show();
    }
}
