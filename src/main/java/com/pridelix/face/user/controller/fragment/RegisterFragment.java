/*
 * Runs the registration form: phone number, SMS verification code, password with confirmation,
 * invite code, and an address chosen from a three-level area picker. The picker writes the address
 * text into tvRegAddress and puts an area code in its tag. verify checks the fields in order and
 * stops at the first problem. packageParmeter then builds a RegisterSubmitModel, serializes it
 * with Gson and hands it to sendRequest. On success the optional OnRegisterSuccess listener set by
 * the host is called, and any typing clears every field error.
 */
package com.pridelix.face.user.controller.fragment;

import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.pridelix.face.R;
import com.pridelix.face.common.base.BaseFragment;
import com.pridelix.face.common.base.model.Result;
import com.pridelix.face.common.http.OperationResponseHandler;
import com.pridelix.face.common.util.TLog;
import com.pridelix.face.common.util.VerifyUtil;
import com.pridelix.face.common.widget.CleanTextInputEditText;
import com.pridelix.face.user.controller.service.VerifyCodeManager;
import com.pridelix.face.user.model.CityManager;
import com.pridelix.face.user.model.RegisterResultModel;
import com.pridelix.face.user.model.RegisterSubmitModel;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.util.TextUtils;

public class RegisterFragment extends BaseFragment{
    private static final String TAG = "appdev_RegisterFragment";

    @BindView(R.id.et_reg_invitecode)
    CleanTextInputEditText etRegInvitecode;
    @BindView(R.id.et_reg_confirmpass)
    CleanTextInputEditText etRegConfirmpass;
    @BindView(R.id.et_reg_pass)
    CleanTextInputEditText etRegPass;
    @BindView(R.id.et_reg_verfycode)
    CleanTextInputEditText etRegVerfycode;
    @BindView(R.id.et_reg_phoneNum)
    CleanTextInputEditText etRegPhoneNum;
    @BindView(R.id.btn_checkphone_getcode)
    TextView btnCheckphoneGetcode;
    @BindView(R.id.rl_reg_address)
    RelativeLayout rlRegAddress;
    @BindView(R.id.btn_reg_submit)
    TextView btnRegSubmit;
    @BindView(R.id.tv_reg_address)
    TextView tvRegAddress;
    private OptionsPickerView pvOptions;
    /**
     * The five text fields in form order, shared by the text watcher hookup and clearErrors.
     */
    private TextInputEditText[] inputViews;
    private VerifyCodeManager verifyCodeManager;

