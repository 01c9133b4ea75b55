/*
 * Builds a publish form for a customer's name, sex, birth and death dates, clothing style, theme
 * demands and time limit, plus one photo and an optional edited copy, and submits it. Photos come
 * from the camera or gallery and pass through UCrop. Their local paths are kept as tags on two
 * ImageViews, and the clothing code and time-limit id are also view tags, so the views themselves
 * hold the form state. On submit, getParams checks and collects the fields, uploads the photo
 * paths through Upload, writes the returned URLs into a PublishSubmitModel and passes it to
 * publish, which posts it as JSON. The time-limit options are fetched from the server during
 * initView, and the limit picker exists only after that request succeeds.
 */
package com.pridelix.face.home.controller.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputEditText;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.rxgalleryfinal.RxGalleryFinalApi;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultSubscriber;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.utils.MediaScanner;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.pridelix.face.R;
import com.pridelix.face.common.AppContext;
import com.pridelix.face.common.base.BaseFragment;
import com.pridelix.face.common.base.model.Result;
import com.pridelix.face.common.dialog.DialogHelp;
import com.pridelix.face.common.http.ApiHttpClient;
import com.pridelix.face.common.http.OperationResponseHandler;
import com.pridelix.face.common.util.PermissionManager;
import com.pridelix.face.common.util.TLog;
import com.pridelix.face.common.util.UIHelper;
import com.pridelix.face.common.util.UILHelper;
import com.pridelix.face.common.util.Upload;
import com.pridelix.face.common.widget.CommonTitlebar;
import com.pridelix.face.common.widget.EmptyLayout;
import com.pridelix.face.home.controller.activity.DemandSelectActivity;
import com.pridelix.face.home.controller.activity.DressSelectActivity;
import com.pridelix.face.home.controller.activity.HomeActivity;
import com.pridelix.face.home.model.DemandModel;
import com.pridelix.face.home.model.DressStyleModel;
import com.pridelix.face.home.model.PublishResultModel;
import com.pridelix.face.home.model.PublishSubmitModel;
import com.pridelix.face.home.model.TimeLimitModel;
import com.pridelix.face.home.view.PickPhotoDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yalantis.ucrop.UCrop;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class PublishFragment extends BaseFragment {
    private static final String TAG = "dev_PublishFragment";

    /**
     * Request codes for screens started from this fragment; onActivityResult branches on them, so
     * each must stay distinct from the others and from the private camera and crop codes below.
     */
    public static final int REQUEST_CODE_DRESS = 1002;
    public static final int REQUEST_CODE_DEMAND = 1003;
    public static final int REQUEST_CODE_CLEAR_DATA = 1004;


    /**
     * Lower bound for both date pickers; getTimeView also adds it to Date.getYear() to rebuild the
     * current calendar year.
     */
    public static final int START_YEAR = 1900;
    public static final int END_YEAR = 2100;

    /**
     * Set in initData and used where an Activity context is needed: building the UCrop intent and
     * the camera scan callback.
     */
    private Activity mContext;

    @BindView(R.id.common_title_bar) CommonTitlebar commonTitleBar;
    @BindView(R.id.emptyLayout) EmptyLayout emptyLayout;

    @BindView(R.id.ll_container) LinearLayout llContainer;

    @BindView(R.id.btn_camera) TextView btnCamera;//提示
    @BindView(R.id.tv_hinttext) TextView tvHinttext;//拍摄或从相册选择
    /**
     * The tag of this view holds the local path of the edited photo, or null when there is none;
     * getParams and hasPhotos read the tag, not the image.
     */
    @BindView(R.id.iv_crop) ImageView ivCrop;//抠像后的照片
    @BindView(R.id.btn_re_camera) TextView btnReCamera;//重新拍照
    @BindView(R.id.btn_photo_delete) TextView btnPhotoDelete;//删除
    @BindView(R.id.rl_crop) RelativeLayout rlCrop;


    /**
     * The tag holds the local path of the chosen photo; it must be set before an edited copy can
     * exist, because both edit buttons crop from this path.
     */
    @BindView(R.id.iv_original) ImageView ivOriginal;//没有抠像的照片
    @BindView(R.id.btn_edit_crop) TextView btnEditCrop;//编辑抠像照片
    @BindView(R.id.btn_edit_photo) TextView btnEditPhoto;//编辑原始照片

    @BindView(R.id.rl_original) RelativeLayout rlOriginal;


    @BindView(R.id.et_name) TextInputEditText etName;
    @BindView(R.id.radio_man) RadioButton radioMan;
    @BindView(R.id.radio_women) RadioButton radioWomen;
    @BindView(R.id.btn_birth_date) TextView btnBirthDate;
    @BindView(R.id.btn_death_date) TextView btnDeathDate;
    /**
     * The tag holds the selected clothing style code, which getParams sends, or null before a
     * selection.
     */
    @BindView(R.id.iv_dress) ImageView ivDress;
    @BindView(R.id.btn_demand) TextView btnDemand;
    @BindView(R.id.et_demand_extra) TextInputEditText etDemandExtra;
    /**
     * The tag holds the selected time-limit id; getParams refuses to submit while it is null.
     */
    @BindView(R.id.btn_limit) TextView btnLimit;
    @BindView(R.id.et_limit_extra) TextInputEditText etLimitExtra;
    @BindView(R.id.btn_submit) TextView btnSubmit;
    @BindView(R.id.tv_dress_code) TextView tvDressCode;

    private PickPhotoDialog pickPhotoDialog;

    private final static int REQUEST_CODE_CAMERA = 1000;
    private final static int REQUEST_CODE_CROP = 1001;

    private TimePickerView pvTimeBrith;
    private TimePickerView pvTimeDeath;
    private OptionsPickerView pvOptions;
    /**
     * The last clothing selection, passed back to the dress screen so that screen opens with it
     * already chosen.
     */
    private DressStyleModel.DataEntity.ClothesEntity mClothesEntity;

    /**
     * Shared upload/publish progress dialog, created in initView; getParams shows it, and the
     * upload failure and both publish callbacks dismiss it.
     */
    private ProgressDialog horizintalDialog;
    /**
     * Cached root view, reused by onCreateView so the form keeps its content when the view is
     * recreated.
     */
    private View rootView;

    /**
     * Attaches an empty arguments bundle; the fragment reads no arguments.
     */
    public static PublishFragment newInstance() {
        Bundle args = new Bundle();
        PublishFragment fragment = new PublishFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_fragment_publish;
    }

    @Override
    public void initData() {
        this.mContext = getActivity();
    }

    /**
     * Order matters: the pickers and photo dialog must exist before any click can reach them, and
     * the loading layout is shown before the time-limit request whose callback hides it.
     */
    @Override
    public void initView(View view) {
        commonTitleBar.hideLeftView();
        initTimeView();
        initPhotoView();
        rlOriginal.setVisibility(View.GONE);
        rlCrop.setVisibility(View.GONE);
        radioMan.setChecked(true);
        initLimitView();
        emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        // Tapping the error layout shows loading again and repeats the time-limit request.
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                initLimitView();
            }
        });
        horizintalDialog = DialogHelp.getHorizontalWaitDialog(getActivity(),"正在上传照片...");
    }

    /**
     * All form buttons route here through ButterKnife's OnClick binding, dispatched by view id.
     */
    @Override
    @OnClick({R.id.iv_dress, R.id.btn_submit, R.id.btn_re_camera, R.id.btn_edit_photo, R.id.btn_edit_crop, R.id.btn_photo_delete,
              R.id.btn_camera, R.id.btn_birth_date, R.id.btn_death_date, R.id.btn_demand, R.id.btn_limit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_dress:
                if (mClothesEntity != null) {
                    UIHelper.showDressSelectActivityWithSelected(this, REQUEST_CODE_DRESS, mClothesEntity);
                } else {
                    UIHelper.showDressSelectActivity(this, REQUEST_CODE_DRESS);
                }
                break;
            case R.id.btn_submit:
                getParams();
                break;
            case R.id.btn_re_camera:
                pickPhotoDialog.show();
                break;
            case R.id.btn_edit_photo:
            // Both edit buttons crop from the original photo path, and the result arrives under
            // REQUEST_CODE_CROP, so it always replaces the edited photo.
            case R.id.btn_edit_crop:
                if (ivOriginal.getTag() != null) {
                    enterCrop((String) ivOriginal.getTag(), REQUEST_CODE_CROP);
                }
                break;
            case R.id.btn_photo_delete:
                //删除照片
                ivCrop.setTag(null);
                hasPhotos();
                break;
            case R.id.btn_camera:

                //进入照片选择
                if (Build.VERSION.SDK_INT >= 23) {
                    //6.0以上获取照相机权限
                    getPerimission(8);
                } else {
                    pickPhotoDialog.show();
                }
                break;
            case R.id.btn_birth_date:
                pvTimeBrith.show();
                break;
            case R.id.btn_death_date:
                pvTimeDeath.show();
                break;
            case R.id.btn_demand:
                UIHelper.showDemandSelectActivity(this, REQUEST_CODE_DEMAND);
                break;
            case R.id.btn_limit:
                pvOptions.show();
                break;
        }
    }

    /**
     * Checks the fields in order and stops at the first problem with a toast: empty name, a death
     * date before the birth date, no time limit, no photo. Empty dates are sent as today, a
     * missing dress as "FR-000", and empty demand or extra texts as "". The model is sent only
     * after the photo upload succeeds, so the upload callback finishes the chain.
     */
    private void getParams() {
        final PublishSubmitModel model = new PublishSubmitModel();
        //1.获取客户姓名
        String name = etName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            AppContext.showToastCenter("请输入客户名称哦！");
        } else {
            model.setName(name);
            //2.获取性别
            if (radioMan.isChecked()) {
                model.setSex("M");
            } else {
                model.setSex("W");
            }
            //3.获取出生日期
            String birthDate = btnBirthDate.getText().toString().trim();
            if (TextUtils.isEmpty(birthDate)) {
                model.setBirthDate(getTime(new Date(System.currentTimeMillis())));
            } else {
                model.setBirthDate(birthDate);
            }
            //4.获取逝世日期
            String deathDate = btnDeathDate.getText().toString().trim();

            // If this returns false, it has already shown its own toast, and nothing is submitted.
            if(checkDeathAndBirthDate()){
                //已满足在世日期>=出生日期
                if (TextUtils.isEmpty(deathDate)) {
                    model.setDeathDate(getTime(new Date(System.currentTimeMillis())));
                } else {
                    model.setDeathDate(deathDate);
                }
                //5.获取服装的code
                if (ivDress.getTag() == null) {
                    model.setDressStyleCode("FR-000");
                } else {
                    model.setDressStyleCode((String) ivDress.getTag());
                }
                //6.获取主题要求
                String demandStr = btnDemand.getText().toString().trim();
                if (!TextUtils.isEmpty(demandStr)) {
                    model.setDemand(demandStr);
                } else {
                    model.setDemand("");
                }
                //7.获取主题补充
                String demandExtraStr = etDemandExtra.getText().toString().trim();
                if (!TextUtils.isEmpty(demandExtraStr)) {
                    model.setDemandExtra(demandExtraStr);
                } else {
                    model.setDemandExtra("");
                }
                //8.获取时限设定
                if (btnLimit.getTag() == null) {
                    AppContext.showToast("请选择时限设定哦！");
                } else {
                    model.setTimeLimitId((String) btnLimit.getTag());
                    //9.获取时限补充
                    String limitExtraStr = etLimitExtra.getText().toString().trim();
                    if (!TextUtils.isEmpty(limitExtraStr)) {
                        model.setTimeLimitExtra(limitExtraStr);
                    } else {
                        model.setTimeLimitExtra("");
                    }

                    //10.获取照片列表
                    final ArrayList<String> pathList = new ArrayList<>();
                    if (ivOriginal.getTag() != null) {
                        pathList.add((String) ivOriginal.getTag());
                        if (ivCrop.getTag() != null) {
                            pathList.add((String) ivCrop.getTag());
                        }

                        // The progress dialog is dismissed on a failed upload and in both publish
                        // callbacks.
                        DialogHelp.showHorizontalDialog(horizintalDialog);
                        Upload.getInstance().upload(pathList, new Upload.UploadHandler() {
                            @Override
                            public void success(ArrayList<Upload.Response> responseList) {
                                // The tags are read again when the upload finishes. For example,
                                // with both paths uploaded and two responses, the original URL
                                // comes from index 0 and the crop URL from index 1; with only the
                                // original uploaded, the list has one entry and the crop URL
                                // becomes "".
                                if (responseList.size() > 0 && ivOriginal.getTag() != null) {
                                    model.setOrigialImageUrl(responseList.get(0).getImageUrl());
                                } else {
                                    model.setOrigialImageUrl("");
                                }
                                if (responseList.size() > 1 && ivCrop.getTag() != null) {
                                    model.setCropImageUrl(responseList.get(1).getImageUrl());
                                } else {
                                    model.setCropImageUrl("");
                                }
                                //11.发布操作
                                publish(model);
                            }

                            @Override
                            public void failure(String failureMsg) {
                                horizintalDialog.dismiss();
                                AppContext.showToast(failureMsg);
                            }
                        });
                    } else {
                        AppContext.showToastCenter("请选择照片哦~");
                    }
                }
            }
        }
    }

    /**
     * 判断逝世日期是否大于等于出生日期
     */
    private boolean checkDeathAndBirthDate() {
        boolean isValid = false;

        String birthDateStr = btnBirthDate.getText().toString().trim();
        String deathDateStr = btnDeathDate.getText().toString().trim();
        // An empty birth date is submitted as today, so it is checked as today.
        if (TextUtils.isEmpty(birthDateStr)) {
            // Because the birth date is filled in here, the else branch below runs whenever the
            // death date is empty, and the check then passes.
            birthDateStr = getTime(new Date(System.currentTimeMillis()));
        }

        if(!TextUtils.isEmpty(birthDateStr) && !TextUtils.isEmpty(deathDateStr)){
            // Uses the same "yyyy-MM-dd" pattern as getTime, so dates written by the pickers parse
            // back without error.
            SimpleDateFormat currentTime = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date birthDate = currentTime.parse(birthDateStr);
                Date deathDate = currentTime.parse(deathDateStr);


                // Equal days pass the check; only a death day strictly before the birth day fails.
                if (deathDate.getTime() < birthDate.getTime()) {
                    //逝世日期早于出生日期，无效
                    AppContext.showToast("逝世日期不能早于出生日期哦~");
                } else {
                    //已满足在世日期>=出生日期
                    isValid = true;
                }
            } catch (ParseException e) {
                e.printStackTrace();
                AppContext.showToast("日期解析异常~");
            }
        }else{
            TLog.log(TAG,"日期都为空，无法进行判断两个日期的先后顺序");
            isValid = true;
        }
        return isValid;
    }

    /**
     * Sends the model as JSON. The response body is parsed once as Result to check success, and
     * again as PublishResultModel for the result screen.
     */
    private void publish(PublishSubmitModel model) {
        String submitJson = new Gson().toJson(model);
        PublishResultModel.publish(submitJson, new OperationResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                horizintalDialog.dismiss();
                final Result result = new Gson().fromJson(responseBody, Result.class);
                if (result.OK()) {
                    PublishResultModel resultModel = new Gson().fromJson(responseBody, PublishResultModel.class);
                    // Started with REQUEST_CODE_CLEAR_DATA, so when the result screen returns
                    // RESULT_OK, onActivityResult clears the form again.
                    UIHelper.showPublishResultActivityForResult(PublishFragment.this, REQUEST_CODE_CLEAR_DATA, resultModel);
                    EventBus.getDefault().post(new HomeActivity.RefreshHomePageEvent());
                    // Clears the form immediately as well; each clearViewData call also shows the
                    // success toast.
                    clearViewData();
                } else {
                    AppContext.showToast(result.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                TLog.log(TAG, "发布失败。。。");
                horizintalDialog.dismiss();
                toastNetError(statusCode);
            }
        });
    }

    /**
     * 初始化时限设定列表
     */
    private void initLimitView() {
        TimeLimitModel.getTimeLimitList(new OperationResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                final Result result = new Gson().fromJson(responseBody, Result.class);
                if (result.OK()) {
                    final TimeLimitModel model = new Gson().fromJson(responseBody, TimeLimitModel.class);

                    //条件选择器
                    pvOptions = new OptionsPickerView<>(getActivity());
                    pvOptions.setPicker(model.getData());
                    pvOptions.setCyclic(false);
                    //设置默认选中项
                    pvOptions.setSelectOptions(0);
                    //监听确定选择按钮
                    pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3) {
                            //返回的分别是三个级别的选中位置
                            btnLimit.setText(model.getData().get(options1).toString());
                            btnLimit.setTag(model.getData().get(options1).getTimelLimitId());
                        }
                    });
                    emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    btnLimit.setText(model.getData().get(0).toString());
                    btnLimit.setTag(model.getData().get(0).getTimelLimitId());
                } else {
                    AppContext.showToast(result.getMsg());
                    // A server-side error (result not OK) shows the message and switches the
                    // layout to error type 5; a network failure uses NETWORK_ERROR instead.
                    emptyLayout.setErrorType(5);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                toastNetError(statusCode);
                emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        });
    }


    /**
     * The camera choice opens the capture flow, whose result comes back through onActivityResult.
     * The album choice opens the gallery.
     */
    private void initPhotoView() {
        pickPhotoDialog = new PickPhotoDialog(getActivity());
        pickPhotoDialog.setOnDialogListener(new PickPhotoDialog.OnDialogListener() {
            @Override
            public void photo() {
                RxGalleryFinalApi.openZKCameraFromFragment(PublishFragment.this);
            }

            @Override
            public void album() {
                enterPhotos();
            }

            @Override
            public void cancel() {
            }
        });
    }

    /**
     * The single-image gallery callback sends the picked path to crop under REQUEST_CODE_CAMERA,
     * so album picks and camera shots both end up as the original photo.
     */
    private void enterPhotos() {
        RxGalleryFinalApi.getInstance(getActivity())
                .setType(801, 1)
                .setImageRadioResultEvent(new RxBusResultSubscriber<ImageRadioResultEvent>() {
                    @Override
                    protected void onEvent(ImageRadioResultEvent imageRadioResultEvent) throws Exception {
                        TLog.log(TAG, "单选图片的回调:" + imageRadioResultEvent.toString());
                        enterCrop(imageRadioResultEvent.getResult().getOriginalPath(), REQUEST_CODE_CAMERA);
                    }
                }).open();
    }

    /**
     * Crops the image at originPath into the gallery library's model path, as lossless PNG with a
     * free-form crop frame. The requestCode chooses which ImageView receives the output in
     * onActivityResult.
     */
    private void enterCrop(String originPath, int requestCode) {
        //进入裁剪
        Uri mDestinationUri = Uri.fromFile(new File(RxGalleryFinalApi.getModelPath()));
        Uri originUri = Uri.fromFile(new File(originPath));

        UCrop uCrop = UCrop.of(originUri, mDestinationUri);

        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);//压缩格式
        options.setCompressionQuality(100);//压缩质量
        options.setStatusBarColor(Color.parseColor("#eb81b2"));//状态栏颜色
        options.setToolbarColor(Color.parseColor("#eb81b2"));//ToolBar颜色
        options.setActiveWidgetColor(Color.parseColor("#eb81b2"));//控件激活颜色

        options.setFreeStyleCropEnabled(true);

        uCrop.withOptions(options);
        startActivityForResult(uCrop.getIntent(mContext), requestCode);
    }

    /**
     * Matches the panels to the two tags: neither tag set shows the prompt; only the original
     * shows its panel; both show both panels. With only the edited tag set, the prompt is hidden
     * and the panels keep their previous visibility.
     */
    private void hasPhotos() {
        if (ivOriginal.getTag() == null && ivCrop.getTag() == null) { //两者都为空，没有照片
            tvHinttext.setVisibility(View.VISIBLE);
            btnCamera.setVisibility(View.VISIBLE);
            rlOriginal.setVisibility(View.GONE);
            rlCrop.setVisibility(View.GONE);
        } else {
            btnCamera.setVisibility(View.GONE);
            tvHinttext.setVisibility(View.GONE);
            if (ivOriginal.getTag() != null && ivCrop.getTag() == null) {
                rlOriginal.setVisibility(View.VISIBLE);
                rlCrop.setVisibility(View.GONE);
            } else if (ivOriginal.getTag() != null && ivCrop.getTag() != null) {
                rlOriginal.setVisibility(View.VISIBLE);
                rlCrop.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The two pickers share one setup but differ in their select handlers: a death date later than
     * today is replaced by today with a toast, while the birth picker relies only on its year
     * range.
     */
    private void initTimeView() {
        pvTimeBrith = getTimeView();
        pvTimeDeath = getTimeView();

        pvTimeBrith.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                btnBirthDate.setText(getTime(date));
            }
        });
        pvTimeDeath.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                //超过当前时间的,不允许选沟.
                if (date.after(curDate)) {
                    Toast.makeText(getActivity(), "您选择的日期超过当前日期!", Toast.LENGTH_SHORT).show();
                    btnDeathDate.setText(getTime(new Date(System.currentTimeMillis())));
                } else {
                    btnDeathDate.setText(getTime(date));
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A dress result stores the whole entity for reselection, the style code as the ivDress
        // tag for submission, and shows the image from the API host and the code text.
        if (requestCode == REQUEST_CODE_DRESS && data != null) {//服饰返回
            DressStyleModel.DataEntity.ClothesEntity clothesEntity = (DressStyleModel.DataEntity.ClothesEntity) data.getSerializableExtra(DressSelectActivity.EXTRA_DRESS_DATA);
            if (clothesEntity != null) {
                mClothesEntity = clothesEntity;

                ivDress.setTag(clothesEntity.getStyleCode());
                ImageLoader.getInstance().displayImage(ApiHttpClient.host("http://photo-service.example/") + clothesEntity.getImageUrl(), ivDress, UILHelper.INSTANCE.getDefaultOptions());

                tvDressCode.setVisibility(View.VISIBLE);
                tvDressCode.setText(clothesEntity.getStyleCode());
            }
        } else if (requestCode == REQUEST_CODE_DEMAND && data != null) {//主题要求
            ArrayList<DemandModel.DataEntity.DemandContentEntity> demandList = (ArrayList<DemandModel.DataEntity.DemandContentEntity>) data.getSerializableExtra(DemandSelectActivity.EXTRA_DEMAND_DATA);
            StringBuilder demandBuilder = new StringBuilder();

            // Joins the chosen demand contents with "、" between items and none after the last; for
            // example, three items A, B, C give "A、B、C". An empty list gives "".
            for (int i = 0; i < demandList.size(); i++) {
                if (i == demandList.size() - 1) {
                    demandBuilder.append(demandList.get(i).getContent());
                } else {
                    demandBuilder.append(demandList.get(i).getContent() + "、");
                }
            }
            btnDemand.setText(demandBuilder.toString());
        } else if (requestCode == REQUEST_CODE_CLEAR_DATA && resultCode == Activity.RESULT_OK) {//发布成功后返回
            clearViewData();
        } else if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {//选择的照片
            // A new original photo drops any earlier edited copy, since that copy was cut from the
            // old photo.
            final Uri resultUri = UCrop.getOutput(data);
            ImageLoader.getInstance().displayImage("file:///" + resultUri.getPath(), ivOriginal);
            ivOriginal.setTag(resultUri.getPath());
            TLog.log(TAG, "选择的照片：" + resultUri.getPath());
            ivCrop.setTag(null);
            hasPhotos();
        } else if (requestCode == REQUEST_CODE_CROP && resultCode == Activity.RESULT_OK) {//编辑的照片
            final Uri resultUri = UCrop.getOutput(data);
            ImageLoader.getInstance().displayImage("file:///" + resultUri.getPath(), ivCrop);

            TLog.log(TAG, "编辑的照片：" + resultUri.getPath());
            ivCrop.setTag(resultUri.getPath());
            hasPhotos();
        } else if (requestCode == 19001 && resultCode == Activity.RESULT_OK) { //拍照返回
            TLog.log(TAG, "######拍完照的回调");

            RxGalleryFinalApi.openZKCameraForResult(mContext, new MediaScanner.ScanCallback() {
                @Override
                public void onScanCompleted(String[] paths) {
                    TLog.log(TAG, String.format("拍照成功,图片存储路径:%s", paths[0]));
                    enterCrop(paths[0], REQUEST_CODE_CAMERA);
                }
            });
        }
    }

    /**
     * Resets every field and both photo tags, so the next submit must again pick a time limit and
     * a photo. It ends with the publish-success toast, so it is meant to run only after a
     * successful publish.
     */
    private void clearViewData() {
        ivOriginal.setTag(null);
        ivCrop.setTag(null);
        hasPhotos();
        etName.setText("");
        btnBirthDate.setText("");
        btnDeathDate.setText("");
        ivDress.setImageDrawable(getResources().getDrawable(R.drawable.home_pick_dress_selector));
        ivDress.setTag(null);
        mClothesEntity = null;
        btnDemand.setText("");
        etDemandExtra.setText("");
        btnLimit.setText("");
        btnLimit.setTag(null);
        etLimitExtra.setText("");

        tvDressCode.setText("");
        tvDressCode.setVisibility(View.GONE);

        TLog.log(TAG, "清空发布数据...");
        AppContext.showToast("发布成功", Toast.LENGTH_SHORT, R.drawable.common_finish, Gravity.CENTER);
    }


    /**
     * When the view is reused, it is detached from its old parent first, because a View can have
     * only one parent. Binding runs on every call so the bound fields point at the cached view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            //加载fragment布局文件
            rootView = super.onCreateView(inflater, container, savedInstanceState);
            ButterKnife.bind(this, rootView);
        }
        //避免多次从xml中加载布局文件
        ButterKnife.bind(this, rootView);
        return rootView;
    }


    /**
     * The flag is the request code that PermissionManager passes back to permissionGrant.
     */
    @TargetApi(23)
    private void getPerimission(int flag) {
        // 申请权限
        PermissionManager.requestPermission(getActivity(),
                flag, permissionGrant);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionManager.requestPermissionsResult(getActivity(), requestCode,
                permissions, grantResults, permissionGrant);
    }

    /**
     * Shared grant handler for direct requests and for onRequestPermissionsResult. Code 4 opens
     * the camera directly, code 8 shows the photo choice dialog, and cancelling the permission
     * dialog dismisses the photo dialog.
     */
    private PermissionManager.PermissionGrant permissionGrant = new PermissionManager.PermissionGrant() {

        @Override
        public void onPermissionGranted(int requestCode) {
            if (requestCode == 4) {
                RxGalleryFinalApi.openZKCameraFromFragment(PublishFragment.this);
            } else if (requestCode == 8) {
                pickPhotoDialog.show();
            }
        }

        @Override
        public void onDiaglogCacel() {
            pickPhotoDialog.dismiss();
        }
    };

    private TimePickerView getTimeView() {
        TimePickerView pvTime = new TimePickerView(getActivity(), TimePickerView.Type.YEAR_MONTH_DAY);
        // Date.getYear() counts years from 1900, so adding START_YEAR (1900) gives the current
        // calendar year as the upper bound; the pickers cannot go past the current year.
        pvTime.setRange(START_YEAR, new Date(System.currentTimeMillis()).getYear() + START_YEAR);
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        return pvTime;
    }


    /**
     * Formats as "yyyy-MM-dd" with a new formatter each call. This string is both shown on the
     * date buttons and submitted, so it must match the pattern parsed in checkDeathAndBirthDate.
     */
    public static String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
}
