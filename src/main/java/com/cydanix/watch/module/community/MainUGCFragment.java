/*
 * Builds the community screen: a ViewPager of three child fragments with a MagicIndicator tab
 * strip, a publish-failure tip, and a find-news entry with a "new" label. initView sets these up
 * in order and then asks the presenter for the failed-publish count, which comes back through
 * setPublishFailVisible. When the fragment resumes while visible, it replays any action queued in
 * PendingTabState into the matching child fragment. It then refreshes the count after 100 ms.
 * Login requests and other keys go to the host activity, but only when that activity implements
 * BaseFragment.LoadingListener.
 */
package com.cydanix.watch.module.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseFragment;
import com.cydanix.watch.base.component.BaseMvpFragment;
import com.cydanix.watch.base.component.IntentBuilder;
import com.cydanix.watch.adapter2.TabFragmentStateAdapter;
import com.cydanix.watch.module.community.follow.FollowContentFragment;
import com.cydanix.watch.module.community.generate.fail.PublishFailActivity;
import com.cydanix.watch.module.community.magazine.MagazineFragment;
import com.cydanix.watch.module.community.recommend.CommunityFindActivity;
import com.cydanix.watch.ui.search.MyTabTitleView;
import com.cydanix.watch.ui.zold.ugc.UGCShareFragment;
import com.cydanix.watch.drawable.ButtonDrawableFactory;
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

public class MainUGCFragment extends BaseMvpFragment<MainUGCPresenter> {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private MagicIndicator magicIndicator;
    /**
     * Set in onAttach only when the host implements LoadingListener, and cleared in onDetach, so
     * it is null before attach, after detach, or with any other host.
     */
    private BaseFragment.LoadingListener listener;
    private ConstraintLayout mainContentLayout;
    private TextView publishFailTip;
    private final String logTag = "MainUGCFragment";

    private ViewPager viewPager;

    private TabFragmentStateAdapter pagerAdapter;

    private FollowContentFragment followFragment;
    private MagazineFragment magazineFragment;
    private UGCShareFragment shareFragment;

    /**
     * There are three pages and a limit of 2, so every page stays within reach of the current one:
     * from page 0, pages 1 and 2 are kept alive, and from page 2, pages 0 and 1 are kept. No child
     * is destroyed on swipe.
     */
    private final int offscreenLimit = 2;

    private void checkFragmentsReady() {
        if (getPresenter() == null) {
            return;
        }

        if (fragments.isEmpty()) {
        }
    }

    private void showPublishFailTip() {
        publishFailTip.setVisibility(View.VISIBLE);
    }

    /**
     * The list order fixes the tab positions: 0 follow, 1 magazine, 2 share. This order must match
     * tabTitles and the PendingTabState TAB_* constants used by dispatchTabArgs.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();

    /**
     * Must run after initViewPager, because both the click listeners and ViewPagerHelper.bind use
     * viewPager. Titles are appended, so each call adds three more entries to tabTitles.
     */
    private void initMagicIndicator() {
        magicIndicator = rootView.findViewById(R.id.magicIndicator);
        tabTitles.add(getString(R.string.tab_ugc_follow));
        tabTitles.add(getString(R.string.tab_ugc_magzine));
        tabTitles.add(getString(R.string.tab_ugc_share));
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // Adjust mode spreads the titles across the navigator's width instead of laying them out
        // in a scrolling row.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                MyTabTitleView badgePagerTitleView = new MyTabTitleView(context);

                badgePagerTitleView.setNormalColor(ContextCompat.getColor(getActivity(), R.color.gray));
                badgePagerTitleView.setSelectedColor(ContextCompat.getColor(getActivity(), R.color.black));
                badgePagerTitleView.setText(tabTitles.get(index));
                // The dimension is already resolved to pixels, so it is applied as COMPLEX_UNIT_PX
                // and is not scaled a second time.
                badgePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelOffset(R.dimen.text_size_S));
                badgePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {

                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // Wrap-content mode sizes the underline to the title text width rather than the
                // full tab width.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(ContextCompat.getColor(getActivity(), R.color.black));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Links the two views so the indicator follows page scrolls and selections made by swiping
        // as well as by tapping.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * Called from the presenter's count callbacks: a positive count shows the tip, and zero or an
     * error hides it. GONE also frees its layout space.
     */
    void setPublishFailVisible(boolean visible) {
        if (visible) {
            publishFailTip.setVisibility(View.VISIBLE);
        } else {
            publishFailTip.setVisibility(View.GONE);
        }
    }

    /**
     * Lazy-load hook, enabled by setLazyLoadEnabled(true) in initView. Only the follow tab is
     * reloaded, and the fragment is marked loaded only once initViewPager has created
     * followFragment.
     */
    @Override
    protected void loadData() {
        checkFragmentsReady();

        XLog.debugTagged("MainUGCFragment", "initData , presenter:" + getPresenter() + " visible:" + getUserVisibleHint(),
                new Object[0]);

        if (followFragment != null) {
            followFragment.reloadData();
            markLoaded();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof BaseFragment.LoadingListener) {
            listener = (BaseFragment.LoadingListener) context;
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
        listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        XLog.debugTagged("MainUGCFragment", "onResume visible:" + getUserVisibleHint(), new Object[0]);

        // A false hint means this fragment sits in a parent pager but is not the current page, so
        // the pending replay and count refresh wait for a visible resume.
        if (!getUserVisibleHint()) {
            return;
        }

        checkFragmentsReady();

        // The flag is cleared right after the dispatch, so each queued action is replayed on only
        // one resume.
        if (PendingTabState.getPending()) {
            dispatchTabArgs(PendingTabState.getTabIndex(), PendingTabState.getPendingPosition(),
                    PendingTabState.getPendingAction());
            PendingTabState.setPending(false);
        }

        // Reloads the failed-publish count 100 ms after resuming. The result reaches
        // setPublishFailVisible through the presenter's callback.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getPresenter().loadUnreadCount();
            }
        }, 100);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Mirrors the hint into CommunityVisibility, so code without a reference to this fragment
        // can read it.
        CommunityVisibility.setVisible(isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        XLog.debugTagged(logTag, "setUserVisibleHint: " + isVisibleToUser);
    }

