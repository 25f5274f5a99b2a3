/*
 * Screen listing the values of one search tag. The tag id from the intent drives
 * ChooseTagValuePresenter.loadValues. When TagConditionHelper knows the tag, the id also binds
 * that tag to the presenter and sets the toolbar text. The presenter delivers values through
 * showValues, and a tapped value goes back to the presenter through selectValue.
 */
package com.cydanix.watch.main.search.condition.tag.choose;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.base.ui.adapter.ItemClickListener;
import com.cydanix.watch.base.ui.decoration.DividerDecoration;
import com.cydanix.watch.data.adapter.TagValueAdapter;
import com.cydanix.watch.data.model.SearchTag;
import com.cydanix.watch.main.search.condition.tag.TagConditionHelper;
import com.cydanix.zilib.mvp.BasePresenter;

import java.util.List;

public class ChooseTagValueActivity extends BaseMvpActivity {

    private TagValueAdapter valueAdapter;

    @Override
    public BasePresenter newPresenter() {
        return createPresenter();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_tag_value;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // The adapter is created before loadValues is called, so it already exists if the
        // presenter delivers values through showValues straight away.
        initToolbar();
        initRecyclerView();

        Intent intent = getIntent();
        if (intent != null) {
            // loadValues runs even when the tag cannot be found; only setTag and the titles depend
            // on findTag returning a tag.
            String id = intent.getStringExtra("SEARCH_TAG_ID");
            ((ChooseTagValuePresenter)getPresenter()).loadValues(id);

            SearchTag childTag = TagConditionHelper.findTag(id);

            if (childTag != null) {
                bindTag(childTag);
                showTitle(childTag);
            }
        }

        this.findViewById(R.id.tvCancelChooseTagValue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * The title shows the shared search-condition text, and the subtitle shows the tag's title.
     */
    private void showTitle(SearchTag childtag) {
        TextView tvToolBarTitle = (TextView)findViewById(R.id.tvToolbarTitle);
        TextView tvToolBarSubTitle = (TextView)findViewById(R.id.tvToolbarSubTitle);

        if (tvToolBarTitle != null)
            tvToolBarTitle.setText(R.string.title_search_condition);

        if (tvToolBarSubTitle != null) {
            String subTitle = getString(R.string.title_prefix_choose) + childtag.getTitle();
            subTitle = childtag.getTitle();

            tvToolBarSubTitle.setText(subTitle);
        }
    }

    /**
     * Guarded like the click handler, so a missing presenter skips binding instead of throwing.
     */
    private void bindTag(SearchTag childTag) {
        if (getPresenter() != null) {
            ((ChooseTagValuePresenter)getPresenter()).setTag(childTag);
        }
    }

    public ChooseTagValuePresenter createPresenter() {
        return new ChooseTagValuePresenter();
    }

    private void initRecyclerView() {
        RecyclerView listView = (RecyclerView)findViewById(R.id.rcvRootTagValue);
        listView.setLayoutManager(new LinearLayoutManager(this));

        valueAdapter = new TagValueAdapter(this);
        listView.setAdapter(valueAdapter);

        // The divider inset is the margin_space_min dimension, read as a pixel offset.
        listView.addItemDecoration(new DividerDecoration(getResources().getDimensionPixelOffset(R.dimen.margin_space_min)));

        // The adapter's group argument is the tapped SearchTag.Value; neither position argument is
        // used.
        valueAdapter.setOnItemClickListener(new ItemClickListener<SearchTag.Value, TagValueAdapter.ViewHolder>(){
            @Override
            public void onItemClick(int groupPosition, SearchTag.Value group, int childPosition, TagValueAdapter.ViewHolder viewHolder) {
                if (getPresenter() != null) {
                    ((ChooseTagValuePresenter) getPresenter()).selectValue(group);
                }
            }
        });
    }

    /**
     * Replaces the adapter's data with the presenter's values; this path shows no empty or error
     * state.
     */
    void showValues(List<SearchTag.Value> values) {
        valueAdapter.setData(values);
    }
}
