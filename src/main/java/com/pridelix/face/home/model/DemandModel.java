/*
 * Response model and request for the demand list; Gson fills the nested classes because their
 * field names match the JSON keys shown above.
 */
package com.pridelix.face.home.model;

import com.loopj.android.http.RequestParams;
import com.pridelix.face.common.UserConfig;
import com.pridelix.face.common.base.model.Entity;
import com.pridelix.face.common.http.ApiHttpClient;
import com.pridelix.face.common.http.OperationResponseHandler;

import java.util.List;

/**
 * 主题要求列表:
 * {"resultCode":"100","resultMessage":"成功","data":{"demandContent":[{"content":"耳朵左右对称"}]}}
 */
public class DemandModel extends Entity {
    /**
     * Stays null when the response has no data object, which DemandSelectAdapter.setData treats as
     * an empty list.
     */
    private DataEntity data;

    public static void getDemandList(OperationResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("token", UserConfig.getToken());
        // Sends only the current user's token; the response goes to the passed handler.
        ApiHttpClient.post("appMyCenterAction!getDemandList", params, handler);
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity extends Entity {
        private List<DemandContentEntity> demandContent;

        public List<DemandContentEntity> getDemandContent() {
            return demandContent;
        }

        public static class DemandContentEntity extends Entity {
            private String content;

            public String getContent() {
                return content;
            }
        }
    }
}
