/*
 * Shows the values of a search tag and records the chosen value on the tag that TagManager holds
 * under tagId. The screen then finishes with RESULT_OK and an empty intent. setTagId must be
 * called before selectValue.
 */
package com.cydanix.watch.ui.search.condition.tag.choose;

import android.app.Activity;
import android.content.Intent;

import com.cydanix.watch.data.model.SearchTag;
import com.cydanix.watch.ui.search.condition.tag.TagManager;
import com.cydanix.zilib.mvp.BasePresenter;

import java.util.List;

class ChooseTagValuePresenter extends BasePresenter<ChooseTagValueActivity> {

    void showValues(SearchTag searchTag) {
        // A null tag throws even when the view is detached, since this check comes first.
        if (searchTag == null) throw new NullPointerException("SearchTag is null.");

        List<SearchTag.Value> valueList = searchTag.getValues();

        if (!isViewAttached()) return;

        getView().showValues(valueList);
    }

    private String tagId;

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    void selectValue(SearchTag.Value value) {
        if (!isViewAttached()) {
            return;
        }
        Intent intent = new Intent();
        // If TagManager has no tag for this id, the choice is not stored anywhere, but the screen
        // still finishes with RESULT_OK.
        SearchTag searchTag = TagManager.findTag(tagId);
        if (searchTag != null) {
            searchTag.setSelectValue(value);
        }
        getView().setResult(Activity.RESULT_OK, intent);
        getView().finish();
    }

}
