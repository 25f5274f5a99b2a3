/*
 * Collects a brand, series and model for the video whose id arrives in the "VIDEO_ID" extra, and
 * hands that id to ChooseWatchVideoInfoPresenter before starting its load. Each choose button
 * opens a picker screen through ActivityNavigator. Every picker result returns through
 * onActivityResult to the presenter, and later pickers read the chosen ids back from it. The
 * presenter drives the screen through showSelectedValues, setCommitEnabled and openCommitFinish.
 */
package com.cydanix.watch.main.search.video.fillinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.data.navigator.ActivityNavigator;
import com.cydanix.zilib.mvp.BasePresenter;

public class ChooseWatchVideoInfoActivity extends BaseMvpActivity {

    @Override
    public BasePresenter newPresenter() {
        return createPresenter();
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        setToolbarTitle("完善表款");
        // The commit button starts disabled until setCommitEnabled(true) is called; that method is
        // package-private, so the presenter in this package can reach it.
        setCommitEnabled(false);
        String videoId = getIntent().getStringExtra("VIDEO_ID");
        ((ChooseWatchVideoInfoPresenter) getPresenter()).setVideoId(videoId);
        ((ChooseWatchVideoInfoPresenter) getPresenter()).loadData();
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void reloadData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_watch_video_info;
    }

    public ChooseWatchVideoInfoPresenter createPresenter() {
        return new ChooseWatchVideoInfoPresenter();
    }



    public void commitWatchInfo(View v){
        ((ChooseWatchVideoInfoPresenter) getPresenter()).commitWatchInfo();

    }

    public void chooseBrand(View v){
        ActivityNavigator.openBrandList(this);
    }

    public void chooseSeries(View v){
        String brandId = ((ChooseWatchVideoInfoPresenter) getPresenter()).getBrandId();
        // The series picker opens only once a brand id is known; with no brand chosen the tap does
        // nothing.
        if (brandId != null) {
            ActivityNavigator.openSeriesList(this, brandId);
        }
    }

    public void chooseModel(View v){
        String brandId = ((ChooseWatchVideoInfoPresenter) getPresenter()).getBrandId();
        String seriesId = ((ChooseWatchVideoInfoPresenter) getPresenter()).getSeriesId();
        // The model picker needs both ids, so it stays closed until brand and series have been
        // chosen.
        if (brandId != null && seriesId != null) {
            ActivityNavigator.openModelList(this, brandId, seriesId);
        }
    }

    void setCommitEnabled(boolean enabled){
        findViewById(R.id.btnChooseWatchInfo).setEnabled(enabled);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK, including a plain back press from the picker, goes to
        // handleCancel with the same request code.
        if( resultCode == RESULT_OK ) {
            ((ChooseWatchVideoInfoPresenter) getPresenter()).handleResult(requestCode, data);
        } else {
            ((ChooseWatchVideoInfoPresenter) getPresenter()).handleCancel(requestCode, data);
        }
    }

    public void showSelectedValues(String brand, String series, String model) {
        TextView tvSerise = (TextView) findViewById(R.id.tvValueSeries);
        TextView tvBrand = (TextView) findViewById(R.id.tvValueBrand);
        TextView tvModel = (TextView) findViewById(R.id.tvValueModel);

        setValueView(tvBrand, brand);
        setValueView(tvSerise, series);
        setValueView(tvModel, model);
    }


    /**
     * A null value keeps whatever text the view already shows but marks it unselected in the
     * medium grey; a non-null value sets the text, selects the view and uses the dark grey.
     */
    private void setValueView(TextView tv, String value) {
        if (value != null) {
            tv.setText(value);
            tv.setSelected(true);
            tv.setTextColor(getResources().getColor(R.color.text_gray_dark));
        } else {
            tv.setSelected(false);
            tv.setTextColor(getResources().getColor(R.color.text_gray_medium));
        }
    }

    public void openCommitFinish(){
        ActivityNavigator.openCommitFinish(this);
        // Finishing here takes the form off the back stack, so going back from the finish screen
        // does not return to it.
        finish();
    }

}
