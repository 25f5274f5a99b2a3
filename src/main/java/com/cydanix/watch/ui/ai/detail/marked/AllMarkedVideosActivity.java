/*
 * Shows one video's header and the list of watch markings attached to it, with a presenter that
 * loads the data and calls back into this screen with the results. Each resume asks the presenter
 * to refresh, which loads the video detail and then the list. onVideoListRefreshed then fills the
 * adapter and binds the header and mark button from the loaded video. Tapping an item's laud
 * action marks it through the presenter, or shows a dialog if the video is already lauded. Marking
 * with a newly chosen watch passes through a filter screen (request 8002) and a compare screen
 * (request 8003), and the share menu routes to presenter share calls.
 */
package com.cydanix.watch.ui.ai.detail.marked;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.bottommenu.BottomGridMenu;
import com.cydanix.watch.bottommenu.BottomMenuItem;
import com.cydanix.watch.bottommenu.MenuItemSelectListener;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.data.model.RestfulListWrapper;
import com.cydanix.watch.data.model.aimentor.MarkableVideoModel;
import com.cydanix.watch.data.model.aimentor.VideoWatchModel;
import com.cydanix.watch.dialog.DialogBuilder;
import com.cydanix.watch.module.community.share.ShareOptionsProvider;
import com.cydanix.watch.navigation.ActivityNavigator;
import com.cydanix.watch.navigation.PageLauncher;
import com.cydanix.watch.theme.ThemeManager;
import com.cydanix.watch.ui.ai.adapter.MarkedVideoAdapter;
import com.cydanix.watch.ui.ai.state.CurrentVideoHolder;
import com.cydanix.watch.ui.decoration.LinearDividerDecoration;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.view.TextViewHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * 已标记视频
 * 归属于某一个表的，所有已标记的视频
 */
public class AllMarkedVideosActivity extends BaseMvpActivity<AllMarkedVideosPresenter> {


