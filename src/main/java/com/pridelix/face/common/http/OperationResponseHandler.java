/*
 * Turns AsyncHttpResponseHandler's byte-array callbacks into string callbacks that subclasses
 * implement. On success the body is decoded as UTF-8, logged and parsed by Gson into a Result. A
 * Result code of 200 is handled as an expired login: a toast shows the message, the string
 * onFailure runs, then LoginManager logs out. Any other code goes to the string onSuccess, and
 * decoding or parsing errors go to onFailure.
 */
package com.pridelix.face.common.http;

import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.pridelix.face.R;
import com.pridelix.face.common.AppContext;
import com.pridelix.face.common.base.model.Result;
import com.pridelix.face.common.util.StringUtils;
import com.pridelix.face.common.util.TLog;
import com.pridelix.face.user.controller.service.LoginManager;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

public abstract class OperationResponseHandler extends AsyncHttpResponseHandler {

    private static final String TAG = "julian2015_OpRHandler";

    private Object[] args;

    /**
     * Passing a Looper makes the base handler deliver callbacks on that looper's thread.
     */
    public OperationResponseHandler(Looper looper, Object... args) {
        super(looper);
        this.args = args;
    }

    public OperationResponseHandler(Object... args) {
        this.args = args;
    }

    public OperationResponseHandler() {
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
        // A null body still reaches the string onFailure, as an empty string; non-null bytes are
        // decoded with the platform default charset here, not UTF-8.
        String responseString = "";
        if(bytes != null){
            responseString = new String(bytes);
            TLog.log(TAG, StringUtils.replaceBlank(responseString));
        }
        onFailure(statusCode, headers, responseString, throwable);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
        String responseString = "";
        try {
            responseString = new String(bytes, "UTF-8");
            TLog.log(TAG, StringUtils.replaceBlank(responseString));
            Gson gson = new Gson();
            // An empty body makes Gson return null, so result.getCode() throws
            // NullPointerException and the catch below routes it to onFailure; null bytes fail the
            // same way at decoding.
            Result result = gson.fromJson(responseString, Result.class);
            // 返回码为200时视为登录失效，退出登录
            if (result.getCode() == 200 ) {
                TLog.loge(TAG, "登录失效，去登录页面");
                AppContext.showToast(result.getMsg(), Toast.LENGTH_SHORT, R.drawable.common_fail, Gravity.CENTER);
                // The caller's failure callback runs before logout starts, and onSuccess is never
                // called for this response.
                onFailure(statusCode, headers, responseString, new IllegalArgumentException(result.getMsg()));
                LoginManager.loginOut(AppContext.context());
            } else {
                onSuccess(statusCode, headers, responseString);
            }
        } catch (UnsupportedEncodingException | NullPointerException | JsonParseException e) {
            e.printStackTrace();
            onFailure(statusCode, headers, responseString, e);
        }
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {
        super.onProgress(bytesWritten, totalSize);
    }

    public abstract void onSuccess(int statusCode, Header[] headers, String responseString);

    /**
     * 失败
     * @param statusCode
     * @param headers
     * @param responseString
     * @param throwable
     */
    public abstract void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable);

}
