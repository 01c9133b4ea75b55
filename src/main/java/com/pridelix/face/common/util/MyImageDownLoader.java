/*
 * Downloads an image asynchronously into a folder, by default inside the app's cache. It reports
 * success with the saved file path, or failure with -1, through a listener.
 */
package com.pridelix.face.common.util;

import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.pridelix.face.common.AppContext;

import java.io.File;

import cz.msebera.android.httpclient.Header;

/**
 * 异步下载图片到本地目录（在应用缓存里，“清除缓存”会一并删除）
 */
public class MyImageDownLoader {

    public interface DownLoaderListener {
        /** result 为 0 表示成功，filePath 为保存的文件 */
        void onResult(int result, String filePath);
    }

    public static String getOutPath() {
        return new File(AppContext.context().getCacheDir(), "advertisement").getAbsolutePath();
    }

    public void downloadImage(String url, String outPath, final DownLoaderListener listener) {
        if (TextUtils.isEmpty(url)) {
            // An empty URL reports failure at once, on the calling thread, before any request is
            // made.
            listener.onResult(-1, null);
            return;
        }
        File dir = new File(outPath);
        dir.mkdirs();
        // The file name comes from the URL's hash, so downloading the same URL again writes to the
        // same file.
        File file = new File(dir, "ad_" + Integer.toHexString(url.hashCode()));
        // Uses a new client per download; the handler streams the response body into the file.
        new AsyncHttpClient().get(url, new FileAsyncHttpResponseHandler(file) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, File response) {
                listener.onResult(0, response.getAbsolutePath());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File response) {
                TLog.loge("MyImageDownLoader", "download failed: " + statusCode);
                // The listener gets -1 and a null path whatever the status code.
                listener.onResult(-1, null);
            }
        });
    }
}
