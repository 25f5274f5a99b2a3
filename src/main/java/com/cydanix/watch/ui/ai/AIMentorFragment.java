/*
 * Shows the AI mentor dashboard: a user header, yesterday's totals, a maturity progress bar, a
 * horizontal mentor ranking and a two-column grid of assistant videos. initView builds every view
 * and adapter, shows the logged-out header, and registers one observer for both the login and
 * logout events; onDestroyView unregisters it. loadData asks the presenter for the dashboard and
 * the user info. showDashboard stops the refresh spinner and fills the stats and both lists, so it
 * relies on the adapters installed by setupRankList and setupAssistantList. showLoggedInState
 * fills the header only when a token and cached user info exist.
 */
package com.cydanix.watch.ui.ai;

import android.Manifest;
import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.adapter.BaseRecyclerAdapter;
import com.cydanix.watch.base.bus.HighBusEvent;
import com.cydanix.watch.base.component.BaseMvpFragment;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.UserInfo;
import com.cydanix.watch.data.model.aimentor.AITeacher;
import com.cydanix.watch.data.model.aimentor.DashboardModel;
import com.cydanix.watch.data.model.aimentor.MarkableVideoModel;
import com.cydanix.watch.data.remote.h5.H5UrlManager;
import com.cydanix.watch.navigation.ActivityNavigator;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.navigation.PageLauncher;
import com.cydanix.watch.ui.ai.adapter.LearningAdapter;
import com.cydanix.watch.ui.ai.adapter.MentorRankAdapter;
import com.cydanix.watch.ui.decoration.GridSpacingDecoration;
import com.cydanix.watch.ui.decoration.StartSpacingDecoration;
import com.cydanix.watch.uservip.VipIconHelper;
import com.cydanix.zilib.util.common.DensityUtil;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.view.TextViewHelper;
import com.cydanix.zilib.view.ViewUtils2;

import java.util.List;

import io.reactivex.functions.Consumer;

public class AIMentorFragment extends BaseMvpFragment<AIMentorPresenter> {
    private static final String TAG = AIMentorFragment.class.getName();

    /**
     * Pixel offsets read from dimension resources in initAiAnimation.
     */
    private int topExpandMargin;
    private int topCollapseMargin;

    private void initAiAnimation() {
        topExpandMargin = getResources().getDimensionPixelOffset(R.dimen.topExpandAIMargin);
        topCollapseMargin = getResources().getDimensionPixelOffset(R.dimen.topCollapseAIMargin);
        XLog.debugTagged(TAG, "initAnima topExpandMargin:" + topExpandMargin + "   ,  topCollapseMargin:" + topCollapseMargin);
        final ImageView ivCameraGif = findViewById(R.id.ivAICamera);

        // skipMemoryCache keeps the animated camera drawable out of Glide's memory cache, so it is
        // decoded again on each load.
        RequestOptions requestOptions = new RequestOptions()
                .skipMemoryCache(true);
        Glide.with(this)
                .load(R.drawable.scan_ai_dong)
                .apply(requestOptions)
                .into(ivCameraGif);
    }

    /**
     * 设置滚动视图
     */
    private void bindScrollViews(View rootView) {
        if (rootView == null)
            return;
        AppBarLayout appBarLayout = rootView.findViewById(R.id.appBarLayout);

        if (appBarLayout == null) {
            return;
        }
    }

