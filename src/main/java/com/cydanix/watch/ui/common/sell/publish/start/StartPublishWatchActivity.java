package com.cydanix.watch.ui.common.sell.publish.start;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseActivity;
import com.cydanix.watch.base.component.IntentBuilder;
import com.cydanix.watch.ui.common.sell.faq.PublishFAQActivity;
import com.cydanix.watch.ui.common.sell.mine.selling.MinePublishWatchActivity;
import com.cydanix.watch.ui.common.sell.publish.main.MainPublishWatchActivity;

/**
 * Start page of selling a watch (腕表回收): the steps of a sale, a button that opens the publish
 * form, and the selling FAQ. Opened from my centre (extra from = "user", when the user has no
 * listing yet) it leaves out the entry to my listings.
 */
public class StartPublishWatchActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start_publish_watch;
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        setToolbarTitleRes(R.string.title_start_publish_watch);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.btnStartPublish) {
                    IntentBuilder.of(StartPublishWatchActivity.this, MainPublishWatchActivity.class).start();
                    finish();
                } else if (id == R.id.tvPublishFaq) {
                    IntentBuilder.of(StartPublishWatchActivity.this, PublishFAQActivity.class).start();
                } else if (id == R.id.tvMyPublish) {
                    IntentBuilder.of(StartPublishWatchActivity.this, MinePublishWatchActivity.class).start();
                }
            }
        };
        findViewById(R.id.btnStartPublish).setOnClickListener(listener);
        findViewById(R.id.tvPublishFaq).setOnClickListener(listener);
        View myPublish = findViewById(R.id.tvMyPublish);
        myPublish.setOnClickListener(listener);
        myPublish.setVisibility("user".equals(getIntent().getStringExtra("from")) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onRefresh() {
    }

    @Override
    protected void onLoadMore() {
    }
}
