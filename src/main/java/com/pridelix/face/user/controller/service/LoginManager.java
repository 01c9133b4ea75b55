/*
 * Manages the local side of a user session. handleNormalResult marks the user logged in, copies
 * the login response fields into user config, chooses a default head image when none is given,
 * registers the push alias, and opens the home screen. loginOut closes all activities and opens
 * the login screen, then wipes preferences while keeping the cached ad, the user name and a false
 * first_open. Values to keep are read before the wipe, since the clear would erase them.
 */
package com.pridelix.face.user.controller.service;

import android.content.Context;
import android.text.TextUtils;

import com.pridelix.face.common.AppManager;
import com.pridelix.face.common.UserConfig;
import com.pridelix.face.common.util.SPUtils;
import com.pridelix.face.common.util.TLog;
import com.pridelix.face.common.util.UIHelper;
import com.pridelix.face.user.model.LocalAdModel;
import com.pridelix.face.user.model.LoginModel;

public class LoginManager {
    private static final String TAG = "LoginManager";

    public static void handleNormalResult(Context context, LoginModel.DataBean data) {
        // The login flag is set before any field is stored.
        UserConfig.putIsLogin(context, true);

        String token = data.getToken();
        UserConfig.putUserConfigString(context, token,
                "user_token");
        String userName = data.getUserName();
        UserConfig.putUserConfigString(context, userName,
                "userName");
        String isPushMsg = data.getIsPushMsg();
        // The server's value is stored as is; JPushManager.getIsPush later reads "1" as push off.
        UserConfig.putUserConfigString(context, isPushMsg,
                "is_push");
        String nickName = data.getNickName();
        UserConfig.putUserConfigString(context, nickName,
                "nick_name");
        String provinceCode = data.getProvinceCode();
        UserConfig.putUserConfigString(context, provinceCode,
                "province_code");

        String headUrl = data.getHeadUrl();
        String defaultManHeadUrl = "upload/APP_CUSTOM/1486637627203.jpg";
        String defaultWomenHeadUrl = "upload/APP_CUSTOM/1486637674165.jpg";

        // An empty or null headUrl falls back by sex: "1" takes defaultWomenHeadUrl, and any other
        // value, including null, takes defaultManHeadUrl.
        if (TextUtils.isEmpty(headUrl)) {
            String sex = data.getSex();
            if ("1".equals(sex)) {
                UserConfig.putUserConfigString(context, defaultWomenHeadUrl,
                        "head_url");
            } else {
                UserConfig.putUserConfigString(context, defaultManHeadUrl,
                        "head_url");
            }
        } else {
            UserConfig.putUserConfigString(context, headUrl,
                    "head_url");
        }

        String city = data.getCity();
        UserConfig.putUserConfigString(context, city,
                "city");
        String sex = data.getSex();
        UserConfig.putUserConfigString(context, sex,
                "sex");
        String realName = data.getRealName();
        UserConfig.putUserConfigString(context, realName,
                "real_name");
        String recommendCode = data.getRecommendCode();
        UserConfig.putUserConfigString(context, recommendCode,
                "recommend_code");

        // 初始化极光推送
        JPushManager jPushManager = new JPushManager();
        // setAlias does nothing if userName is empty or if an alias is already recorded as set.
        jPushManager.setAlias(userName);
        // 跳转homeActivity
        UIHelper.showHomeActivity(context);
    }

    public static void loginOut(Context context) {
        TLog.log(TAG, "loginOut");
        // All activities are finished before the login screen is shown.
        AppManager.getAppManager().finishAllActivity();
        UIHelper.showLoginActivity(context);

        // 保存广告页信息
        boolean hasAd = AdManager.hasAd(context);
        LocalAdModel localAdModel = AdManager.getAdInfo(context);

        // 保存username
        String username = UserConfig.getUserConfigString(context, "userName");

        // 清除用户缓存
        SPUtils.clear(context);
        // first_open is written again as false so the clear does not reset it.
        SPUtils.put(context, "first_open", false);
        UserConfig.putIsLogin(context, false);
        // Resetting this flag lets the next login register its alias.
        UserConfig.putIsSetJpushAlias(context, false);

        // 保存广告页信息
        if (hasAd) {
            // putAdInfo writes the ad and sets the flag to true; the next line also writes the
            // flag, which stores false when no ad was cached.
            AdManager.putAdInfo(context, localAdModel);
        }
        SPUtils.put(context, "has_advertisement", hasAd);
        // 保存username
        UserConfig.putUserConfigString(context, username,
                "userName");
    }
}
