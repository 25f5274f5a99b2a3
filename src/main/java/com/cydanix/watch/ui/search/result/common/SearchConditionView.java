/*
 * Drives the search-condition dialog on the common search result screen. It inflates a tag list
 * into a LoadingDialog, opens a chooser screen for each tapped tag, and starts a keyword search
 * with the chosen tags. SearchConditionPresenter supplies the tags from TagManager and turns
 * chooser results, which arrive through onActivityResult, into redraws. A tip text and icon switch
 * the list between all tags and only the selected ones. The search uses the last keyword given to
 * setKeyword; a null keyword searches by tags alone.
 */
package com.cydanix.watch.ui.search.result.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.adapter2.SearchTagAdapter;
import com.cydanix.watch.base.ui.views.LoadingDialog;
import com.cydanix.watch.data.model.SearchTag;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.ui.decoration.LinearDividerDecoration;
import com.cydanix.watch.ui.search.condition.tag.TagManager;
import com.cydanix.watch.ui.search.condition.tag.choose.ChoosePriceActivity;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.ui.ToastUtils;

import java.util.List;

class SearchConditionView {
    private static final String logTag = "SearchConditionView";

    private CommonSearchResultActivity activity;
    private SearchTagAdapter tagAdapter;
    private SearchConditionPresenter presenter;
    private Dialog dialog;

    private String searchWord;
    /**
     * Flipped by toggleTopTags. True shows every tag, false only the selected ones.
     */
    private boolean showingSelected = false;
    /**
     * Only setModified and isModified touch this flag.
     */
    private boolean modified = false;

    //icon/text Switch for "show all/selected tags" tip
    private TextView moreText;
    private ImageView moreIcon;

    /**
     * Guards show so it calls loadTags only once. setupTagList has already called loadTags during
     * construction.
     */
    private boolean loaded;

    SearchConditionView(CommonSearchResultActivity activity) {
        this.activity = activity;
        // The presenter has to exist before initViews runs, because setupTagList calls
        // presenter.loadTags.
        this.presenter = new SearchConditionPresenter(this);
        initViews();
    }


    private void initViews() {
        dialog = new LoadingDialog(activity);
        View root = activity.getLayoutInflater().inflate(R.layout.dialog_top_search_tags, null);
        root.findViewById(R.id.layoutTopMain);

        bindViews(root);

        dialog.setContentView(root);
        setupTagList(root);
        XLog.debugTagged(logTag,"initViews (setContentView..diaXLog.i)");

    }

    /**
     * hide keeps the dialog so show can reuse it, unlike dismissDialog.
     */
    public void hideDialog() {
        dialog.hide();
    }

    /**
     * Dismisses the activity's loading dialog. This runs whenever tags are shown and when fetching
     * them fails.
     */
    void refreshActivity() {
        activity.dismissLoadingDialog();
    }

    public boolean isModified() {
        return modified;
    }

    public boolean isDialogShowing() {
        return dialog.isShowing();
    }

    void closeView() {
        dismissDialog();
    }

    public void notifyTagsChanged() {
        tagAdapter.notifyDataSetChanged();
    }

    /**
     * The first call loads tags before showing; later calls only show the dialog again.
     */
    public void show() {
        if (!loaded) {
            presenter.loadTags();
            loaded = true;
        }
        XLog.debugTagged(logTag,"show");
        dialog.show();
    }

    void prepareSearch() {
        activity.showLoadingDialog();
    }

    private void openTagChooser(SearchTag tag) {
        ActivityNavigator2.openChoosePrice(activity, tag);
    }

    private void openBrandSearch(SearchTag tag) {
        if (presenter.hasBrandSelected()) {
            ActivityNavigator2.openChooseSeries(activity, presenter.selectedBrandId());
        } else {
            ToastUtils.showToastRes(ZiApp.getInstance(), R.string.msg_need_choose_brand);
        }
    }