    private void bindClickListeners(View rootView) {

        // Views that share the one listener below; an id missing from this array gets no click
        // handling from it.
        int[] clickViewIds = new int[]{
                R.id.btnLearningResults,
                R.id.btnAssistantLearning,
                R.id.btnAICamera,
                R.id.tvAIMarkVideoTag,
                R.id.tvAIMarkVideoCounts,
                R.id.tvAIUpVideoCounts,
                R.id.tvAIUploadedLabel,
                R.id.tvAILearnWatchCounts,
                R.id.tvAILearnWatchModels

        };
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                XLog.infoTagged(TAG, "OnClickListener click " + v.getId());
                // Camera, learning results and assistant learning open without a login check;
                // every other id in the array needs a token, and without one the login page opens
                // instead.
                if (id == R.id.btnAICamera) {
                    openCameraWithPermission();
                } else if (id == R.id.btnLearningResults) {
                    ActivityNavigator.openLearningRank(getActivity());
                } else if (id == R.id.btnAssistantLearning) {
                    ActivityNavigator.openAssistantMark(getActivity());
                } else {
                    if (UserInfoManager.getInstance().isTokenEmpty()) {
                        PageLauncher.requireLogin(getActivity());
                        return;
                    }
                    if (id == R.id.tvAIMarkVideoCounts
                            || id == R.id.tvAIMarkVideoTag) {
                        ActivityNavigator.openMyMarkedVideos(getActivity());
                    } else if (id == R.id.tvAIUpVideoCounts
                            || id == R.id.tvAIUploadedLabel) {
                        ActivityNavigator.openUploadedVideos(getActivity());
                    } else if (id == R.id.tvAILearnWatchCounts||id == R.id.tvAILearnWatchModels) {
                        ActivityNavigator.openJoinAILearning(getActivity());
                    }
                }
            }
        };
        for (int viewId : clickViewIds) {
            // Each id is looked up under rootView, so these views must be in this fragment's
            // layout.
            ViewUtils2.setClickListener(rootView.findViewById(viewId), listener);
        }
    }

    private void setupSwipeRefresh(final View rootView) {
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.oct_bg_dark_blue));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads both the dashboard and the user info; the spinner stops in
                // stopRefreshing, which showDashboard and onLoginEvent call.
                AIMentorFragment.this.loadData();
            }
        });
    }

    /**
     * 设置退出登录信息
     */
    private void showLoggedOutState() {
        // Resets the header to fixed placeholder texts, the default avatar and zero counts. The
        // listener checks the token when a tap happens, not when it is bound; with a token present
        // only the message icon acts, and taps on the avatar, name and code do nothing.
        ImageView ivAISmallAvatar = findViewById(R.id.ivAISmallAvatar);

        ivAISmallAvatar.setImageResource(R.drawable.icon_default_avatar);
        TextViewHelper.setText((TextView) findViewById(R.id.tvUserName), "未登录");
        TextViewHelper.setText((TextView) findViewById(R.id.tvAICode), "AI导师");
        TextViewHelper.setText((TextView) findViewById(R.id.tvAIUpVideoCounts), "0");
        TextViewHelper.setText((TextView) findViewById(R.id.tvAIMarkVideoCounts), "0");
        TextViewHelper.setText((TextView) findViewById(R.id.tvAILearnWatchCounts), "0");

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserInfoManager.getInstance().isTokenEmpty()) {
                    PageLauncher.requireLogin(getActivity());
                    return;
                }
                int clickId = v.getId();
                if (clickId == R.id.ivMyAIMessageIcon) {
                    ActivityNavigator.openMyAIMessage(getActivity());
                }
            }
        };
        ViewUtils2.setClickListeners(listener, new View[]{
                        findViewById(R.id.ivMyAIMessageIcon),
                        ivAISmallAvatar,
                        findViewById(R.id.tvUserName),
                        findViewById(R.id.tvAICode)
                }
        );


    }

    /**
     * 检查并开启相机
     */
    private void openCameraWithPermission() {
        // Both permissions are requested together, and the single Boolean is true only when both
        // are granted; otherwise a refusal toast is shown and the photo search page does not open.
        getRxPermissions().request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                if (aBoolean) {
                    ActivityNavigator2.openSearchByPhoto(getActivity());
                } else {
                    ToastUtils.showToast(ZiApp.getInstance(), getString(R.string.common_refuse_permission_msg));
                }
            }
        });
    }

    /**
     * 加载数据
     */
    @Override
    protected void loadData() {
        // Does nothing until the presenter exists; the two requests are sent one after the other
        // and have no dependency on each other.
        if (getPresenter() != null) {
            getPresenter().loadDashboard();
            getPresenter().loadUserInfo();
        }

    }

    @Override
    protected void loadMore() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the same observer that initView registered for each event; the next initView
        // registers it again.
        HighBusEvent.unregister("com.cydanix.watch.event.USER_LOGIN", loginObserver, String.class);
        HighBusEvent.unregister("com.cydanix.watch.event.USER_LOGIN_OUT", loginObserver, String.class);
    }

    /**
     * 显示已登录用户的信息
     */
    void showLoggedInState() {
        // Returns without touching the views when there is no token or no cached user info, so the
        // header keeps whatever it showed before.
        if (UserInfoManager.getInstance().isTokenEmpty()) {
            return;
        }

        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        if (userInfo == null) {
            return;
        }
        ImageLoader2.loadThumbnail(activity, userInfo.getAvatar(), (ImageView) findViewById(R.id.ivAISmallAvatar));
        TextViewHelper.setText((TextView) findViewById(R.id.tvUserName), userInfo.getNickName());
        // containsTypeTwelve picks between the user's AI code and the fixed label used in the
        // logged-out state.
        if (VipIconHelper.containsTypeTwelve(userInfo.getUserTypeDetail())) {
            TextViewHelper.setText((TextView) findViewById(R.id.tvAICode), userInfo.getAiCode());

        }else {
            TextViewHelper.setText((TextView) findViewById(R.id.tvAICode), "AI导师");

        }
        // Each count from the user info is parsed by NumberUtils.IntParser and joined to an empty
        // string for display.
        TextViewHelper.setText((TextView) findViewById(R.id.tvAIUpVideoCounts),
                "" + NumberUtils.IntParser.parse(userInfo.getUploadWatchVideoCount()));
        TextViewHelper.setText((TextView) findViewById(R.id.tvAIMarkVideoCounts),
                "" + NumberUtils.IntParser.parse(userInfo.getLaudWatchVideoCount()));
        TextViewHelper.setText((TextView) findViewById(R.id.tvAILearnWatchCounts),
                "" + NumberUtils.IntParser.parse(userInfo.getAttendWatchVideoGoodsCount()));

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.openMyAIMessage(getActivity());
            }
        };
        // Only the message icon is rebound, now without a token check; the avatar, name and code
        // keep the listener from showLoggedOutState.
        ViewUtils2.setClickListener(findViewById(R.id.ivMyAIMessageIcon), listener);
    }


    /**
     * 停止刷新
     */
    void stopRefreshing() {
        ((SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout))
                .setRefreshing(false);
    }



    private void setupRankList(View rootView) {
        if (rootView == null) {
            return;
        }
        RecyclerView recyclerView = rootView.findViewById(R.id.rcvAIMentorRank);
        if (recyclerView == null) {
            return;
        }
        // Horizontal ranking list with nested scrolling off, so it does not drive the enclosing
        // scrolling layout.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setNestedScrollingEnabled(false);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        BaseRecyclerAdapter<AITeacher, MentorRankAdapter.ViewHolder> adapter = new MentorRankAdapter(activity);
        recyclerView.setAdapter(adapter);
        // Start spacing of 21 dp, converted to pixels with the app context.
        recyclerView.addItemDecoration(new StartSpacingDecoration(DensityUtil.dpToPx(
                ZiApp.getInstance(), 21)));
        adapter.setListener(new AdapterItemListener<AITeacher, MentorRankAdapter.ViewHolder>() {
            @Override
            public void onItemClick(int pos, AITeacher item, int viewId, MentorRankAdapter.ViewHolder holder) {
                super.onItemClick(pos, item, viewId, holder);
            }
        });

    }

    private void setupGuideView(View rootView) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the guide page through H5UrlManager with the given title and false flag.
                H5UrlManager.goToLoadURL(getActivity(),
                        "https://appweb%swatchapp.example/#/webview/ai-introduce", "新手指引", false);
            }
        };
        rootView.findViewById(R.id.layoutGuideView).setOnClickListener(listener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_fragment_ai_mentor_final;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        // Views and adapters are set up before the placeholder header and the click listeners; the
        // login observers are registered last, with this fragment as the lifecycle owner.
        initAiAnimation();
        setupSwipeRefresh(rootView);
        bindScrollViews(rootView);
        setupGuideView(rootView);
        setupRankList(rootView);
        setupAssistantList(rootView);
        showLoggedOutState();
        bindClickListeners(rootView);

        HighBusEvent.register("com.cydanix.watch.event.USER_LOGIN_OUT", this, loginObserver, String.class);
        HighBusEvent.register("com.cydanix.watch.event.USER_LOGIN", this, loginObserver, String.class);
    }

    @Override
    public AIMentorPresenter createPresenter() {
        return new AIMentorPresenter();
    }

    /**
     * Stops only the refresh spinner; the view is not reloaded here.
     */
    public void onLoginEvent(String identifier) {
        stopRefreshing();
    }

    /**
     * The event value is not used; login state is read from the token at delivery. On logout the
     * header is reset first, and both events then reload the dashboard and user info.
     */
    private Observer<String> loginObserver = new Observer<String>() {
        @Override
        public void onChanged(@Nullable String value) {
            boolean isLogin = !UserInfoManager.getInstance().isTokenEmpty();
            Log.d(TAG, "HighBusEvent onChanged, isLogin:" + isLogin);
            if (!isLogin) {
                showLoggedOutState();
            }
            loadData();
        }
    };

    public void onUserUpdated(String identifier) {
    }

    /**
     * The cast matches the MentorRankAdapter installed in setupRankList; if the list view is
     * missing, the update is skipped.
     */
    private void updateRankAdapter(DashboardModel information) {
        RecyclerView recyclerView = rootView.findViewById(R.id.rcvAIMentorRank);
        if (recyclerView == null) {
            return;
        }
        MentorRankAdapter adapter = (MentorRankAdapter) recyclerView.getAdapter();
        adapter.replaceItems(information.getTeacherList());
    }

    /**
     * 初始化助教视频列表
     */
    private void setupAssistantList(View rootView) {
        if (rootView == null) {
            return;
        }
        RecyclerView recyclerView = rootView.findViewById(R.id.rcvAIAssistant);
        if (recyclerView == null) {
            return;
        }
        // Two-column grid that cannot scroll in either direction, so all items are laid out inside
        // the outer scrolling layout.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setNestedScrollingEnabled(false);
        BaseRecyclerAdapter<MarkableVideoModel, LearningAdapter.LearningViewHolder> adapter = new LearningAdapter(getContext());
        recyclerView.setAdapter(adapter);

        /*视频列表设置间隔*/
        recyclerView.addItemDecoration(new GridSpacingDecoration(
                getResources().getDimensionPixelOffset(R.dimen.margin_space_min),
                2
        ));

        // The viewId passed by the adapter chooses the target page, not the tapped view.
        adapter.setListener(new AdapterItemListener<MarkableVideoModel, LearningAdapter.LearningViewHolder>() {
            @Override
            public void onItemClick(int pos, MarkableVideoModel item, int viewId, LearningAdapter.LearningViewHolder holder) {
                super.onItemClick(pos, item, viewId, holder);
                // viewId TYPE_NORMAL opens the tapped video by its id, TYPE_SELECTED opens
                // assistant learning, and any other value is ignored.
                if (viewId == LearningAdapter.TYPE_NORMAL) {
                    ActivityNavigator.openMarkableVideoDetail(getActivity(), item.getId());
                } else if (viewId == LearningAdapter.TYPE_SELECTED) {
                    ActivityNavigator.openAssistantMark(getActivity());
                }
            }
        });
    }

    /**
     * The progress bar's max is the maturity total and its progress the current value; for
     * example, current 30 and total 100 fill 30% of the bar and show "30/" beside "100". The three
     * yesterday totals are shown as plain numbers.
     */
    private void bindDashboardStats(DashboardModel information) {
        TextViewHelper.setText((TextView) findViewById(R.id.tvYesterdayTeacherAmount), "" + information.getYesterdayTeacherAmout());
        TextViewHelper.setText((TextView) findViewById(R.id.tvYesterdayAIAmount), "" + information.getYesterdayAiAmout());
        TextViewHelper.setText((TextView) findViewById(R.id.tvYesterdayCoinAmount), "" + information.getYesterdayCoinAmout());
        int progressValue = information.getMaturityCurrent();
        int maxValue = information.getMaturityTotal();
        ProgressBar pbRect = (ProgressBar) findViewById(R.id.pbRect);
        pbRect.setMax(maxValue);
        pbRect.setProgress(progressValue);
        TextViewHelper.setText((TextView) findViewById(R.id.tvProgressValue), progressValue + "/");
        TextViewHelper.setText((TextView) findViewById(R.id.tvProgressMaxValue), "" + maxValue);
        TextViewHelper.setText((TextView) findViewById(R.id.tvProgressMaxValue), "" + maxValue);
    }

    /**
     * 把加载到的数据显示到UI界面上
     */
    public void showDashboard(DashboardModel information) {
        // Stops the spinner, then binds the stats, the ranking and the videos in that order;
        // information must be non-null, since every step reads from it.
        markLoaded();

        stopRefreshing();
        bindDashboardStats(information);
        updateRankAdapter(information);
        updateAssistantList(information.getWatchVideoList());
    }

    public void updateAssistantList(List<MarkableVideoModel> models) {
        // Expects rcvAIAssistant in the root view with the LearningAdapter from
        // setupAssistantList; the list is replaced in full, not appended.
        RecyclerView recyclerView = rootView.findViewById(R.id.rcvAIAssistant);

        LearningAdapter adapter = (LearningAdapter) recyclerView.getAdapter();
        adapter.replaceItems(models);
    }

}
