/*
 * Drives the invoice list web page. The constructor sets the title, URL and current token, and
 * init registers the bridge handlers. The add and edit handlers each wrap the page's JSON in a new
 * EditInvoiceModel and open it through startEdit for a result. Add also overwrites the title and
 * URL with the add page's. Each handler answers the page's callback with an empty string right
 * after the launch.
 */
package com.pridelix.face.home.model;

import android.app.Activity;
import android.content.Intent;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.pridelix.face.common.UserConfig;
import com.pridelix.face.common.util.TLog;
import com.pridelix.face.common.widget.H5Api;
import com.pridelix.face.home.controller.activity.DefaultWebViewActivity;

/*发票管理*/
public class InvoiceManagerModel extends BaseJsbridgeModel {

    public InvoiceManagerModel() {
        setTitle("发票管理");
        setUrl(H5Api.INVOICE_MANAGER);
        // The token is read once at construction, so this instance keeps that value even if the
        // login changes later.
        setToken(UserConfig.getToken());
    }

    public void init(Activity activity, BridgeWebView bridgeWebView) {
        native_getToken(bridgeWebView);
        h5_invalidToken(bridgeWebView);
        h5_addInvoice(activity, bridgeWebView);
        h5_editInvoice(activity, bridgeWebView);
    }

    public void h5_addInvoice(final Activity activity, BridgeWebView bridgeWebView) {
        bridgeWebView.registerHandler("h5_addInvoice", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                TLog.log("h5_addInvoice", data);
                // EditInvoiceModel's constructor defaults to the edit page, so the next lines
                // overwrite title and URL to reuse the same model for adding.
                EditInvoiceModel model = new EditInvoiceModel();
                model.setData(data);
                model.setTitle("添加发票");
                model.setUrl(H5Api.INVOICE_ADD);
                startEdit(activity, model);
                function.onCallBack("");
            }
        });
    }

    public void h5_editInvoice(final Activity activity, BridgeWebView bridgeWebView) {
        bridgeWebView.registerHandler("h5_editInvoice", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                TLog.log("h5_editInvoice", data);
                EditInvoiceModel model = new EditInvoiceModel();
                model.setData(data);
                startEdit(activity, model);
                function.onCallBack("");
            }
        });
    }

    // 编辑页保存成功后返回 RESULT_OK, 列表页在 REQUEST_MYAINVOICE 中刷新
    private void startEdit(Activity activity, EditInvoiceModel model) {
        // DefaultWebViewActivity receives the model under EXTRA_MODEL. The request code lets the
        // list page match the returned result to this launch.
        Intent intent = new Intent(activity, DefaultWebViewActivity.class);
        intent.putExtra(DefaultWebViewActivity.EXTRA_MODEL, model);
        activity.startActivityForResult(intent, DefaultWebViewActivity.REQUEST_MYAINVOICE);
    }
}
