/*
 * Presents a search start screen with a text field, a flow of hot keywords fetched by
 * SearchNewPresenter, and up to five recent searches kept in preferences. onInitData wires the
 * views and asks the presenter for keywords, which come back through showHotWords. onResume
 * reloads the saved records and redraws them. Submitting the field or tapping a keyword tag goes
 * through saveRecord, which reorders and persists the list, then opens SearchNewDetailActivity
 * with the word under the "word" extra. fillFlowLayout lays the tags out as rows of horizontal
 * LinearLayouts, wrapping by screen width.
 */
package com.cydanix.watch.ui.search.newest.start;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.base.component.IntentBuilder;
import com.cydanix.watch.ui.search.newest.detail.SearchNewDetailActivity;
import com.cydanix.zilib.util.prefs.PrefsStore;

import java.util.List;

/**
 * 新版搜索
 */
public class SearchNewActivity extends BaseMvpActivity<SearchNewPresenter> implements View.OnClickListener, TextView.OnEditorActionListener {
    private LinearLayout hotWordsLayout;
    private LinearLayout recordLayout;
    private TextView searchButton;
    private EditText searchInput;
    /**
     * Preferences file "search_sell", created again in each onResume.
     */
    private PrefsStore cache;
    /**
     * Past searches, most recent first; loaded in onResume and changed in place by saveRecord, so
     * it must be loaded before any search is submitted.
     */
    private List<String> records;

    /**
     * Full screen width in pixels; fillFlowLayout subtracts 30dp from it to get the usable row
     * width.
     */
    private float getFlexibleWidth() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    private void showRecords() {
        // Clearing first matters because onResume runs on every return to this screen; without it
        // each visit would append another copy of the rows.
        recordLayout.removeAllViews();
        fillFlowLayout(recordLayout, records);
    }

