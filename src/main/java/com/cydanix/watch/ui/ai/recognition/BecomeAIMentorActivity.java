/*
 * Shows a recognition result that invites the user to upload videos, and may show a banner ad. The
 * presenter first parses the launch intent, then the result type it read picks which description
 * is shown, and finally the buttons are wired. The ad loads asynchronously; when it arrives
 * showBannerAd creates a helper for the named ad source, and onDestroy releases whichever helper
 * exists.
 */
package com.cydanix.watch.ui.ai.recognition;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.navigation.ActivityNavigator;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.navigation.PageLauncher;
import com.cydanix.watch.data.model.sang.HomeBannerModel;
import com.cydanix.watch.module.ad.tencent.BannerAdHelper;
import com.cydanix.watch.module.ad.toutiao.TTBannerHelper;
import com.cydanix.zilib.view.TextViewHelper;
import com.cydanix.zilib.view.ViewUtils2;

/**
 * 提示用户是否成为AI学员导师，一起帮助AI识别手表
 */
public class BecomeAIMentorActivity extends BaseMvpActivity<BecomeAIMentorPresenter> {

    /**
     * Values of the BECOME_AI_MENTOR intent extra; the presenter falls back to TYPE_THANKS when
     * the extra is absent.
     */
    public static final int TYPE_PARTIAL = 1;
    public static final int TYPE_UNKNOWN = 2;
    public static final int TYPE_THANKS = 3;

    /**
     * Each banner response sets at most one of these, depending on its ad source; both stay null
     * when no third-party ad arrives.
     */
    private BannerAdHelper tencentAd;
    private TTBannerHelper byteDanceAd;

    /**
     * The upload entry point goes to brand selection only when the presenter reports a stored
     * token, passing along the URL, common type and video id it parsed from the intent; otherwise
     * the user is sent to log in.
     */
    private void bindClickListeners() {
        int[] buttons = new int[]{R.id.btnTrayAgain, R.id.btnExitAISearch,
                R.id.layoutToBeAIMentor};
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int viewId = v.getId();

                if (viewId == R.id.btnTrayAgain) {
                    ActivityNavigator2.openSearchByPhotoNewTask(BecomeAIMentorActivity.this);
                } else if (viewId == R.id.btnExitAISearch) {
                    ActivityNavigator2.openMainNewTask(BecomeAIMentorActivity.this);
                } else if (viewId == R.id.layoutToBeAIMentor) {
                    // 去做 AI 小助手
                    if (getPresenter().isNotLoggedIn()) {
                        ActivityNavigator.openChooseUploadBrand(BecomeAIMentorActivity.this,
                                getPresenter().getUrl(),
                                getPresenter().getCommonType(),
                                getPresenter().getVideoId());
                    } else {
                        PageLauncher.requireLogin(BecomeAIMentorActivity.this);
                    }
                }
            }
        };

        for (int resId : buttons) {
            ViewUtils2.setOnClickListener(listener, findViewById(resId));
        }
    }

    private void setBecomeTitle() {
        if (getPresenter().isNotLoggedIn()) {
            if (getPresenter().isRandomlyPassed()) {
                TextViewHelper.setText((TextView) findViewById(R.id.tvBecomeTitle),
                        "上传视频得秒贝");
            } else {
                TextViewHelper.setText((TextView) findViewById(R.id.tvBecomeTitle),
                        "上传视频得秒贝");
            }
        } else {
            TextViewHelper.setText((TextView) findViewById(R.id.tvBecomeTitle),
                    "上传视频得秒贝");
        }
    }

    /**
     * The partial and thanks results show the same mentor layout and title and differ only in the
     * description text.
     */
    private void showPartialResult() {
        ViewUtils2.show(findViewById(R.id.layoutBecomeMentor));

        TextViewHelper.setText((TextView) findViewById(R.id.tvRecognitionDesc),
                "这支是(品牌名)！可惜认不出表款，我会 继续努力！不过可能需要你的帮助～");

        setBecomeTitle();
    }

    private void showThanksResult() {
        ViewUtils2.show(findViewById(R.id.layoutBecomeMentor));

        TextViewHelper.setText((TextView) findViewById(R.id.tvRecognitionDesc),
                "谢谢你的反馈，我会继续努力！不过可能需要你的帮助～");

        setBecomeTitle();
    }

    private void showUnknownResult() {
        ViewUtils2.show(findViewById(R.id.layoutBecomeMentor));

        TextViewHelper.setText((TextView) findViewById(R.id.tvRecognitionDesc),
                "不好意思，还不认识。我会继续努力！ 不过可能需要你的帮助～");
    }

    @Override
    protected void onInitData(@Nullable Bundle state) {
        // Must run first, because onRefresh parses the intent and getType below reads the parsed
        // value.
        onRefresh();

        int type = getPresenter().getType();

        // A type outside the three constants matches no case, so none of the result views is
        // changed and only the buttons get wired.
        switch (type) {
            case TYPE_PARTIAL:
                showPartialResult();
                break;
            case TYPE_UNKNOWN:
                showUnknownResult();
                break;
            case TYPE_THANKS:
                showThanksResult();
                break;
            default:
                break;
        }

        bindClickListeners();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_become_ai_mentor;
    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    protected void onDestroy() {
        // Each ad helper is released only if showBannerAd created it.
        super.onDestroy();

        if (tencentAd != null) {
            tencentAd.release();
        }

        if (byteDanceAd != null) {
            byteDanceAd.destroyAd();
        }
    }

    @Override
    protected void onRefresh() {
        // Parses first so that the type, URL and ids are ready before onInitData reads them; the
        // banner request then runs asynchronously.
        getPresenter().parseIntent(getIntent());

        getPresenter().loadBannerAd();
    }

    @Override
    public BecomeAIMentorPresenter createPresenter() {
        return new BecomeAIMentorPresenter();
    }

    /**
     * Expects the detail model to be filled in; the presenter sets it from the raw detail before
     * calling here. Only a THIRD_AD banner leads to a helper: source Tencent builds a Tencent
     * banner helper, ByteDance builds one attached to layoutAdContainer, and any other source or
     * type is ignored.
     */
    public void showBannerAd(HomeBannerModel homeBanner) {
        String adType = homeBanner.getType();

        if (adType != null && adType.equals("THIRD_AD")) {
            String adSource = homeBanner.getDetailModel().getAdSource();

            if (adSource != null) {
                if (adSource.equals("Tencent")) {
                    tencentAd = new BannerAdHelper(this);
                } else if (adSource.equals("ByteDance")) {
                    byteDanceAd = new TTBannerHelper(this, (ViewGroup) findViewById(R.id.layoutAdContainer));
                }
            }
        }
    }
}
