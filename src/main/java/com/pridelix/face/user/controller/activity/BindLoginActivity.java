/*
 * Lets a user who signed in through a third-party account (a QQModel or WXModel) link it to an
 * existing account with a username and password. initData reads the ThirdModel from the launching
 * Intent and stops the activity when it is missing. onClick validates the two fields through
 * checkInput, then posts the bind request with the model's openid and a type constant chosen by
 * the model's class. The shared mHandler handles the reply: on success it passes the returned user
 * data to LoginManager, sets RESULT_OK and closes; otherwise it shows the server message or a
 * network error.
 */
package com.pridelix.face.user.controller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.pridelix.face.R;
import com.pridelix.face.common.base.BaseActivity;
import com.pridelix.face.common.base.model.Result;
import com.pridelix.face.common.http.OperationResponseHandler;
import com.pridelix.face.common.util.TLog;
import com.pridelix.face.common.widget.CleanEditText;
import com.pridelix.face.common.widget.CommonTitlebar;
import com.pridelix.face.user.controller.service.LoginManager;
import com.pridelix.face.user.model.LoginModel;
import com.pridelix.face.user.model.QQModel;
import com.pridelix.face.user.model.ThirdModel;
import com.pridelix.face.user.model.WXModel;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.util.TextUtils;

/**
 * 第三方用户第一次登陆-,然后绑定用户名账户
 */
public class BindLoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent key under which the caller must put a Serializable ThirdModel; initData reads it back
     * with this same key.
     */
    public static final String EXTRA_DATA="extra_data";
    private static final String TAG = "appdev_BindLoginActivity";
    @BindView(R.id.et_login_account)
    CleanEditText etLoginAccount;
    @BindView(R.id.et_login_password)
    CleanEditText etLoginPassword;
    @BindView(R.id.btn_submit)
    TextView btnSubmit;
    @BindView(R.id.common_title_bar)
    CommonTitlebar commonTitleBar;
    private ThirdModel thirdModel;//第三方对象

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_bind_login;
    }

    @Override
    public void initData() {
        Intent intent=getIntent();
        thirdModel= (ThirdModel) intent.getSerializableExtra(EXTRA_DATA);
        if(thirdModel==null){
            // Throwing here stops the screen before any bind request can run without an openid, so
            // a caller that omits EXTRA_DATA fails at launch.
            throw new IllegalArgumentException("thirdModel must not be null ...");
        }

    }

    @Override
    public void initView() {
        commonTitleBar.setmTitleBarLeftListener(new CommonTitlebar.TitleBarLeftListener() {
            @Override
            public void onClickTitleLeftListener(View v) {
                finish();
            }
        });
    }


    @OnClick({R.id.btn_submit})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit://绑定账户
                // Both values are trimmed, so input made only of spaces counts as empty in
                // checkInput.
                String account = etLoginAccount.getText().toString().trim();
                String password = etLoginPassword.getText().toString().trim();
                if (checkInput(account, password)) {
                    // The ThirdModel subclass picks the type constant sent with the openid; any
                    // other subclass is only logged, and no wait dialog or request is started.
                    if (thirdModel instanceof QQModel) {
                        showWaitDialog();
                        LoginModel.thirdLoginBind(account, password, thirdModel.getOpenid(), ThirdModel.QQ, mHandler);
                    } else if (thirdModel instanceof WXModel) {
                        showWaitDialog();
                        LoginModel.thirdLoginBind(account, password, thirdModel.getOpenid(), ThirdModel.WX, mHandler);
                    } else {
                        TLog.log(TAG, "模型转换异常...");
                    }
                }
                break;
        }
    }

    /**
     * 检查输入合法性
     */
    private boolean checkInput(String account, String password) {
        // Checks the account before the password and toasts only the first empty one, e.g. both
        // empty shows just the account prompt and returns false.
        boolean isValidate = false;
        if (TextUtils.isEmpty(account)) {
            showToast("请输入账号!");
        } else if (TextUtils.isEmpty(password)) {
            showToast("请输入密码!");
        } else {
            isValidate = true;
        }
        return isValidate;
    }

    /**
     * Shared by both bind branches. The body is parsed twice: first as a generic Result to read
     * the status, then, only when OK, as LoginModel to take out the user data.
     */
    private OperationResponseHandler mHandler = new OperationResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseBody) {
            hideWaitDialog();
            Result result = new Gson().fromJson(responseBody, Result.class);
            if (result.OK()) {//返回用户数据
                LoginModel loginModel = new Gson().fromJson(responseBody, LoginModel.class);
                LoginModel.DataBean data = loginModel.getData();
                LoginManager.handleNormalResult(BindLoginActivity.this, data);
                showToast("登录成功");
                // Reporting RESULT_OK before finishing tells the calling screen that the bind and
                // login went through.
                setResult(RESULT_OK);
                BindLoginActivity.this.finish();
            } else {
                showToast(result.getMsg());
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
            hideWaitDialog();
            toastNetError(statusCode);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
