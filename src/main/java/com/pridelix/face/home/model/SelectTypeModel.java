/*
 * Backs a filter selection web page shown inside SelectTypeActivity. The constructor stores the
 * current filter string and sets the title, page address and the token read at construction time.
 * init registers two bridge handlers: the page fetches the stored filters through one and returns
 * its choice through the other, which ends the activity with a result.
 */
package com.pridelix.face.home.model;

import android.app.Activity;
import android.content.Intent;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.pridelix.face.common.UserConfig;
import com.pridelix.face.common.base.BaseActivity;
import com.pridelix.face.common.widget.H5Api;
import com.pridelix.face.home.controller.activity.SelectTypeActivity;

public class SelectTypeModel extends BaseJsbridgeModel {
    private String mFilterData;

    public SelectTypeModel(String filterData) {
        mFilterData = filterData;
        setTitle("筛选条件");
        setUrl(H5Api.SHOP_SELECT_TYPE);
        setToken(UserConfig.getToken());
    }

    /**
     * Both handlers must be registered before the page calls them; the filter passed here is the
     * one captured by the constructor.
     */
    public void init(BaseActivity activity, BridgeWebView webView){
        h5_selectSuccess(activity,webView);
        h5_getType(activity,webView,mFilterData);
    }

    /**
     * Puts the page's data string, unchanged, into the "data" extra and finishes with RESULT_OK;
     * the cast requires activity to be a SelectTypeActivity, else a ClassCastException is thrown.
     */
    public void h5_selectSuccess(final BaseActivity activity, final BridgeWebView webView){
        webView.registerHandler("h5_selectSuccess", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Intent intent = new Intent();
                intent.putExtra("data", data);
                ((SelectTypeActivity) activity).setResult(Activity.RESULT_OK, intent);
                ((SelectTypeActivity) activity).finish();
            }
        });
    }

    public void h5_getType(final BaseActivity activity, final BridgeWebView webView, final String filterData){
        webView.registerHandler("h5_getType", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The page's own data argument is ignored; the stored filter string goes back
                // exactly as given.
                function.onCallBack(filterData);
            }
        });
    }
}
