/*
 * The account settings screen closes from the title bar's left button, and each of its three rows
 * opens its own screen: user info, password change or phone change.
 */
package com.pridelix.face.user.controller.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.pridelix.face.R;
import com.pridelix.face.common.base.BaseActivity;
import com.pridelix.face.common.widget.CommonTitlebar;

/**
 * 账户设置
 */
public class AccSetting extends BaseActivity {
    @BindView(R.id.common_title_bar)
    CommonTitlebar commonTitleBar;
    @BindView(R.id.rl_accsetting_userinfo)
    RelativeLayout rlAccsettingUserinfo;
    @BindView(R.id.rl_accsetting_changepsw)
    RelativeLayout rlAccsettingChangepsw;
    @BindView(R.id.rl_accsetting_changephone)
    RelativeLayout rlAccsettingChangephone;

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_accsetting;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // The left title-bar button just finishes the activity and passes no result back.
        commonTitleBar.setmTitleBarLeftListener(new CommonTitlebar.TitleBarLeftListener() {
            @Override
            public void onClickTitleLeftListener(View v) {
                finish();
            }
        });

    }

    /**
     * ButterKnife routes each listed id here. An id without a matching case below would be ignored
     * silently.
     */
    @OnClick({R.id.rl_accsetting_userinfo, R.id.rl_accsetting_changepsw, R.id.rl_accsetting_changephone})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_accsetting_userinfo:
                Intent intent3 = new Intent(this, UserInfoActivity.class);
                startActivity(intent3);
                break;
            case R.id.rl_accsetting_changepsw:
                Intent intent = new Intent(this, ChangePswActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_accsetting_changephone:
                Intent intent2 = new Intent(this, ChangePhoneActivity.class);
                startActivity(intent2);
                break;
        }
    }
}
