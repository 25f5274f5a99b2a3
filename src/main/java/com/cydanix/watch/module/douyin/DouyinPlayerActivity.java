/*
 * Full-screen vertical video pager. A RecyclerView with a PagerSnapHelper shows one video per
 * page, and the DouyinPresenter loads data and pushes it back through replaceVideos, appendVideos
 * and scrollToVideo. When scrolling settles, every player is released and the presenter decides
 * from the snapped adapter position whether to fetch another page. Item actions from
 * VideoVerticalAdapter are routed by action type to like, user page, share menu or tag detail.
 * Pause, resume and destroy are forwarded to the adapter so playback follows the activity
 * lifecycle.
 */
package com.cydanix.watch.module.douyin;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.jzvd.JZVideoPlayer;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.watch.module.community.pgc.PGCDetailActivity;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.bottommenu2.ShareMenu;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.dialog.ClickListener;

import java.util.List;

public class DouyinPlayerActivity extends BaseMvpActivity<DouyinPresenter> {

    private VideoVerticalAdapter adapter;

    RecyclerView recyclerView;

    private LinearLayoutManager layoutManager;

    private PagerSnapHelper snapHelper;

    @Override
    public DouyinPresenter createPresenter() {
        return new DouyinPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_list_player;
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//防止锁屏

        recyclerView = (RecyclerView) findViewById(R.id.rv_page2);
        // initViews must run before the scroll listener and presenter init, because both rely on
        // snapHelper, layoutManager and the adapter it creates.
        initViews();
        setupScrollListener();
        if (getPresenter() != null) {
            getPresenter().init(getIntent());
        }
    }

    private void setupScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Stops whatever was playing on the page just left once the pager comes to
                    // rest.
                    JZVideoPlayer.releaseAllVideos();
                    View snapView = snapHelper.findSnapView(layoutManager);
                    RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(snapView);
                    // The snapped view's adapter position, for example 8 of 10 loaded, is what the
                    // presenter checks to decide on loading more.
                    if (getPresenter() != null && getPresenter().needLoadMore(recyclerView.getChildAdapterPosition(snapView))) {
                        onLoadMore();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });

    }

    private ShareMenu shareMenu;

    private void initShareMenu() {
        shareMenu = new ShareMenu(this);
        shareMenu.hideTipOffItem();
        ClickListener clickListener = new ClickListener() {
            @Override
            public void onClick(View v) {

                shareMenu.dismiss();

                // The menu is closed first, then each share item passes its channel key to the
                // presenter; the copy item copies the link instead.
                switch (v.getId()) {
                    case R.id.menuItemShareWechatCircle:
                        getPresenter().shareVideo("weixin_circle");
                        break;
                    case R.id.menuItemShareWechat:
                        getPresenter().shareVideo("weixin");
                        break;
                    case R.id.menuItemShareQQ:
                        getPresenter().shareVideo("qq");
                        break;
                    case R.id.menuItemShareQQZone:
                        getPresenter().shareVideo("qq_zone");
                        break;
                    case R.id.menuItemShareSinaWeibo:
                        getPresenter().shareVideo("sina");
                        break;
                    case R.id.menuItemShareCopyUrl:
                        getPresenter().copyCurrentLink();
                        break;
                }
            }
        };
        shareMenu.setMenuClickListener(clickListener);

    }

    private boolean paused = false;

    private void initViews() {
        initShareMenu();


        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);

        adapter = new VideoVerticalAdapter(this);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        findViewById(R.id.ivVideoPlayCloseBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Any action type other than like, user or share falls through to opening the tag's PGC
        // detail.
        adapter.setListener(new AdapterItemListener<UserProContent, VideoVerticalAdapter.VideoViewHolder>() {
            @Override
            public void onItemClick(int position, UserProContent item, int actionType, VideoVerticalAdapter.VideoViewHolder holder) {
                super.onItemClick(position, item, actionType, holder);
                if(actionType ==VideoVerticalAdapter.CLICK_LIKE){//点赞
                    getPresenter().toggleLike(item,position);
                }else if(actionType ==VideoVerticalAdapter.CLICK_USER){//点用户头像
                    openUserDetail(item.getUserId());
                }else if(actionType ==VideoVerticalAdapter.CLICK_SHARE){//分享
                    // Stores the item before the menu opens so the share and copy calls act on
                    // this video.
                    getPresenter().setCurrentVideo(item);

                    shareMenu.show();
                }else{//点标签
                    openPgcDetail(item.getPgcId());
                }
            }
        });
    }

    private void openPgcDetail(String pgcId) {
        PGCDetailActivity.startPgcDetail(this,pgcId);
    }

    private void openUserDetail(String userId) {
        ActivityNavigator2.openUserHome(this,userId);
    }

    @Override
    protected void onLoadMore() {
        if (getPresenter() != null) {
            getPresenter().loadVideoPage();
        }
    }

    @Override
    protected void onRefresh() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the share menu if the activity is destroyed while it is open, and lets the
        // adapter tear down its players.
        if (shareMenu != null) {
            shareMenu.dismiss();
        }
        if (adapter != null) {
            adapter.destroyAll();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        adapter.pauseAll();
        // Marks the pause so onResume resumes players only after a real pause, not on the first
        // start.
        paused = true;

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (paused) {
            paused = false;
            adapter.resumeAll();
        }
    }

    public void replaceVideos(List<UserProContent> data) {
        adapter.replaceItems(data);
    }

    public void appendVideos(List<UserProContent> data) {
        adapter.addItems(data);
    }

    public void scrollToVideo(int position) {
        // The adapter is told the current position before scrolling so it knows which item is
        // current when that page binds.
        adapter.setCurrentPosition(position);
        recyclerView.scrollToPosition(position);

    }

    public void updateLikeButton(boolean like, String count) {
        // Updates whichever page is snapped now, not a position; if that holder is not a
        // VideoViewHolder nothing changes.
        View snapView = snapHelper.findSnapView(layoutManager);
        RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(snapView);

        if (viewHolder instanceof VideoVerticalAdapter.VideoViewHolder) {
            VideoVerticalAdapter.VideoViewHolder videoViewHolder = (VideoVerticalAdapter.VideoViewHolder) viewHolder;
            ImageView icon = videoViewHolder.likeIcon;


            videoViewHolder.laudCountText.setText(count);
            icon.setImageResource(like?R.drawable.icon_like_dark:R.drawable.icon_like_empty);
        }
    }
}
