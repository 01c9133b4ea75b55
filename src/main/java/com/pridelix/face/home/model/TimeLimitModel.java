/*
 * Requests the time-limit choices and holds the parsed reply. getTimeLimitList posts the user's
 * token, and the supplied handler receives the response. In that response, the data array maps to
 * DataEntity items.
 */
package com.pridelix.face.home.model;

import com.loopj.android.http.RequestParams;
import com.pridelix.face.common.UserConfig;
import com.pridelix.face.common.base.model.Entity;
import com.pridelix.face.common.http.ApiHttpClient;
import com.pridelix.face.common.http.OperationResponseHandler;

import java.util.ArrayList;

/**
 * 时限设定列表:
 * {"resultCode":"100","resultMessage":"成功","data":[{"timelLimitId":"1","timeLimit":"1小时"}]}
 */
public class TimeLimitModel extends Entity {
    private ArrayList<DataEntity> data;

    public static void getTimeLimitList(OperationResponseHandler handler) {
        RequestParams params = new RequestParams();
        // The token is read at call time, so each request carries the current login.
        params.put("token", UserConfig.getToken());
        ApiHttpClient.post("appCustomAction!getTimeLimitList", params, handler);
    }

    public ArrayList<DataEntity> getData() {
        return data;
    }

    public static class DataEntity extends Entity {
        private String timelLimitId;
        private String timeLimit;

        public String getTimelLimitId() {
            return timelLimitId;
        }

        // 选择器与按钮显示的文字
        @Override
        public String toString() {
            // For {"timelLimitId":"1","timeLimit":"1小时"} this returns "1小时", while the id is read
            // separately through its getter. It returns null if the key was absent.
            return timeLimit;
        }
    }
}
