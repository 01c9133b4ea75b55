/*
 * Response model and request for clothing styles; Gson fills data, clothes and each entry because
 * their field names match the JSON keys. DressSelectAdapter reads styleCode as the identity of the
 * selected item and appends imageUrl to the photo host.
 */
package com.pridelix.face.home.model;

import com.loopj.android.http.RequestParams;
import com.pridelix.face.common.UserConfig;
import com.pridelix.face.common.base.model.Entity;
import com.pridelix.face.common.http.ApiHttpClient;
import com.pridelix.face.common.http.OperationResponseHandler;

import java.util.List;

/**
 * 服装风格列表:
 * {"resultCode":"100","resultMessage":"成功","data":{"clothes":[{"styleCode":"FZM001","imageUrl":"5214583.jpg"}]}}
 */
public class DressStyleModel extends Entity {
    /**
     * Stays null when the response has no data object; DressSelectAdapter.setData then shows an
     * empty list.
     */
    private DataEntity data;

    public static void getDressStyle(OperationResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("token", UserConfig.getToken());
        // The token is the only parameter; the passed handler receives the raw response.
        ApiHttpClient.post("appMyCenterAction!getDressStyle", params, handler);
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity extends Entity {
        private List<ClothesEntity> clothes;

        public List<ClothesEntity> getClothes() {
            return clothes;
        }

        public static class ClothesEntity extends Entity {
            /**
             * Compared with equals by DressSelectAdapter to mark the selected item.
             */
            private String styleCode;
            /**
             * A relative file name, such as 5214583.jpg in the sample.
             */
            private String imageUrl;

            public String getStyleCode() {
                return styleCode;
            }

            public void setStyleCode(String styleCode) {
                this.styleCode = styleCode;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }
        }
    }
}
