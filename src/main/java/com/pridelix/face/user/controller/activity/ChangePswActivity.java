/*
 * Screen where a signed-in user sets a new password. initView wires the title bar's back action to
 * finish() and attaches one shared watcher to both password fields, so any edit clears the errors
 * on both fields. A submit click runs verify() and, if it passes, sends the trimmed new password
 * together with the stored user_token through SimpleResultModel.changePsw. A wait dialog covers
 * the request and is hidden in both callbacks. A result that is OK shows the server message and
 * logs the user out; any other result only shows the message.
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
import com.pridelix.face.user.model.SimpleResultModel;

import cz.msebera.android.httpclient.Header;

public class ChangePswActivity extends BaseActivity {
    @BindView(R.id.common_title_bar)
    CommonTitlebar commonTitleBar;
    @BindView(R.id.et_changepsw_newpass)
    TextInputEditText etChangepswNewpass;
    @BindView(R.id.et_changepsw_confirmpass)
    TextInputEditText etChangepswConfirmpass;
    @BindView(R.id.btn_forget_submit)
    TextView btnForgetSubmit;

    /**
     * Filled in initView with both password fields; clearErrors walks this array, so the watcher
     * must not run before initView has assigned it.
     */
    private TextInputEditText[] inputViews;
    /**
     * Shared by both password fields, and only onTextChanged does any work.
     */
    private TextWatcher myTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any keystroke in either field clears the errors on both fields, so a stale message
            // from verify() does not stay visible while the user edits.
            clearErrors();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_changepsw;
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
        // The order of the fields is irrelevant, because clearErrors treats them all the same.
        inputViews = new TextInputEditText[]{etChangepswConfirmpass, etChangepswNewpass};
        for (int i = 0; i < inputViews.length; i++) {
            inputViews[i].addTextChangedListener(myTextWatcher);
        }
    }

    private void clearErrors() {
        for (int i = 0; i < inputViews.length; i++) {
            // Only fields that currently show an error are reset.
            if (inputViews[i].getError() != null) {
                inputViews[i].setError(null);
            }
        }
    }

    @OnClick(R.id.btn_forget_submit)
    public void onClick() {
        if (verify()) {
            // Trimmed the same way as in verify(), so the value sent is the value that was
            // checked.
            String newPsw = etChangepswNewpass.getText()
                    .toString()
                    .trim();
            sendRequest(newPsw);
        }
    }

    private void sendRequest(String newPsw) {
        // The dialog stays up until one of the two callbacks below hides it.
        showWaitDialog("正在修改");
        SimpleResultModel.changePsw(newPsw,
                UserConfig.getUserConfigString(this, "user_token"),
                new OperationResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                        hideWaitDialog();
                        Result result = Result.getResult(responseBody);
                        if (result.OK()) {
                            showToast(result.getMsg());
                            // After a successful change the user is logged out through
                            // LoginManager instead of staying on this screen.
                            LoginManager.loginOut(ChangePswActivity.this);
                        } else {
                            // When the server rejects the request the screen stays open with the
                            // inputs intact, so the user can retry.
                            showToast(result.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                        hideWaitDialog();
                        // A transport failure has no response body to show, so only the status
                        // code is reported.
                        toastNetError(statusCode);
                    }
                });
    }

    /**
     * Checks that the new password is six or more digits or letters, then that the confirmation
     * matches after both are trimmed. At most one error is set per call.
     */
    private boolean verify() {
        boolean isValid = false;
        String newPsw = etChangepswNewpass.getText()
                .toString()
                .trim();
        if (!VerifyUtil.isPassWord(newPsw)) {
            etChangepswNewpass.setError("长度大于等于6位的数字或字母");
        } else {
            String confirmPsw = etChangepswConfirmpass.getText()
                    .toString()
                    .trim();
            // Example: "abc123 " and " abc123" both trim to "abc123", so they match and isValid
            // becomes true.
            if (!newPsw.equals(confirmPsw)) {
                etChangepswConfirmpass.setError("两次密码不一致");
            } else {
                isValid = true;
            }
        }
        return isValid;
    }
}
