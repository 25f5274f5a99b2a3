/*
 * Shows search results for a keyword, read from the launching intent's "word" extra, as four
 * tabbed pages in a ViewPager with a MagicIndicator tab strip on top. onInitData reads the
 * keyword, finds the views, builds one fragment per tab with that keyword, then builds the tab
 * strip and attaches the adapter to the pager. Submitting a search from the edit box's keyboard
 * rebuilds all four fragments with the new trimmed keyword, installs a fresh adapter, returns to
 * the page that was last selected and hides the keyboard. The search text view closes the screen
 * instead of searching.
 */
package com.cydanix.watch.ui.search.newest.detail;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.ui.search.MyTabTitleView;
import com.cydanix.watch.ui.search.adapter2.SearchPagerAdapter;
import com.cydanix.watch.ui.search.newest.fragment.pgc.SearchPgcFragment;
import com.cydanix.watch.ui.search.newest.fragment.ugc.SearchUgcFragment;
import com.cydanix.watch.ui.search.newest.fragment.video.SearchVideoFragment;
import com.cydanix.watch.ui.search.newest.fragment.watch.SearchWatchFragment;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.util.common.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class SearchNewDetailActivity extends BaseMvpActivity implements View.OnClickListener , TextView.OnEditorActionListener{

    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private TextView searchButton;
    /**
     * Cleared and refilled by every loadFragments call; its index order must match tabTitles so
     * each tab title sits over its own result page.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> tabTitles;
    private SearchPagerAdapter pagerAdapter;
    private EditText searchEdit;
    private String keyword;
    /**
     * With four pages and an offscreen limit of 4, ViewPager keeps every other page alive, so
     * switching tabs does not recreate the result fragments.
     */
    private final int pageLimit = 4;
    /**
     * Written by the page-change listener in setupViewPager and read after a new search so the
     * user stays on the same tab.
     */
    private int currentPage = 0;

    static final int DEFAULT_TAB_FLAG = 1;

    public void toFinish(View view) {
        finish();
    }

    // Hides the soft keyboard
    private void hideKeyboard(){
        // peekDecorView returns null before the window's decor view exists; in that case there is
        // no keyboard to hide and nothing is done.
        View view = getWindow().peekDecorView();
        if (view != null) {
           InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(),0);
        }
    }


    /**
     * Requires initViews to have found magicIndicator and viewPager; makes one title view per
     * entry of tabTitles and binds the strip to the pager.
     */
    private void initIndicator() {
        tabTitles = new ArrayList<>();
        tabTitles.add("动态");
        tabTitles.add("专栏");
        tabTitles.add("表款");
        tabTitles.add("视频");
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the titles evenly across the strip's width instead of letting it
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return tabTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                MyTabTitleView pagerTitleView = new MyTabTitleView(context);
                pagerTitleView.setNormalColor(ContextCompat.getColor(SearchNewDetailActivity.this, R.color.white));
                pagerTitleView.setSelectedColor(ContextCompat.getColor(SearchNewDetailActivity.this, R.color.oct_green_text));
                pagerTitleView.setText(tabTitles.get(index));
                pagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_XXL));

                // With four titles this matches indices 0, 1 and 3, so only the third title keeps
                // MyTabTitleView's default padding.
                if (index == 0 || index == 1 || index == tabTitles.size() - 1) {
                    pagerTitleView.setPadding(0, 0, 0, 0);
                }

                pagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is captured per title view, so each title jumps to its own page.
                        viewPager.setCurrentItem(index);

                    }
                });
                return pagerTitleView;

            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setRoundRadius(DensityUtil.dp2px(SearchNewDetailActivity.this, 2.0F));
                indicator.setColors(ContextCompat.getColor(SearchNewDetailActivity.this,R.color.search_tab));
                indicator.setLineHeight(0);
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);


        // Binding forwards the pager's scroll and selection events to the strip so swiping and
        // tapping stay in sync.
        ViewPagerHelper.bind(magicIndicator, viewPager);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_new_detail;
    }
    /**
     * Called on start-up and after every search; installs whichever adapter loadFragments made
     * last and records the selected page in currentPage.
     */
    private void setupViewPager(){
        viewPager.setOffscreenPageLimit(pageLimit);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    private void initViews() {
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        viewPager = (ViewPager) findViewById(R.id.home_about_viewpager);
        searchButton = (TextView) findViewById(R.id.tv_to_search);
        searchEdit = (EditText) findViewById(R.id.edit_search);
        searchEdit.setText(keyword);
        // Puts the cursor after the prefilled keyword; keyword must be non-null here.
        searchEdit.setSelection(keyword.length());

        searchButton.setOnClickListener(this);
        searchEdit.setOnEditorActionListener(this);
    }

    /**
     * Each fragment gets the same keyword and an empty second argument; the add order sets which
     * page sits under which title.
     */
    private void loadFragments(String keyword) {
        fragments.clear();
        fragments.add(SearchUgcFragment.newInstance(keyword, ""));
        fragments.add(SearchPgcFragment.newInstance(keyword, ""));
        fragments.add(SearchWatchFragment.newInstance(keyword, ""));
        fragments.add(SearchVideoFragment.newInstance(keyword, ""));
        pagerAdapter = new SearchPagerAdapter(getSupportFragmentManager(),fragments);

    }

    @Override
    public void onClick(View v) {
            // Only the search text view is handled, and it finishes the activity rather than
            // starting a search.
            switch (v.getId()) {
                case R.id.tv_to_search:
                    finish();
                    break;
        }
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        // Order matters. initViews finds the pager and indicator that initIndicator and
        // setupViewPager use, and setupViewPager needs the adapter made by loadFragments.
        keyword = getIntent().getStringExtra("word");
        initSubTheme();
        initViews();
        loadFragments(keyword);
        initIndicator();
        setupViewPager();

    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void onRefresh() {

    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action triggers a new search. Input "  abc " becomes keyword
        // "abc"; blank input becomes "", and both branches then rebuild the pages the same way.
        if(actionId==EditorInfo.IME_ACTION_SEARCH){
            if(v.getText().toString().trim().length()>0){
                keyword = v.getText().toString().trim();
                loadFragments(keyword);
                setupViewPager();
            }else{
                keyword = "";
                loadFragments(keyword);
                setupViewPager();
            }
            // The new adapter starts on page 0, so the page recorded in currentPage is selected
            // again.
            viewPager.setCurrentItem(currentPage);
            pagerAdapter.notifyDataSetChanged();
            hideKeyboard();
        }
        // Returning true consumes every editor action, including ones other than search.
        return true;
    }

}
