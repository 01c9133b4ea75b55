/*
 * Shows one photo full-screen: the first entry of a PhotoInfo list passed in the launching intent,
 * with an optional title and an optional delete action in the title bar. initData copies the
 * intent extras into fields, and initView depends on those fields, so initData has to run first.
 * Images load through the Universal Image Loader singleton into a zoomable PhotoView, and an
 * EmptyLayout overlay follows the load state; tapping the overlay loads again. The delete action
 * does not delete anything here: it returns the photo path to the caller as the activity result.
 */
package com.pridelix.face.common.widget;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.pridelix.face.R;
import com.pridelix.face.common.base.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class PhotoSinglePreviewActivity extends BaseActivity {

    /**
     * Intent extra keys shared with callers; the list extra must hold a serializable List of
     * PhotoInfo.
     */
    public static final String EXTRA_PHOTO_LIST = "extra_photo_list";
    public static final String EXTRA_SHOW_DELETE = "extra_show_delete_btn";
    public static final String EXTRA_PHOTO_TITLE = "extra_photo_title";
    public static final String EXTRA_DELETE_URL = "extra_delete_url";
    /**
     * Result code set by the delete action, so the caller checks for 1234 in onActivityResult, not
     * for RESULT_OK.
     */
    public static final int RESULT_PHOTO_DELETE = 1234;
    /**
     * Only index 0 of this list is ever shown or returned.
     */
    private List<PhotoInfo> mPhotoList;

    @BindView(R.id.common_title_bar)
    CommonTitlebar commonTitleBar;
    @BindView(R.id.photo_view)
    PhotoView photoView;
    @BindView(R.id.emptyLayout)
    EmptyLayout emptyLayout;

    /**
     * False unless the caller passes EXTRA_SHOW_DELETE as true.
     */
    private boolean showDeleteBtn;
    private String mTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.common_activity_photo_preview;
    }

    @Override
    public void initData() {
        // Unchecked cast; this is null when the extra is absent, and loadImage handles that case
        // with a toast.
        mPhotoList = (List<PhotoInfo>) getIntent().getSerializableExtra(EXTRA_PHOTO_LIST);
        showDeleteBtn = getIntent().getBooleanExtra(EXTRA_SHOW_DELETE, false);
        mTitle = getIntent().getStringExtra(EXTRA_PHOTO_TITLE);
    }

    @Override
    public void initView() {
        // Without a title extra, the title bar keeps the text from its layout.
        if (!TextUtils.isEmpty(mTitle)) {
            commonTitleBar.setTextCenter(mTitle);
        }

        if (showDeleteBtn) {
            // The right-hand title text serves as the delete action and is made visible only when
            // requested.
            commonTitleBar.showTvRight();
        }

        commonTitleBar.setmTitleBarLeftListener(new CommonTitlebar.TitleBarLeftListener() {
            @Override
            public void onClickTitleLeftListener(View v) {
                finish();
            }
        });

        commonTitleBar.setmTitleBarRightListener(new CommonTitlebar.TitleBarRightListener() {
            @Override
            public void onClickTitleRightListener(View v) {
                Intent intent = new Intent();
                // Sends back the first photo's path with surrounding whitespace trimmed, under
                // EXTRA_DELETE_URL.
                intent.putExtra(EXTRA_DELETE_URL, mPhotoList.get(0).getPhotoPath().trim());
                setResult(RESULT_PHOTO_DELETE, intent);
                finish();
            }
        });

        // Tapping the overlay after a failure starts the same load again.
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadImage();
            }
        });
        loadImage();
    }

    private void loadImage() {
        // A null or empty list skips loading entirely, so the overlay is never switched to
        // loading.
        if (mPhotoList != null && mPhotoList.size() > 0) {
            String imageUrl = mPhotoList.get(0).getPhotoPath();
            ImageLoader.getInstance().displayImage(imageUrl, photoView, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                    // The overlay shows its loading state until one of the callbacks below
                    // replaces it.
                    emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    // On failure the overlay shows the network-error state, which the click
                    // listener above turns into a retry.
                    emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // The overlay is hidden once the bitmap is in the PhotoView.
                    emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                    emptyLayout.setErrorType(5);
                }
            });
        } else {
            // Only a toast is shown when there is no photo path; the screen stays open.
            showToast("没有获得图片地址");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields from the inflated layout, so the content view must already
        // exist when this runs.
        ButterKnife.bind(this);
    }
}
