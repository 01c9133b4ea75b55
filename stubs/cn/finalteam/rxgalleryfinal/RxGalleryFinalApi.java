package cn.finalteam.rxgalleryfinal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.support.v4.app.Fragment;

import cn.finalteam.galleryfinal.PhotoActivity;
import cn.finalteam.rxgalleryfinal.bean.ImageCropBean;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultSubscriber;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.utils.MediaScanner;

import java.io.File;

// Stand-in for RxGalleryFinal's RxGalleryFinalApi: the system camera under request code 19001, one image
// from the system gallery to the subscriber, and crop files in a folder that exists.
public class RxGalleryFinalApi {
    private static final int TAKE_IMAGE_REQUEST_CODE = 19001;
    private static String takenPath;
    private final Activity activity;
    private RxBusResultSubscriber<ImageRadioResultEvent> subscriber;

    private RxGalleryFinalApi(Activity activity) {
        this.activity = activity;
    }

    public static RxGalleryFinalApi getInstance(Activity activity) {
        return new RxGalleryFinalApi(activity);
    }

    /** Only images, one at a time, are offered here. */
    public RxGalleryFinalApi setType(int type, int mode) {
        return this;
    }

    public RxGalleryFinalApi setImageRadioResultEvent(RxBusResultSubscriber<ImageRadioResultEvent> subscriber) {
        this.subscriber = subscriber;
        return this;
    }

    public void open() {
        final RxBusResultSubscriber<ImageRadioResultEvent> s = subscriber;
        PhotoActivity.start(activity, false, path -> {
            if (path != null && s != null) s.onNext(new ImageRadioResultEvent(new ImageCropBean(path)));
        });
    }

    public static void openZKCamera(Activity activity) {
        activity.startActivityForResult(cameraIntent(activity), TAKE_IMAGE_REQUEST_CODE);
    }

    public static void openZKCameraFromFragment(Fragment fragment) {
        fragment.startActivityForResult(cameraIntent(fragment.getActivity()), TAKE_IMAGE_REQUEST_CODE);
    }

    private static Intent cameraIntent(Context context) {
        File file = PhotoActivity.newFile(".jpg");
        takenPath = file.getPath();
        return PhotoActivity.cameraIntent(context, file);
    }

    /** After the camera's RESULT_OK: adds the taken photo to the media store and hands its path on. */
    public static void openZKCameraForResult(Activity activity, MediaScanner.ScanCallback callback) {
        if (takenPath == null) return;
        String[] paths = {takenPath};
        MediaScannerConnection.scanFile(activity, paths, null, null);
        callback.onScanCompleted(paths);
    }

    /** A new file for a crop to write, in a folder that exists. */
    public static String getModelPath() {
        return PhotoActivity.newFile(".png").getPath();
    }
}
