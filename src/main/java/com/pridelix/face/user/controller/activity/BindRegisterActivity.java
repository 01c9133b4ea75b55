/*
 * Registers a new account for a user who arrived through a third-party login and binds it to that
 * third-party identity. initData reads the ThirdModel passed in the Intent, creates the
 * VerifyCodeManager and attaches one text watcher to the four input fields. initView also builds
 * the three-level city picker, whose selection fills the address text and stores the province code
 * in the view's tag. Submit runs verify, then sendRequest merges the form values with the
 * third-party profile into a ThirdRegisterModel sent as JSON; a successful reply logs the user in
 * through LoginManager and closes with RESULT_OK.
 */
package com.pridelix.face.user.controller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.pridelix.face.R;
import com.pridelix.face.common.base.BaseActivity;
import com.pridelix.face.common.base.model.Result;
import com.pridelix.face.common.http.OperationResponseHandler;
import com.pridelix.face.common.util.VerifyUtil;
import com.pridelix.face.common.widget.CleanTextInputEditText;
import com.pridelix.face.common.widget.CommonTitlebar;
import com.pridelix.face.user.controller.service.LoginManager;
import com.pridelix.face.user.controller.service.VerifyCodeManager;
import com.pridelix.face.user.model.CityManager;
import com.pridelix.face.user.model.LoginModel;
import com.pridelix.face.user.model.QQModel;
import com.pridelix.face.user.model.ThirdModel;
import com.pridelix.face.user.model.ThirdRegisterModel;
import com.pridelix.face.user.model.WXModel;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.util.TextUtils;

/**
 * 第三方用户第一次登陆,注册新账户并绑定
 */
