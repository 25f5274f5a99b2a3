/*
 * Shows the follow feed as a virtual-layout list of two sections: a header that shows a login
 * prompt, an empty-data tip or a recommended-users strip, and one item that holds a nested
 * RecyclerView of user content. The presenter drives it. A full refresh arrives through
 * refreshContent, which rebuilds both sections. Later pages come through updateList, and
 * single-item changes through refreshItem, onItemAction and bindLaudState. The header views and
 * ugcAdapter are fields set only when their view holders are created, so methods that use them
 * depend on those sections having been laid out first.
 */
package com.cydanix.watch.module.community.follow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.bus.UGCBusHelper;
import com.cydanix.watch.base.component.BaseMvpFragment;
import com.cydanix.watch.base.component.IntentBuilder;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.RecommendContent;
import com.cydanix.watch.data.model.UserInfo;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.drawable.ButtonDrawableFactory;
import com.cydanix.watch.module.community.PendingTabState;
import com.cydanix.watch.module.community.CommunityVisibility;
import com.cydanix.watch.module.community.content.ContentMixAdapter;
import com.cydanix.watch.module.community.pgc.VideoPlayActivity;
import com.cydanix.watch.module.community.recommend.RecommendUGCActivity;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.ui.decoration.LinearDividerDecoration;
import com.cydanix.watch.ui.my.loginnnn.ui.start.StartLoginActivity;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.ui.adapter.CommonViewHolder;
import com.cydanix.zilib.ui.adapter.DelegateLayoutAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * UGC关注列表界面（MVP版本）
 */
public class FollowContentFragment extends BaseMvpFragment<FollowContentPresenter> {

    private static final String TAG = "MainUGCFollowFragment";
    /**
     * View type of the single content item built in addArticleItem.
     */
    private static final int VIEW_TYPE_1 = 100;
    private static final int VIEW_TYPE_2 = 101;
    private static final int VIEW_TYPE_3 = 102;
    /**
     * View type of the single header item built in addHeaderItem.
     */
    private static final int VIEW_TYPE_HEADER = 103;
    private String paramOne;
    private String paramTwo;

    private VirtualLayoutManager layoutManager;
    private RecyclerView listRecycler;
    private DelegateAdapter delegateAdapter;
    /**
     * Nested adapter for the content items. It is null until the first content view holder is
     * created, and a new one replaces it each time a content holder is created.
     */
    private ContentMixAdapter ugcAdapter;
    /**
     * Content section from the latest addArticleItem call; refreshContent adds it after the
     * header.
     */
    private DelegateLayoutAdapter articleAdapter;
    private RecyclerView ugcRecycler;
    /**
     * Sections handed to delegateAdapter in display order. refreshContent clears the list and
     * refills it with the header first and the content section second.
     */
    private LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();
    private View loginButton;

    /**
     * 登录提示
     */
    private View loginTipView;

    /**
     * 暂无数据提示
     */
    private View emptyTipView;

    /**
     * 查看推荐用户
     */
    private View findUsersView;
    /**
     * Set the first time a content view holder is created, and cleared again in onDestroyView.
     */
    private UGCBusHelper busHelper;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    /**
     * Each tip method shows its own header view and hides the other two, so one header state is
     * visible at a time.
     */
    private void showLoginTip() {
        loginTipView.setVisibility(View.VISIBLE);
        emptyTipView.setVisibility(View.GONE);
        findUsersView.setVisibility(View.GONE);
    }

    private void showFindUsers() {
        findUsersView.setVisibility(View.VISIBLE);
        emptyTipView.setVisibility(View.GONE);
        loginTipView.setVisibility(View.GONE);
        findUsersView.setVisibility(View.GONE);
    }

    private void showEmptyTip() {
        emptyTipView.setVisibility(View.VISIBLE);
        loginTipView.setVisibility(View.GONE);
        findUsersView.setVisibility(View.GONE);

    }

