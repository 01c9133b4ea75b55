package cn.finalteam.galleryfinal;

import android.content.Context;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

// Stand-in for GalleryFinal: takes a photo with the system camera or picks one from the system gallery
// (through PhotoActivity) and hands its path to the callback.
public class GalleryFinal {
    private static Context context;

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    public static void init(CoreConfig config) {
        context = config.context;
    }

    public static void openCamera(int requestCode, OnHanlderResultCallback callback) {
        open(true, requestCode, callback);
    }

    public static void openGallerySingle(int requestCode, OnHanlderResultCallback callback) {
        open(false, requestCode, callback);
    }

    /**
     * Unlike GalleryFinal, which can crop, edit or rotate the photo as its FunctionConfig asks,
     * this stub always returns the single photo unchanged.
     */
    private static void open(boolean camera, final int requestCode, final OnHanlderResultCallback callback) {
        PhotoActivity.start(context, camera, path -> {
            if (path == null) {
                callback.onHanlderFailure(requestCode, "没有取得照片");
                return;
            }
            PhotoInfo photo = new PhotoInfo();
            photo.setPhotoPath(path);
            List<PhotoInfo> list = new ArrayList<>();
            list.add(photo);
            callback.onHanlderSuccess(requestCode, list);
        });
    }
}
