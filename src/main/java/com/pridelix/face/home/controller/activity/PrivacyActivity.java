/*
 * Presents the privacy text with agree and disagree buttons. Agreeing stores the privacy flag,
 * clears the first-open preference and moves on to HomeActivity. Disagreeing, or pressing the
 * title bar's back button, just closes the screen and leaves both preferences untouched.
 */
package com.pridelix.face.home.controller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pridelix.face.R;
import com.pridelix.face.common.base.BaseActivity;
import com.pridelix.face.common.util.SPUtils;
import com.pridelix.face.common.util.SPUtils2;
import com.pridelix.face.common.widget.CommonTitlebar;

public class PrivacyActivity extends BaseActivity {
    @BindView(R.id.common_title_bar)
    CommonTitlebar commonTitleBar;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.btn_disagree)
    Button btnDisagree;
    @BindView(R.id.btn_agree)
    Button btnAgree;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

        commonTitleBar.setmTitleBarLeftListener(new CommonTitlebar.TitleBarLeftListener() {
            @Override
            public void onClickTitleLeftListener(View view) {
                finish();
            }
        });

    }

    @OnClick({R.id.btn_agree, R.id.btn_disagree})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_agree:
                // Both writes happen before HomeActivity starts and this screen finishes, so the
                // stored values are in place when the next screen opens.
                SPUtils2.setPrivacy(true);
                SPUtils.put(PrivacyActivity.this, "first_open", false);
                Intent mIntent = new Intent(this, HomeActivity.class);
                startActivity(mIntent);
                finish();
                break;
            case R.id.btn_disagree:
                // Declining stores nothing, so the privacy flag keeps whatever value it had
                // before.
                finish();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and wires the @OnClick handler to both buttons.
        ButterKnife.bind(this);
    }

}
