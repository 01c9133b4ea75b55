/*
 * Shows one painter's detail image full screen, using a HomeModel.Painter passed as a serializable
 * intent extra. initData reads the painter and initView relies on it: with a painter it sets the
 * title to the name and starts loadImage, and without one it shows a toast and finishes. loadImage
 * drives the EmptyLayout through the image loader's callbacks, and tapping that layout calls
 * loadImage again as a retry.
 */
package com.pridelix.face.home.controller.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pridelix.face.R;
import com.pridelix.face.common.base.BaseActivity;
import com.pridelix.face.common.http.ApiHttpClient;
import com.pridelix.face.common.util.TLog;
import com.pridelix.face.common.util.UILHelper;
import com.pridelix.face.common.widget.CommonTitlebar;
import com.pridelix.face.common.widget.EmptyLayout;
import com.pridelix.face.home.model.HomeModel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class PainterDetailActivity extends BaseActivity {

    public static final String TAG = "julian2015_PainterDetailActivity";
    /**
     * Key under which callers must put a serializable HomeModel.Painter in the launching intent.
     */
    public static final String EXTRA_PAINTER = "extra_painter";

    @BindView(R.id.common_title_bar)
    CommonTitlebar commonTitleBar;

    @BindView(R.id.iv_detail)
    ImageView ivDetail;

    @BindView(R.id.emptyLayout)
    EmptyLayout emptyLayout;

    private HomeModel.Painter mPainter;

    @Override
    protected int getLayoutId() {
        return R.layout.home_activity_painter_detail;
    }

    @Override
    public void initData() {
        // Yields null when the extra is absent; initView checks for that before using the painter.
        mPainter = (HomeModel.Painter) getIntent().getSerializableExtra(EXTRA_PAINTER);
    }

    @Override
    public void initView() {
        commonTitleBar.setmTitleBarLeftListener(new CommonTitlebar.TitleBarLeftListener() {
            @Override
            public void onClickTitleLeftListener(View view) {
                finish();
            }
        });

        if(mPainter != null) {
            TLog.log(TAG, mPainter.toString());
            commonTitleBar.setTextCenter(mPainter.getName());
            loadImage();
        }else{
            TLog.log(TAG, "mPainter is null ...");
            showToast("图片地址异常!");
            finish();
        }

        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries the same request; after a failure the layout shows the network error
                // state, so tapping it is how the user reloads the image.
                loadImage();
            }
        });
    }

    private void loadImage(){
        // The URL is the string returned by ApiHttpClient.host followed by the painter's detail
        // URL; the listener maps loading start, failure and completion onto the EmptyLayout's
        // loading, error and hidden states.
        ImageLoader.getInstance().displayImage(ApiHttpClient.host("http://app-host.example/") + mPainter.getDetailUrl(), ivDetail, UILHelper.INSTANCE.getDefaultOptions(), new ImageLoadingListener(){
            @Override
            public void onLoadingStarted(String s, View view) {
                emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                emptyLayout.setErrorType(5);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields to this activity's views; they are null until this call
        // returns.
        ButterKnife.bind(this);
    }
}
