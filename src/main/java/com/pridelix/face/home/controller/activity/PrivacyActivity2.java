/*
 * Shows the same privacy layout as PrivacyActivity, but read-only. initView hides both buttons, so
 * the only way out is the title bar's back button, which finishes the screen. No preference is
 * written here.
 */
package com.pridelix.face.home.controller.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pridelix.face.R;
import com.pridelix.face.common.base.BaseActivity;
import com.pridelix.face.common.widget.CommonTitlebar;

public class PrivacyActivity2 extends BaseActivity {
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
        // GONE rather than INVISIBLE, so the buttons take no space below the text.
        btnAgree.setVisibility(View.GONE);
        btnDisagree.setVisibility(View.GONE);
        commonTitleBar.setmTitleBarLeftListener(new CommonTitlebar.TitleBarLeftListener() {
            @Override
            public void onClickTitleLeftListener(View view) {
                finish();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the views and the @OnClick method to this activity.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.btn_agree, R.id.btn_disagree})
    public void onViewClicked(View view) {
        // Both cases only break, and because the buttons are hidden they cannot trigger this
        // handler.
        switch (view.getId()) {
            case R.id.btn_agree:
                break;
            case R.id.btn_disagree:
                break;
        }
    }
}
