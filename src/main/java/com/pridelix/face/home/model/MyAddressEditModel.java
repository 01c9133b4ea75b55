/*
 * Backs the address edit page. The address string set with setData is pushed to the page when init
 * runs, and the page's success call closes the activity with RESULT_OK. setData has to come before
 * init, because native_sendAddressInfo sends whatever data holds at that moment.
 */
package com.pridelix.face.home.model;

import android.app.Activity;
import android.util.Log;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.pridelix.face.common.util.TLog;
import com.pridelix.face.common.widget.H5Api;

public class MyAddressEditModel extends BaseJsbridgeModel {
    private static final String TAG = "devlog_MyAddressEditModel";
    /**
     * Raw JSON from the address list page, passed on unparsed.
     */
    public String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public MyAddressEditModel() {
         setTitle("地址编辑");
        setUrl(H5Api.MY_ADDRESS_EDIT);
    }

    public void init(Activity activity,BridgeWebView bridgeWebView) {
        native_getToken(bridgeWebView);
        h5_invalidToken(bridgeWebView);
        // Sent before h5_succeedEditAddress is registered; the page's reply is only logged.
        native_sendAddressInfo(bridgeWebView);
        h5_succeedEditAddress(activity,bridgeWebView);
    }

    public void h5_succeedEditAddress(final Activity activity, BridgeWebView bridgeWebView) {
        bridgeWebView.registerHandler("h5_succeedEditAddress", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                TLog.log(TAG,"h5_succeedEditAddress");
                // RESULT_OK reaches the caller that started this page, which is
                // REQUEST_MYADDRESS in MyAddressModel.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                // Replies to the page with an empty string after finish has been requested.
                function.onCallBack("");
            }
        });
    }

    public void native_sendAddressInfo(BridgeWebView bridgeWebView) {
        Log.d(TAG,data);
        bridgeWebView.callHandler("native_sendAddressInfo", data, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                TLog.log(TAG, "onCallBack" + data);
            }
        });
    }
}
