/*
 * Hosts the search screen. initView fills the content area with a backup layout that holds a
 * fast-find link. It then builds a tab pager whose tabs depend on whether a login token is
 * present. Login and logout bus events both rerun loadContent, which rebuilds the backup content
 * and a new TabController with new child fragments, so the tabs follow the login state. From
 * onAttach to onDetach the host context is kept, if it implements LoadingListener, and it receives
 * the notifyHost messages.
 */
package com.cydanix.watch.ui.search;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.bus.HighBusEvent;
import com.cydanix.watch.base.component.BaseFragment;
import com.cydanix.watch.base.component.BaseMvpFragment;
import com.cydanix.watch.adapter2.TabFragmentStateAdapter;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.ui.search.filter.ui.SearchFilterActivity;
import com.cydanix.watch.ui.search.hot.HotWatchFragment;
import com.cydanix.watch.ui.search.searchEntry.SearchEntryFragment;
import com.cydanix.watch.ui.search.tracking.TrackingFragment;
import com.cydanix.zilib.log.XLog;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 这个是Fragment
 */
public class MainSearchFragment extends BaseMvpFragment<MainSearchPresenter> {

    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back
     * into param1 and param2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String param1;
    private String param2;

    private String tag = "MainSearchFragment";

    private ConstraintLayout contentLayout;
    private TextView fastFindView;

