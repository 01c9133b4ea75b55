/*
 * Sets up the address list page, which type marks as management or selection. init registers the
 * token handlers plus add and edit. Each of those builds a MyAddressEditModel holding the page's
 * raw JSON and starts DefaultWebViewActivity for a result under REQUEST_MYADDRESS. h5_sendAddress,
 * which returns a chosen address to the caller, and native_orderCheck, which sends the token to
 * the page, are not registered by init and have to be called separately.
 */
package com.pridelix.face.home.model;

import android.app.Activity;
import android.content.Intent;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.pridelix.face.common.UserConfig;
import com.pridelix.face.common.base.BaseActivity;
import com.pridelix.face.common.base.model.Entity;
import com.pridelix.face.common.util.TLog;
import com.pridelix.face.common.widget.H5Api;
import com.pridelix.face.home.controller.activity.DefaultWebViewActivity;

/*地址管理*/

public class MyAddressModel extends BaseJsbridgeModel {
    private static final String TAG = "MyAddressModel";
    public static final int TYPE_MANAGER_ADDRESS = 1;
    public static final int TYPE_SELECT_ADDRESS = 2;
    /**
     * Defaults to 0, which matches neither TYPE_MANAGER_ADDRESS (1) nor TYPE_SELECT_ADDRESS (2)
     * until setType runs.
     */
    public int type ;			// 是地址管理 还是 选择器


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public MyAddressModel() {
        setTitle("地址管理");
        setUrl(H5Api.MY_ADDRESS);
        setToken(UserConfig.getToken());
    }

    public void init(Activity activity,BridgeWebView bridgeWebView) {
        native_getToken(bridgeWebView);
        h5_invalidToken(bridgeWebView);
        h5_addAddress(activity, bridgeWebView);
        h5_editAddress(activity, bridgeWebView);

    }

    public void h5_sendAddress(final BaseActivity activity, BridgeWebView bridgeWebView) {
        bridgeWebView.registerHandler("h5_sendAddress", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Intent intent = new Intent();
                // The page's raw JSON string goes back under the "data" key, which the receiving
                // activity must read by that name.
                intent.putExtra("data",data);
                // RESULT_OK with the intent lets the caller tell a chosen address from a back
                // press, which returns RESULT_CANCELED.
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        });
    }
    public void native_orderCheck(BridgeWebView bridgeWebView) {
        TokenResult result = new TokenResult();
        // Uses the token inherited from BaseJsbridgeModel, so the JSON sent has the form
        // {"token":...}.
        result.setToken(token);
        bridgeWebView.callHandler("native_orderCheck", new Gson().toJson(result), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                TLog.log("native_orderCheck");
            }
        });
    }
    public static class TokenResult extends Entity {
        private String token;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }


    }
    public void h5_editAddress(final Activity activity, BridgeWebView bridgeWebView) {
        final BridgeWebView webView = bridgeWebView;
        bridgeWebView.registerHandler("h5_editAddress", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                TLog.log("h5_editAddress", data);
                // Keeps the MyAddressEditModel defaults, the edit title and MY_ADDRESS_EDIT URL,
                // unlike h5_addAddress, which overrides both.
                MyAddressEditModel model = new MyAddressEditModel();
                model.setData(data);
                Intent intent = new Intent(webView.getContext(), DefaultWebViewActivity.class);
                intent.putExtra(DefaultWebViewActivity.EXTRA_MODEL, model);
                // Add and edit share REQUEST_MYADDRESS, so the result handler cannot tell them
                // apart by code.
                activity.startActivityForResult(intent, DefaultWebViewActivity.REQUEST_MYADDRESS);
                // Answers the page right away with "", without waiting for the edit result.
                function.onCallBack("");
            }
        });
    }

    public void h5_addAddress(final Activity activity, BridgeWebView bridgeWebView) {
        final BridgeWebView webView = bridgeWebView;
        bridgeWebView.registerHandler("h5_addAddress", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

                TLog.log("h5_addAddress",data);
                MyAddressEditModel model = new MyAddressEditModel();
                model.setData(data);
                // The edit model is reused for adding, with title and URL replaced so the add page
                // loads instead.
                model.setTitle("新增地址");
                model.setUrl(H5Api.MY_ADDRESS_ADD);
                Intent intent = new Intent(webView.getContext(),DefaultWebViewActivity.class);
                intent.putExtra(DefaultWebViewActivity.EXTRA_MODEL, model);
                activity.startActivityForResult(intent, DefaultWebViewActivity.REQUEST_MYADDRESS);
                function.onCallBack("");
            }
        });
    }


}
