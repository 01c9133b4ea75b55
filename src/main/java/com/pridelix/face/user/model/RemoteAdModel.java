/*
 * Asks the server for the splash advertisement and describes the answer: one ad with an id, a
 * picture address, a display time and a link. getRemteAd posts an empty RequestParams, so nothing
 * in the request chooses which ad comes back. The result goes to the handler.
 */
package com.pridelix.face.user.model;

import com.pridelix.face.common.ApiConst;
import com.pridelix.face.common.base.model.Entity;
import com.pridelix.face.common.http.ApiHttpClient;
import com.pridelix.face.common.http.OperationResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 服务器下发的闪屏广告
 */
public class RemoteAdModel extends Entity {

    public static void getRemteAd(OperationResponseHandler handler) {
        ApiHttpClient.post(ApiConst.ADVERTISEMENT, new RequestParams(), handler);
    }

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends Entity {
        private int id;
        private String imageUrl;
        private int showTime;//秒, 0 时按4秒
        private String url;//点击打开的页面

        public int getId() {
            return id;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public int getShowTime() {
            return showTime;
        }

        public String getUrl() {
            return url;
        }
    }
}
