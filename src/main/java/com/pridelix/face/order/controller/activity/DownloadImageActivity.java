/*
 * Loads one order's photo from the server, lets the user crop it to a chosen print size, and saves
 * the shown image to external storage. getDownloadUrl asks for the image path, downloadPhoto
 * writes the bytes to the fixed cache file download.png, and openCropView always crops that same
 * file into cropImage.png. The tag on ivPhoto holds a SaveEntity naming the file currently shown
 * and whether it has been saved; downloadPhoto, the crop result and savePhoto all read or replace
 * it. Saving runs only through the storage permission request with code 8, whose grant callback
 * calls savePhoto. When launched with the order-check flag, a successful save closes this screen
 * and opens a web view carrying the evaluation data.
 */
package com.pridelix.face.order.controller.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.pridelix.face.R;
import com.pridelix.face.common.AppContext;
import com.pridelix.face.common.base.BaseActivity;
import com.pridelix.face.common.base.model.Result;
import com.pridelix.face.common.http.ApiHttpClient;
import com.pridelix.face.common.http.OperationResponseHandler;
import com.pridelix.face.common.util.PermissionManager;
import com.pridelix.face.common.widget.CommonTitlebar;
import com.pridelix.face.common.widget.EmptyLayout;
import com.pridelix.face.home.controller.activity.DefaultWebViewActivity;
import com.pridelix.face.home.model.PhotoSizeModel;
import com.pridelix.face.order.model.DownloadModel;
import com.pridelix.face.order.model.MediaEvaluteModel;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yalantis.ucrop.UCrop;