    /**
     * Converts dp to pixels with the display density, e.g. 10dp at density 3.0 gives 30px.
     */
    private float dpToPx(int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    private void initViews() {
        initSubTheme();
        hideTitleShadow();
        searchButton = (TextView) findViewById(R.id.tv_to_search);
        searchInput = (EditText) findViewById(R.id.edit_search);
        hotWordsLayout = (LinearLayout) findViewById(R.id.layout_hot);
        recordLayout = (LinearLayout) findViewById(R.id.layout_record);

        searchButton.setOnClickListener(this);
        searchInput.setOnEditorActionListener(this);
    }

    /**
     * Keeps at most five entries, newest first, with no duplicates: an existing word moves to the
     * front, and a new word at capacity evicts the last one. E.g. [a,b,c,d,e] plus "c" gives
     * [c,a,b,d,e]; plus "f" gives [f,a,b,c,d]. The whole list is written back under key "record"
     * each time.
     */
    private void saveRecord(String word) {
        if (records.size() >= 5) {

            //已经有的要提到最前面
            if (records.contains(word)) {
                records.remove(word);
                records.add(0, word);
            } else {
                //从最后一个开始删除
                records.remove(records.size() - 1);
                records.add(0, word);
            }

        } else {
            //已经有的要提到最前面
            if (records.contains(word)) {
                records.remove(word);
                records.add(0, word);
            } else {
                records.add(0, word);
            }
        }
        cache.putStringList("record", records);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {

            // This view only closes the screen; searching starts from the keyboard's search
            // action.
            case R.id.tv_to_search:
                finish();
                break;
        }
    }

    /**
     * Handles the keyboard's search action. A non-empty trimmed query is recorded and passed on; a
     * blank query opens the detail screen with an empty word and is not recorded. Either way this
     * screen then finishes. Returning true consumes every editor action, including ones other than
     * search.
     */
    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        if (i == EditorInfo.IME_ACTION_SEARCH) {//修改回车键功能

            if (textView.getText().toString().trim().length() > 0) {
                saveRecord(textView.getText().toString().trim());
                IntentBuilder.of(this, SearchNewDetailActivity.class).putExtra("word", textView.getText().toString().trim()).start();
            } else {
                IntentBuilder.of(this, SearchNewDetailActivity.class).putExtra("word", "").start();

            }
            finish();

        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        cache = new PrefsStore(ZiApp.getInstance(), "search_sell", MODE_PRIVATE);
        records = cache.getStringList("record");

        // Hides the history heading when nothing has been saved.
        findViewById(R.id.txt_record_title).setVisibility(records.size() == 0 ? View.GONE : View.VISIBLE);

        //更新搜索记录
        showRecords();
    }

    public void toFinish(View view) {
        finish();
    }

    @Override
    protected void onRefresh() {

    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_new_start;
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        initViews();
        // 数据加载
        this.getPresenter().loadKeywords();
    }

    @Override
    public SearchNewPresenter createPresenter() {
        return new SearchNewPresenter();
    }

    /**
     * Called by SearchNewPresenter with the server keywords or its built-in fallback; rows are
     * appended to the hot-word area without clearing it first.
     */
    void showHotWords(List<String> keywords) {
        fillFlowLayout(hotWordsLayout, keywords);
    }

    /**
     * Fills a {@param flowLayout} with given {@param keywords}, this method
     * will continuously add keywords to the flow layout safely until no any
     * keywords can be added anymore. Hopes {@param keyWords} is not null.
     */
    private void fillFlowLayout(LinearLayout flowLayout, List<String> keywords) {
        // All rows share lineLinearLayoutParams, which give a 10dp top margin; every tag after the
        // first in a row gets an 8dp left margin.
        LinearLayout horizontalLayout = new LinearLayout(this);
        LinearLayout.LayoutParams lineLinearLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lineLinearLayoutParams.setMargins(0, (int) dpToPx(10), 0, 0);
        horizontalLayout.setLayoutParams(lineLinearLayoutParams);
        // linearWidth is the usable row width and realWidth the space left on the current row.
        // E.g. 1080px at density 3.0 gives 990px, and a 300px tag leaves 990 - (300 + 24) = 666px.
        float linearWidth = getFlexibleWidth() - dpToPx(30);
        float realWidth = linearWidth;
        boolean breakLine = false;
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.setMargins((int) dpToPx(8), 0, 0, 0);
        for (int i = 0; i < keywords.size(); i++) {
            final TextView tagView;
            // A row that was marked full on the previous pass is attached here, before the next
            // tag is placed.
            if (breakLine) {
                flowLayout.addView(horizontalLayout);
                horizontalLayout = new LinearLayout(this);
                horizontalLayout.setLayoutParams(lineLinearLayoutParams);
                breakLine = false;
            }
            tagView = (TextView) getLayoutInflater().inflate(R.layout.item_new_search_text, null);
            tagView.setText(keywords.get(i));
            // Measuring with unspecified specs gives the tag's natural width before it is
            // attached, which the width checks below depend on.
            tagView.measure(0, 0); //make sure we got the right width, therefore we measure it manually
            // 加点击事件
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the tapped word and opens the detail screen. Unlike the keyboard
                    // path, this screen stays open, so the record rows are redrawn on the next
                    // onResume.
                    Log.e("onClick--", "" + tagView.getText().toString().trim());
                    saveRecord(tagView.getText().toString().trim());
                    IntentBuilder.of(SearchNewActivity.this, SearchNewDetailActivity.class).putExtra("word", tagView.getText().toString().trim()).start();

                }
            });


            if (linearWidth < tagView.getMeasuredWidth()) {
                // the tag alone is wider than a whole line: give it a line of its own
                flowLayout.addView(horizontalLayout);
                horizontalLayout = new LinearLayout(this);
                horizontalLayout.setLayoutParams(lineLinearLayoutParams);
                horizontalLayout.addView(tagView);
                breakLine = true;
            } else if (realWidth < tagView.getMeasuredWidth()) {
                // no room left on this line: start a new one and retry this tag
                realWidth = linearWidth;
                breakLine = true;
                i--;
            } else {
                // The 8dp gap is charged for every tag, including a row's first tag, which is
                // added without a margin.
                realWidth -= (tagView.getMeasuredWidth() + dpToPx(8));
                // The first tag in a row keeps default params so the row starts flush left.
                if (horizontalLayout.getChildCount() == 0) {
                    horizontalLayout.addView(tagView);
                } else {
                    tagView.setLayoutParams(linearLayoutParams);
                    horizontalLayout.addView(tagView);
                }
            }
        }
        // don't forget to re-add incomplete line
        flowLayout.removeView(horizontalLayout);
        // The last row, which is empty when keywords is empty, is attached here exactly once.
        flowLayout.addView(horizontalLayout);
    }
}
