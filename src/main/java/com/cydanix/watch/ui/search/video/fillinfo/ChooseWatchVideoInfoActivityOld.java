/*
 * Screen where the user attaches a brand, series and model to an uploaded video and submits them.
 * On start it passes the intent's "VIDEO_ID" extra to the presenter and asks it to load the upload
 * task. The brand, series and model taps open pickers, and each picker result comes back through
 * onActivityResult to the presenter. The presenter then calls showSelectedValues and
 * setCommitEnabled back on this screen. Submitting hands off to the presenter, which ends by
 * calling openCommitFinish.
 */
package com.cydanix.watch.ui.search.video.fillinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.navigation.ActivityNavigator2;

public class ChooseWatchVideoInfoActivityOld extends BaseMvpActivity<ChooseWatchVideoInfoPresenter> {

    /**
     * Opens the finish screen and also closes this one, so going back does not return to the
     * half-filled form.
     */
    public void openCommitFinish() {
        ActivityNavigator2.openCommitFinish(this);
        finish();
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        setToolbarTitle("完善表款");
        // The submit button starts disabled. The presenter enables it only once brand, series and
        // goods ids are all present.
        setCommitEnabled(false);
        String videoId = getIntent().getStringExtra("VIDEO_ID");
        // The video id must be set before loadInfo runs, because loadInfo reads it from the
        // presenter's field.
        getPresenter().setVideoId(videoId);
        getPresenter().loadInfo();

    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    protected void onRefresh() {

    }

    public void chooseBrand(View view) {
        ActivityNavigator2.openSelectBrand(this);
    }

    /**
     * Models are listed per brand and series, so the tap does nothing until both have been chosen.
     */
    public void chooseModel(View view) {
        String brandId = getPresenter().getBrandId();
        String seriesId = getPresenter().getSeriesId();
        if (brandId != null && seriesId != null) {
            ActivityNavigator2.openSelectModel(this, brandId, seriesId);
        }
    }

    /**
     * Series depend on the chosen brand, so the tap is ignored while no brand id is held.
     */
    public void chooseSeries(View view) {
        String brandId = getPresenter().getBrandId();
        if (brandId != null) {
            ActivityNavigator2.openSelectSeries(this, brandId);
        }
    }

    public void commitWatchInfo(View view) {
        getPresenter().commit();
    }

    void setCommitEnabled(boolean enabled) {
        ((Button) findViewById(R.id.btnChooseWatchInfo)).setEnabled(enabled);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK carries the selection extras. Any other result, such as a cancelled
        // picker, goes to onOtherResult, which does nothing.
        if (resultCode == RESULT_OK) {
            getPresenter().onSelectResult(requestCode, data);
        } else {
            getPresenter().onOtherResult(requestCode, data);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_watch_video_info_old;
    }

    @Override
    public ChooseWatchVideoInfoPresenter createPresenter() {
        return new ChooseWatchVideoInfoPresenter();
    }


    public void showSelectedValues(String brand, String series, String model) {
        TextView tvSeries = (TextView) findViewById(R.id.tvValueSeries);
        TextView tvBrand = (TextView) findViewById(R.id.tvValueBrand);
        TextView tvModel = (TextView) findViewById(R.id.tvValueModel);
        setValueText(tvBrand, brand);
        setValueText(tvSeries, series);
        setValueText(tvModel, model);
    }

    /**
     * A non-null value is written and shown selected in dark gray. A null value leaves whatever
     * text the view already had, and only marks it unselected in medium gray.
     */
    private void setValueText(TextView tv, String text) {
        if (text != null) {
            tv.setText(text);
            tv.setSelected(true);
            tv.setTextColor(getResources().getColor(R.color.text_gray_dark));
        } else {
            tv.setSelected(false);
            tv.setTextColor(getResources().getColor(R.color.text_gray_medium));
        }

    }
}