import cz.msebera.android.httpclient.Header;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class DownloadImageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys: the order number is required, the check flag defaults to false, and the
     * evaluation data is only used when the check flag is set.
     */
    public static final String EXTRA_ORDER_NUMBER = "extra_order_number";
    public static final String EXTRA_IS_ORDER_CHECK = "extra_is_order_check";
    public static final String EXTRA_PING_JIA_DATA = "extra_ping_jia_data";
    @BindView(R.id.common_title_bar)
    CommonTitlebar commonTitleBar;
    @BindView(R.id.emptyLayout)
    EmptyLayout emptyLayout;
    @BindView(R.id.iv_photo)
    ImageView ivPhoto;
    @BindView(R.id.btn_select_size)
    LinearLayout btnSelectSize;
    @BindView(R.id.tv_size)
    TextView tvSize;
    @BindView(R.id.btn_save)
    TextView btnSave;


    /**
     * Never empty once initData returns, because initData throws otherwise; the retry click on the
     * empty layout reuses it.
     */
    private String mOrderNumber;
    /**
     * Built once in initView; onClick calls show() on it without a null check, so it must exist
     * before any click arrives.
     */
    private OptionsPickerView pvOptions;
    private boolean isOrderCheck;
    private String pingjiaData;


    @Override
    protected int getLayoutId() {
        return R.layout.order_activity_download_image;
    }

    @Override
    public void initData() {
        mOrderNumber = getIntent().getStringExtra(EXTRA_ORDER_NUMBER);
        isOrderCheck = getIntent().getBooleanExtra(EXTRA_IS_ORDER_CHECK, false);
        pingjiaData = getIntent().getStringExtra(EXTRA_PING_JIA_DATA);
        // Throwing here aborts setup, so every caller must pass EXTRA_ORDER_NUMBER with a
        // non-empty value.
        if (TextUtils.isEmpty(mOrderNumber)) {
            throw new IllegalArgumentException("OrderNumber is empty ...");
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
        // The picker is set up before the download starts, so the size button works even while the
        // image is still loading.
        initSizePickView();
        // The loading state stays until the request chain either hides the layout on a successful
        // download or sets an error type.
        emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the error layout shows the loading state again and repeats the whole
                // fetch-then-download chain.
                emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                getDownloadUrl(mOrderNumber);
            }
        });
        getDownloadUrl(mOrderNumber);
    }

    /**
     * The response is parsed twice: first as a generic Result to check OK() and read the message,
     * then as DownloadModel to read the image path. Success continues into downloadPhoto; a server
     * error or a network failure each set their own error type on the empty layout.
     */
    public void getDownloadUrl(String orderNumber) {
        DownloadModel.getDownloadPicture(orderNumber, new OperationResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                Result result = new Gson().fromJson(responseBody, Result.class);
                if (result.OK()) {
                    DownloadModel model = new Gson().fromJson(responseBody, DownloadModel.class);
                    // The image path from the response is appended to the image host's address.
                    downloadPhoto(ApiHttpClient.getImageHost() + model.getData().getImageUrl());
                } else {
                    AppContext.showToast(result.getMsg());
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
     * Downloads the image bytes and stores them under one fixed name in the cache directory,
     * replacing any earlier download. openCropView reads that same name, so a crop always starts
     * from the latest download.
     */
    private void downloadPhoto(String imgUrl) {
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.get(imgUrl, new BinaryHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                // The layout is hidden as soon as the bytes arrive, before the file is written.
                emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);

                File photo = new File(getCacheDir(), "download.png");
                // Deleting first lets createNewFile return true so the write happens; if it still
                // returns false, nothing is written but the display step below runs anyway.
                if (photo.exists()) {
                    photo.delete();
                }
                try {
                    if (photo.createNewFile()) {
                        BufferedOutputStream bos = new BufferedOutputStream(
                                new FileOutputStream(photo)
                        );
                        try {
                            bos.write(binaryData);
                        } finally {
                            bos.close();
                        }
                    }
                    ImageLoader.getInstance().displayImage("file:///" + Uri.fromFile(photo).getPath(), ivPhoto);
                    // isSave false marks this file as not yet saved; savePhoto finds the file only
                    // through this tag.
                    ivPhoto.setTag(new SaveEntity(false, photo.getPath()));
                } catch (IOException e) {
                    e.printStackTrace();
                    AppContext.showToast("加载照片失败");
                    emptyLayout.setErrorType(5);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                AppContext.showToast("下载照片失败");
                emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        });
    }


    /**
     * Size options come from a fixed JSON literal with 20 entries, each holding width and height
     * as strings plus a display label; the same parsed list feeds the picker and the select
     * callback.
     */
    private void initSizePickView() {
        final PhotoSizeModel model = new Gson().fromJson("{\"data\":[{\"width\":\"305\",\"size\":\"16\u5bf8\",\"height\":\"405\"},{\"width\":\"254\",\"size\":\"\u592712\u5bf8\",\"height\":\"305\"},{\"width\":\"25\",\"size\":\"1\u5bf8\",\"height\":\"35\"},{\"width\":\"35\",\"size\":\"2\u5bf8\",\"height\":\"53\"},{\"width\":\"55\",\"size\":\"3\u5bf8\",\"height\":\"75\"},{\"width\":\"90\",\"size\":\"5\u5bf8\",\"height\":\"130\"},{\"width\":\"100\",\"size\":\"6\u5bf8\",\"height\":\"150\"},{\"width\":\"130\",\"size\":\"7\u5bf8\",\"height\":\"180\"},{\"width\":\"150\",\"size\":\"8\u5bf8\",\"height\":\"200\"},{\"width\":\"200\",\"size\":\"10\u5bf8\",\"height\":\"250\"},{\"width\":\"210\",\"size\":\"A4\",\"height\":\"297\"},{\"width\":\"297\",\"size\":\"A3\",\"height\":\"420\"},{\"width\":\"329\",\"size\":\"\u5927A3\",\"height\":\"483\"},{\"width\":\"203\",\"size\":\"\u5c0f12\u5bf8\",\"height\":\"305\"},{\"width\":\"255\",\"size\":\"14\u5bf8\",\"height\":\"355\"},{\"width\":\"305\",\"size\":\"\u5c0f18\u5bf8\",\"height\":\"460\"},{\"width\":\"355\",\"size\":\"\u592718\u5bf8\",\"height\":\"460\"},{\"width\":\"406\",\"size\":\"20\u5bf8\",\"height\":\"508\"},{\"width\":\"508\",\"size\":\"24\u5bf8\",\"height\":\"610\"},{\"width\":\"406\",\"size\":\"\u5c0f24\u5bf8\",\"height\":\"610\"}]}", PhotoSizeModel.class);
        pvOptions = new OptionsPickerView<PhotoSizeModel.DataEntity>(this);
        pvOptions.setPicker(model.getData());
        pvOptions.setCyclic(false);
        // The picker opens on the first entry.
        pvOptions.setSelectOptions(0);

        //监听确定选择按钮
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // The picker has a single level, so only options1 is used, as an index into the
                // same list given to setPicker.
                PhotoSizeModel.DataEntity photo = model.getData().get(options1);
                tvSize.setText(photo.getSize());
                openCropView(photo);
            }
        });
    }

    /**
     * Crops the cached download to the selected entry's aspect ratio; for the entry with width 210
     * and height 297, Float.valueOf gives 210.0 and 297.0, so the frame is 210:297. The output is
     * a PNG at quality 100, and the result comes back through onActivityResult under
     * UCrop.REQUEST_CROP.
     */
    private void openCropView(PhotoSizeModel.DataEntity photo) {
        Uri mDestinationUri = Uri.fromFile(new File(getCacheDir(), "cropImage.png"));
        Uri originUri = Uri.fromFile(new File(getCacheDir(), "download.png"));
        UCrop uCrop = UCrop.of(originUri, mDestinationUri);
        uCrop = uCrop.withAspectRatio(Float.valueOf(photo.getWidth()), Float.valueOf(photo.getHeight()));
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        options.setCompressionQuality(100);
        uCrop.withOptions(options);
        uCrop.start(this);
    }


    @Override
    @OnClick({R.id.iv_photo, R.id.btn_select_size, R.id.btn_save})
    public void onClick(View v) {
        // iv_photo is bound to this handler but matches no case, so a tap on the photo does
        // nothing.
        switch (v.getId()) {
            case R.id.btn_save:
                // storage permission request
                getPerimission(8);
                break;
            case R.id.btn_select_size:
                pvOptions.show();
                break;
        }
    }

    /**
     * A SaveEntity with isSave false is copied to a new file; once the copy succeeds the tag is
     * replaced with isSave true, so later taps only show a toast until a new crop resets the flag.
     * A missing tag means no image was downloaded.
     */
    private void savePhoto() {
        if (ivPhoto.getTag() != null && ivPhoto.getTag() instanceof SaveEntity) {
            SaveEntity saveEntity = (SaveEntity) ivPhoto.getTag();
            if (!saveEntity.isSave) {
                showWaitDialog();
                // Null when external storage is not mounted; that case is reported as a failed
                // save.
                String path = getOutPath();
                if (path != null) {
                    try {
                        if (ivPhoto.getTag() != null) {
                            FileOutputStream outputStream = new FileOutputStream(path);
                            File originFile = new File(saveEntity.getPath());
                            FileInputStream inputStream = new FileInputStream(originFile.getPath());
                            // The file is copied in 1024-byte chunks until read returns -1; both
                            // streams are closed in the finally block even if a write fails.
                            byte[] bytes = new byte[1024];
                            int len;
                            try {
                                while ((len = inputStream.read(bytes)) != -1) {
                                    outputStream.write(bytes, 0, len);
                                }
                            } finally {
                                inputStream.close();
                                outputStream.close();
                            }

                            // Errors inside the gallery registration are caught there and only
                            // logged, so the save is still reported as successful.
                            noticeTuku(path);
                            Log.d("8888888888", "path" + path);
                        }
                        AppContext.showToast("照片保存在：" + path);
                        // The tag now points at the saved copy and is marked saved.
                        ivPhoto.setTag(new SaveEntity(true, path));
                        isCheckOrder();
                    } catch (IOException e) {
                        e.printStackTrace();
                        AppContext.showToast("保存文件失败!");
                    }
                } else {
                    AppContext.showToast("保存文件失败!");
                }
                hideWaitDialog();
            } else {
                AppContext.showToast("照片已保存~");
            }
        } else {
            AppContext.showToast("图片下载失败");
        }
    }

    /**
     * Only runs when the activity was opened with the check flag: it finishes this screen and
     * starts the web view with a MediaEvaluteModel built from the evaluation data, using request
     * code 11.
     */
    private void isCheckOrder() {
        if (isOrderCheck) {
            finish();
            Intent intent = new Intent(this, DefaultWebViewActivity.class);
            intent.putExtra(DefaultWebViewActivity.EXTRA_MODEL, new MediaEvaluteModel(pingjiaData));
            startActivityForResult(intent, 11);
        }
    }

    /**
     * Makes the saved file visible to the gallery: the file is first opened and decoded as a
     * check, then inserted into the system image store, and a media-scan broadcast is sent for its
     * URI. Any exception is only logged.
     */
    private void noticeTuku(String path) {
        try {
            FileInputStream fis = new FileInputStream(path);
            BitmapFactory.decodeStream(fis);
            fis.close();
            MediaStore.Images.Media.insertImage(getContentResolver(), path, null, null);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(new File(path));
            intent.setData(uri);
            sendBroadcast(intent);
        } catch (Exception e) {
            Log.d("8888888888", "异常：" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Builds a unique target path of the form <external storage>/<app name>/<current millis>.png,
     * for example .../1234567890123.png. It creates only the app-named folder, directly under the
     * storage root.
     */
    private String getOutPath() {
        String path = null;
        String SDSatus = Environment.getExternalStorageState();
        boolean sdCardExist = SDSatus.equals(android.os.Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            File sdDir = Environment.getExternalStorageDirectory();
            String pathFather = sdDir.toString() + File.separator + getResources().getString(R.string.app_name);
            Log.d("8888888888", "路径：" + pathFather);
            File fileFather = new File(pathFather);
            if (!fileFather.exists()) {
                fileFather.mkdir();
            }
            path = pathFather + File.separator + String.valueOf(System.currentTimeMillis()) + ".png";
        }
        return path;
    }

    /**
     * Handles only the crop result. A successful crop shows the cropped file and tags it unsaved,
     * so the next save copies the crop rather than the raw download.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result that is not OK clears the size label, including a cancelled crop and the web
        // view started with code 11.
        if (resultCode == RESULT_OK) {
            final Uri resultUri;
            switch (requestCode) {
                case UCrop.REQUEST_CROP:
                    resultUri = UCrop.getOutput(data);
                    if (resultUri != null) {
                        ImageLoader.getInstance().displayImage("file:///" + resultUri.getPath(), ivPhoto);
                        ivPhoto.setTag(new SaveEntity(false, resultUri.getPath()));
                    } else {
                        AppContext.showToast("裁剪失败！");
                        tvSize.setText("");
                    }
                    break;
            }
        } else {
            tvSize.setText("");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler to this activity's views.
        ButterKnife.bind(this);
    }


    /**
     * The value kept in ivPhoto's tag: the path of the file on display and whether that file has
     * already been saved.
     */
    private class SaveEntity {
        public SaveEntity(boolean isSave, String path) {
            this.isSave = isSave;
            this.path = path;
        }

        private boolean isSave;
        private String path;

        public boolean isSave() {
            return isSave;
        }

        public void setSave(boolean save) {
            isSave = save;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }


    /**
     * Delegates to PermissionManager; the outcome arrives through permissionGrant under the same
     * request code.
     */
    @TargetApi(23)
    private void getPerimission(int requestCode) {
        PermissionManager.requestPermission(this, requestCode, permissionGrant);
    }

    /**
     * Only request code 8 has a handler, and it triggers savePhoto; any other granted code is
     * ignored.
     */
    private PermissionManager.PermissionGrant permissionGrant = new PermissionManager.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {
            switch (requestCode) {
                case 8:
                    savePhoto();
                    break;
            }
        }

        @Override
        public void onDiaglogCacel() {
            showToast("请开启该应用的文件存储权限!");
        }
    };

    /**
     * Forwards the system's answer so PermissionManager can call back into permissionGrant.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionManager.requestPermissionsResult(this, requestCode, permissions, grantResults, permissionGrant);
    }
}
