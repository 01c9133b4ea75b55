/*
 * Sets up the GalleryFinal picker library in one step. It builds a pink and white theme with back,
 * rotate, crop and camera icons, enables camera, editing, free-ratio cropping, rotation and
 * preview with up to 9 selected photos, and plugs in a loader backed by Universal Image Loader
 * plus a pause-on-scroll listener. It then passes everything to GalleryFinal.init. It has to run
 * before any picker screen is opened, because the picker reads this global configuration.
 */
package com.pridelix.face.common.widget.album;

import android.content.Context;
import android.graphics.Color;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.PauseOnScrollListener;
import cn.finalteam.galleryfinal.ThemeConfig;

import com.pridelix.face.R;

/**
 * Demo描述: 照片管理类
 */
public class AlbumHelper {

    /**
     * Static and stateless; every call builds fresh config objects and initializes the library
     * again.
     */
    public static void initGalleryFinal(Context context) {

        // Title bar and pressed FAB share rgb(235,129,178); the normal FAB uses the darker
        // rgb(207,113,157).
        ThemeConfig theme = new ThemeConfig.Builder()
                .setTitleBarBgColor(Color.rgb(235, 129, 178))
                .setTitleBarTextColor(Color.WHITE)
                .setTitleBarIconColor(Color.WHITE)
                .setFabNornalColor(Color.rgb(207, 113, 157))
                .setFabPressedColor(Color.rgb(235, 129, 178))
                .setCheckNornalColor(Color.WHITE)
                .setCheckSelectedColor(Color.BLACK)
                .setIconBack(R.drawable.common_icon_back)
                .setIconRotate(android.R.drawable.ic_menu_rotate)
                .setIconCrop(android.R.drawable.ic_menu_crop)
                .setIconCamera(android.R.drawable.ic_menu_camera)
                .build();

        //配置功能
        FunctionConfig functionConfig = new FunctionConfig.Builder()
                .setEnableCamera(true)
                .setEnableEdit(true)
                .setEnableCrop(true)
                .setEnableRotate(true)
                .setCropSquare(false)
                .setEnablePreview(true)
                .setMutiSelectMaxSize(9)
                .build();

        //配置imageloader
        ImageLoader imageloader = new UILImageLoader();

        // The pause behaviour lets the picker's grid hold off image loading while the user
        // scrolls.
        PauseOnScrollListener pauseOnScrollListener = new UILPauseOnScrollListener(false, true);

        // CoreConfig needs the context, loader and theme up front; animations stay on because
        // setNoAnimcation is false.
        CoreConfig coreConfig = new CoreConfig.Builder(context, imageloader, theme)
                .setFunctionConfig(functionConfig)
                .setPauseOnScrollListener(pauseOnScrollListener)
                .setNoAnimcation(false)
                .build();
        GalleryFinal.init(coreConfig);
    }

}
