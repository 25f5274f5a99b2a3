/*
 * Shows a full-screen vertical pager of marked AI-mentor videos, driven by
 * MarkableVideoDetailPresenter. onInitData wires the share menu, pager, animated up arrow and
 * bottom bar, then asks the presenter to load from the Intent. The presenter calls back showVideos
 * and onPageSelected, which records the position, starts the sharer lookup and binds mark counts
 * and goods thumbnails. The bottom bar opens either all marks of the video or a watch picker under
 * request code 8002. A picked watch goes through a laud status check, and the unmark screen
 * launched with 8003 then either finishes this page or reopens the picker. Adapter playback
 * follows the activity's pause, resume and destroy.
 */
package com.cydanix.watch.ui.ai.detail.markable;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.bottommenu.BottomGridMenu;
import com.cydanix.watch.bottommenu.BottomMenuItem;
import com.cydanix.watch.bottommenu.MenuItemSelectListener;
import com.cydanix.watch.navigation.ActivityNavigator;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.CommunityUser;
import com.cydanix.watch.data.model.aimentor.MarkableVideoModel;
import com.cydanix.watch.module.community.share.ShareOptionsProvider;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.util.common.StringUtils;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.view.TextViewHelper;
import com.cydanix.zilib.view.ViewUtils2;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Desc: AI 导师 已经标记视频详情页
 */

public class MarkableVideoDetailActivity extends BaseMvpActivity<MarkableVideoDetailPresenter>  {
    /**
     * Created only when the toolbar share button exists, since initShareMenu runs at the end of
     * initShareButton after that null check.
     */
    private BottomGridMenu shareHelper;
    /**
     * Set in onPause so that onResume resumes the adapter only after a real pause, not on the
     * first resume after creation.
     */
    private boolean wasPaused = false;

    private void showUpArrow() {
        ImageView imageView = (ImageView)findViewById(R.id.ivUpArrow);
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // RESOURCE caching keeps the decoded resource on disk rather than only the source data.
        Glide.with(getApplicationContext()).load("file:///android_asset/up_arrow.gif").apply(options).into(imageView);
        // The arrow is shown here. hideUpArrow hides it again.
        ViewUtils2.show(findViewById(R.id.ivUpArrow));
    }

    private void initPageList() {
        RecyclerView rcv_video_page = findViewById(R.id.rcvVideoPage);
        ViewPagerLayoutManager layoutManager = new ViewPagerLayoutManager(this, OrientationHelper.VERTICAL);
        rcv_video_page.setLayoutManager(layoutManager);
        rcv_video_page.setAdapter(new VideoPageAdapter(this));
        // Only page selection is acted on; changing and idle events are ignored, and the isBottom
        // flag is dropped.
        layoutManager.setPageChangeListener(new PageChangeListener() {
            @Override
            public void onPageChanging(boolean isBottom, int adapterPosition) {

            }

            @Override
            public void onPageIdle() {

            }

            @Override
            public void onPageSelected(int adapterPosition, boolean isBottom) {
                // The qualified call reaches the activity's own onPageSelected instead of
                // recursing into this listener method of the same name.
                MarkableVideoDetailActivity.this.onPageSelected(adapterPosition);
            }
        });
    }

