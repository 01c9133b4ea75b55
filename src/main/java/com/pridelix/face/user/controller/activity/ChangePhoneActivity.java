/*
 * Changes the signed-in user's phone number: the user enters a new mobile number and a
 * verification code requested through VerifyCodeManager, and submit sends both with the stored
 * user token. initView wires the back button, attaches one watcher to both fields that clears
 * shown errors on typing, and creates the VerifyCodeManager that onDestroy releases. On an OK
 * reply the server's message is shown and the user is logged out through LoginManager; any other
 * reply or a network failure only shows a toast.
 */
package com.pridelix.face.user.controller.activity;

import android.support.design.widget.TextInputEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pridelix.face.R;
import com.pridelix.face.common.UserConfig;
import com.pridelix.face.common.base.BaseActivity;
import com.pridelix.face.common.base.model.Result;
import com.pridelix.face.common.http.OperationResponseHandler;
import com.pridelix.face.common.util.VerifyUtil;
import com.pridelix.face.common.widget.CommonTitlebar;
import com.pridelix.face.user.controller.service.LoginManager;
import com.pridelix.face.user.controller.service.VerifyCodeManager;
import com.pridelix.face.user.model.SimpleResultModel;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.util.TextUtils;

public class ChangePhoneActivity extends BaseActivity {
    @BindView(R.id.common_title_bar)
    CommonTitlebar commonTitleBar;
    @BindView(R.id.btn_changephone_getcode)
    TextView btnChangephoneGetcode;
    @BindView(R.id.et_changephone_phoneNum)
    TextInputEditText etChangephonePhoneNum;
    @BindView(R.id.et_changephone_verfycode)
    TextInputEditText etChangephoneVerfycode;
    @BindView(R.id.btn_changephone_submit)
    TextView btnChangephoneSubmit;
    private TextInputEditText[] inputViews;
    /**
     * Created in initView with the new-number field and the get-code button, and destroyed in
     * onDestroy.
     */
    private VerifyCodeManager verifyCodeManager;

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_changephone;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        commonTitleBar.setmTitleBarLeftListener(new CommonTitlebar.TitleBarLeftListener() {
            @Override
            public void onClickTitleLeftListener(View v) {
                finish();
            }
        });
        // The array must exist before the watcher is added, because clearErrors walks it on the
        // first text change.
        inputViews = new TextInputEditText[]{etChangephonePhoneNum, etChangephoneVerfycode};
        for (int i = 0; i < inputViews.length; i++) {
            inputViews[i].addTextChangedListener(myTextWatcher);
        }

        verifyCodeManager = new VerifyCodeManager(this, etChangephonePhoneNum, btnChangephoneGetcode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        verifyCodeManager.destroy();
    }

    private TextWatcher myTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A change in either field clears the errors on both.
            clearErrors();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 清除显示的错误信息
     */
    private void clearErrors() {
        for (int i = 0; i < inputViews.length; i++) {
            if (inputViews[i].getError() != null) {
                inputViews[i].setError(null);
            }
        }
    }

    @OnClick({R.id.btn_changephone_getcode, R.id.btn_changephone_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_changephone_getcode:
                // CHANGEPHONE selects the code type sent for the number typed in the new-number
                // field.
                verifyCodeManager.getVerifyCode(VerifyCodeManager.CHANGEPHONE);
                break;
            case R.id.btn_changephone_submit:
                if (verify()) {
                    sendRequest();
                }
                break;
        }
    }

    /**
     * 更改手机号
     */
    private void sendRequest() {
        String newUserName = etChangephonePhoneNum.getText().toString().trim();
        String verifyCode = etChangephoneVerfycode.getText().toString().trim();
        // The token is read from UserConfig under "user_token" and sent with the new number and
        // code to identify the account being changed.
        String token = UserConfig.getUserConfigString(this, "user_token");
        showWaitDialog("正在修改...");
        SimpleResultModel.changePhone(newUserName, token, verifyCode, new OperationResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                hideWaitDialog();
                // The message from the server is shown in both branches; only an OK status also
                // logs the user out.
                Result result = Result.getResult(responseBody);
                if (result.OK()) {
                    showToast(result.getMsg());
                    LoginManager.loginOut(ChangePhoneActivity.this);//退出登录
                } else {
                    showToast(result.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                hideWaitDialog();
                toastNetError(statusCode);
            }
        });
    }

    /**
     * 检查输入的合法性
     */
    private boolean verify() {
        // The phone is checked before the code, and the first failure returns false with an error
        // on that field and no focus change, e.g. an invalid number leaves the code unchecked.
        boolean isValidate = false;
        String newPhoneNum = etChangephonePhoneNum.getText().toString().trim();
        if (!VerifyUtil.isMobileNO(newPhoneNum)) {
            etChangephonePhoneNum.setError("请输入手机号");
            return isValidate;
        }

        String verifyCode = etChangephoneVerfycode.getText().toString().trim();
        if (TextUtils.isEmpty(verifyCode)) {
            etChangephoneVerfycode.setError("请输入验证码");
            return isValidate;
        }
        return true;
    }
}