    /**
     * Called by the presenter's startPublish when the user token is empty. The host handles the
     * "GO_LOGIN" key.
     */
    public void requestLogin() {
        listener.onShowLoading("GO_LOGIN");
    }

    /**
     * Creates the three children in tab order. The state adapter runs on the child fragment
     * manager, so the pages are nested under this fragment.
     */
    void initViewPager() {
        followFragment = FollowContentFragment.newInstance("", "");
        magazineFragment = MagazineFragment.newInstance("prime1", "prime2");
        shareFragment = UGCShareFragment.newInstance("new1", "new2");

        fragments.add(followFragment);
        fragments.add(magazineFragment);
        fragments.add(shareFragment);

        viewPager = rootView.findViewById(R.id.viewPager);

        pagerAdapter = new TabFragmentStateAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);

        viewPager.setOffscreenPageLimit(offscreenLimit);
    }

    /**
     * The presenter decides between the login request and opening PublishActivity. Nothing happens
     * if no presenter exists.
     */
    public void onPublishClick() {
        if (getPresenter() != null) {
            getPresenter().startPublish();
        }
    }

    public void showShareTab() {
        // TAB_SHARE is the share tab's position from initViewPager.
        viewPager.setCurrentItem(PendingTabState.TAB_SHARE);
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MainUGCFragment.
     */
    public static MainUGCFragment newInstance(String param1, String param2) {
        MainUGCFragment fragment = new MainUGCFragment();
        Bundle args = new Bundle();
        // Read back in onCreate into param1 and param2.
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public MainUGCPresenter createPresenter() {
        return new MainUGCPresenter();
    }

    /**
     * The tip starts hidden until the count arrives. Tapping it hides it again before opening
     * PublishFailActivity, so it stays hidden until the next count shows it.
     */
    private void initPublishFailTip(View view) {
        publishFailTip = view.findViewById(R.id.tvPublishFailTip);
        publishFailTip.setVisibility(View.GONE);
        publishFailTip.setBackground(
                ButtonDrawableFactory.createShapeDrawable(activity, 0, ButtonDrawableFactory.SHAPE_CIRCLE));

        publishFailTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publishFailTip.setVisibility(View.GONE);
                startActivity(new Intent(getActivity(), PublishFailActivity.class));
            }
        });
    }

    /**
     * Does nothing when the host is not a LoadingListener or the fragment has been detached.
     */
    public void forwardToListener(String key) {
        if (listener != null) {
            listener.onShowLoading(key);
        }
    }

    private String param1;
    private String param2;

    public MainUGCFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_ugc_new;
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
    public void showLoadingDialog() {
    }

    /**
     * initViewPager must come before initMagicIndicator, because the indicator binds to viewPager.
     * initPublishFailTip must come before the count request, because the result writes to
     * publishFailTip.
     */
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        setLazyLoadEnabled(true);
        XLog.debugTagged(logTag, "initViews");
        mainContentLayout = (ConstraintLayout) view.findViewById(R.id.layoutMainContent);
        initPublishFailTip(view);

        initViewPager();
        initFindNewsViews(view);
        initMagicIndicator();
        getPresenter().loadUnreadCount();
    }

    /**
     * Shared by the find-news text, its icon and the label. Any tap persists the seen flag and
     * hides the label, then opens CommunityFindActivity. The label is looked up through rootView
     * because this field is created before any view exists.
     */
    private View.OnClickListener labelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final TextView tvLabel = rootView.findViewById(R.id.tvCommunityLabelNews);
            getPresenter().markIndicatorSeen(tvLabel);
            IntentBuilder.of(getActivity(), CommunityFindActivity.class).start();
        }
    };

    private void initFindNewsViews(View view) {
        final TextView tvFindNews = view.findViewById(R.id.tvCommunityFindNews);
        final ImageView ivFindNews = view.findViewById(R.id.ivCommunityFindNews);
        final TextView tvLabel = view.findViewById(R.id.tvCommunityLabelNews);

        // If the layout has no find-news text, none of the three views gets a listener and the
        // label's visibility is left as the layout sets it.
        if (tvFindNews != null) {
            tvFindNews.setOnClickListener(labelClickListener);
            ivFindNews.setOnClickListener(labelClickListener);
            tvLabel.setOnClickListener(labelClickListener);
            getPresenter().updateIndicatorVisibility(tvLabel);
        }
    }

    /**
     * Maps a PendingTabState tab index to its child. For example, tabIndex 2 calls
     * shareFragment.onItemAction(position, action), and anything thrown there is caught and
     * printed so onResume continues. Indexes other than 0–2 are ignored.
     */
    private void dispatchTabArgs(int tabIndex, final int position, final int action) {
        if (tabIndex == PendingTabState.TAB_FOLLOW) {
            followFragment.onItemAction(position, action);
        } else if (tabIndex == PendingTabState.TAB_MAGAZINE) {
            magazineFragment.onItemUpdated(position, action);
        } else if (tabIndex == PendingTabState.TAB_SHARE) {
            try {
                shareFragment.onItemAction(position, action);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }
}
