/*
 * Password reset for a user who is not logged in. The user enters a phone number, asks
 * VerifyCodeManager for a code with the get-code button, then types a new password twice. A submit
 * click runs verify(), which checks the fields in order and marks only the first one that fails.
 * If all pass, sendRequest sends the trimmed phone number, password and code through
 * SimpleResultModel.forgetPsw. An OK result opens the login screen and closes this one. One shared
 * watcher clears every field's error on any edit.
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
import com.pridelix.face.common.base.BaseActivity;
import com.pridelix.face.common.base.model.Result;
import com.pridelix.face.common.http.OperationResponseHandler;
import com.pridelix.face.common.util.UIHelper;
import com.pridelix.face.common.util.VerifyUtil;
import com.pridelix.face.common.widget.CommonTitlebar;
import com.pridelix.face.user.controller.service.VerifyCodeManager;
import com.pridelix.face.user.model.SimpleResultModel;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.util.TextUtils;

public class ForgetPassActivity extends BaseActivity {
    @BindView(R.id.common_title_bar)
    CommonTitlebar commonTitleBar;
    @BindView(R.id.et_forget_phoneNum)
    TextInputEditText etForgetPhoneNum;
    @BindView(R.id.et_forget_verfycode)
    TextInputEditText etForgetVerfycode;
    @BindView(R.id.btn_forget_getcode)
    TextView btnForgetGetcode;
    @BindView(R.id.et_forget_pass)
    TextInputEditText etForgetPass;
    @BindView(R.id.et_forget_confirmpass)
    TextInputEditText etForgetConfirmpass;
    @BindView(R.id.btn_forget_submit)
    TextView btnForgetSubmit;
    private TextInputEditText[] inputViews;
    /**
     * Created in initView with the phone field and the get-code button, and released in onDestroy.
     */
    private VerifyCodeManager verifyCodeManager;

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_forgetpass;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        verifyCodeManager = new VerifyCodeManager(this, etForgetPhoneNum, btnForgetGetcode);
        commonTitleBar.setmTitleBarLeftListener(new CommonTitlebar.TitleBarLeftListener() {
            @Override
            public void onClickTitleLeftListener(View view) {
                finish();
            }
        });
        // All four inputs share one watcher, so editing any of them clears the errors on every
        // field.
        inputViews = new TextInputEditText[]{etForgetPhoneNum,
                etForgetVerfycode, etForgetPass, etForgetConfirmpass};
        for (int i = 0; i < inputViews.length; i++) {
            inputViews[i].addTextChangedListener(myTextWatcher);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy() and relies on initView having created the manager.
        verifyCodeManager.destroy();
    }

    private void clearErrors() {
        for (int i = 0; i < inputViews.length; i++) {
            if (inputViews[i].getError() != null) {
                inputViews[i].setError(null);
            }
        }
    }

    /**
     * Being a field initializer, the watcher already exists when initView attaches it, even though
     * it is declared below.
     */
    private TextWatcher myTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            clearErrors();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Both buttons route here through the generated binding, and the view id picks the action.
     */
    @OnClick({R.id.btn_forget_submit, R.id.btn_forget_getcode})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_forget_submit:
                if (verify()) {
                    sendRequest();
                }
                break;
            case R.id.btn_forget_getcode:
                // The FORGETPASS constant is handed to the manager, which was given the phone
                // field in initView.
                verifyCodeManager.getVerifyCode(VerifyCodeManager.FORGETPASS);
                break;
        }
    }

    /**
     * The fields are read again after verify(), with the same trimming, so the request carries
     * exactly the values that passed the checks.
     */
    private void sendRequest() {
        String userName = etForgetPhoneNum.getText()
                .toString()
                .trim();
        String password = etForgetPass.getText()
                .toString()
                .trim();
        String verifyCode = etForgetVerfycode.getText()
                .toString()
                .trim();
        showWaitDialog("正在修改...");
        SimpleResultModel.forgetPsw(userName, password, verifyCode, new OperationResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                hideWaitDialog();
                Result result = Result.getResult(responseBody);
                if (result.OK()) {
                    showToast(result.getMsg());
                    // The server's message is shown before this screen closes.
                    showLoginActivity();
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
     * finish() runs after the login screen is started, so pressing back from login does not return
     * to this form.
     */
    private void showLoginActivity() {
        UIHelper.showLoginActivity(this);
        finish();
    }

    /**
     * The checks run in order (phone number, non-empty code, password format, matching
     * confirmation) and stop at the first failure. Example: a valid phone number with an empty
     * code marks only the code field, and the password is not checked. The method returns true
     * only when every check passes.
     */
    private boolean verify() {
        boolean isValid = false;
        // 验证手机号
        String userName = etForgetPhoneNum.getText()
                .toString()
                .trim();
        if (!VerifyUtil.isMobileNO(userName)) {
            etForgetPhoneNum.setError("请输入手机号");
        } else {
            // 验证验证码
            String verifyCode = etForgetVerfycode.getText()
                    .toString()
                    .trim();
            // The code is only checked for being non-empty; its content is not validated here.
            if (TextUtils.isEmpty(verifyCode)) {
                etForgetVerfycode.setError("请输入验证码");
            } else {
                String password = etForgetPass.getText()
                        .toString()
                        .trim();
                if (!VerifyUtil.isPassWord(password)) {
                    etForgetPass.setError("长度大于等于6位的数字或字母");
                } else {
                    String confirmPass = etForgetConfirmpass.getText()
                            .toString()
                            .trim();
                    // Both values are trimmed, so "abc123" and "abc123 " count as the same
                    // password.
                    if (!confirmPass.equals(password)) {
                        etForgetConfirmpass.setError("两次密码不一致");
                    } else {
                        isValid = true;
                    }
                }
            }
        }
        return isValid;
    }
}
