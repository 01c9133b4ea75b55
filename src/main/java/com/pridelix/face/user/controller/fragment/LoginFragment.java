/*
 * Runs the login screen for two paths: account and password, or third-party authorization through
 * the Umeng social SDK for the QQ and WEIXIN platforms. For a password login, onClick validates
 * the input and sendRequest gets a token. getUserInfo then fetches the profile,
 * LoginManager.handleNormalResult stores it, and the host activity finishes. For a third-party
 * login, getPlatformInfo reports to umAuthListener, thirdLogin builds a platform model and
 * thirdLoginOp asks the server for a linked account. Result code 300 means no linked account
 * exists, so the user picks a bind screen started with REQUESTCODE_CLOSE_ACTIVITY.
 * onActivityResult closes this screen when that bind screen reports success.
 */
package com.pridelix.face.user.controller.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.pridelix.face.R;
import com.pridelix.face.common.AppContext;
import com.pridelix.face.common.UserConfig;
import com.pridelix.face.common.base.BaseFragment;
import com.pridelix.face.common.base.model.Result;
import com.pridelix.face.common.dialog.CommonDialog;
import com.pridelix.face.common.http.OperationResponseHandler;
import com.pridelix.face.common.util.TLog;
import com.pridelix.face.common.util.UIHelper;
import com.pridelix.face.user.controller.service.LoginManager;
import com.pridelix.face.user.controller.service.OtherLoginManager;
import com.pridelix.face.user.model.LoginModel;
import com.pridelix.face.user.model.QQModel;
import com.pridelix.face.user.model.ThirdModel;
import com.pridelix.face.user.model.WXModel;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.Log;

import cz.msebera.android.httpclient.Header;

import java.util.Iterator;
import java.util.Map;

public class LoginFragment extends BaseFragment {

    /**
     * Request code used to start both bind screens; onActivityResult matches on it to decide
     * whether to close the host activity.
     */
    public static final int REQUESTCODE_CLOSE_ACTIVITY = 3456;
    private static final String TAG = "appdev_LoginFragment";
    private OtherLoginManager otherLoginManager;
    @BindView(R.id.et_login_account)
    EditText etLoginAccount;
    @BindView(R.id.et_login_password)
    EditText etLoginPassword;
    @BindView(R.id.btn_login)
    TextView btnLogin;
    @BindView(R.id.btn_login_forgetpass)
    TextView btnLoginForgetpass;
    @BindView(R.id.iv_login_wechat)
    ImageView ivLoginWechat;
    @BindView(R.id.iv_login_qq)
    ImageView ivLoginQq;
    /**
     * Stays null until initView runs, so the third-party buttons and handleOtherLoginResult depend
     * on initView having run first.
     */
    private UMShareAPI mShareAPI = null;
    private SHARE_MEDIA platform = null;
    /**
     * Callbacks for getPlatformInfo; on success the platform's user-info map goes to thirdLogin,
     * and its keys are logged afterwards.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            thirdLogin(platform, data);
            Iterator<String> it = data.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                Log.e("xxxxxx key = " + key);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getActivity().getApplicationContext(), "授权失败：" + t.getMessage(), Toast.LENGTH_SHORT).show();
            hideWaitDialog();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            hideWaitDialog();
            Toast.makeText(getActivity().getApplicationContext(), "取消授权！", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.user_fragment_login;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(View view) {
        // Prefills the account field with the stored "userName" value and puts the cursor after
        // the last character.
        mShareAPI = UMShareAPI.get(getActivity());
        String oldUserName = UserConfig.getUserConfigString(getActivity(), "userName");
        if (!TextUtils.isEmpty(oldUserName)) {
            etLoginAccount.setText(oldUserName);
            etLoginAccount.setSelection(oldUserName.length());
        }
    }

    /**
     * Hold the last trimmed values read by the login button; showPrivacyPopup reuses them to
     * resend the same request.
     */
    String account;
    String password;

