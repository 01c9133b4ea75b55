/*
 * Compile-time settings shared across the app: a log tag prefix, the IS_TEST switch (set to
 * false), the WEI_XIN_APPID placeholder and a cache directory name.
 */
package com.pridelix.face.common;

/**
 * 项目配置类
 */
public class AppConfig {

    public static final String TAG_DEBUG = "appdev_";

    /** 调试开关 */
    public static final boolean IS_TEST = false;

    public static final String WEI_XIN_APPID = "YOUR_WEIXIN_APP_ID";

    public static final String  CACHE_PATH = "faceMemory";

}
