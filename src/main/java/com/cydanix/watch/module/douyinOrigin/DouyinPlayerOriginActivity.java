/*
 * Shows a vertically paged, full-screen list of videos where each swipe snaps to one item, and
 * passes user actions to DouyinPlayerPresenter. onInitData finds the RecyclerView, wires the share
 * menu, snap helper, adapter and scroll listener, and only then asks the presenter to read the
 * launching Intent, so the presenter's calls back into showVideoList, appendVideos and
 * selectPosition find an adapter ready. When scrolling settles, the snapped item's adapter
 * position goes to the presenter, which decides whether to fetch another page. Pause and resume
 * are forwarded to the adapter, and resumeNeeded makes resumeAll run only after an earlier pause.
 */
package com.cydanix.watch.module.douyinOrigin;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.jzvd.JZVideoPlayer;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.watch.bottommenu2.ShareMenu;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.module.community.pgc.PGCDetailActivity;
import com.cydanix.watch.module.douyin.VideoVerticalAdapter;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.dialog.ClickListener;

import java.util.List;

public class DouyinPlayerOriginActivity extends BaseMvpActivity<DouyinPlayerPresenter> {

    RecyclerView recyclerView;
    private VideoListAdapter adapter;
    private PagerSnapHelper snapHelper;
    private LinearLayoutManager layoutManager;

