/*
 * Handles push-related work: reacting to notifications, registering the user's alias, and
 * switching push delivery on or off. setAlias posts a message to a Handler, which calls
 * JPushInterface.setAliasAndTags with the shared callback. On code 0 the callback records the
 * alias as set, and on 6002 it re-posts the same alias after 60 seconds. The Handler is built with
 * the no-argument constructor, so it uses the Looper of the thread that creates JPushManager, and
 * that thread must have one. The push switch is stored as a string under "is_push", where "1"
 * means push is off.
 */
package com.pridelix.face.user.controller.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.pridelix.face.common.AppContext;
import com.pridelix.face.common.UserConfig;
import com.pridelix.face.common.util.TLog;
import com.pridelix.face.home.controller.service.MessageCountService;
import com.pridelix.face.user.controller.activity.MessageActivity;

import java.util.Set;

public class JPushManager {
    private static final String TAG = "JPushManager";

    /**
     * Extra key put on the launch intent when the user is not logged in, so the launch flow can
     * tell that the message screen was requested.
     */
    public static final String INTENT_OPEN_MESSAGE_ACTIVITY = "open_MessageActivity";

    private static final int MSG_SET_ALIAS = 1001;

    /**
     * extras is unused; each received notification simply starts MessageCountService again.
     */
    public void updateUserInfo(Context context, String extras) {
        Intent intent = new Intent(context, MessageCountService.class);
        context.startService(intent);
        TLog.log(TAG, "post");
    }

    public void open(Context context, String extras) {
        openMessageActivity(context);
    }

    public void setAlias(String alias) {
        // A null or empty alias is logged and skipped.
        if (TextUtils.isEmpty(alias)) {
            TLog.loge(TAG, "极光推送别名为空...");
            return;
        }

        // Once the persisted flag is true, later calls do nothing; loginOut resets it so the next
        // login registers again.
        if (UserConfig.getIsSetJpushAlias(AppContext.context())) {
            TLog.log(TAG, "您已经设置过极光推送的别名，不需要再次设置...");
            return;
        }

        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
    }

    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    TLog.log(TAG, "Set tag and alias success");
                    // Persisting success is what lets setAlias skip later attempts.
                    UserConfig.putIsSetJpushAlias(AppContext.context(), true);
                    break;
                case 6002:
                    TLog.log(TAG, "Failed to set alias and tags due to timeout. Try again after 60s.");
                    // 6002 is the only code that retries, re-posting the alias from the callback
                    // after 1000 * 60 ms; every other non-zero code is logged once and dropped.
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;
                default:
                    TLog.loge(TAG, "Failed with errorCode = " + code);
            }
        }
    };

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    TLog.log(TAG, "Set alias in handler.");
                    JPushInterface.setAliasAndTags(AppContext.context(), (String) msg.obj, null, mAliasCallback);
                    break;
                default:
                    TLog.log(TAG, "Unhandled msg - " + msg.what);
            }
        }
    };

    private void openMessageActivity(Context context) {
        if (UserConfig.isLogin(context)) {
            Intent messageIntent = new Intent(context, MessageActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is needed because the context may be a broadcast receiver's
            // context rather than an Activity.
            messageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(messageIntent);
        } else {
            // When not logged in, the app's launcher intent is used instead, carrying
            // INTENT_OPEN_MESSAGE_ACTIVITY set to true.
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            launchIntent.putExtra(INTENT_OPEN_MESSAGE_ACTIVITY, true);
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(launchIntent);
        }

    }

    /**
     * 接收极光推送处理
     *
     * @param context
     * @param isPush
     */
    public static void changePushSucceed(Context context, boolean isPush) {
        // Tells the SDK first and then persists the choice, so the stored value follows the last
        // request.
        if (isPush) {
            JPushInterface.resumePush(context);
        } else {
            JPushInterface.stopPush(context);
        }
        // 保存在本地
        putIsPush(context, isPush);
    }

    /**
     * 是否接收推送
     *
     * @param context
     * @return
     */
    public static boolean getIsPush(Context context) {
        String isPush = UserConfig.getUserConfigString(context, "is_push");
        return String2boolean(isPush);
    }

    /**
     * 保存是否接收推送
     *
     * @param context
     * @param isPush
     */
    public static void putIsPush(Context context, boolean isPush) {
        // Arguments follow UserConfig's order of value then key; true is stored as "0" and false
        // as "1".
        UserConfig.putUserConfigString(context, boolean2String(isPush), "is_push");
    }


    /**
     * isPush must be non-null. "1" maps to false and any other value, such as "0" or "", maps to
     * true.
     */
    public static boolean String2boolean(String isPush) {
        return !isPush.equals("1");
    }

    /**
     * The inverse of String2boolean, so boolean2String then String2boolean returns the original
     * value.
     */
    public static String boolean2String(boolean isPush) {
        return isPush ? "0" : "1";
    }
}
