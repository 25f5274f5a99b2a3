/*
 * Shows the top-tags layout as its own screen; initListeners wires the buttons after
 * setContentView in onCreate. Both the cancel and start buttons only finish the activity.
 */
package com.cydanix.watch.ui.search.result.common;

import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;

public class SearchTagInTopActivity extends AppCompatActivity {

    private void initListeners() {
        ImageView cancelButton = (ImageView) findViewById(R.id.btnCancelTopTags);
        ImageView startButton = (ImageView) findViewById(R.id.btnStartTopTag);

        TextView moreTagsText = (TextView) findViewById(R.id.tvTopTagsMore);
        ImageView moreTagsIcon = (ImageView) findViewById(R.id.ivTopTagsMore);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        View.OnClickListener filterClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        };

        moreTagsText.setOnClickListener(filterClickListener);
        moreTagsIcon.setOnClickListener(filterClickListener);

    }

    /**
     * Runs the default back handling, then ActivityCompat.finishAfterTransition, which waits for
     * the exit transition where the platform supports one and otherwise just finishes.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityCompat.finishAfterTransition(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_tag_in_top);
        initListeners();
    }
}