    private ShareMenu shareDialog;
    /**
     * Set only by onPause, so onResume can tell a return from the background from the first resume
     * after creation, which must not call resumeAll.
     */
    private boolean resumeNeeded = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_list_player;
    }

    @Override
    protected void onRefresh() {

    }

    /**
     * Registers the listener that drives paging; it acts only once a drag or fling has fully
     * settled (SCROLL_STATE_IDLE), when the snap helper can report the single item in view.
     */
    private void initScrollListener(){
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Stops any JZVideoPlayer playback before the new page is handled; the
                    // adapter's own VideoViews are stopped separately as their holders detach.
                    JZVideoPlayer.releaseAllVideos();

                    View snapView = snapHelper.findSnapView(layoutManager);
                    RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(snapView);

                    if(getPresenter() != null) {
                        // The snapped view's adapter position is what shouldLoadMore compares with
                        // the list size; e.g. with 10 videos, settling on position 7 leaves 2
                        // items below it and triggers onLoadMore.
                        int position = recyclerView.getChildAdapterPosition(snapView);
                        boolean needLoad = getPresenter().shouldLoadMore(position);
                        if (needLoad) {
                            onLoadMore();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });
    }

    /**
     * Builds the share sheet once and maps each menu item id to a platform key for the presenter,
     * or to copying the link. The presenter shares whatever setCurrentVideo last stored, so the
     * share action in initViews must set it before showing this dialog.
     */
    private void initShareMenu(){

        shareDialog = new ShareMenu(this);
        shareDialog.hideTipOffItem();

        ClickListener shareClickListener = new ClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before any branch runs, so it closes even for an id that
                // matches no branch.
                shareDialog.dismiss();
                int id = v.getId();
                if(id == R.id.menuItemShareWechatCircle){
                    //微信朋友圈
                    getPresenter().shareToPlatform("weixin_circle");

                }else if(id == R.id.menuItemShareWechat){
                    //微信
                    getPresenter().shareToPlatform("weixin");

                }else if(id == R.id.menuItemShareQQ){
                    //QQ
                    getPresenter().shareToPlatform("qq");

                }else if(id == R.id.menuItemShareQQZone){
                    //QQ zone
                    getPresenter().shareToPlatform("qq_zone");

                }else if(id == R.id.menuItemShareSinaWeibo){
                    //sina
                    getPresenter().shareToPlatform("sina");

                }else if(id == R.id.menuItemShareCopyUrl){
                    //Copy URL
                    getPresenter().copyCurrentLink();
                }
            }
        };

        shareDialog.setListener(shareClickListener);
    }


    /**
     * The share menu is created first because the item listener below shows it. snapHelper and
     * layoutManager are kept in fields because the scroll listener and updateLikeState both pass
     * them to findSnapView.
     */
    private void initViews(){
        initShareMenu();

        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);

        adapter = new VideoListAdapter(this);

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        findViewById(R.id.ivVideoPlayCloseBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Turns the adapter's action codes into navigation or presenter calls; any code other than
        // like, profile and share, such as ACTION_PGC_DETAIL, opens the content detail page.
        adapter.setListener(new AdapterItemListener<UserProContent, VideoListAdapter.VideoViewHolder>(){
            @Override
            public void onItemClick(int index, UserProContent item, int actionId, VideoListAdapter.VideoViewHolder holder) {
                super.onItemClick(index, item, actionId, holder);

                if(actionId == VideoListAdapter.ACTION_LIKE){
                    getPresenter().toggleLike(item, index);

                }else if(actionId == VideoListAdapter.ACTION_USER_PROFILE){
                    openUserProfile(item.getUserId());

                }else if(actionId == VideoListAdapter.ACTION_SHARE){
                    // The tapped item is stored first because shareToPlatform and copyCurrentLink
                    // do nothing while the presenter's current video is null.
                    getPresenter().setCurrentVideo(item);
                    shareDialog.show();

                }else{
                    openPgcDetail(item.getPgcId());

                }
            }
        });
    }

    private void openPgcDetail(String pgcId) {
        PGCDetailActivity.startPgcDetail(this, pgcId);
    }

    private void openUserProfile(String userId) {
        ActivityNavigator2.openUserHome(this, userId);
    }

    /**
     * Reached from the scroll listener when the presenter reports the user is near the end of the
     * loaded list; the presenter fetches the next page and hands it back through appendVideos.
     */
    @Override
    protected void onLoadMore() {
        if(getPresenter() != null){
            getPresenter().loadMoreVideos();
        }
    }

    /**
     * Dismisses the share dialog and stops every VideoView the adapter has collected, so playback
     * does not go on after the screen closes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(shareDialog != null){
            shareDialog.dismiss();
        }

        if(adapter != null){
            adapter.releaseAll();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pauses only the videos that are playing, then records that a resume is owed.
        adapter.pauseAll();
        resumeNeeded = true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (resumeNeeded) {
            resumeNeeded = false;
            adapter.resumeAll();
        }
    }

    @Override
    public DouyinPlayerPresenter createPresenter() {
        return new DouyinPlayerPresenter();
    }

    /**
     * The RecyclerView must be found before initViews and initScrollListener, which both use it.
     * The presenter's init comes last because its results, synchronous for a list passed in the
     * Intent, call straight into the adapter.
     */
    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.rv_page2);
        initViews();
        initScrollListener();

        if(getPresenter() != null) {
            getPresenter().init(getIntent());
        }
    }

    /**
     * Replaces the whole adapter content; used for the first list, whether it came from the Intent
     * or from a single fetched item.
     */
    public void showVideoList(List<UserProContent> videoList){
        adapter.replaceItems(videoList);
    }

    /**
     * Adds a fetched page after the existing items, leaving earlier positions unchanged.
     */
    public void appendVideos(List<UserProContent> list) {
        adapter.addItems(list);
    }

    /**
     * Records the start index on the adapter and jumps straight there rather than
     * smooth-scrolling.
     */
    public void selectPosition(int position){
        adapter.setCurrentPosition(position);
        recyclerView.scrollToPosition(position);
    }

    /**
     * Uses whichever item is currently snapped and sets its count text and like icon from the
     * presenter's result; nothing changes when the snapped holder is not a
     * VideoVerticalAdapter.VideoViewHolder.
     */
    public void updateLikeState(boolean isLike, String countStr){
        View snapView = snapHelper.findSnapView(layoutManager);
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(snapView);

        boolean found = holder instanceof VideoVerticalAdapter.VideoViewHolder;
        if(found){
            VideoVerticalAdapter.VideoViewHolder vh = (VideoVerticalAdapter.VideoViewHolder)holder;
            ImageView likeImage = vh.likeIcon;
            vh.laudCountText.setText(countStr);
            likeImage.setImageResource(isLike? R.drawable.icon_like_dark:R.drawable.icon_like_empty);
        }

    }
}
