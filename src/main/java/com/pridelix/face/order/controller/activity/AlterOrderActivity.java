/*
 * Lets the user edit an existing portrait order: it loads the order by the number passed in the
 * intent, fills the form, and sends the edited fields back to the server. Photo state lives in the
 * view tags: ivOriginal and ivCrop hold Photo objects, and ivDress holds the chosen ClothesEntity.
 * getParams_2 and publish read these tags instead of the visible images. New photos come from the
 * camera or the album and pass through UCrop, returning in onActivityResult. On submit, any local
 * photos are uploaded first, then the model is posted as JSON, and on success the screen closes
 * and a refresh event is broadcast.
 */
package com.pridelix.face.order.controller.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.pridelix.face.common.base.BaseActivity;
import com.pridelix.face.common.base.model.Result;
import com.pridelix.face.common.http.ApiHttpClient;
import com.pridelix.face.common.http.OperationResponseHandler;
import com.pridelix.face.common.util.StringUtils;
import com.pridelix.face.common.util.TLog;
import com.pridelix.face.common.util.UIHelper;
import com.pridelix.face.common.util.UILHelper;
import com.pridelix.face.common.util.Upload;
import com.pridelix.face.common.widget.CommonTitlebar;
import com.pridelix.face.common.widget.EmptyLayout;
import com.pridelix.face.home.controller.activity.DemandSelectActivity;
import com.pridelix.face.home.controller.activity.DressSelectActivity;
import com.pridelix.face.home.model.DemandModel;
import com.pridelix.face.home.model.DressStyleModel;
import com.pridelix.face.home.view.PickPhotoDialog;
import com.pridelix.face.order.model.AlterPortraitOrderModel;
import com.pridelix.face.order.model.PortraitOrderDetailModel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yalantis.ucrop.UCrop;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class AlterOrderActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "appdev_AlterOrderActivity";
    /**
     * Request codes for the dress and demand pickers, which return their selection as a
     * serializable extra in onActivityResult.
     */
    public static final int REQUEST_CODE_DRESS = 1002;
    public static final int REQUEST_CODE_DEMAND = 1003;
    /**
     * REQUEST_CODE_CROP re-crops the current original into the cropped slot. REQUEST_CODE_CAMERA
     * is used for any crop of a newly picked photo, from the camera or the album, and replaces the
     * original.
     */
    private static final int REQUEST_CODE_CROP = 1001;
    private static final int REQUEST_CODE_CAMERA = 1000;
    public static final String EXTRA_ORDER_NUMBER = "extra_order_number";


    /**
     * Required key of the order being edited, set in initData; getDataFromWeb and the submitted
     * model both use it.
     */
    private String mOrderNumber;


    @BindView(R.id.common_title_bar)
    CommonTitlebar commonTitleBar;
    @BindView(R.id.tv_order_number)
    TextView tvOrderNumber;
    @BindView(R.id.btn_re_camera)
    TextView btnReCamera;
    @BindView(R.id.tv_birth_date)
    TextView tvBirthDate;
    @BindView(R.id.tv_death_date)
    TextView tvDeathDate;
    @BindView(R.id.radio_man)
    RadioButton radioMan;
    @BindView(R.id.radio_women)
    RadioButton radioWomen;
    @BindView(R.id.iv_dress)
    ImageView ivDress;
    @BindView(R.id.et_name)
    TextInputEditText etName;
    @BindView(R.id.et_demand_extra)
    TextInputEditText etDemandExtra;
    @BindView(R.id.tv_demand)
    TextView tvDemand;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.tv_alter_reanson)
    TextView tvAlterReanson;
    @BindView(R.id.tv_limit)
    TextView tvLimit;
    @BindView(R.id.tv_limit_extra)
    TextView tvLimitExtra;
    @BindView(R.id.iv_original)
    ImageView ivOriginal;
    @BindView(R.id.iv_crop)
    ImageView ivCrop;
    @BindView(R.id.rl_original)
    RelativeLayout rlOriginal;
    @BindView(R.id.rl_crop)
    RelativeLayout rlCrop;
    @BindView(R.id.ll_container)
    LinearLayout llContainer;
    @BindView(R.id.btn_submit)
    TextView btnSubmit;
    @BindView(R.id.emptyLayout)
    EmptyLayout emptyLayout;
    @BindView(R.id.btn_edit_photo)
    TextView btnEditPhoto;
    @BindView(R.id.btn_edit_crop)
    TextView btnEditCrop;
    @BindView(R.id.btn_photo_delete)
    TextView btnPhotoDelete;
    /**
     * Photo-source dialog and date pickers, created once in initPhotoView and initTimeView and
     * reused on every click.
     */
    private PickPhotoDialog pickPhotoDialog;
    private OptionsPickerView pvOptions;
    private TimePickerView pvTimeBrith;
    private TimePickerView pvTimeDeath;

    /**
     * isOnlinePath true means path is server-relative and already uploaded, so it is sent back as
     * is or prefixed with the host for display. False means a local file that must be uploaded
     * before submit.
     */
    private class Photo {
        private boolean isOnlinePath;//是否是网络图
        private String path;//图片地址

        public Photo(boolean isOnlinePath, String path) {
            this.isOnlinePath = isOnlinePath;
            this.path = path;
        }

        public boolean isOnlinePath() {
            return isOnlinePath;
        }

        public void setOnlinePath(boolean onlinePath) {
            isOnlinePath = onlinePath;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.order_activity_alter_order;
    }

    /**
     * Throws IllegalArgumentException when the extra is missing or empty, so every caller must put
     * EXTRA_ORDER_NUMBER in the intent.
     */
    @Override
    public void initData() {
        mOrderNumber = getIntent().getStringExtra(EXTRA_ORDER_NUMBER);
        if (TextUtils.isEmpty(mOrderNumber))
            throw new IllegalArgumentException("orderNumber is empty ...");
    }

    @Override
    public void initView() {
        commonTitleBar.setmTitleBarLeftListener(new CommonTitlebar.TitleBarLeftListener() {
            @Override
            public void onClickTitleLeftListener(View v) {
                finish();
            }
        });
        initTimeView();
        initPhotoView();
        // The loading state covers the form until getDataFromWeb answers, and tapping the layout
        // after an error retries the same request.
        emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                getDataFromWeb();
            }
        });

        getDataFromWeb();
    }

    @OnClick({R.id.tv_birth_date, R.id.tv_death_date, R.id.iv_dress, R.id.tv_demand,
            R.id.btn_submit, R.id.btn_re_camera, R.id.btn_edit_photo,
            R.id.btn_edit_crop, R.id.btn_photo_delete
    })
    @Override
    public void onClick(View view) {
        // Date, dress and demand clicks only open pickers; their results are written back through
        // listeners or onActivityResult.
        switch (view.getId()) {

            case R.id.tv_birth_date:
                pvTimeBrith.show();
                break;
            case R.id.tv_death_date:
                pvTimeDeath.show();
                break;
            case R.id.iv_dress:
                UIHelper.showDressSelectActivity(this, REQUEST_CODE_DRESS);
                break;
            case R.id.tv_demand:
                UIHelper.showDemandSelectActivity(this, REQUEST_CODE_DEMAND);
                break;
            case R.id.btn_submit:
                getParams_2();
                break;
            case R.id.btn_re_camera://重新拍照或录入
                pickPhotoDialog.show();
                break;
            case R.id.btn_edit_photo:
            case R.id.btn_edit_crop:
                // Both edit buttons crop starting from the original photo, so re-editing the crop
                // replaces it with a new crop of the original rather than cropping the crop again.
                // With no original, the photo dialog opens instead.
                if (ivOriginal.getTag() != null) {
                    Photo photo = (Photo) ivOriginal.getTag();

                    if (photo.isOnlinePath) {
                        // Server paths are relative, so the host prefix is prepended before
                        // handing the path to the cropper.
                        enterCrop(ApiHttpClient.host("http://photo-server.example/") + photo.getPath(), REQUEST_CODE_CROP);
                    } else {
                        enterCrop(photo.getPath(), REQUEST_CODE_CROP);
                    }
                } else {
                    //如果不存在原图,那么再次拍照
                    pickPhotoDialog.show();
                }
                break;
            case R.id.btn_photo_delete://删除裁切后的图片
                // With the crop tag cleared, getParams_2 sends an empty crop URL, and hasPhotos
                // hides the crop area while the original remains.
                ivCrop.setTag(null);
                hasPhotos();
                break;
        }
    }


    /**
     * 进入裁切
     *
     * @param originPath  源图 url或path
     */
    private void enterCrop(String originPath, int requestCode) {
        //剪裁好的路径
        Uri mDestinationUri = Uri.fromFile(new File(RxGalleryFinalApi.getModelPath()));

        // The cropped image is written to RxGalleryFinalApi.getModelPath(). UCrop returns under
        // the given request code, and onActivityResult reads the saved file back with
        // UCrop.getOutput.
        Uri originUri = Uri.fromFile(new File(originPath));
        UCrop uCrop = UCrop.of(originUri, mDestinationUri);
        //裁剪图片的质量为最大
        UCrop.Options options = new UCrop.Options();
        // PNG at quality 100 keeps the crop lossless before upload.
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        options.setCompressionQuality(100);
        /**
         * UI相关
         */
        //状态区颜色
        options.setStatusBarColor(Color.parseColor("#eb81b2"));
        //标题栏颜色
        options.setToolbarColor(Color.parseColor("#eb81b2"));
        //设置控件的颜色
        options.setActiveWidgetColor(Color.parseColor("#eb81b2"));
        //自由裁切
        options.setFreeStyleCropEnabled(true);
        uCrop.withOptions(options);
        // The request code picks the onActivityResult branch: CAMERA replaces the original, CROP
        // replaces the cropped image.
        startActivityForResult(uCrop.getIntent(AlterOrderActivity.this), requestCode);
    }

    /**
     * 把参数已Model封装好
     */
    private void getParams_2() {
        // Builds the request model field by field and stops with a toast at the first missing
        // required value, in this order: name, birth date, death date, dress style. Nothing is
        // uploaded or sent in that case.
        final AlterPortraitOrderModel model = new AlterPortraitOrderModel();
        model.setOrderNumber(mOrderNumber);
        //客户姓名
        String name = etName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            AppContext.showToastCenter("\u8bf7\u8f93\u5165\u5ba2\u6237\u540d\u79f0\u54e6\uff01");
            return;
        }
        model.setName(name);
        //性别
        if (radioMan.isChecked()) {
            // Sex is "W" whenever the man radio is not checked, including when neither button is
            // checked.
            model.setSex("M");
        } else {
            model.setSex("W");
        }
        //出生时间
        String birth = tvBirthDate.getText().toString().trim();
        if (TextUtils.isEmpty(birth)) {
            AppContext.showToastCenter("\u8bf7\u9009\u62e9\u51fa\u751f\u65e5\u671f\u54e6\uff01");
            return;
        }
        model.setBirthDate(birth);
        //离世时间
        String death = tvDeathDate.getText().toString().trim();
        if (TextUtils.isEmpty(death)) {
            AppContext.showToastCenter("\u8bf7\u9009\u62e9\u901d\u4e16\u65e5\u671f\u54e6\uff01");
            return;
        }
        model.setDeathDate(death);
        //选择的服饰类型
        if (ivDress.getTag() == null) {
            AppContext.showToastCenter("\u8bf7\u9009\u62e9\u670d\u9970\u7c7b\u578b\u54e6\uff01");
            return;
        }
        // The tag comes either from setDataToView, holding the order's current dress, or from the
        // dress picker result.
        DressStyleModel.DataEntity.ClothesEntity entity = (DressStyleModel.DataEntity.ClothesEntity) ivDress.getTag();
        model.setDressStyleCode(entity.getStyleCode());
        model.setDressStyleUrl(entity.getImageUrl());

        // Demand text is optional; an empty value is sent as an empty string rather than omitted.
        String demand = tvDemand.getText().toString().trim();
        if (!TextUtils.isEmpty(demand)) {
            model.setDemand(demand);
        } else {
            model.setDemand("");
        }
        String demandExtra = etDemandExtra.getText().toString().trim();
        if (!TextUtils.isEmpty(demandExtra)) {
            model.setDemandExtra(demandExtra);
        } else {
            model.setDemandExtra("");
        }
        // Collects only local files that still need uploading. Online photos go straight into the
        // model as their existing server paths.
        final ArrayList<String> pathList = new ArrayList<>();

        if (ivOriginal.getTag() != null) {
            //保存在线路径
            Photo photoOri = (Photo) ivOriginal.getTag();
            if (photoOri.isOnlinePath) {
                model.setOrigialImageUrl(photoOri.getPath());
            } else {
                pathList.add(photoOri.getPath());
            }
        }

        if (ivCrop.getTag() != null) {
            //裁切后的路径

            Photo photoCrop = (Photo) ivCrop.getTag();
            if (photoCrop.isOnlinePath) {
                model.setCropImageUrl(photoCrop.getPath());
            } else {
                pathList.add(photoCrop.getPath());
            }
        } else {
            // No cropped photo is sent as an empty URL, which also stops the upload callback from
            // filling the crop from a response.
            model.setCropImageUrl("");
        }
        // When every photo is already online, the model is published directly with no upload or
        // wait dialog; otherwise the dialog stays up until publish or failure hides it.
        if (pathList.size() == 0) {
            //已经都上传过了,直接提交
            publish(model);
        } else {
            //有本地图片,先上传再提交
            showWaitDialog();
            Upload.getInstance().upload(pathList, new Upload.UploadHandler() {
                @Override
                public void success(ArrayList<Upload.Response> responseList) {
                    // Upload results are read by position in pathList, which holds only the local
                    // photos: the original's path first, then the crop's, so keep that order when
                    // adding entries above. A URL already set above (an online photo, or "" for no
                    // crop) is kept.
                    if (model.getOrigialImageUrl() == null && responseList.size() > 0 && ivOriginal.getTag() != null) {
                        // Example: a local original plus a local crop gives two responses, so the
                        // original takes index 0 and the crop takes index 1. An online original
                        // plus a local crop gives one response; the original is already set, so
                        // this branch is skipped.
                        model.setOrigialImageUrl(responseList.get(0).getImageUrl());
                    } else if (model.getOrigialImageUrl() == null) {
                        model.setOrigialImageUrl("");
                    }
                    if (model.getCropImageUrl() == null && responseList.size() > 0 && ivCrop.getTag() != null) {
                        // The crop always takes the last response. In the one-response case above
                        // that is index 0, which is correct because the crop was the only upload.
                        model.setCropImageUrl(responseList.get(responseList.size() - 1).getImageUrl());
                    } else if (model.getCropImageUrl() == null) {
                        model.setCropImageUrl("");
                    }
                    publish(model);
                }

                @Override
                public void failure(String error) {
                    // Upload failure hides the dialog and shows the error without publishing, so
                    // the user can submit again.
                    hideWaitDialog();
                    AppContext.showToast(error);
                }
            });
        }
    }

    /**
     * 提交请求
     */
    private void publish(AlterPortraitOrderModel model) {
        // The whole model is serialized with Gson and sent as a single JSON string.
        String info = new Gson().toJson(model);
        //发布
        AlterPortraitOrderModel.alterOrder(info, new OperationResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                hideWaitDialog();
                Result result = new Gson().fromJson(responseBody, Result.class);
                // Success shows the server message, returns RESULT_OK to the caller, closes this
                // screen, and posts RefreshDataEvent so order-detail subscribers reload. A non-OK
                // result only shows the message and keeps the form open.
                if (result.OK()) {
                    AppContext.showToast(result.getMsg());
                    setResult(RESULT_OK);
                    finish();
                    EventBus.getDefault().post(new MediaOrderDetailActivity.RefreshDataEvent());
                } else {
                    AppContext.showToast(result.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                hideWaitDialog();
                // Transport failures hide the dialog and show a message based on the HTTP status
                // code.
                toastNetError(statusCode);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The dress and demand branches check only for returned data, not resultCode.
        if (requestCode == REQUEST_CODE_DRESS && data != null) {
            //选择的服饰
            DressStyleModel.DataEntity.ClothesEntity dressInfo = (DressStyleModel.DataEntity.ClothesEntity) data.getSerializableExtra(DressSelectActivity.EXTRA_DRESS_DATA);
            if (dressInfo != null) {
                // The selected ClothesEntity is stored as the tag so getParams_2 can read its
                // style code and image URL later.
                ivDress.setTag(dressInfo);
                ImageLoader.getInstance().displayImage(ApiHttpClient.host("http://photo-server.example/") + dressInfo.getImageUrl(), ivDress, UILHelper.INSTANCE.getDefaultOptions());
            }
        } else if (requestCode == REQUEST_CODE_DEMAND && data != null) {
            //选择的用户要求
            ArrayList<DemandModel.DataEntity.DemandContentEntity> demandContent = (ArrayList<DemandModel.DataEntity.DemandContentEntity>) data.getSerializableExtra(DemandSelectActivity.EXTRA_DEMAND_DATA);
            // Joins the selected demand contents with a separator after every item except the
            // last. Example: items A, B, C give A, separator, B, separator, C. An empty selection
            // gives empty text.
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < demandContent.size(); i++) {
                if (i == demandContent.size() - 1) {
                    builder.append(demandContent.get(i).getContent());
                } else {
                    builder.append(demandContent.get(i).getContent() + "\u3001");

                }
            }
            tvDemand.setText(builder.toString());
        } else if (requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK) {
            //选择或拍摄的原图裁切后的回调
            final Uri resultUri = UCrop.getOutput(data);
            // A newly cropped original is stored as a local file, so it will be uploaded on
            // submit. Any existing crop is dropped because it belonged to the previous original.
            ImageLoader.getInstance().displayImage("file:///" + resultUri.getPath(), ivOriginal);
            ivOriginal.setTag(new Photo(false, resultUri.getPath()));
            TLog.log(TAG, "\u9009\u62e9\u7684\u7167\u7247\uff1a" + resultUri.getPath());
            ivCrop.setTag(null);
            btnEditPhoto.setVisibility(View.VISIBLE);
            hasPhotos();
        } else if (requestCode == REQUEST_CODE_CROP && resultCode == RESULT_OK) {
            // A re-cropped image replaces the crop slot as a local file, and the edit-crop button
            // is shown for further edits.
            final Uri resultUri = UCrop.getOutput(data);
            ImageLoader.getInstance().displayImage("file:///" + resultUri.getPath(), ivCrop);
            TLog.log(TAG, "\u7f16\u8f91\u7684\u7167\u7247\uff1a" + resultUri.getPath());
            ivCrop.setTag(new Photo(false, resultUri.getPath()));
            btnEditCrop.setVisibility(View.VISIBLE);
            hasPhotos();
        } else if (requestCode == 19001 && resultCode == RESULT_OK) {
            // After a camera shot, openZKCameraForResult is called with a media-scan callback. The
            // first scanned path is sent to enterCrop under REQUEST_CODE_CAMERA, so camera shots
            // follow the same crop path as album picks.
            TLog.log(TAG, "######\u62cd\u5b8c\u7167\u7684\u56de\u8c03");
            RxGalleryFinalApi.openZKCameraForResult(this, new MediaScanner.ScanCallback() {
                @Override
                public void onScanCompleted(String[] strings) {
                    TLog.log(TAG, String.format("\u62cd\u7167\u6210\u529f,\u56fe\u7247\u5b58\u50a8\u8def\u5f84:%s", strings[0]));
                    enterCrop(strings[0], REQUEST_CODE_CAMERA);
                }
            });
        }
    }

    /**
     * 请求已有数据，是填充到条目上而设
     */
    private void getDataFromWeb() {
        // The response is parsed twice: first as Result to check the status, then as the full
        // detail model only when the status is OK.
        PortraitOrderDetailModel.getPortraitOrderDetail(mOrderNumber, new OperationResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                // The loading layout is hidden on any HTTP success; a non-OK result then switches
                // it to a different state after the toast.
                emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                Result result = new Gson().fromJson(responseBody, Result.class);
                if (result.OK()) {
                    PortraitOrderDetailModel model = new Gson().fromJson(responseBody, PortraitOrderDetailModel.class);
                    setDataToView(model);
                } else {
                    AppContext.showToast(result.getMsg());
                    emptyLayout.setErrorType(5);
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                toastNetError(statusCode);
                // The error state lets the user tap to retry through the listener set in initView.
                emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        });

    }

    private void setDataToView(PortraitOrderDetailModel model) {

        // Server photos are tagged as online, so resubmitting without changes sends their existing
        // paths back with no upload.
        PortraitOrderDetailModel.DataEntity data = model.getData();
        tvOrderNumber.setText(data.getOrderNumber());
        ImageLoader.getInstance().displayImage(ApiHttpClient.host("http://photo-server.example/") + data.getOrigialImageUrl(), ivOriginal);
        ivOriginal.setTag(new Photo(true, data.getOrigialImageUrl()));
        // The edit buttons stay hidden for server photos and are shown only after a local photo is
        // cropped in onActivityResult.
        btnEditPhoto.setVisibility(View.GONE);
        // The cropped slot is filled only when the order has a crop URL; otherwise its tag stays
        // null and hasPhotos hides it.
        if (!TextUtils.isEmpty(data.getCropImageUrl())) {
            ImageLoader.getInstance().displayImage(ApiHttpClient.host("http://photo-server.example/") + data.getCropImageUrl(), ivCrop);
            ivCrop.setTag(new Photo(true, data.getCropImageUrl()));
            btnEditCrop.setVisibility(View.GONE);
        }
        etName.setText(data.getName());
        // Any sex value other than "M", including null, checks the women button.
        if ("M".equals(data.getSex())) {
            radioMan.setChecked(true);
        } else {
            radioWomen.setChecked(true);
        }
        tvBirthDate.setText(data.getBirthDate());
        tvDeathDate.setText(data.getDeathDate());
        ImageLoader.getInstance().displayImage(ApiHttpClient.host("http://photo-server.example/") + data.getDressStyleUrl(), ivDress);
        // A ClothesEntity with only the style code and image URL is enough for getParams_2, which
        // reads just those two fields.
        DressStyleModel.DataEntity.ClothesEntity entity = new DressStyleModel.DataEntity.ClothesEntity();
        entity.setStyleCode(data.getDressStyleCode());
        entity.setImageUrl(data.getDressStyleUrl());
        ivDress.setTag(entity);
        tvDemand.setText(data.getDemand());
        if (!TextUtils.isEmpty(data.getDemandExtra())) {
            etDemandExtra.setText(data.getDemandExtra());
        }

        tvLimit.setText(data.getTimeLimit());
        // The extra time-limit line is hidden when the server gives no extra value.
        if (TextUtils.isEmpty(data.getTimeLimitExtra())) {
            tvLimitExtra.setVisibility(View.GONE);
        } else {
            tvLimitExtra.setVisibility(View.VISIBLE);
            tvLimitExtra.setText(data.getTimeLimitExtra());
        }
        tvTotalPrice.setText(StringUtils.getMoneyType(data.getTotalPrice()));
        if (!TextUtils.isEmpty(model.getData().getAlterOrderReanson())) {
            tvAlterReanson.setText(model.getData().getAlterOrderReanson());
        }

        hasPhotos();
    }


    private void hasPhotos() {
        // Visibility changes only when an original exists. It shows the crop area only when a crop
        // also exists, and leaves both unchanged when there is no original.
        if (ivOriginal.getTag() != null && ivCrop.getTag() == null) {
            rlOriginal.setVisibility(View.VISIBLE);
            rlCrop.setVisibility(View.GONE);
        } else if (ivOriginal.getTag() != null && ivCrop.getTag() != null) {
            rlOriginal.setVisibility(View.VISIBLE);
            rlCrop.setVisibility(View.VISIBLE);
        }
    }


    private void initTimeView() {
        // Two separate pickers keep the birth and death selections apart. Each writes its own
        // TextView in the yyyy-MM-dd format that getParams_2 then sends.
        pvTimeBrith = getTimeView();
        pvTimeDeath = getTimeView();

        pvTimeBrith.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                tvBirthDate.setText(getTime(date));
            }
        });
        pvTimeDeath.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                tvDeathDate.setText(getTime(date));

            }
        });

    }


    private void initPhotoView() {
        // The camera choice opens the camera, and the album choice goes through enterPhotos;
        // cancel does nothing.
        pickPhotoDialog = new PickPhotoDialog(this);
        pickPhotoDialog.setOnDialogListener(new PickPhotoDialog.OnDialogListener() {
            @Override
            public void photo() {
                RxGalleryFinalApi.openZKCamera(AlterOrderActivity.this);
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
     * 进入相册
     */
    private void enterPhotos() {
        //相册初始化,单选图片
        RxGalleryFinalApi
                .getInstance(this)
                .setType(801, 1)
                .setImageRadioResultEvent(new RxBusResultSubscriber<ImageRadioResultEvent>() {
                    // The chosen image's original path is cropped under REQUEST_CODE_CAMERA, so it
                    // lands in the same branch as a camera shot and replaces the original photo.
                    @Override
                    protected void onEvent(ImageRadioResultEvent imageRadioResultEvent) throws Exception {
                        TLog.log(TAG, "\u5355\u9009\u56fe\u7247\u7684\u56de\u8c03:" + imageRadioResultEvent.toString());
                        enterCrop(imageRadioResultEvent.getResult().getOriginalPath(), REQUEST_CODE_CAMERA);
                    }
                })
                .open();
    }

    /**
     * Each picker starts at the current date, shows year, month and day only, does not wrap around
     * at the ends, and can be dismissed.
     */
    private TimePickerView getTimeView() {
        //时间选择器
        TimePickerView pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);

        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        return pvTime;
    }

    /**
     * Formats with year, then a zero-padded two-digit month and day, using the default locale and
     * time zone. A new formatter is created on each call.
     */
    public static String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");//定制显示的日期格式
        return format.format(date);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and @OnClick handlers to this activity's inflated views.
        ButterKnife.bind(this);
    }
}
