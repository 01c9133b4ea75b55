/*
 * Started service that, for a logged-in user, fetches the unread message count, saves it in
 * UserConfig, posts it on EventBus and stops. Every path ends in stopSelf for its start id: logged
 * out, success, a non-OK result and request failure.
 */
package com.pridelix.face.home.controller.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.gson.Gson;
import com.pridelix.face.common.UserConfig;
import com.pridelix.face.common.base.model.Result;
import com.pridelix.face.common.http.OperationResponseHandler;
import com.pridelix.face.user.model.MessageModel;

import cz.msebera.android.httpclient.Header;

import org.greenrobot.eventbus.EventBus;

/**
 * 收到推送后刷新未读消息数: 保存并通知首页角标, 然后停止
 */
public class MessageCountService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        if (!UserConfig.isLogin(this)) {
            // stopSelf with a start id stops only if no newer start has arrived, so overlapping
            // starts keep the service alive until the latest one finishes.
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        MessageModel.getPushMsg(1, UserConfig.getToken(), new OperationResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // The body is parsed twice: first as a Result to check the status, then as a
                // MessageModel for the count.
                if (new Gson().fromJson(responseString, Result.class).OK()) {
                    int count = new Gson().fromJson(responseString, MessageModel.class).getUnreadCount();
                    UserConfig.putMsgCount(MessageCountService.this, count);
                    EventBus.getDefault().post(new MessageModel.ReceiveMessageEnvent(count));
                }
                stopSelf(startId);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                stopSelf(startId);
            }
        });
        // Not sticky: if the process is killed mid-request, the service is not restarted.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
