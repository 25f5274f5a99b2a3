/*
 * Screen that shows the top tag layout and closes itself. The cancel and start buttons both finish
 * it, and a back press also ends it through ActivityCompat.finishAfterTransition. It keeps no
 * state and never sets a result, so the caller sees the same outcome whichever way it closes.
 */
package com.cydanix.watch.main.search.result.common;

import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;

public class SearchTagInTopActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_tag_in_top);
        setupClickListeners();
    }

    /**
     * 返回时候的动画
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityCompat.finishAfterTransition(this);
    }

    /**
     * Views are looked up once here; the two more-tags views share a single listener, and the
     * cancel and start buttons each get their own.
     */
    private void setupClickListeners() {
        final ImageView btnCancel = (ImageView) findViewById(R.id.btnCancelTopTags);
        final ImageView btnStart = (ImageView) findViewById(R.id.btnStartTopTag);
        final TextView tvMore = (TextView) findViewById(R.id.tvTopTagsMore);
        final ImageView ivMore = (ImageView) findViewById(R.id.ivTopTagsMore);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        View.OnClickListener tag = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        };
        tvMore.setOnClickListener(tag);
        ivMore.setOnClickListener(tag);
    }
}
