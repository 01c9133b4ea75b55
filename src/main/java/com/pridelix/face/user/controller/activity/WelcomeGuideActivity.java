/*
 * Shows the guide layout and waits for the start button. On tap, it opens the home screen or the
 * privacy screen depending on SPUtils2.getPrivacy(), then finishes itself so Back does not return
 * to the guide.
 */
package com.pridelix.face.user.controller.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pridelix.face.R;
import com.pridelix.face.common.util.SPUtils2;
import com.pridelix.face.home.controller.activity.HomeActivity;
import com.pridelix.face.home.controller.activity.PrivacyActivity;

/**
 * 首次启动的引导页，之后与闪屏一样进入隐私页或首页
 */
public class WelcomeGuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_welcome_guide);
        findViewById(R.id.btn_guide_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true flag goes straight to HomeActivity; false routes through PrivacyActivity
                // first.
                Class<?> next = SPUtils2.getPrivacy() ? HomeActivity.class : PrivacyActivity.class;
                startActivity(new Intent(WelcomeGuideActivity.this, next));
                finish();
            }
        });
    }
}