public class BindRegisterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent key for the Serializable ThirdModel the caller must supply; read in initData.
     */
    public static final String EXTRA_DATA = "extra_data";
    @BindView(R.id.common_title_bar)
    CommonTitlebar commonTitleBar;
    @BindView(R.id.btn_getcode)
    TextView btnGetcode;
    @BindView(R.id.et_phoneNum)
    CleanTextInputEditText etPhoneNum;
    @BindView(R.id.et_verfycode)
    CleanTextInputEditText etVerfycode;
    @BindView(R.id.et_pass)
    CleanTextInputEditText etPass;
    @BindView(R.id.et_confirmpass)
    CleanTextInputEditText etConfirmpass;
    @BindView(R.id.btn_submit)
    TextView btnSubmit;
    @BindView(R.id.tv_reg_address)
    TextView tvRegAddress;
    @BindView(R.id.rl_reg_address)
    RelativeLayout rlRegAddress;
    private ThirdModel thirdModel;//第三方对象
    /**
     * The four text fields whose errors clearErrors resets; filled in initData.
     */
    private TextInputEditText[] inputViews;
    private VerifyCodeManager verifyCodeManager;
    /**
     * Built once by initCity and shown on each tap of the address row.
     */
    private OptionsPickerView pvOptions;//城市选择器

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_bind_register;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        thirdModel = (ThirdModel) intent.getSerializableExtra(EXTRA_DATA);
        if (thirdModel == null) {
            throw new IllegalArgumentException("thirdModel must not be null ...");
        }

        // The manager receives the phone field and the get-code button so it can read the number
        // and update the button; onDestroy releases it.
        verifyCodeManager = new VerifyCodeManager(this, etPhoneNum, btnGetcode);

        // The array is filled before the watcher is attached because clearErrors walks it on the
        // first text change.
        inputViews = new TextInputEditText[]{etPhoneNum, etVerfycode, etPass, etConfirmpass};
        for (int i = 0; i < inputViews.length; i++) {
            inputViews[i].addTextChangedListener(myTextWatcher);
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
        initCity();
    }


    @OnClick({R.id.btn_submit, R.id.btn_getcode,R.id.rl_reg_address})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                if (verify()) {
                    sendRequest();
                }
                break;
            case R.id.btn_getcode:
                // REGISTER selects the code type requested for the number in etPhoneNum.
                verifyCodeManager.getVerifyCode(VerifyCodeManager.REGISTER);
                break;
            case R.id.rl_reg_address:
                pvOptions.show();
                break;
        }
    }

    /**
     * Only the QQModel and WXModel branches fill the request; both copy openid, nickname, avatar
     * and the address, and differ only in the type constant and how gender is read.
     */
    private void sendRequest() {
        String userName = etPhoneNum.getText().toString().trim();
        String password = etPass.getText().toString().trim();
        String verifyCode = etVerfycode.getText().toString().trim();
        ThirdRegisterModel tm = new ThirdRegisterModel();
        if (thirdModel instanceof QQModel) {
            tm.setOpenId(thirdModel.getOpenid());
            tm.setType(ThirdModel.QQ);
            tm.setNickName(thirdModel.getScreen_name());
            tm.setCity(tvRegAddress.getText().toString().trim());
            // The tag holds the province id set by the picker listener; verify has already
            // rejected an empty one.
            tm.setProvinceCode((String) tvRegAddress.getTag());
            // QQ gender is compared with the text "男": that value sends sex "0"; any other value,
            // null included, sends "1".
            if ("男".equals(thirdModel.getGender())) {
                tm.setSex("0");
            } else {
                tm.setSex("1");
            }
            tm.setHeadUrl(thirdModel.getProfile_image_url());
            tm.setUserName(userName);
            tm.setPassword(password);
            tm.setVerifyCode(verifyCode);
        } else if (thirdModel instanceof WXModel) {
            tm.setOpenId(thirdModel.getOpenid());
            tm.setType(ThirdModel.WX);
            tm.setNickName(thirdModel.getScreen_name());
            tm.setCity(tvRegAddress.getText().toString().trim());
            tm.setProvinceCode((String) tvRegAddress.getTag());
            // For WXModel the gender "1" sends sex "0" and anything else sends "1", so the two
            // providers' gender values are mapped by different rules.
            if ("1".equals(thirdModel.getGender())) {
                tm.setSex("0");
            } else {
                tm.setSex("1");
            }
            tm.setHeadUrl(thirdModel.getProfile_image_url());
            tm.setUserName(userName);
            tm.setPassword(password);
            tm.setVerifyCode(verifyCode);
        }
        showWaitDialog();
        LoginModel.thirdRegister(new Gson().toJson(tm), new OperationResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                hideWaitDialog();
                // The body is first read as a generic Result for its status; only an OK reply is
                // parsed again as LoginModel to take out the user data.
                Result result = new Gson().fromJson(responseBody, Result.class);
                if (result.OK()) {//返回用户数据
                    LoginModel loginModel = new Gson().fromJson(responseBody, LoginModel.class);
                    LoginModel.DataBean data = loginModel.getData();
                    LoginManager.handleNormalResult(BindRegisterActivity.this, data);
                    setResult(RESULT_OK);
                    finish();
                    showToast("登录成功");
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

    private void initCity() {
        final CityManager cityManager = new CityManager(this);
        pvOptions = new OptionsPickerView(this);
        // The three lists are parallel: level two is indexed by the province position, and level
        // three by province and city positions.
        pvOptions.setPicker(cityManager.getOneList(), cityManager.getTwoListList(), cityManager.getThreeListListList(), true);
        pvOptions.setCyclic(false, false, false);
        //设置默认选中的三级项目
        pvOptions.setSelectOptions(0, 0, 0);
        //监听确定选择按钮
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                String one = cityManager.getOneList().get(options1).getAreaName();
                // The listener indexes the same nested lists with the returned positions, e.g. (0,
                // 0, 0) takes the first province, its first city and that city's first area.
                String two = cityManager.getTwoListList().get(options1).get(option2).getAreaName();
                String three = cityManager.getThreeListListList().get(options1).get(option2).get(options3).getAreaName();
                // The names are joined with no separator, and this joined text is what sendRequest
                // sends as the city.
                String tempText = one + two + three;
                tvRegAddress.setText(tempText);
                // Only the first-level id is kept; it goes in the tag so the text can stay
                // readable while sendRequest still sends a code.
                String provinceCode = cityManager.getOneList().get(options1).getAreaId();//第一级地址
                tvRegAddress.setTag(provinceCode);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //释放资源
        verifyCodeManager.destroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * 检查数据合法性
     */
    private boolean verify() {
        // Checks run in order and stop at the first failure, e.g. a valid phone with an empty code
        // marks and focuses the code field, and the address and passwords are not checked.
        boolean isVerfied = false;
        String userName = etPhoneNum.getText().toString().trim();
        //检查手机号合法性
        if (!VerifyUtil.isMobileNO(userName)) {
            etPhoneNum.setError("请输入手机号");
            etPhoneNum.requestFocus();
            return isVerfied;
        }
        //检查验证码
        String verifyCode = etVerfycode.getText().toString().trim();
        if (TextUtils.isEmpty(verifyCode)) {
            etVerfycode.setError("请输入验证码");
            etVerfycode.requestFocus();
            return isVerfied;
        }
        //检查地址
        String address = tvRegAddress.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            Toast.makeText(BindRegisterActivity.this, "请选择一个地址", Toast.LENGTH_SHORT).show();
            return isVerfied;
        }
        // Both the address text and the province tag must be present, since the request sends each
        // of them.
        String provinceAddress = (String) tvRegAddress.getTag();
        if (android.text.TextUtils.isEmpty(provinceAddress)) {
            Toast.makeText(BindRegisterActivity.this, "请选择一个地址", Toast.LENGTH_SHORT).show();
            return isVerfied;
        }

        //检查密码合法性
        String password = etPass.getText().toString().trim();
        if (!VerifyUtil.isPassWord(password)) {
            etPass.setError("长度大于等于6位的数字或字母");
            etPass.requestFocus();
            return isVerfied;
        }
        //是否一致
        String confirmpass = etConfirmpass.getText().toString().trim();
        // Both sides are trimmed before comparing, so a confirmation that differs only by outer
        // spaces still matches.
        if (!confirmpass.equals(password)) {
            etConfirmpass.setError("两次密码不一致");
            etConfirmpass.requestFocus();
            return isVerfied;
        }
        return true;
    }

    private TextWatcher myTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A change in any one of the four fields clears the errors on all of them.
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
        // Only fields that currently show an error are reset.
        for (int i = 0; i < inputViews.length; i++) {
            if (inputViews[i].getError() != null) {
                inputViews[i].setError(null);
            }
        }
    }
}
