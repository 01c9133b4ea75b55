/*
 * Builds request URLs from a host plus a relative action path and sends POST requests through one
 * shared AsyncHttpClient. The host comes from the face.api.host system property when that is set,
 * and from a default otherwise; it always ends with a slash.
 */
package com.pridelix.face.common.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pridelix.face.common.ApiConst;
import com.pridelix.face.common.AppContext;
import com.pridelix.face.common.widget.H5Api;

/**
 * 接口请求: 地址为 API 主机 + "appXxxAction!method"。
 * 主机取系统属性 face.api.host(如本机的服务替身), 未设置时为应用自己的主机。
 */
public class ApiHttpClient {
    public static final String HOST_PROPERTY = "face.api.host";
    private static final String DEFAULT_HOST = H5Api.HOST.substring(0, H5Api.HOST.indexOf('/', "http://".length()) + 1);
    private static AsyncHttpClient client;

    /**
     * Created once, under a lock so that concurrent first calls share one client, and given the
     * app's user agent.
     */
    private static synchronized AsyncHttpClient getClient() {
        if (client == null) {
            client = new AsyncHttpClient();
            client.setUserAgent(ApiClientHelper.getUserAgent(AppContext.getInstance()));
        }
        return client;
    }

    /**
     * 代码中写明的主机(接口、图片), 与接口主机使用同一设置, 未设置时为 def
     */
    public static String host(String def) {
        String host = System.getProperty(HOST_PROPERTY, def);
        return host.endsWith("/") ? host : host + "/";
    }

    public static String getAbsoluteApiUrl(String partUrl) {
        return host(DEFAULT_HOST) + partUrl;
    }

    /**
     * 成片等图片的主机, 与接口主机使用同一设置
     */
    public static String getImageHost() {
        return host(ApiConst.IMAGE_HOST);
    }

    public static void post(String partUrl, RequestParams params, AsyncHttpResponseHandler handler) {
        // Runs asynchronously; the outcome arrives through the handler's callbacks.
        getClient().post(getAbsoluteApiUrl(partUrl), params, handler);
    }
}
