/*
 * onInitData builds the value list first, then reads the tag id, stores it on the presenter and
 * looks the tag up in TagManager. When the tag is found, loadTagValues has the presenter show its
 * values and the toolbar titles are taken from it. showValues replaces the adapter contents. If
 * the intent or the tag is missing, the list stays empty, but the cancel button still closes the
 * page.
 */
package com.cydanix.watch.ui.search.condition.tag.choose;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.ui.decoration.LinearDividerDecoration;
import com.cydanix.watch.data.model.SearchTag;
import com.cydanix.watch.adapter2.TagValueAdapter;
import com.cydanix.watch.ui.search.condition.tag.TagManager;

import java.util.List;

/**
 * Shows the values of one search tag, found through TagManager by "SEARCH_TAG_ID". The chosen
 * value is handed to the presenter.
 */
public class ChooseTagValueActivity extends BaseMvpActivity<ChooseTagValuePresenter> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_tag_value;
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        this.hideCloseButton();
        // Must run before loadTagValues, since showValues writes into valueAdapter.
        this.initValueList();

        Intent intent = this.getIntent();
        if (intent != null) {
            String tagId = intent.getStringExtra("SEARCH_TAG_ID");
            this.getPresenter().setTagId(tagId);
            // An unknown id gives null, leaving the list empty and the titles unchanged.
            SearchTag tag = TagManager.findTag(tagId);

            if (tag != null) {
                this.loadTagValues(tag);
                this.showToolbarTitles (tag);
            }
        }

        findViewById(R.id.tvCancelChooseTagValue).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }
        );
    }

    private TagValueAdapter valueAdapter;

    private void initValueList() {
        RecyclerView rvTagValues = this.findViewById(R.id.rcvRootTagValue);
        LinearLayoutManager mgr = new LinearLayoutManager(this);
        rvTagValues.setLayoutManager(mgr);

        this.valueAdapter = new TagValueAdapter(this);
        rvTagValues.setAdapter(this.valueAdapter);

        // The gap between rows comes from the margin_space_min dimension.
        LinearDividerDecoration dividerDecoration = new LinearDividerDecoration(this.getResources()
                .getDimensionPixelOffset(R.dimen.margin_space_min));
        rvTagValues.addItemDecoration(dividerDecoration);

        valueAdapter.setListener(new AdapterItemListener<SearchTag.Value, TagValueAdapter.TagValueHolder>() {
            @Override
            public void onItemClick(int position, SearchTag.Value value, int action, TagValueAdapter.TagValueHolder vh) {
                // A tap is ignored if the presenter is not there.
                if (getPresenter() != null) {
                    getPresenter().selectValue(value);
                }
            }
        });
    }

    @Override
    public ChooseTagValuePresenter createPresenter() {
        return new ChooseTagValuePresenter();
    }

    @Override
    protected void onRefresh() {

    }

    @Override
    protected void onLoadMore() {

    }

    /**
     * The title is a fixed search-condition string and the subtitle is the tag's own title; the
     * null checks cover layouts that lack either view.
     */
    private void showToolbarTitles (SearchTag tag) {
        TextView titleTextView = (TextView)this.findViewById(R.id.tvToolbarTitle);
        TextView subTitle = (TextView)this.findViewById(R.id.tvToolbarSubTitle);
        if (titleTextView != null) {
            titleTextView.setText(R.string.title_search_condition);
        }

        if (subTitle != null) {
            subTitle.setText(tag.getTitle());
        }
    }

    /**
     * Replaces the whole list rather than appending to it.
     */
    void showValues(List<SearchTag.Value> values) {
        this.valueAdapter.replaceItems(values);
    }

    private void loadTagValues(SearchTag tag) {
        // Does nothing without a presenter, so no values appear.
        if (this.getPresenter() != null) {
            this.getPresenter().showValues(tag);
        }
    }
}