    /**
     * Optional callback set by the host; while it is null a successful registration shows nothing
     * further.
     */
    private OnRegisterSuccess onRegisterSuccess;
    /**
     * Typing in any of the five fields clears the errors on all of them, not just the field being
     * edited.
     */
    private TextWatcher myTextWatcher = new TextWatcher(){

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            clearErrors();
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.user_fragment_reg;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(View view) {

        // The picker is built before anything else so the address row can show it on the first
        // click.
        initCity();

        inputViews=new TextInputEditText[]{etRegPhoneNum,etRegVerfycode,etRegPass,etRegConfirmpass,etRegInvitecode};
        for (int i=0;i<inputViews.length;i++){
            inputViews[i].addTextChangedListener(myTextWatcher);
        }

        // Sends the verification code to the number in the phone field and drives the "get code"
        // button.
        verifyCodeManager = new VerifyCodeManager(getActivity(),etRegPhoneNum,btnCheckphoneGetcode);
    }

    private void clearErrors(){
        for (int i=0;i<inputViews.length;i++){
            if (inputViews[i].getError()!=null){
                inputViews[i].setError(null);
            }
        }
    }

    /**
     * Loads three levels of area data from CityManager into a non-cyclic picker with the first
     * entry of each level preselected. Each selection rewrites both the address text and the tag.
     */
    private void initCity() {
        final CityManager cityManager = new CityManager(getActivity());
        pvOptions = new OptionsPickerView<>(getActivity());
        pvOptions.setPicker(cityManager.getOneList(), cityManager.getTwoListList(), cityManager.getThreeListListList(), true);
        pvOptions.setCyclic(false, false, false);
        //默认选中
        pvOptions.setSelectOptions(0, 0, 0);
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                // The three area names are joined with no separator and shown as the address text,
                // which is also submitted as the city.
                String address = cityManager.getOneList().get(options1).getAreaName() +
                        cityManager.getTwoListList().get(options1).get(options2).getAreaName() +
                        cityManager.getThreeListListList().get(options1).get(options2).get(options3).getAreaName();
                tvRegAddress.setText(address);
                //省级编码为700000时改取区县编码
                String tag = cityManager.getOneList().get(options1).getAreaId();
                if("700000".equals(tag)){
                    // For example, province id "700000" means the tag holds the county id of the
                    // chosen third-level entry; any other province keeps the province id.
                    tag =cityManager.getThreeListListList().get(options1).get(options2).get(options3).getAreaId();
                }
                tvRegAddress.setTag(tag);
            }
        });
    }
    @OnClick({R.id.rl_reg_address, R.id.btn_checkphone_getcode, R.id.btn_reg_submit})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_reg_address:
                pvOptions.show();
                break;
            case R.id.btn_checkphone_getcode:
                verifyCodeManager.getVerifyCode(VerifyCodeManager.REGISTER);
                break;
            case R.id.btn_reg_submit:
                if (verify()){
                    packageParmeter();
                }
                break;
        }
    }

    /**
     * Takes the JSON body from packageParmeter. An OK result calls regSucceed; a rejected result
     * toasts the server message, and a network failure goes to toastNetError.
     */
    private void sendRequest(String info) {
        showWaitDialog("正在注册...");
        RegisterResultModel.registerSubmit(info, new OperationResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                TLog.log(TAG, responseBody);
                hideWaitDialog();
                TLog.log(responseBody);
                Result result = Result.getResult(responseBody);
                if (result.OK()) {
                    regSucceed();
                } else {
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
     * Runs only after verify passes, reading the same trimmed values again. The nickname is "新用户"
     * plus the phone number, so each new account starts with a nickname derived from its phone.
     */
    private void packageParmeter() {
        RegisterSubmitModel model=new RegisterSubmitModel();
        String userName = etRegPhoneNum.getText().toString().trim();
        String verifyCode = etRegVerfycode.getText().toString().trim();
        String password = etRegPass.getText().toString().trim();
        String address = tvRegAddress.getText().toString().trim();
        String recommondCode = etRegInvitecode.getText().toString().trim();
        model.setNickName("新用户" + userName);
        model.setUserName(userName);
        model.setVerifyCode(verifyCode);
        model.setPassword(password);
        model.setCity(address);
        // The tag set by the picker becomes the province code; verify has already rejected an
        // empty tag.
        model.setProvinceCode((String)tvRegAddress.getTag());
        model.setRecommendCode(recommondCode);

        Gson gson = new Gson();
        String json = gson.toJson(model);
        sendRequest(json);

    }

    public void regSucceed(){
        if (onRegisterSuccess!=null){
            onRegisterSuccess.onRegisterSuccess();
        }
    }
    public void setOnRegisterSuccess(OnRegisterSuccess onRegisterSuccess){
        this.onRegisterSuccess=onRegisterSuccess;
    }

    /**
     * Returns true only when every check passes, in this order: phone number format, non-empty
     * code, password format, matching confirmation, address text, and then the address tag. Field
     * problems appear as setError on that field and address problems appear as a toast.
     */
    private boolean verify(){
        boolean valid = false;
        String userName = etRegPhoneNum.getText().toString().trim();
        if (!VerifyUtil.isMobileNO(userName)) {
            etRegPhoneNum.setError("请输入手机号");
        } else {
            String verifyCode = etRegVerfycode.getText().toString().trim();
            if (TextUtils.isEmpty(verifyCode)){
                etRegVerfycode.setError("请输入验证码");
            }else {
                String password = etRegPass.getText().toString().trim();
                if (!VerifyUtil.isPassWord(password)) {
                    etRegPass.setError("长度大于等于6位的数字或字母");
                } else {
                    String confirmPass = etRegConfirmpass.getText().toString().trim();
                    // The comparison is exact after trimming, so a difference in case fails the
                    // check.
                    if (!confirmPass.equals(password)) {
                        etRegConfirmpass.setError("两次密码不一致");
                    } else {
                        String address = tvRegAddress.getText().toString().trim();
                        if (TextUtils.isEmpty(address)) {
                            Toast.makeText(getActivity(), "请选择一个地址", Toast.LENGTH_SHORT).show();
                        }else {
                            String code=(String)tvRegAddress.getTag();
                            // The address text and its code are checked separately because the tag
                            // holds the code that is actually submitted.
                            if (android.text.TextUtils.isEmpty(code)){
                                Toast.makeText(getActivity(), "请选择一个地址", Toast.LENGTH_SHORT).show();
                            }else {
                                valid = true;
                            }
                        }
                    }
                }
            }
        }
     return valid;
    }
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
        // Releases the verification-code manager created in initView.
        verifyCodeManager.destroy();
        TLog.log(TAG, "onDestroy");
    }


    /**
     * Implemented by the host to react to a successful registration; registered through
     * setOnRegisterSuccess.
     */
    public interface OnRegisterSuccess {
        public void onRegisterSuccess();
    }

}
