/*
 * Shows the signed-in user's stored profile (avatar, account, real name, sex, city and nickname)
 * as read from UserConfig, and lets each editable field be changed through a text dialog, a radio
 * dialog, a three-level city picker or a photo flow. Each change builds a full SetUserInfoModel
 * from the stored values, replaces only the edited field, serializes it with Gson and sends it
 * through SetUserInfoModel.setUserInfo. On an OK Result the new value is written back to
 * UserConfig and to its label. The avatar path runs from a permission check to PickPhotoDialog,
 * then GalleryFinal camera or gallery, then Upload, then the profile request. The address label's
 * view tag holds a pending province code that all of these requests read.
 */
package com.pridelix.face.user.controller.activity;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.pridelix.face.R;
import com.pridelix.face.common.UserConfig;
import com.pridelix.face.common.base.BaseActivity;
import com.pridelix.face.common.base.model.Result;
import com.pridelix.face.common.dialog.CommonDialog;
import com.pridelix.face.common.http.ApiHttpClient;
import com.pridelix.face.common.http.OperationResponseHandler;
import com.pridelix.face.common.util.ImageLoaderUtils;
import com.pridelix.face.common.util.PermissionManager;
import com.pridelix.face.common.util.TLog;
import com.pridelix.face.common.util.Upload;
import com.pridelix.face.common.widget.CircleImageView;
import com.pridelix.face.common.widget.CommonTitlebar;
import com.pridelix.face.home.view.PickPhotoDialog;
import com.pridelix.face.user.model.CityManager;
import com.pridelix.face.user.model.SetUserInfoModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息  activity
 */
public class UserInfoActivity extends BaseActivity {


    private static final String TAG = "dev_UserInfoActivity";
    /**
     * Type selectors for createDialogAndShow; any type other than DIALOG_NICKNAME is handled as
     * the real-name case.
     */
    public static final int DIALOG_NICKNAME = 10;
    public static final int DIALOG_REALNAME = 11;
    public static final int REQUEST_CODE_PREVIEW_FRONT = 1001;
    public static final int REQUEST_CODE_PREVIEW_REVERSE = 1002;
    /**
     * Passed to GalleryFinal for both the camera and the gallery; the result callback does not
     * check it, so both sources lead to the same upload.
     */
    private static final int REQUEST_CODE_CAMERA = 1000;

    @BindView(R.id.common_title_bar)
    CommonTitlebar commonTitleBar;
    @BindView(R.id.iv_userinfo_driverimg)
    CircleImageView ivUserinfoDriverimg;
    @BindView(R.id.rl_userinfo_touxiang)
    RelativeLayout rlUserinfoTouxiang;
    @BindView(R.id.tv_userinfo_account)
    TextView tvUserinfoAccount;
    @BindView(R.id.rl_userinfo_account)
    RelativeLayout rlUserinfoAccount;
    @BindView(R.id.tv_userinfo_realname)
    TextView tvUserinfoRealname;
    @BindView(R.id.rl_userinfo_realname)
    RelativeLayout rlUserinfoRealname;
    @BindView(R.id.tv_userinfo_sex)
    TextView tvUserinfoSex;
    @BindView(R.id.rl_userinfo_sex)
    RelativeLayout rlUserinfoSex;
    @BindView(R.id.tv_userinfo_address)
    TextView tvUserinfoAddress;
    @BindView(R.id.rl_userinfo_address)
    RelativeLayout rlUserinfoAddress;
    @BindView(R.id.tv_userinfo_nickname)
    TextView tvUserinfoNickname;
    @BindView(R.id.rl_userinfo_nickname)
    RelativeLayout rlUserinfoNickname;

    /**
     * Built once in initCity and only shown on an address-row click, so initCity must run in
     * initView before that row can be used.
     */
    private OptionsPickerView pvOptions;