    /**
     * Created in setupSharePopup during onInitData only when the toolbar share button exists. The
     * button's click shows it and onDestroy dismisses it, so it stays null if that button is
     * missing from the layout.
     */
    private BottomGridMenu sharePopup;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_marked_videos;
    }

    @Override
    protected void onLoadMore() {
        if (null != getPresenter())
            getPresenter().loadMore();
    }

    /**
     * Reads the loaded video's lauded flag, so it must run after the presenter holds a video; any
     * value other than "1" counts as not marked. When unmarked, the bottom text is selected and
     * starts the mark flow on click. When marked, its listener is removed so the text only
     * informs. Runs after each refresh and after each successful mark.
     */
    void bindMarkButton() {

        boolean markFlag = getPresenter().getVideo().getLauded().equals("1");

        TextView textView = (TextView) findViewById(R.id.tvBottom);
        View.OnClickListener customOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Without a token the login page opens instead, and the filter screen is not
                // launched.
                if (UserInfoManager.getInstance().isTokenEmpty()) {
                    PageLauncher.requireLogin(AllMarkedVideosActivity.this);
                    return;
                }


                //开始标记流程, 进入标记表款页面;
                ActivityNavigator.openAIWatchFilter(AllMarkedVideosActivity.this, 8002);
            }
        };

        if (!markFlag) {
            textView.setSelected(true);
            textView.setOnClickListener(customOnClickListener);
            textView.setText("+标记");
        } else {
            textView.setSelected(false);
            textView.setOnClickListener(null);
            textView.setText("你已标记本视频所属表款");
        }
    }

    /**
     * Shown when the user taps laud on the very item they already marked; the dialog offers no
     * cancel button.
     */
    void showCannotUnmarkDialog() {

        DialogBuilder.create(this)
                .setTitle("不可取消标记")
                .setMessage("表款标记不可取消, 多标记其他视频获取秒贝吧")
                .setHideCancel()
                .show();
    }

    /**
     * 不可修改
     */
    void showCannotChangeMarkDialog() {

        // Used when the video is already lauded by the user but the tapped item is not the lauded
        // one.
        DialogBuilder.create(this)
                .setTitle("不可更改表款标记")
                .setMessage("你已标记视频为其他表款, 不可再标记")
                .setHideCancel()
                .show();
    }

    /**
     * onVideoListRefreshed checks the presenter's video for null before calling this. The upload
     * line puts the brand name into a fixed sentence.
     */
    private void bindHeaderInfo() {

        MarkableVideoModel videoModel = getPresenter().getVideo();

        TextView tvUserName = (TextView) findViewById(R.id.tvUserName);
        TextView tvAICode = (TextView) findViewById(R.id.tvAICode);
        TextView tvUploadedInfo = (TextView) findViewById(R.id.tvUploadedInfo);


        String infoText = String.format(Locale.getDefault(), "上传了1个%s腕表", videoModel.getBrandName());
        TextViewHelper.setText(tvUserName, videoModel.getUserName());
        TextViewHelper.setText(tvAICode, videoModel.getAiTeacherCode());
        TextViewHelper.setText(tvUploadedInfo, infoText);
    }

    private void initPlaceholder() {
    }

    /**
     * The null check lets a layout without layoutContent skip the secondary theme colour instead
     * of failing.
     */
    private void applyBackground() {

        View content = findViewById(R.id.layoutContent);
        if (null != content) {
            content.setBackgroundColor(ThemeManager.getInstance().getSecondaryTheme().getColor());
        }
    }

    /**
     * Starts the list with an empty adapter. The refresh, append and mark callbacks later fetch
     * that adapter back from the RecyclerView, so they rely on this having run first.
     */
    private void setupRecyclerView() {


        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rcvCommonList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        MarkedVideoAdapter videoAdapter = new MarkedVideoAdapter(this);
        recyclerView.setAdapter(videoAdapter);

        recyclerView.addItemDecoration(new LinearDividerDecoration(getResources().getDimensionPixelOffset(R.dimen.margin_space_vertical_S)));

        videoAdapter.setListener(new AdapterItemListener<VideoWatchModel, MarkedVideoAdapter.ViewHolder>() {
            @Override
            public void onItemClick(int position, VideoWatchModel viewModel, int actionId, MarkedVideoAdapter.ViewHolder holder) {
                super.onItemClick(position, viewModel, actionId, holder);

                // Every action below reads the presenter's video, so clicks do nothing while there
                // is no presenter.
                if (getPresenter() == null) return;

                // The compare action and any unrecognised action id both open the compare page for
                // the loaded video.
                if (actionId == MarkedVideoAdapter.ACTION_COMPARE) {

                    ActivityNavigator.openAICompare(AllMarkedVideosActivity.this, getPresenter().getVideo());

                } else if (actionId == MarkedVideoAdapter.ACTION_LAUD) { //laud

                    if (UserInfoManager.getInstance().isTokenEmpty()) {
                        PageLauncher.requireLogin(AllMarkedVideosActivity.this);
                        return;
                    }


                    MarkableVideoModel videoModel = getPresenter().getVideo();
                    // The video-level flag decides. If the user already lauded this video, the
                    // item's own flag picks which dialog to show. Otherwise the laud request is
                    // sent with the row position so onItemMarked can redraw that row.
                    boolean laudedByMe = videoModel.getLauded().equals("1");

                    if (laudedByMe) {  //标记过了

                        if (viewModel.getLauded().equals("1")) { //当前标记的是自己

                            showCannotUnmarkDialog();
                        } else {

                            showCannotChangeMarkDialog();
                        }

                    } else {

                        getPresenter().laud(viewModel, position);
                    }

                } else {

                    ActivityNavigator.openAICompare(AllMarkedVideosActivity.this, getPresenter().getVideo());
                }
            }
        });
    }

    /**
     * Switches off the base class's default refresh, then installs classic header and footer views
     * and primary colours on the refresh layout.
     */
    private void setupRefreshLayout() {

        setRefreshEnabled(false); // disable the default refresh function

        final SmartRefreshLayout refreshLayout = findViewById(R.id.xRefreshLayout);

        ClassicsHeader header = new ClassicsHeader(this);
        refreshLayout.setRefreshHeader(header);
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));

        refreshLayout.setPrimaryColorsId(R.color.oct_bg_dark_blue, R.color.white);
    }

    /**
     * Reuses the toolbar's right button as the share button; if the layout lacks it, neither the
     * button nor the popup is set up.
     */
    private void setupShareButton() {

        ImageView buttonView = findViewById(R.id.btnToolbarRightOne);
        if (null == buttonView) return;

        buttonView.setImageResource(R.drawable.icon_share);
        buttonView.setVisibility(View.VISIBLE);
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                sharePopup.show();
            }
        });

        //Setup popup menu for share;
        setupSharePopup();
    }

    private void setupSharePopup() {

        sharePopup = new BottomGridMenu(this);

        LinkedList<BottomMenuItem> menuItems = new ShareOptionsProvider().getShareItems(getResources());
        sharePopup.setItems(menuItems);

        sharePopup.setListener(new MenuItemSelectListener() {
            @Override
            public void onMenuItemSelected(String itemId) {

                // Maps each share menu id to the platform key the presenter expects. copy_url
                // copies the link instead, and unknown ids are ignored.
                if (itemId.equals("wx_circle")) {

                    getPresenter().shareToPlatform("weixin_circle");

                } else if (itemId.equals("wx_chat")) {

                    getPresenter().shareToPlatform("weixin");

                } else if (itemId.equals("qq_chat")) {

                    getPresenter().shareToPlatform("qq");

                } else if (itemId.equals("qq_zone")) {

                    getPresenter().shareToPlatform("qq_zone");

                } else if (itemId.equals("weibo")) {

                    getPresenter().shareToPlatform("sina");

                } else if (itemId.equals("copy_url")) {

                    getPresenter().copyShareUrl();
                }

            }
        });
    }

    /**
     * Setup order is list, refresh layout, share button, then background. No data is requested
     * here; loading starts from onResume.
     */
    @Override
    protected void onInitData(@Nullable Bundle data) {

        setToolbarTitle("");
        hideTitleShadow();

        setupRecyclerView();
        setupRefreshLayout();
        setupShareButton();
        applyBackground();

        initPlaceholder();
    }

    /**
     * The VIDEO_ID intent extra is the presenter's only input for loading the detail and list; a
     * missing extra gives a null id.
     */
    @Override
    public AllMarkedVideosPresenter createPresenter() {

        String videoId = getIntent().getStringExtra("VIDEO_ID");

        CurrentVideoHolder.getCurrentVideo();

        return new AllMarkedVideosPresenter(videoId);
    }


    /**
     * Replaces all rows with the presenter's combined list, which is the user's own marking
     * followed by the first page. It then needs the loaded video: if that is null, the screen
     * shows an error toast and closes; otherwise the header and mark button are bound.
     */
    public void onVideoListRefreshed(RestfulListWrapper<VideoWatchModel> videoListWrapper) {

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rcvCommonList);
        MarkedVideoAdapter videoAdapter = (MarkedVideoAdapter) recyclerView.getAdapter();

        List<VideoWatchModel> videos = videoListWrapper.getContent();

        videoAdapter.replaceItems(videos);

        // True here and false in onVideoListAppended mark a refresh versus an append; the second
        // argument tells whether the list is empty.
        updateRefreshState(true, videos.isEmpty());

        dismissLoadingDialog();

        if (getPresenter().getVideo() == null) {

            ToastUtils.showToast(ZiApp.getInstance(), "数据加载错误");
            finish();
            return;

        } else {
            bindHeaderInfo();
            bindMarkButton();
        }

    }

    /**
     * Request 8002 is the watch filter returning a chosen goods item, whose id, URL and name go to
     * checkGoodsMark; its reply reaches openMarkGoodsPage. Request 8003 is the compare page for
     * marking. OK closes this screen, and cancel reopens the filter so the user can choose again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 8002 && resultCode == RESULT_OK) {

            if (null != data) {
                // The URL extra is passed on as the goods image argument of checkGoodsMark.
                String goodsUrl = data.getStringExtra("URL");
                String goodsName = data.getStringExtra("GOODS_NAME");
                String goodsId = data.getStringExtra("GOODS_ID");

                XLog.debugTagged("WatchDa", "已选择表款:" + goodsName);

                MarkableVideoModel video = getPresenter().getVideo();

                if (getPresenter() != null)
                    getPresenter().checkGoodsMark(video, goodsId, goodsUrl, goodsName);
            }
        }

        if (requestCode == 8003 && resultCode == RESULT_OK) {

            finish();
        }

        if (requestCode == 8003 && resultCode == RESULT_CANCELED) {

            ActivityNavigator.openAIWatchFilter(AllMarkedVideosActivity.this, 8002);
        }
    }

    /**
     * Adds the next page below the existing rows and reports whether that page was empty, with the
     * refresh flag false.
     */
    public void onVideoListAppended(RestfulListWrapper<VideoWatchModel> videoListWrapper) {

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rcvCommonList);
        MarkedVideoAdapter videoAdapter = (MarkedVideoAdapter) recyclerView.getAdapter();

        List<VideoWatchModel> videos = videoListWrapper.getContent();
        videoAdapter.addItems(videos);

        updateRefreshState(false, videos.isEmpty());

        dismissLoadingDialog();
    }

    /**
     * Called after the presenter set both the item and the video to lauded. Redrawing the row
     * shows the new count, and rebinding the mark button switches it to its non-clickable marked
     * state.
     */
    public void onItemMarked(int position) {

        ToastUtils.showToast(ZiApp.getInstance(), "已标记");

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rcvCommonList);
        MarkedVideoAdapter videoAdapter = (MarkedVideoAdapter) recyclerView.getAdapter();

        videoAdapter.notifyItemChanged(position);

        bindMarkButton();
    }

    public void onLoadFailed(String message, boolean refresh) {

        finishRefreshWithMessage(refresh, message);

        dismissLoadingDialog();
    }

    /**
     * Shown by the presenter when a laud request fails with an error code containing "400".
     */
    public void showDuplicateMarkDialog() {

        DialogBuilder.create(this)
                .setTitle("标注")
                .setMessage("不可重复标注, 因为您已标注过该视频")
                .setHideCancel()
                .show();
    }

    /**
     * laudedByMe is the status returned by the goods laud check. True shows a toast and opens the
     * plain compare page. False opens the compare page for marking with the chosen goods under
     * request 8003, whose result onActivityResult handles.
     */
    void openMarkGoodsPage(boolean laudedByMe, String goodsTitle, String goodsCover, String goodsId) {

        MarkableVideoModel video = getPresenter().getVideo();

        if (laudedByMe) {

            ToastUtils.showToastRes(ZiApp.getInstance(), R.string.toast_marked_by_someone);
            ActivityNavigator.openAICompare(AllMarkedVideosActivity.this, video);

        } else {

            ActivityNavigator.openAICompareUnmark(AllMarkedVideosActivity.this, video, goodsTitle, goodsCover, goodsId, 8003);
        }
    }

    @Override
    protected void onRefresh() {
        if (null != getPresenter())
            getPresenter().refresh();
    }

    /**
     * Runs on every resume, including returns from the filter and compare pages. It reloads the
     * detail and list and shows a loading dialog, which the list callbacks and onLoadFailed
     * dismiss.
     */
    @Override
    protected void onResume() {
        super.onResume();
        onRefresh();
        showLoadingDialog();
    }

    /**
     * Dismisses the share popup if it was created, so it does not outlive the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (null != sharePopup) {
            sharePopup.dismiss();
        }
    }
}
