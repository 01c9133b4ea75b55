/*
 * Drives the add or edit invoice web page: the constructor sets the title and URL, and init
 * registers the bridge handlers on a BridgeWebView. The data field holds the invoice JSON from the
 * list page. init pushes it to the page once through native_sendInvoiceInfo. When the page reports
 * success, the activity finishes with RESULT_OK.
 */
package com.pridelix.face.home.model;

import android.app.Activity;
import android.text.TextUtils;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.pridelix.face.common.util.TLog;
import com.pridelix.face.common.widget.H5Api;

/**
 * 添加/编辑发票. data 为列表页传来的发票 JSON.
 */
public class EditInvoiceModel extends BaseJsbridgeModel {
    private static final String TAG = "devlog_EditInvoiceModel";
    public String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public EditInvoiceModel() {
        setTitle("编辑发票");
        setUrl(H5Api.INVOICE_EDIT);
    }

    /**
     * Call setData before this, because native_sendInvoiceInfo reads data only here; data set
     * afterwards is never sent.
     */
    public void init(Activity activity, BridgeWebView bridgeWebView) {
        native_getToken(bridgeWebView);
        h5_invalidToken(bridgeWebView);
        native_sendInvoiceInfo(bridgeWebView);
        h5_succeedEditInvoice(activity, bridgeWebView);
    }

    public void h5_succeedEditInvoice(final Activity activity, BridgeWebView bridgeWebView) {
        bridgeWebView.registerHandler("h5_succeedEditInvoice", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The result is set before finish so the calling activity receives RESULT_OK. The
                // empty callback then answers the page.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                function.onCallBack("");
            }
        });
    }

    public void native_sendInvoiceInfo(BridgeWebView bridgeWebView) {
        // Null or empty data sends nothing to the page, and no call is made.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        bridgeWebView.callHandler("native_sendInvoiceInfo", data, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                TLog.log(TAG, "onCallBack" + data);
            }
        });
    }
}