    /**
     * Set only in onAttach, and only when the host context implements LoadingListener; cleared in
     * onDetach. While it is null, notifyHost does nothing.
     */
    private BaseFragment.LoadingListener callback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
      if (context instanceof BaseFragment.LoadingListener) {
            callback = (BaseFragment.LoadingListener) context;
        }
    }

  @Override
  public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      if (getArguments() != null) {
          param1 = getArguments().getString(ARG_PARAM1);
          param2 = getArguments().getString(ARG_PARAM2);
      }
  }

  @Override
  public void onDetach() {
    super.onDetach();

    // Undoes the two registrations made in initView, with the same event names and observer, so no
    // login change reloads content after the fragment is detached.
    HighBusEvent.unregister("com.cydanix.watch.event.USER_LOGIN", userLoginObserver, String.class);

    HighBusEvent.unregister("com.cydanix.watch.event.USER_LOGIN_OUT", userLoginObserver, String.class);

    callback = null;
  }

  @Override
  public void onResume() {
    super.onResume();

    XLog.debugTagged(tag, "onResume", new Object[0]);

  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);

    XLog.debugTagged(tag, "setUserVisibleHint: "+isVisibleToUser, new Object[0]);

  }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment MainSearchFragment.
     */
    public static MainSearchFragment newInstance(String param1, String param2) {
      MainSearchFragment fragment = new MainSearchFragment();
      Bundle args = new Bundle();
      args.putString(ARG_PARAM1, param1);
      args.putString(ARG_PARAM2, param2);
      fragment.setArguments(args);
      return fragment;
    }

    /**
     * Forwards the message to the host's onShowLoading only while a host callback is held.
     */
    public void notifyHost(String message) {
      if (callback != null) {
        callback.onShowLoading(message);
      }
    }

  @Override
  public MainSearchPresenter createPresenter() {
      return new MainSearchPresenter();
  }

    @Override
    protected void loadData() {}

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

      setLazyLoadEnabled(false);

      // Must be found before loadContent runs, because initBackupContent clears and refills this
      // layout on every call.
      contentLayout = view.findViewById(R.id.layoutMainContent);


      XLog.debugTagged(tag, "initViews", new Object[0]);

      // Starts in the layout of the current login state; the login observer rebuilds it when the
      // user logs in or out.
      loadContent(!UserInfoManager.getInstance().isTokenEmpty());
      // Both events share one observer. It ignores the event payload and rereads the token, so
      // login and logout are handled by the same path.
      HighBusEvent.register("com.cydanix.watch.event.USER_LOGIN", this, userLoginObserver, String.class);
      HighBusEvent.register("com.cydanix.watch.event.USER_LOGIN_OUT", this, userLoginObserver, String.class);

    }

    private Observer<String> userLoginObserver = new Observer<String>() {
      @Override
      public void onChanged(@Nullable String action) {
        // Login state comes from whether a token is held, not from the action string, so a stale
        // or empty action still produces the right tab set.
        boolean isLogin = !UserInfoManager.getInstance().isTokenEmpty();

        MainSearchFragment.this.loadContent(isLogin);
      }
    };

    /**
     * Each call replaces the backup content and creates a fresh TabController. That in turn
     * creates new search, tracking and hot fragments and sets a new adapter on the pager, so
     * nothing from the previous login state is reused.
     */
    void loadContent(boolean isLogin) {

      initBackupContent();

      TabController tabController = new TabController();
      tabController.showContent(isLogin);
    }

    @Override
    protected void loadMore() {

    }

    @Override
    protected void umengPageStart() {

    }

    @Override
    protected void umengPageEnd() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_search;
    }

  /**
   * Keeps titles and fragments in step, so title i labels fragment i. Logged in gives [search,
   * tracking, hot]; logged out gives [search, hot]. Tapping title index 1 therefore opens tracking
   * or hot depending on the login state.
   */
  private class TabController{
    private List<Fragment> fragments = new ArrayList<>();

    private List<String> titles = new ArrayList<>();

    private Fragment searchFragment;
    private Fragment trackingFragment;
    private Fragment hotFragment;

    private MagicIndicator mIndicator;
    private ViewPager viewPager;

    private TabFragmentStateAdapter pagerAdapter;

    TabController() {
      // Both views come from the fragment's root view, not from contentLayout, so they survive
      // initBackupContent clearing that layout.
      mIndicator = rootView.findViewById(R.id.magicIndicator);
      viewPager = rootView.findViewById(R.id.viewPagerMain);

      createFragments();
      // With at most three tabs, a limit of 3 keeps every page alive on either side of the current
      // one instead of recreating it on swipe.
      viewPager.setOffscreenPageLimit(3);
    }

    private void setupIndicator(boolean isLogin) {
      mIndicator = rootView.findViewById(R.id.magicIndicator);

      // Cleared first because getCount and getTitleView read this list live; without clearing,
      // each rebuild would append a second set of titles.
      titles.clear();
      titles.add(getString(R.string.top_tab_search));

      // the tracking tab is only shown to logged-in users
      if (isLogin) {
        titles.add(getString(R.string.top_tab_tracking));
      }

      titles.add(getString(R.string.top_tab_hot));

      CommonNavigator commonNavigator = new CommonNavigator(getActivity());
      // Adjust mode makes the titles share the indicator's width instead of scrolling.
      commonNavigator.setAdjustMode(true);

      commonNavigator.setAdapter(new CommonNavigatorAdapter() {
        @Override
        public int getCount() {
          return titles.size();
        }

        @Override
        public IPagerTitleView getTitleView(final Context context, final int index) {
          // MyTabTitleView bolds the title when it is selected and returns it to normal weight
          // when deselected, on top of the colour change below.
          SimplePagerTitleView simplePagerTitleView = new MyTabTitleView(context);
          simplePagerTitleView.setNormalColor(ContextCompat.getColor(getActivity(), R.color.text_gray_medium));
          simplePagerTitleView.setSelectedColor(ContextCompat.getColor(getActivity(), R.color.text_gray_dark));
          simplePagerTitleView.setText(titles.get(index));
          // The dimension is already in pixels, so COMPLEX_UNIT_PX stops the text size being
          // scaled a second time.
          simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelOffset(R.dimen.text_size_S));

          simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // The index captured here matches the same position in fragments, because both lists
              // are built in the same order.
              viewPager.setCurrentItem(index);
            }
          });
          return simplePagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
          LinePagerIndicator indicator = new LinePagerIndicator(context);
          indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
          indicator.setColors(ContextCompat.getColor(getActivity(),R.color.black));
          indicator.setLineHeight(5);
          return indicator;
        }
      });

      mIndicator.setNavigator(commonNavigator);
      // Links the indicator to the pager, so swipes move the indicator and the indicator reflects
      // the selected page.
      ViewPagerHelper.bind(mIndicator, viewPager);
    }

    private void createFragments() {
      searchFragment = SearchEntryFragment.newInstance("Search1", "Search2");
      trackingFragment = TrackingFragment.newInstance("Track1", "Track2");
      hotFragment = HotWatchFragment.newInstance("Hot1", "Hot2");
    }

    /**
     * Must follow the same order and the same isLogin rule as setupIndicator, or titles would
     * label the wrong pages.
     */
    private void buildFragmentList(boolean isLogin) {
      fragments.clear();
      fragments.add(searchFragment);

    if (isLogin) {
      fragments.add(trackingFragment);
    }
      fragments.add(hotFragment);
    }

    /**
     * The fragment list and titles are rebuilt before the adapter is created, so the adapter and
     * the indicator see the same page count.
     */
    void showContent(boolean isLogin) {
      buildFragmentList(isLogin);
      setupIndicator(isLogin);

      // The child fragment manager is used because these pages are nested inside this fragment.
      pagerAdapter = new TabFragmentStateAdapter(getChildFragmentManager(), fragments);
      viewPager.setAdapter(pagerAdapter);
    }

  }

  private void initBackupContent(){
    // Removing the old views first stops each login change from stacking another copy of the
    // backup layout.
    contentLayout.removeAllViews();
    View contentView = getLayoutInflater().inflate(R.layout.content_main_backup, null);

    fastFindView = contentView.findViewById(R.id.tvFastFind);

    fastFindView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent intent = new Intent(getActivity(), SearchFilterActivity.class);
        // Tells SearchFilterActivity which filter mode to open.
        intent.putExtra("FilterType", "fast");
        getActivity().startActivity(intent);
      }
    });

    contentLayout.addView(contentView);

  }


}