    private void bindViews(View root) {
        ImageView ivCancel = (ImageView) root.findViewById(R.id.btnCancelTopTags);
        ImageView ivStart = (ImageView) root.findViewById(R.id.btnStartTopTag);
        moreText = (TextView) root.findViewById(R.id.tvTopTagsMore);
        moreIcon = (ImageView) root.findViewById(R.id.ivTopTagsMore);

        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDialog();
            }
        });
        // Hides the dialog, shows the activity's loading dialog, then runs a first-page keyword
        // search that includes the selected tags, because isTagSearch is false.
        ivStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDialog();
                prepareSearch();

                activity.getPresenter().searchKeyword(searchWord, false);
            }
        });

        View.OnClickListener checkListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleTopTags();
            }
        };
        moreText.setOnClickListener(checkListener);
        moreIcon.setOnClickListener(checkListener);
    }

    public void dismissDialog() {
        dialog.dismiss();
    }

    /**
     * Request code 1012 comes back through onActivityResult and only triggers a redraw of the
     * tags.
     */
    public void openPriceChooser() {
        Intent intent = new Intent(activity, ChoosePriceActivity.class);
        activity.startActivityForResult(intent, 1012);
    }

    private void setupTagList(View root) {
        RecyclerView op_list = (RecyclerView) root.findViewById(R.id.rcvTopTags);
        op_list.setLayoutManager(new LinearLayoutManager(activity));
        XLog.infoTagged(logTag,"initTopTagList");
        tagAdapter = new SearchTagAdapter(activity);
        tagAdapter.setTitleVisible(false);
        op_list.addItemDecoration(new LinearDividerDecoration(getAppContext().getResources()
                .getDimensionPixelOffset(R.dimen.margin_space_min)));
        op_list.setAdapter(tagAdapter);
        tagAdapter.setListener(new AdapterItemListener<SearchTag, SearchTagAdapter.SearchTagHolder>() {
            @Override
            public void onItemClick(int pos, SearchTag bean, int type, SearchTagAdapter.SearchTagHolder holder) {
                super.onItemClick(pos, bean, type, holder);
                // The click type picks the chooser: 1 opens the price chooser, 2 the brand list, 4
                // the series list, and any other type the tag value list.
                if (type == 1) {
                    openTagChooser(bean);
                } else if (type == 2) {
                    openTagOptions(bean);
                } else if (type == 4) {
                    openBrandSearch(bean);
                } else {
                    openTagValues(bean);
                }
            }
        });
        // Loads tags immediately, so the list is filled from TagManager or the server while the
        // view is being constructed.
        presenter.loadTags();
    }

    Context getAppContext() {
        return activity.getApplicationContext();
    }

    private void openTagOptions(SearchTag tag) {
        ActivityNavigator2.openChooseBrandForTag(activity, tag);
    }

    /**
     * Each tap swaps the list, the tip text and the arrow icon. When switching to selected tags,
     * each one's title and type are logged.
     */
    void toggleTopTags() {
        showingSelected = !showingSelected;
        if (showingSelected) {
            showTags(TagManager.getTags());
            moreText.setText(R.string.search_result_top_tip_show_selected);
            moreIcon.setImageResource(R.drawable.icon_up_gray);
        } else {
            List<SearchTag> tags = TagManager.getSelectedTags();
            for (SearchTag tag : tags) {
                XLog.infoTagged(logTag,tag.getTitle() + " , " + tag.getType());
            }
            showTags(tags);
            moreText.setText(R.string.search_result_top_tip_show_all);
            moreIcon.setImageResource(R.drawable.icon_down_gray);
        }
    }

    private void openTagValues(SearchTag tag) {
        ActivityNavigator2.openChooseTagValue(activity, tag);
    }

    /**
     * Showing any tag list also dismisses the activity's loading dialog.
     */
    void showTags(List<SearchTag> tagList) {
        refreshActivity();
        tagAdapter.replaceItems(tagList);
    }

    /**
     * Only RESULT_OK results are handled. Code 5003 carries a price range to store, while 1013,
     * 1012 and 5002 only redraw the list. Other codes are ignored.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (presenter == null) return;

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 5003) {
                presenter.onPriceResult(data);
            } else if (requestCode == 1013) {
                presenter.onSearchTagResult(data);
            } else if (requestCode == 1012) {
                presenter.onChoosePriceResult(data);
            } else if (requestCode == 5002) {
                presenter.onBrandResult(data);
            }
        }
    }


    /**
     * Resets the tag named by SEARCH_TAG_ID to its default value, and ignores an unknown id. The
     * list is not redrawn here.
     */
    public void onTagResult(Intent data) {
        String tagId = data.getStringExtra("SEARCH_TAG_ID");
        SearchTag theTag = TagManager.findTag(tagId);
        if (theTag != null) {
            theTag.setSelectValue(SearchTag.createDefaultValue(theTag));
        }

    }

    public void setKeyword(String keyword) {
        this.searchWord = keyword;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }
}
