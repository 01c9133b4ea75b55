/*
 * Sets up the bridge page where the user binds a recommendation code. The constructor sets the URL
 * and title and takes the token from UserConfig at that moment. init registers the base token
 * handlers plus h5_bindSuccess. When the page reports a bind, that handler parses the JSON it
 * sends, saves the code through UserConfig, closes the activity and shows a short success toast.
 */
package com.pridelix.face.user.model;

import android.app.Activity;
import android.widget.Toast;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.pridelix.face.common.UserConfig;
import com.pridelix.face.common.util.TLog;
import com.pridelix.face.common.widget.H5Api;
import com.pridelix.face.home.model.BaseJsbridgeModel;

public class RecommendModel extends BaseJsbridgeModel {

    public RecommendModel() {
        this.setUrl(H5Api.RECOMMEND_CODE);
        this.setTitle("我的推荐码");
        this.setToken(UserConfig.getToken());
    }

    /**
     * activity is kept for the bind handler, which uses it to store the code, to finish and as the
     * toast's context.
     */
    public void init(final Activity activity, BridgeWebView webView) {
        h5_getToken(webView);
        h5_invalidToken(webView);
        h5_bindSuccess(activity, webView);
    }

    public void h5_bindSuccess(final Activity activity, BridgeWebView webView) {
        webView.registerHandler("h5_bindSuccess", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                TLog.log(data);
                Gson gson = new Gson();
                // The page must send an object like {"code":"..."}, since Gson maps the code key
                // onto Code.
                Code code = gson.fromJson(data, Code.class);
                UserConfig.putUserConfigString(activity, code.getCode(), "recommend_code");
                activity.finish();
                // The toast is shown after finish. finish only schedules the activity to close, so
                // the activity is still a usable context here.
                Toast.makeText(activity,"绑定成功", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Target type for Gson. Its field name code has to match the JSON key the page sends.
     */
    public static class Code {
        private String code;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