    /**
     * Builds a fixed list of four users. The first avatar holds a full address, while the other
     * three hold paths only.
     */
    private List<UserInfo> getDefaultUsers(){
        List<UserInfo> list = new LinkedList<>();
        UserInfo userInfoOne = new UserInfo();
        userInfoOne.setUserId("D8963978EBDF11E8B95C5254005876C0");
        userInfoOne.setAvatar("http://media.example/avatar/user/D8963978EBDF11E8B95C5254005876C0_1542628700.png/zip");
        list.add(userInfoOne);

        UserInfo userInfoTwo = new UserInfo();
        userInfoTwo.setUserId("D8963846EBDF11E8B95C5254005876C0");
        userInfoTwo.setAvatar("/avatar/user/D8963846EBDF11E8B95C5254005876C0_1542628847.png");
        list.add(userInfoTwo);

        UserInfo userInfoThree = new UserInfo();
        userInfoThree.setUserId("D8963716EBDF11E8B95C5254005876C0");
        userInfoThree.setAvatar("/avatar/user/D8963716EBDF11E8B95C5254005876C0_1542628904.png");
        list.add(userInfoThree);

        UserInfo userInfoFour = new UserInfo();
        userInfoFour.setUserId("F82D6CE5008E407E866FA9E404375C94");
        userInfoFour.setAvatar("/gallery/default/def29fb1818946a1b444310b4309c19a.png");
        list.add(userInfoFour);
        return list;

    }

    /**
     * 没有推荐用户时，隐藏底部线
     */
    private void hideBottomLine(){
        // The line is painted white instead of being hidden, and the whole strip is then shrunk to
        // 1 pixel tall, so it stays in the layout but takes up almost no space.
        View lineBottom = findUsersView.findViewById(R.id.lineBottom);
        if(lineBottom != null){
            lineBottom.setBackgroundColor(Color.WHITE);
        }
        ViewGroup.LayoutParams lp =  findUsersView.getLayoutParams();
        lp.height = 1;
        findUsersView.setLayoutParams(lp);

    }
    /**
     * The delegate adapter starts with the empty adapters list; refreshContent fills in the
     * sections later.
     */
    private void initList() {
        listRecycler = (RecyclerView) rootView.findViewById(R.id.rcvCommonList);
        layoutManager = new VirtualLayoutManager(this.activity);
        delegateAdapter = new DelegateAdapter(layoutManager);
        listRecycler.setLayoutManager(layoutManager);
        listRecycler.setAdapter(delegateAdapter);
        // The pager helper is given to the presenter here, before any load can start.
        ListPageHelper pageHelper = new ListPageHelper(listRecycler);
        getPresenter().setPager(pageHelper);
        delegateAdapter.setAdapters(adapters);
    }

    @Override
    protected void loadData() {
        XLog.debugTagged(TAG, "initData , presenter:" + String.valueOf(getPresenter()) + " visible:" + this.getUserVisibleHint(), new Object[0]);
        //只有在选择当前界面时，才加载数据
        if(!CommunityVisibility.getVisible() ){
            // When the page is hidden, only the loading indicator is dismissed and no request is
            // made.
            dismissLoading();
            return;
        }
        if (getPresenter() != null) {
            getPresenter().refresh();
        }
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        XLog.debugTagged(TAG, "initViews", new Object[0]);
        setPullRefreshEnabled(true);
        initList();
    }


    /**
     * 登录结果回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        XLog.debugTagged(TAG, "requestCode：" + requestCode + "  resultCode:" + resultCode, new Object[0]);

        // Non-OK results stop here, so handleLoginResult only ever sees RESULT_OK.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        handleLoginResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        // Unregistering before super, and nulling the field, lets a later view of this fragment
        // register a fresh helper with its own nested adapter.
        if (busHelper != null) {
            busHelper.unregister();
            busHelper = null;
        }
        super.onDestroyView();
    }

    @Override
    public boolean isLoaded() {
        return super.isLoaded();
    }

    @Override
    protected void loadMore() {
        getPresenter().loadMore();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_standard;
    }

    private void handleLoginResult(int requestCode, int resultCode, Intent data) {
        // 11 is the request code used by openLoginPage. The reload still goes through
        // loadData, so it is dropped while the page is hidden.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            //登录成功后，直接加载数据
            loadData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        XLog.debugTagged(TAG, "setUserVisibleHint: " + isVisibleToUser, new Object[0]);
    }

    //打开登录界面
    public void openLoginPage() {
        // Request code 11 is the value handleLoginResult checks for.
        Intent intent = new Intent(activity, StartLoginActivity.class);
        startActivityForResult(intent, 11);
    }

    /**
     * Unlike loadData, this skips the visibility check and shows a loading dialog first. It does
     * nothing while there is no presenter.
     */
    public void reloadData() {
        if (getPresenter() != null) {
            showLoadingDialog();
            getPresenter().refresh();
        }
    }