    @OnClick({R.id.btn_login, R.id.btn_login_forgetpass, R.id.iv_login_wechat, R.id.iv_login_qq})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // Both values are trimmed, so a field holding only spaces counts as empty in
                // checkInput.
                account = etLoginAccount.getText().toString().trim();
                password = etLoginPassword.getText().toString().trim();
                if (checkInput(account, password)) {
                    sendRequest(account, password);
                }
                break;
            case R.id.btn_login_forgetpass:
                UIHelper.showForgetPasswordActivity(getActivity());

                break;
            case R.id.iv_login_wechat:
                platform = SHARE_MEDIA.WEIXIN;
                mShareAPI.getPlatformInfo(getActivity(), platform, umAuthListener);
                break;
            case R.id.iv_login_qq:
                platform = SHARE_MEDIA.QQ;
                mShareAPI.getPlatformInfo(getActivity(), platform, umAuthListener);
                break;
        }
    }

    /**
     * First of two chained requests: the wait dialog opened here stays up on success and is closed
     * by getUserInfo, so this method hides it only on a rejected or failed request.
     */
    private void sendRequest(String account, final String password) {
        showWaitDialog("登录中...");
        LoginModel.NormalLogin(account, password, new OperationResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                if (!isAdded()) {
                    return; // the screen was left while the request was in flight
                }
                // The body is parsed twice: once into the common Result envelope to read the
                // status and message, and again into LoginModel to reach the data.
                Result result = Result.getResult(responseBody);
                if (result.OK()) {
                    Gson gson = new Gson();
                    LoginModel loginModel = gson.fromJson(responseBody, LoginModel.class);
                    LoginModel.DataBean dataBean = loginModel.getData();
                    // The token from the login response is the only input to the profile request.
                    getUserInfo(dataBean.getToken());

                } else {
                    hideWaitDialog();
                    Toast.makeText(getActivity(), result.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                TLog.log(TAG, responseBody);
                hideWaitDialog();
                toastNetError(statusCode);
            }
        });
    }

    /**
     * Second step of the password login: fetches the profile with the token, stores it through
     * LoginManager.handleNormalResult and then finishes the activity, so the stored data is in
     * place before the screen closes.
     */
    private void getUserInfo(String token) {
        LoginModel.getUserInfo(token, new OperationResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                if (!isAdded()) {
                    return;
                }
                hideWaitDialog();
                Result result = Result.getResult(responseBody);
                if (result.OK()) {
                    Gson gson = new Gson();
                    LoginModel loginModel = gson.fromJson(responseBody, LoginModel.class);
                    LoginModel.DataBean dataBean = loginModel.getData();
                    LoginManager.handleNormalResult(getActivity(), dataBean);
                    loginSucceed();

                } else {
                    hideWaitDialog();
                    Toast.makeText(getActivity(), result.getMsg(), Toast.LENGTH_SHORT).show();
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
     * Finishes the host activity; every successful login path ends here.
     */
    private void loginSucceed() {
        getActivity().finish();
    }

    /**
     * Checks the account before the password, so at most one toast shows. For example, an empty
     * account with any password shows only the account prompt and returns false. It returns true
     * only when both are non-empty.
     */
    private boolean checkInput(String account, String password) {
        boolean valid = false;
        if (cz.msebera.android.httpclient.util.TextUtils.isEmpty(account)) {
            Toast.makeText(getActivity(), "请输入账号!", Toast.LENGTH_SHORT).show();
        } else if (cz.msebera.android.httpclient.util.TextUtils.isEmpty(password)) {
            Toast.makeText(getActivity(), "请输入密码!", Toast.LENGTH_SHORT).show();
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Copies the same six keys from the SDK map into a platform-specific model; a key absent from
     * the map leaves that field null. Any platform other than QQ and WEIXIN does nothing here.
     */
    private void thirdLogin(SHARE_MEDIA platform, Map<String, String> data) {
        if (platform == SHARE_MEDIA.QQ) {
            QQModel qqModel = new QQModel();
            qqModel.setOpenid(data.get("openid"));
            qqModel.setCity(data.get("city"));
            qqModel.setGender(data.get("gender"));
            qqModel.setProfile_image_url(data.get("profile_image_url"));
            qqModel.setScreen_name(data.get("screen_name"));
            qqModel.setProvince(data.get("province"));
            thirdLoginOp(qqModel.getOpenid(), ThirdModel.QQ, qqModel);

        } else if (platform == SHARE_MEDIA.WEIXIN) {
            WXModel wxModel = new WXModel();
            wxModel.setOpenid(data.get("openid"));
            wxModel.setProvince(data.get("province"));
            wxModel.setScreen_name(data.get("screen_name"));
            wxModel.setCity(data.get("city"));
            wxModel.setProfile_image_url(data.get("profile_image_url"));
            wxModel.setGender(data.get("gender"));
            thirdLoginOp(wxModel.getOpenid(), ThirdModel.WX, wxModel);
        }
    }

    /**
     * 第三方请求登录
     *
     * @param openid     open_id
     * @param accountTyp 账户类型
     */
    private void thirdLoginOp(String openid, String accountTyp, final ThirdModel thirdModel) {
        // Three outcomes: OK stores the login data and finishes, code 300 offers a choice of bind
        // screens, and any other code shows the server message.
        showWaitDialog();
        LoginModel.ThirdLogin(openid, accountTyp, new OperationResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                if (!isAdded()) {
                    return;
                }
                hideWaitDialog();
                Result result = Result.getResult(responseBody);
                if (result.OK()) {
                    Gson gson = new Gson();
                    LoginModel loginModel = gson.fromJson(responseBody, LoginModel.class);

                    LoginModel.DataBean dataBean = loginModel.getData();
                    LoginManager.handleNormalResult(getActivity(), dataBean);
                    AppContext.showToast("登录成功");
                    loginSucceed();

                } else if (result.getCode() == 300) {
                    CommonDialog dialog = new CommonDialog.Builder(getActivity())
                            .setTitle("温馨提示")
                            .setMessage("您之前是否已经注册过账号？")
                            .setPositiveButton("是的", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    UIHelper.showBindLoginActivityForResult(LoginFragment.this, thirdModel, REQUESTCODE_CLOSE_ACTIVITY);
                                }
                            })
                            .setNegativeButton("没有", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    UIHelper.showBindRegisterActivityForResult(LoginFragment.this, thirdModel, REQUESTCODE_CLOSE_ACTIVITY);
                                    //注册
                                }
                            }).create();
                    dialog.show();
                } else {
                    AppContext.showToast(result.getMsg());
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
     * Only RESULT_OK from a screen started with REQUESTCODE_CLOSE_ACTIVITY finishes the activity;
     * a cancelled bind screen leaves the user on the login screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUESTCODE_CLOSE_ACTIVITY) {
            if (resultCode == Activity.RESULT_OK) {
                getActivity().finish();
            }
        }
    }

    /**
     * 处理第三方登录完后的回调结果
     */
    public void handleOtherLoginResult(int requestCode, int resultCode, Intent data) {
        mShareAPI.HandleQQError(getActivity(), requestCode, umAuthListener);
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * The lifecycle overrides below only log each transition with TAG.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TLog.log(TAG, "onCreate");
    }

    @Override
    public void onStart() {
        super.onStart();
        TLog.log(TAG, "onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        TLog.log(TAG, "onResume");
    }

    @Override
    public void onStop() {
        super.onStop();
        TLog.log(TAG, "onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TLog.log(TAG, "onDestroy");
    }

    /**
     * Kept in a field so the buttons inside the popup can dismiss it.
     */
    private PopupWindow popupWindow;

    /**
     * 设置添加屏幕的背景透明度
     */
    private void bgAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    private void showPrivacyPopup(View v) {
        bgAlpha(0.5f);//0.0-1.0
        View contentView;
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.popup_privacy, null, false);
        Button btn_agree = (Button) contentView.findViewById(R.id.btn_agree);
        Button btn_disagree = (Button) contentView.findViewById(R.id.btn_disagree);

        // Full-screen and focusable, so the popup takes input while it is shown; the dismiss
        // listener restores full window alpha whichever button closed it.
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOutsideTouchable(false);//不可触摸
        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                bgAlpha(1f);
            }
        });
        btn_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

                // Agreeing resends the login with the account and password last read by the login
                // button.
                sendRequest(account, password);
            }
        });

        btn_disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }
}