    private void initShareButton() {
        ImageView btnShare = findViewById(R.id.btnToolbarRightOne);
        if(btnShare == null) {
            return;
        }
        btnShare.setImageResource(R.drawable.icon_share);
        btnShare.setVisibility(View.VISIBLE);
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 分享到微信等功能
                shareHelper.show();
            }
        });
        initShareMenu();
    }

    private void initShareMenu() {
        shareHelper = new BottomGridMenu(this);
        // Share items come from the provider, and their tags are what the listener below switches
        // on.
        LinkedList<BottomMenuItem> items = new ShareOptionsProvider().getShareItems(getResources());
        shareHelper.setItems(items);
        shareHelper.setListener(new MenuItemSelectListener() {
            @Override
            public void onMenuItemSelected(String tag) {
                // Maps each menu tag to the channel name handed to the share builder; copy_url
                // copies the link instead, and an unknown tag does nothing.
                if (tag.equals("wx_circle")) {
                    getPresenter().shareVideo("weixin_circle");
                } else if (tag.equals("wx_chat")) {
                    getPresenter().shareVideo("weixin");
                } else if (tag.equals("qq_chat")) {
                    getPresenter().shareVideo("qq");
                } else if (tag.equals("qq_zone")) {
                    getPresenter().shareVideo("qq_zone");
                } else if (tag.equals("weibo")) {
                    getPresenter().shareVideo("sina");
                } else if (tag.equals("copy_url")) {
                    getPresenter().copyLink();
                }
            }
        });
    }

    private void initBottomBar(){
        int[] ids = {R.id.layoutBottom};
        // One listener, dispatched by view id, serves every id in the array above.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getId() == R.id.layoutBottom) {
                    MarkableVideoModel video = getPresenter().getCurrentVideo();
                    // A video with goods relations opens the list of all its marks; with none, the
                    // user picks a watch under request code 8002, and the pick comes back in
                    // onActivityResult.
                    if(video.getWatchVideoGoodsRels().size() > 0) {
                        // 结果未被使用
                        video.getLauded().equals("1");
                        ActivityNavigator.openAllMarkedVideos(MarkableVideoDetailActivity.this, video.getId(), video);
                    } else {
                        ActivityNavigator.openAIWatchFilter(MarkableVideoDetailActivity.this, 8002);
                    }
                }
            }
        };
        for (int id : ids) {
            ViewUtils2.setOnClick(findViewById(id), listener);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_markable_video_detail;
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        // The share menu and the page adapter must exist before onRefresh loads data, because
        // showVideos casts and fills the adapter.
        initShareButton();
        initPageList();
        showUpArrow();
        initBottomBar();
        onRefresh();
    }

    @Override
    protected void onRefresh() {
        if(getPresenter() != null) {
            getPresenter().loadFromIntent(getIntent());
        }
    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 8002 returns the picked watch's URL, name and id as extras, which are checked
        // against the current video's laud status before the next screen is chosen.
        if(requestCode == 8002 && resultCode == RESULT_OK) {
            if(data != null) {
                String goodsUrl = data.getStringExtra("URL");
                String goodsName = data.getStringExtra("GOODS_NAME");
                String goodsId = data.getStringExtra("GOODS_ID");
                XLog.debugTagged("WatchDa", "已选择表款:" + goodsName, new Object[0]);
                MarkableVideoModel model = getPresenter().getCurrentVideo();
                if(getPresenter() != null) {
                    getPresenter().checkLaudStatus(model, goodsId, goodsUrl, goodsName);
                }
            }
        }
        // Request 8003 returns from the unmark screen: OK closes this page too, while cancel sends
        // the user back to the watch picker to choose again.
        if(requestCode == 8003 && resultCode == RESULT_OK) {
            finish();
        }
        if(requestCode == 8003 && resultCode == RESULT_CANCELED) {
            ActivityNavigator.openAIWatchFilter(this, 8002);
        }
    }

    @Override
    public MarkableVideoDetailPresenter createPresenter() {
        return new MarkableVideoDetailPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RecyclerView rcv_video_page = findViewById(R.id.rcvVideoPage);
        // Releases playback held by the page adapter; the cast relies on initPageList having set a
        // VideoPageAdapter.
        VideoPageAdapter adapter = (VideoPageAdapter) rcv_video_page.getAdapter();
        adapter.releaseAll();
    }

    @Override
    protected void onPause() {
        super.onPause();
        RecyclerView rcv_video_page = findViewById(R.id.rcvVideoPage);
        VideoPageAdapter adapter = (VideoPageAdapter) rcv_video_page.getAdapter();
        // Pauses every page's playback and records the pause so that onResume knows to resume it.
        adapter.pauseAll();
        wasPaused = true;

    }

    @Override
    protected void onResume() {
        super.onResume();
        if(wasPaused) {
            wasPaused = false;
            RecyclerView rcv_video_page = findViewById(R.id.rcvVideoPage);
            VideoPageAdapter adapter = (VideoPageAdapter) rcv_video_page.getAdapter();
            adapter.resumeAll();
        }
    }

    /**
     * Writes the count text first and swaps in a placeholder when there are no relations. Shows up
     * to three goods thumbnails in relation order; more relations show the first three.
     */
    private void bindVideoInfo(MarkableVideoModel video) {
        TextView tvMarkedInfo = (TextView) findViewById(R.id.tvMarkedInfo);
        ImageView ivUserIcon1 = findViewById(R.id.ivUserIcon1);
        ImageView ivUserIcon2 = findViewById(R.id.ivUserIcon2);
        ImageView ivUserIcon3 = findViewById(R.id.ivUserIcon3);
        List<MarkableVideoModel.WatchVideoGoodsRels> rels = video.getWatchVideoGoodsRels();
        int validRels = rels.size();
        // The count text uses the laud count and the goods count parsed from a string; for
        // example, 5 lauds on goods count "3" gives "5人标记了3款手表". The zero-relation branch below
        // overwrites it.
        TextViewHelper.setText(tvMarkedInfo, String.format(Locale.getDefault(), "%d人标记了%d款手表",video.getLaudCount(), NumberUtils.IntParser.parse(video.getLaudGoodsCount())));
        if (validRels == 0) {
            TextViewHelper.setText(tvMarkedInfo, "第一个标记的，秒贝更多～");
            ViewUtils2.gone(new View[]{ivUserIcon1, ivUserIcon2, ivUserIcon3});
        } else if (validRels == 1) {
            ViewUtils2.gone(new View[]{ivUserIcon2, ivUserIcon3});
            ViewUtils2.show(ivUserIcon1);
            ImageLoader2.loadThumbnail(this, rels.get(0).getGoodsImage(), ivUserIcon1);
        } else if (validRels == 2) {
            ViewUtils2.gone(new View[]{ivUserIcon3});
            ViewUtils2.showAll(ivUserIcon1, ivUserIcon2);
            ImageLoader2.loadThumbnail(this, rels.get(0).getGoodsImage(), ivUserIcon1);
            ImageLoader2.loadThumbnail(this, rels.get(1).getGoodsImage(), ivUserIcon2);
        } else {
            ViewUtils2.showAll(ivUserIcon1, ivUserIcon2, ivUserIcon3);
            ImageLoader2.loadThumbnail(this, rels.get(0).getGoodsImage(), ivUserIcon1);
            ImageLoader2.loadThumbnail(this, rels.get(1).getGoodsImage(), ivUserIcon2);
            ImageLoader2.loadThumbnail(this, rels.get(2).getGoodsImage(), ivUserIcon3);
        }
    }

    /**
     * 新的标记列表
     */
    public void showVideos(List<MarkableVideoModel> videos, int pos) {
        RecyclerView rcv_video_page = findViewById(R.id.rcvVideoPage);
        // Called from the presenter's refreshPage; the whole adapter list is replaced before
        // jumping to pos.
        VideoPageAdapter adapter = (VideoPageAdapter) rcv_video_page.getAdapter();
        adapter.replaceItems(videos);
        rcv_video_page.scrollToPosition(pos);
    }

    /**
     * Reached both from pager swipes and from the presenter's refreshPage. setPosition ignores
     * out-of-range values, so the current video read back is the last valid selection, and a null
     * video (empty list) stops before any binding.
     */
    public void onPageSelected(int position){
        if(getPresenter() == null) {
            return;
        }
        getPresenter().setPosition(position);
        MarkableVideoModel video = getPresenter().getCurrentVideo();
        if(video == null) {
            return;
        }
        // The sharer lookup is asynchronous, so bindVideoInfo runs right away and the header fills
        // in later through bindSharerInfo or, on failure, bindOwnerInfo.
        getPresenter().fetchSharerInfo(video);

        bindVideoInfo(video);
    }

    /**
     * 绑定作者信息
     */
    void bindOwnerInfo(MarkableVideoModel video) {
        // Fallback header used when the sharer lookup fails: the uploader's nick or empty text,
        // the AI code or a default label, and the video's own image as the avatar.
        String nick = video.getUserName();
        TextViewHelper.setTextByCondition((TextView)findViewById(R.id.tvUserName), !StringUtils.isEmpty(nick), nick, "");
        String aiCode = video.getAiTeacherCode();
        TextViewHelper.setTextByCondition((TextView)findViewById(R.id.tvAICode), !StringUtils.isEmpty(aiCode), aiCode, "AI导师");
        // The upload text is fixed at one, with only the video's brand name filled in.
        TextViewHelper.setText((TextView)findViewById(R.id.tvUploadedCount), String.format(Locale.getDefault(), "我上传了1个%s腕表", video.getBrandName()));
        ImageLoader2.loadThumbnail(MarkableVideoDetailActivity.this, video.getImageUrl(), (ImageView)findViewById(R.id.ivUserIcon));
    }

    /**
     * 显示分享人信息
     */
    void bindSharerInfo(MarkableVideoModel video, CommunityUser user) {
        // Same header as bindOwnerInfo but with the fetched user's nickname and avatar; the AI
        // code and brand text still come from the video.
        TextViewHelper.setText((TextView)findViewById(R.id.tvUserName), user.getNickName());
        String aiCode = video.getAiTeacherCode();
        TextViewHelper.setTextByCondition((TextView)findViewById(R.id.tvAICode), !StringUtils.isEmpty(aiCode), aiCode, "AI导师");
        TextViewHelper.setText((TextView)findViewById(R.id.tvUploadedCount), String.format(Locale.getDefault(), "我上传了1个%s腕表", video.getBrandName()));
        ImageLoader2.loadThumbnail(MarkableVideoDetailActivity.this, user.getAvatar(), (ImageView)findViewById(R.id.ivUserIcon));
    }

    void hideUpArrow() {
        // Called by the presenter after it fetches a single video by id.
        ViewUtils2.hide(new View[]{findViewById(R.id.ivUpArrow)});
    }

    public void showLoadErrorAndFinish() {
        // Uses the application context for the toast so that it does not depend on the activity
        // that finishes next.
        ToastUtils.showToast(ZiApp.getInstance(), "加载视频错误");
        finish();
    }

    /**
     * checked true means this watch is already marked on the video, which gives a toast and the
     * compare screen. Otherwise the unmark screen opens under request code 8003 with the picked
     * goods, and its result is handled in onActivityResult.
     */
    void onLaudChecked(boolean checked, String goodsName, String goodsUrl, String goodsId) {
        MarkableVideoModel model = getPresenter().getCurrentVideo();
        if(checked) {
            ToastUtils.showToastRes(ZiApp.getInstance(), R.string.toast_marked_by_someone);
            ActivityNavigator.openAICompare(this, model);
        } else {
            ActivityNavigator.openAICompareUnmark(this, model, goodsName, goodsUrl, goodsId, 8003);
        }
    }
}
