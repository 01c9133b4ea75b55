/*
 * Receives push broadcasts from the JPush SDK, logs each one, and sends the two notification
 * actions to a JPushManager. A received notification starts the message-count update, and an
 * opened notification routes the user toward the message screen. Registration and custom-message
 * actions are only logged, and any other action is logged as an error.
 */
package com.pridelix.face.user.controller.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.pridelix.face.common.util.TLog;
import com.pridelix.face.user.controller.service.JPushManager;

public class JpushReceiver extends BroadcastReceiver {
    private static final String TAG = "devuser_JpushReceiver";

    /**
     * Created lazily on the first broadcast and reused for any later broadcast delivered to this
     * same receiver instance.
     */
    private JPushManager manager;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (manager == null) {
            manager = new JPushManager();
        }
        Bundle bundle = intent.getExtras();
        // Reads the extras bundle before the action is checked, so every branch below works from
        // the same bundle.
        TLog.log(TAG, "onReceive - " + intent.getAction() + ", extras: " + bundle.toString());

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            TLog.log(TAG, "JPush用户注册成功");

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            TLog.log(TAG, "接受到推送下来的自定义消息");

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            TLog.log(TAG, "接受到推送下来的通知");
            // The extras string is passed on, but JPushManager.updateUserInfo ignores it and only
            // starts MessageCountService.
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);

//            收到消息，更新数量
            manager.updateUserInfo(context, extras);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
            String message = bundle.getString(JPushInterface.EXTRA_ALERT);
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            TLog.log(TAG, "用户点击打开了通知..." +
                    "title:" + title +
                    ",message:" + message +
                    ",extras:" + extras);
            // open also ignores extras; the destination depends only on whether the user is logged
            // in.
            manager.open(context, extras);

        } else {
            TLog.loge(TAG, "Unhandled intent - " + intent.getAction());
        }
    }
}
