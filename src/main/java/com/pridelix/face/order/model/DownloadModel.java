/*
 * Asks the server for an order's finished picture and holds the reply. getDownloadPicture posts
 * the current token and the order number, and leaves the response to the supplied handler. The
 * reply's data object maps to DataEntity.
 */
package com.pridelix.face.order.model;

import com.pridelix.face.common.UserConfig;
import com.pridelix.face.common.base.model.Entity;
import com.pridelix.face.common.http.ApiHttpClient;
import com.pridelix.face.common.http.OperationResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 下载成片：data.imageUrl 为图片服务器上的相对路径
 */
public class DownloadModel extends Entity {

    private DataEntity data;

    public static void getDownloadPicture(String orderNumber, OperationResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        // The token is read at call time from UserConfig, not passed in by the caller.
        params.put("token", UserConfig.getToken());
        params.put("orderNumber", orderNumber);
        ApiHttpClient.post("appPhotoOrderAction!downLoadPicture", params, responseHandler);
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity extends Entity {
        private String imageUrl;

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