    /**
     * Created in initView and shown either directly or after the permission grant with request
     * code 8.
     */
    private PickPhotoDialog mDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_userinfo;
    }

    @Override
    public void initData() {

    }

    /**
     * Order matters: the picker and photo dialog must exist before any row click can reach them,
     * and the labels are filled last from UserConfig.
     */
    @Override
    public void initView() {
        commonTitleBar.setmTitleBarLeftListener(new CommonTitlebar.TitleBarLeftListener() {
            @Override
            public void onClickTitleLeftListener(View v) {
                finish();
            }
        });
        initCity();
        mDialog = new PickPhotoDialog(this);
        mDialog.setOnDialogListener(new PickPhotoDialog.OnDialogListener() {
            @Override
            public void photo() {
                GalleryFinal.openCamera(REQUEST_CODE_CAMERA, mOnHanlderResultCallback);   //打开相机
            }

            @Override
            public void album() {
                GalleryFinal.openGallerySingle(REQUEST_CODE_CAMERA, mOnHanlderResultCallback);   //打开图库
            }

            @Override
            public void cancel() {

            }
        });
        setUserinfo();
    }

    /**
     * Fills every label from UserConfig. The avatar is loaded only when head_url is non-empty, so
     * an empty value leaves the view's own image in place.
     */
    private void setUserinfo() {
        String headUrl = UserConfig.getUserConfigString(this, "head_url");
        if (!TextUtils.isEmpty(headUrl)) {
            // The stored head_url is relative, so it is appended to the host returned by
            // ApiHttpClient.host; updateHeadImg builds the same full URL.
            ImageLoaderUtils.displayWithDefaultOptions(ApiHttpClient.host("http://photo-service.example/") + headUrl, ivUserinfoDriverimg);
        }
        tvUserinfoAccount.setText(UserConfig.getUserConfigString(this, "userName"));
        tvUserinfoRealname.setText(UserConfig.getUserConfigString(this, "real_name"));
        tvUserinfoAddress.setText(UserConfig.getUserConfigString(this, "city"));
        tvUserinfoNickname.setText(UserConfig.getUserConfigString(this,"nick_name"));
        // Maps the stored code to a label: "0" gives 男, "1" gives 女, and any other value leaves
        // the label empty. createSelectSexDialog and sendRequestSex both depend on these label
        // strings.
        String sex = "";
        if (UserConfig.getUserConfigString(this, "sex").equals("0")) {
            sex = "男";
        } else if (UserConfig.getUserConfigString(this, "sex").equals("1")) {
            sex = "女";
        }
        tvUserinfoSex.setText(sex);
    }

    //初始化选择城市列表
    private void initCity() {
        // The picker's indexes are resolved against the lists returned by this same CityManager.
        // Those lists must stay in the same order as the ones given to setPicker.
        final CityManager cityManager = new CityManager(UserInfoActivity.this);
        pvOptions = new OptionsPickerView(this);
        pvOptions.setPicker(cityManager.getOneList(), cityManager.getTwoListList(), cityManager.getThreeListListList(), true); //三级联动
        pvOptions.setCyclic(false, false, false); //设置不可循环滚动
        pvOptions.setSelectOptions(0, 0, 0); //设置默认项
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // The address is the three area names joined with no separator; for example, names
                // A, B and C give "ABC".
                String address = cityManager.getOneList().get(options1).getAreaName()+
                                cityManager.getTwoListList().get(options1).get(option2).getAreaName()+
                                cityManager.getThreeListListList().get(options1).get(option2).get(options3).getAreaName();
                // The province code is normally the first-level area id. When that id equals
                // "700000", the third-level area id is used instead.
                String provinceCode = cityManager.getOneList().get(options1).getAreaId();
                if ("700000".equals(provinceCode)){
                    provinceCode = cityManager.getThreeListListList().get(options1).get(option2).get(options3).getAreaId();
                }
                // The tag is set before the city request goes out, and cleared again if that
                // request fails. While set, every request from this screen sends it in place of
                // the stored "province_code".
                tvUserinfoAddress.setTag(provinceCode);
                sendRwquestCity(address);
            }
        });
    }


    /**
     * Wraps the single path in a list for Upload. The wait dialog opened in preUpload stays up
     * through updateHeadImg, whose callbacks close it. On upload failure it is closed here and the
     * error is only logged.
     */
    private void upLoadPortrait(String path) {
        ArrayList<String> pathList = new ArrayList<>();
        pathList.add(path);
        Upload.getInstance().upload(pathList, new Upload.UploadHandler() {
            @Override
            public void preUpload() {
                showWaitDialog("正在上传");
            }

            @Override
            public void success(ArrayList<Upload.Response> responseList) {
                // Only the first response's image URL is used, which matches the one path that was
                // uploaded.
                final String imgUrl = responseList.get(0).getImageUrl();
                updateHeadImg(imgUrl);
                TLog.log(TAG, imgUrl);
            }

            @Override
            public void failure(String error) {
                TLog.log(TAG, error);
                hideWaitDialog();
            }
        });
    }

    /**
     * 更改头像
     *
     * @param imgUrl
     */
    private void updateHeadImg(String imgUrl) {
        // Copies every stored field and replaces only the head URL. The province code comes from
        // the address tag when a city change is pending, and from the stored province_code
        // otherwise.
        SetUserInfoModel headUrlModel = new SetUserInfoModel(UserConfig.getToken());
        headUrlModel.setNickName(UserConfig.getUserConfigString(UserInfoActivity.this,"nick_name"));
        headUrlModel.setHeadUrl(imgUrl);
        headUrlModel.setCity(UserConfig.getUserConfigString(UserInfoActivity.this,"city"));
        headUrlModel.setSex(UserConfig.getUserConfigString(UserInfoActivity.this,"sex"));
        headUrlModel.setRealName(UserConfig.getUserConfigString(UserInfoActivity.this,"real_name"));
        if (tvUserinfoAddress.getTag() != null) {
            headUrlModel.setProvinceCode((String) tvUserinfoAddress.getTag());
        } else {
            headUrlModel.setProvinceCode(UserConfig.getUserConfigString(UserInfoActivity.this,"province_code"));
        }
        SetUserInfoModel.setUserInfo(new Gson().toJson(headUrlModel), new OperationResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                // Closes the wait dialog that upLoadPortrait's preUpload opened.
                hideWaitDialog();
                Result result = Result.getResult(responseBody);
                if (result.OK()) {
                    TLog.log(TAG, imgUrl);
                    // putUserConfigString takes the value first and the key second, in the same
                    // order as every other write in this class.
                    UserConfig.putUserConfigString(UserInfoActivity.this, imgUrl, "head_url");    //保存头像
                    ImageLoader.getInstance().displayImage(ApiHttpClient.host("http://photo-service.example/") + imgUrl, ivUserinfoDriverimg);
                    // Posts the update event only after the new URL is stored, so the value is
                    // already in UserConfig when the event goes out.
                    noticeUpdateUserInfo();
                } else {
                    showToast("修改失败!");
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
     * One handler for the five editable rows; the account row has no click binding here, so it is
     * read-only.
     */
    @OnClick({R.id.rl_userinfo_touxiang, R.id.rl_userinfo_nickname, R.id.rl_userinfo_sex, R.id.rl_userinfo_realname, R.id.rl_userinfo_address})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_userinfo_touxiang:      //修改头像
                // From API 23 the photo dialog opens only after PermissionManager grants request
                // code 8; older versions show it at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    getPerimission(8);
                } else {
                    mDialog.show();
                }
                break;
            case R.id.rl_userinfo_nickname:      //修改昵称
                // Prefills the dialog with the current label text, so the user edits the shown
                // value.
                createDialogAndShow(DIALOG_NICKNAME, tvUserinfoNickname.getText().toString());
                break;
            case R.id.rl_userinfo_sex:      //修改性别
                createSelectSexDialog();
                break;
            case R.id.rl_userinfo_realname:     //修改真实姓名
                createDialogAndShow(DIALOG_REALNAME, tvUserinfoRealname.getText().toString());
                break;
            case R.id.rl_userinfo_address:    //选择城市
                pvOptions.show();
                break;
            default:
                break;
        }
    }

    @TargetApi(23)
    private void getPerimission(int requestCode) {
        PermissionManager.requestPermission(UserInfoActivity.this, requestCode, permissionGrant);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the system result to PermissionManager, which reports back through
        // permissionGrant with the same request code.
        PermissionManager.requestPermissionsResult(UserInfoActivity.this, requestCode, permissions, grantResults, permissionGrant);
    }

    /**
     * Code 4 opens the camera directly and code 8 shows the photo choice dialog. Within this class
     * only code 8 is requested.
     */
    private PermissionManager.PermissionGrant permissionGrant = new PermissionManager.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {
            if (requestCode == 4) {
                GalleryFinal.openCamera(REQUEST_CODE_CAMERA, mOnHanlderResultCallback);   //打开相机
            } else if (requestCode == 8) {
                mDialog.show();
            }
        }

        @Override
        public void onDiaglogCacel() {
            mDialog.dismiss();
        }
    };

    /**
     * Chooses the title by type and reads the edited text when 确定 is pressed. The result goes to
     * the nickname request for DIALOG_NICKNAME and to the real-name request for any other type.
     */
    private void createDialogAndShow(final int type, String beforeName) {
        String title = "修改昵称";
        if (type == DIALOG_NICKNAME) {
            title = "修改昵称";
        } else {
            title = "修改真实姓名";
        }
        // A single-line EditText is the dialog's whole content and is captured by the
        // positive-button listener.
        final EditText editTex = new EditText(this);
        editTex.setSingleLine();
        editTex.setText(beforeName);
        new CommonDialog.Builder(this)
                .setTitle(title)
                .setContentView(editTex)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {  //需要将输入框中的内容保存
                        // The input is trimmed, so "  Tom " is sent as "Tom". An all-blank input
                        // becomes an empty string and is still sent.
                        String name = editTex.getText().toString().trim();
                        if (type == DIALOG_NICKNAME) {
                            sendRequestNickName(name);
                        } else {
                            sendRequestRealName(name);
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();

    }

    /**
     * 组装json
     */
    private String packageUserInfoJson(String key, String value) {
        // Builds {"token": stored user_token, key: value} as a JSON string. A JSONException is
        // only printed, and whatever was already put is still returned.
        JSONObject jsonObject = new JSONObject();
        String token = UserConfig.getUserConfigString(UserInfoActivity.this, "user_token");
        try {
            jsonObject.put("token", token);
            jsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    //拍照或者图库返回结果回调
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {

        // A null list is ignored. Only the first photo's path is uploaded, whichever source
        // (camera or gallery) produced it.
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                PhotoInfo photoInfo = resultList.get(0);
                upLoadPortrait(photoInfo.getPhotoPath());
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // Shows GalleryFinal's error message as a toast; no upload starts.
            showToast(errorMsg);
        }
    };


    //显示 选择性别dialog
    private void createSelectSexDialog() {
        // Male is preselected only when the label reads exactly 男. Any other text, including the
        // empty label set for unknown codes, preselects female.
        final View view = LayoutInflater.from(UserInfoActivity.this).inflate(R.layout.user_dialog_sex, null);
        RadioButton rbtn_male = (RadioButton) view.findViewById(R.id.rbtn_male);
        RadioButton rbtn_female = (RadioButton) view.findViewById(R.id.rbtn_female);

        if (tvUserinfoSex.getText().toString().equals("男")) {
            rbtn_male.setChecked(true);
        } else {
            rbtn_female.setChecked(true);
        }

        new CommonDialog.Builder(UserInfoActivity.this)
                .setTitle("选择您的性别")
                .setContentView(view)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {   //发送请求
                        // Looks the button up again from the inflated view at click time to read
                        // its current checked state.
                        RadioButton rbtn_male = (RadioButton) view.findViewById(R.id.rbtn_male);
                        if (rbtn_male.isChecked()) {
                            // Passes the display string; sendRequestSex turns it into the stored
                            // code.
                            sendRequestSex("男");
                        } else {
                            sendRequestSex("女");
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    //请求修改真实姓名
    private void sendRequestRealName(final String name) {
        // Sends every stored field with the new real name. On success it updates the label and
        // real_name but, unlike the nickname and avatar paths, posts no update event.
        SetUserInfoModel realNameModel = new SetUserInfoModel(UserConfig.getToken());
        realNameModel.setNickName(UserConfig.getUserConfigString(UserInfoActivity.this,"nick_name"));
        realNameModel.setHeadUrl(UserConfig.getUserConfigString(UserInfoActivity.this,"head_url"));
        realNameModel.setCity(UserConfig.getUserConfigString(UserInfoActivity.this,"city"));
        realNameModel.setSex(UserConfig.getUserConfigString(UserInfoActivity.this,"sex"));
        realNameModel.setRealName(name);
        // A pending province code in the address tag takes precedence over the stored one, so a
        // city change in progress is not overwritten.
        if (tvUserinfoAddress.getTag() != null) {
            realNameModel.setProvinceCode((String) tvUserinfoAddress.getTag());
        } else {
            realNameModel.setProvinceCode(UserConfig.getUserConfigString(UserInfoActivity.this,"province_code"));
        }

        // Shown before the request and closed in both callbacks, so each outcome clears it.
        showWaitDialog("正在修改...");
        SetUserInfoModel.setUserInfo(new Gson().toJson(realNameModel), new OperationResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                hideWaitDialog();
                Result result = Result.getResult(responseBody);
                if (result.OK()) {
                    tvUserinfoRealname.setText(name);
                    UserConfig.putUserConfigString(UserInfoActivity.this, name, "real_name");    //保存真实姓名
                } else {
                    // On a non-OK Result the server's message is shown, and the label and stored
                    // nickname stay unchanged.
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

    //请求修改昵称
    private void sendRequestNickName(final String name) {
        // Same field copying as the other requests, with the nickname replaced. After OK the label
        // and stored nick_name change, then the update event is posted.
        SetUserInfoModel nickNameModel = new SetUserInfoModel(UserConfig.getToken());
        nickNameModel.setNickName(name);
        nickNameModel.setHeadUrl(UserConfig.getUserConfigString(UserInfoActivity.this,"head_url"));
        nickNameModel.setCity(UserConfig.getUserConfigString(UserInfoActivity.this,"city"));
        nickNameModel.setSex(UserConfig.getUserConfigString(UserInfoActivity.this,"sex"));
        nickNameModel.setRealName(UserConfig.getUserConfigString(UserInfoActivity.this,"real_name"));
        if (tvUserinfoAddress.getTag() != null) {
            nickNameModel.setProvinceCode((String) tvUserinfoAddress.getTag());
        } else {
            nickNameModel.setProvinceCode(UserConfig.getUserConfigString(UserInfoActivity.this,"province_code"));
        }
        showWaitDialog("正在修改...");
        SetUserInfoModel.setUserInfo(new Gson().toJson(nickNameModel), new OperationResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                hideWaitDialog();
                Result result = Result.getResult(responseBody);
                if (result.OK()) {
                    tvUserinfoNickname.setText(name);
                    UserConfig.putUserConfigString(UserInfoActivity.this, name, "nick_name");    //保存昵称
                    noticeUpdateUserInfo();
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

    //请求修改性别
    private void sendRequestSex(final String sexString) {
        // Inverse of setUserinfo's mapping: 男 gives "0", and any other string gives "1".
        String tempsex = "";
        if (sexString.equals("男")) {
            tempsex = "0";
        } else {
            tempsex = "1";
        }
        SetUserInfoModel sexModel = new SetUserInfoModel(UserConfig.getToken());
        sexModel.setNickName(UserConfig.getUserConfigString(UserInfoActivity.this,"nick_name"));
        sexModel.setHeadUrl(UserConfig.getUserConfigString(UserInfoActivity.this,"head_url"));
        sexModel.setCity(UserConfig.getUserConfigString(UserInfoActivity.this,"city"));
        sexModel.setSex(tempsex);
        sexModel.setRealName(UserConfig.getUserConfigString(UserInfoActivity.this,"real_name"));
        if (tvUserinfoAddress.getTag() != null) {
            sexModel.setProvinceCode((String) tvUserinfoAddress.getTag());
        } else {
            sexModel.setProvinceCode(UserConfig.getUserConfigString(UserInfoActivity.this,"province_code"));
        }

        showWaitDialog("正在修改...");
        // A final copy is needed because tempsex is reassigned above and the anonymous handler can
        // only capture an effectively final local.
        final String finalSex = tempsex;
        SetUserInfoModel.setUserInfo(new Gson().toJson(sexModel), new OperationResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                hideWaitDialog();
                Result result = Result.getResult(responseBody);
                if (result.OK()) {
                    // Stores the code ("0" or "1") and shows the display string, so a later
                    // setUserinfo shows the same label.
                    UserConfig.putUserConfigString(UserInfoActivity.this, finalSex, "sex");  //将性别保存
                    tvUserinfoSex.setText(sexString);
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

    //请求修改城市
    private void sendRwquestCity(final String city) {
        // Called from the picker listener after it has put the picked province code on the address
        // tag, so the branch below sends the new code.
        SetUserInfoModel cityModel = new SetUserInfoModel(UserConfig.getToken());
        cityModel.setNickName(UserConfig.getUserConfigString(UserInfoActivity.this,"nick_name"));
        cityModel.setHeadUrl(UserConfig.getUserConfigString(UserInfoActivity.this,"head_url"));
        cityModel.setCity(city);
        cityModel.setSex(UserConfig.getUserConfigString(UserInfoActivity.this,"sex"));
        cityModel.setRealName(UserConfig.getUserConfigString(UserInfoActivity.this,"real_name"));
        if (tvUserinfoAddress.getTag() != null) {
            cityModel.setProvinceCode((String) tvUserinfoAddress.getTag());
        } else {
            cityModel.setProvinceCode(UserConfig.getUserConfigString(UserInfoActivity.this,"province_code"));
        }
        showWaitDialog("正在修改...");
        SetUserInfoModel.setUserInfo(new Gson().toJson(cityModel), new OperationResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                hideWaitDialog();
                Result result = Result.getResult(responseBody);
                // The stored city, its province code and the label change only on OK.
                if (result.OK()) {
                    UserConfig.putUserConfigString(UserInfoActivity.this, city, "city");    //保存城市
                    // Saves the picked code from the tag. The tag is left in place, so it and the
                    // stored province_code hold the same value for later requests.
                    UserConfig.putUserConfigString(UserInfoActivity.this, (String) tvUserinfoAddress.getTag(), "province_code");
                    tvUserinfoAddress.setText(city);
                } else {
                    tvUserinfoAddress.setTag(null);
                    showToast(result.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                hideWaitDialog();
                // A network failure also leaves the stored city, province code and label as they
                // were.
                tvUserinfoAddress.setTag(null);
                toastNetError(statusCode);
            }
        });
    }

    /**
     * 发送更新userinfo的通知
     */
    private void noticeUpdateUserInfo() {
        // The posted model carries only the token from UserConfig.getToken(). The changed values
        // are not in the event; they were written to UserConfig just before this call.
        EventBus.getDefault().post(new SetUserInfoModel(UserConfig.getToken()));
    }
}