    private void addHeaderItem(RecommendContent recommendContent) {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();

        // One-item section that inflates ugc_follows_header with view type VIEW_TYPE_HEADER.
        DelegateLayoutAdapter headerAdapter = new DelegateLayoutAdapter(activity, linearLayoutHelper, R.layout.ugc_follows_header, 1, VIEW_TYPE_HEADER) {
            @Override
            public void onBindViewHolder(CommonViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                // This runs on every bind. Each rebind of the header picks the tip again and, for
                // content that is not recommended, asks the presenter for recommended users again.
                updateHeaderVisibility(recommendContent);
            }

            @Override
            public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                CommonViewHolder commonViewHolder = super.onCreateViewHolder(parent, viewType);
                // The header views are stored in fields for the show methods and bindAvatars. They
                // always refer to the most recently created header holder.
                loginTipView = commonViewHolder.itemView.findViewById(R.id.layoutUGCLoginTip);
                //登录
                loginButton = commonViewHolder.findView(R.id.btnLogin);

                loginButton.setBackground(ButtonDrawableFactory.createSmallRoundedDrawable(activity, ButtonDrawableFactory.STYLE_PRIMARY_SOLID));

                loginButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openLoginPage();
                    }
                });
                emptyTipView = commonViewHolder.itemView.findViewById(R.id.layoutUGCEmptyTip);

                findUsersView = commonViewHolder.itemView.findViewById(R.id.layoutUGCFindUsers);

                findUsersView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the strip opens the recommended-users screen.
                        IntentBuilder.of(getActivity(), RecommendUGCActivity.class).start();
                    }
                });

                return commonViewHolder;
            }
        };

        adapters.add(headerAdapter);

    }

    public void updateList(List<UserProContent> contentList) {
        // Appends another page to the nested adapter. If the content item has not been created
        // yet, ugcAdapter is null and the page is dropped. It passes false as the first flag where
        // refreshContent passes true.
        markLoaded();
        if (ugcAdapter != null) {
            ugcAdapter.addItems(contentList);
        }
        updateRefreshState(false, contentList.isEmpty());
    }

    /**
     * Builds the content section but does not add it; the caller adds articleAdapter to adapters.
     * Its single item holds the nested list, and its data comes from the content captured here.
     */
    private void addArticleItem(RecommendContent content) {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        articleAdapter = new DelegateLayoutAdapter(activity, linearLayoutHelper, R.layout.homepage_user_article, 1, VIEW_TYPE_1) {
            @Override
            public void onBindViewHolder(final CommonViewHolder holder, int position) {
                // Each bind replaces the nested items with the captured content, filtered by the
                // presenter, and sets the recommend flag from the same content.
                List<UserProContent> contents = getPresenter().filterNull(content.getResult().getList());
                ugcAdapter.setFollowRecommend(content.isRecommend());
                ugcAdapter.replaceItems(contents);

                // The click listener is set again on every bind and routes each action constant
                // from ContentMixAdapter to a presenter call or a screen.
                ugcAdapter.setListener(new AdapterItemListener<UserProContent, ContentMixAdapter.BaseViewHolder>() {
                    @Override
                    public void onItemClick(int position, UserProContent item, int action, ContentMixAdapter.BaseViewHolder h) {
                        super.onItemClick(position, item, action, h);
                        if (action == ContentMixAdapter.CLICK_ITEM) {
                            //设置跳转的开始界面
                            PendingTabState.setPendingPosition(position);
                            //设置列表跳转
                            PendingTabState.setTabIndex(PendingTabState.TAB_FOLLOW);
                            getPresenter().openDetail(item.getUgcId(), position);
                        } else if (action == ContentMixAdapter.CLICK_LAUD) {
                            // Passes the opposite of the item's current like flag as the new
                            // state, together with the clicked holder.
                            getPresenter().touchLike(position, item, (ContentMixAdapter.UgcTextViewHolder) h, !item.isLike());
                        } else if (action == ContentMixAdapter.CLICK_USER) {
                            getPresenter().openUserProfile(item);
                        } else if (action == ContentMixAdapter.CLICK_PGC) {
                            getPresenter().openPgcDetail(item.getRelId());
                        } else if (action == ContentMixAdapter.CLICK_COVER) {
                            VideoPlayActivity.startWithUrl(getActivity(), item.getVideoUrl());
                        } else if (action == ContentMixAdapter.CLICK_FOLLOW) {
                            getPresenter().toggleFollow(item, position);
                            ToastUtils.showToast(ZiApp.getInstance(), "已关注" + item.getNickName());
                        } else if (action == ContentMixAdapter.CLICK_SUBJECT) {
                            ActivityNavigator2.openSubjectDetail(getActivity(), item.getUserSubjectId());
                        }
                    }
                });

                // super is called only after the nested adapter has been filled and given its
                // listener.
                super.onBindViewHolder(holder, position);
            }

            @Override
            public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                CommonViewHolder commonViewHolder = super.onCreateViewHolder(parent, viewType);

                // Each new content holder gets a new ContentMixAdapter and layout manager on its
                // own nested RecyclerView.
                ugcRecycler = (RecyclerView) commonViewHolder.findView(R.id.rcvUserGenContent);
                ugcAdapter = new ContentMixAdapter(activity);
                //设置可点击放大图片
                ugcAdapter.setBigImageClickable(true);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
                ugcRecycler.setLayoutManager(linearLayoutManager);
                ugcRecycler.setAdapter(ugcAdapter);
                //分割线
                LinearDividerDecoration decoration = new LinearDividerDecoration(getResources().getDimensionPixelOffset(R.dimen.rcv_divider_height_big), false);
                decoration.setFullWidth(true);
                ugcRecycler.addItemDecoration(decoration);

                // Registered at most once per view, with the first ugcAdapter created.
                // onDestroyView unregisters and drops it.
                if (busHelper == null) {
                    busHelper = new UGCBusHelper(ugcAdapter);
                    busHelper.register(FollowContentFragment.this);
                }

                return commonViewHolder;
            }
        };

    }

    /**
     * ugcAdapter must already exist, so this works only after a content holder has been created.
     */
    public void refreshItem(int pos) {
        ugcAdapter.notifyItemChanged(pos);
    }

    @Override
    public FollowContentPresenter createPresenter() {
        return new FollowContentPresenter();
    }


    /**
     * Both parameters are stored in the fragment arguments under ARG_PARAM1 and ARG_PARAM2.
     */
    public static FollowContentFragment newInstance(String param1, String param2) {
        FollowContentFragment fragment = new FollowContentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Example: for recommended content with no stored token, the login tip is shown; with a token,
     * the empty tip is shown. For content that is not recommended, the recommended-users strip is
     * shown and the presenter is asked to load users, whose result can then reach bindAvatars.
     */
    private void updateHeaderVisibility(RecommendContent content) {
        boolean tokenEmpty = UserInfoManager.getInstance().isTokenEmpty();
        beforeUpdateHeader();
        if (content.isRecommend()) {
            if (tokenEmpty) {
                showLoginTip();
            } else {
                showEmptyTip();
            }
        } else {
            //推荐的头像列表
            showFindUsers();
            //请求服务器
            getPresenter().loadRecommendUsers();
            afterShowFindUsers();
        }
    }
    private void afterShowFindUsers(){
    }
    private void beforeUpdateHeader(){
    }


    public void refreshContent(RecommendContent content) {
        markLoaded();
        // The filtered list is used here only to decide whether the refresh came back empty.
        List<UserProContent> contents = getPresenter().filterNull(content.getResult().getList());
        // The order matters. The header goes in first, then addArticleItem assigns articleAdapter,
        // and only after that is the new section added after the header.
        adapters.clear();
        addHeaderItem(content);
        addArticleItem(content);
        adapters.add(articleAdapter);
        // Setting the adapters again and calling notifyDataSetChanged makes the list rebuild both
        // sections with the new content.
        delegateAdapter.setAdapters(adapters);
        delegateAdapter.notifyDataSetChanged();

        // Passes true as the first flag, where updateList passes false, with emptiness judged from
        // the filtered list.
        updateRefreshState(true, contents.isEmpty());
    }


    public void onLoadResult(String error, boolean dataIsEmpty) {
        // On an empty result the nested items are cleared if the nested adapter exists. Then
        // finishRefresh is always called with the flag and the error.
        if (dataIsEmpty) {
            if (ugcAdapter != null) {
                ugcAdapter.clearItems();
            }

        }
        finishRefresh(dataIsEmpty, error);
    }


    void bindAvatars(List<UserInfo> userProContentList) {

        //没有推荐数据，隐藏底部线
        if(userProContentList == null || userProContentList.isEmpty()){
            hideBottomLine();
            return ;
        }
        final ImageView ivAvatarUserOne = (ImageView) findUsersView.findViewById(R.id.ivAvatarUserOne);
        final ImageView ivAvatarUserTwo = (ImageView) findUsersView.findViewById(R.id.ivAvatarUserTwo);
        final ImageView ivAvatarUserThree = (ImageView) findUsersView.findViewById(R.id.ivAvatarUserThree);
        // The views are listed in reverse, so the first user goes to ivAvatarUserThree. Example:
        // with two users, user 0 fills Three, user 1 fills Two, and One is hidden.
        final ImageView[] avatars = {ivAvatarUserThree, ivAvatarUserTwo, ivAvatarUserOne};

        // Only the first three users are shown; any users beyond the third are ignored.
        int usersCount = userProContentList.size();

        for (int index = 0; index < avatars.length; index++) {
            ImageView ivAvatarUser = avatars[index];
            if (index < usersCount) {
                UserInfo userInfo = userProContentList.get(index);
                // Each shown avatar loads its thumbnail and opens that user's home page when
                // tapped.
                ImageLoader2.loadThumbnail(this.getContext(), userInfo.getAvatar(), ivAvatarUser);
                ivAvatarUser.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityNavigator2.openUserHome(getActivity(), userInfo.getUserId());
                    }
                });
            } else {
                //隐藏不显示的用户
                ivAvatarUser.setVisibility(View.GONE);
            }

        }
    }

    public void bindLaudState(ContentMixAdapter.UgcTextViewHolder viewHolder, UserProContent userProContent) {
        // Rebinds the holder's like state and like count from the item.
        viewHolder.bindLike(userProContent.isLike(), userProContent.getLaudCount());
    }

    /**
     * @param actionType 1 ，删除，2点赞
     */
    public void onItemAction(int pos, int actionType) {
        // Values of actionType other than 1 and 2 do nothing. Both branches index into ugcAdapter,
        // which must already exist.
        if (actionType == 1) {
            //删除ugc
            ugcAdapter.removeItemAt(pos);
        } else if (actionType == 2) {
            //更新点赞信息，需要更新到当前item
            UserProContent userProContent = ugcAdapter.getItems().get(pos);

            // Laud values come from PendingTabState. The item is left unchanged when there are no
            // pending args.
            PendingTabState.PendingArgs pendingArgs = PendingTabState.getPendingArgs();
            if (userProContent != null && pendingArgs != null) {
                userProContent.setLaudCount(pendingArgs.getLaudCount());
                userProContent.setLaudStatus(pendingArgs.getLaudStatus());
            }

            //刷新
            ugcAdapter.notifyItemChanged(pos);
        }
    }

}
