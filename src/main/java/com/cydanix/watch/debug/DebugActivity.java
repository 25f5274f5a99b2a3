package com.cydanix.watch.debug;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.cydanix.watch.R;
import com.cydanix.watch.debug.device.ScreenActivity;
import com.cydanix.watch.debug.http.HttpLogListActivity;
import com.cydanix.watch.debug.image.ImageLogListActivity;

/**
 * Debug hub: opens the test login, the HTTP, image and page logs and the screen metrics. The
 * switch turns debug mode on for the process (VideoPlayActivity then keeps the window brightness).
 */
public class DebugActivity extends AppCompatActivity {

    /** Debug mode for this process; off at start. */
    public static boolean debugEnabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);
        Switch debugSwitch = findViewById(R.id.switchDebugMode);
        debugSwitch.setChecked(debugEnabled);
        debugSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                debugEnabled = isChecked;
            }
        });
        bind(R.id.btnDebugLogin, LoginTestActivity.class);
        bind(R.id.btnDebugHttpLog, HttpLogListActivity.class);
        bind(R.id.btnDebugImageLog, ImageLogListActivity.class);
        bind(R.id.btnDebugPageLog, TrackLogActivity.class);
        bind(R.id.btnDebugScreen, ScreenActivity.class);
        findViewById(R.id.btnDebugClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void bind(int id, final Class<?> target) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DebugActivity.this, target));
            }
        });
    }
}
