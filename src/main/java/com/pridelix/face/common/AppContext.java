/*
 * Application subclass that keeps a static reference to itself, sets up the image loader and album
 * helper at start, and offers toast helpers. The static accessors return null until onCreate has
 * run. Every toast variant goes through one method that posts to the main thread, so callers may
 * use them from any thread.
 */
package com.pridelix.face.common;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pridelix.face.R;
import com.pridelix.face.common.util.UILHelper;
import com.pridelix.face.common.widget.album.AlbumHelper;

/**
 * 全局应用程序类：初始化图片加载和相册，并提供可在任意线程调用的提示。
 */
public class AppContext extends Application {

    private static AppContext instance;
    /**
     * Bound to the main looper when the class loads, so posted toasts run on the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        UILHelper.INSTANCE.initLoader(this);
        AlbumHelper.initGalleryFinal(this);
    }

    public static AppContext getInstance() {
        return instance;
    }

    public static Context context() {
        return instance;
    }

    public PackageInfo getPackageInfo() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty PackageInfo instead of null, whose versionName is null and
            // versionCode 0.
            return new PackageInfo();
        }
    }

    public static void showToast(String message) {
        showToast(message, Toast.LENGTH_SHORT, 0, 0);
    }

    public static void showToastCenter(String message) {
        showToast(message, Toast.LENGTH_SHORT, 0, Gravity.CENTER);
    }

    /**
     * iconResId 为 0 时是普通提示；gravity 为 0 时使用默认位置。
     */
    public static void showToast(final String message, final int duration, final int iconResId, final int gravity) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(instance, message, duration);
                // With an icon, the default toast view is replaced by the custom layout showing
                // both the icon and the message.
                if (iconResId != 0) {
                    View view = LayoutInflater.from(instance).inflate(R.layout.common_layout_toast, null);
                    ((ImageView) view.findViewById(R.id.iv_toast_icon)).setImageResource(iconResId);
                    ((TextView) view.findViewById(R.id.tv_toast_msg)).setText(message);
                    toast.setView(view);
                }
                if (gravity != 0) {
                    toast.setGravity(gravity, 0, 0);
                }
                toast.show();
            }
        });
    }
}
