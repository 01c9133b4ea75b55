/*
 * Sets up a web page for picking a goods category and hands the page's choice back to the calling
 * screen. init registers the token handler and a selection handler. When the page calls the
 * selection handler, its data becomes an Intent extra named data, the result is set to OK and the
 * activity finishes.
 */
package com.pridelix.face.order.model;

import android.app.Activity;
import android.content.Intent;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.pridelix.face.common.base.BaseActivity;
import com.pridelix.face.common.widget.H5Api;
import com.pridelix.face.home.controller.activity.DefaultWebViewActivity;
import com.pridelix.face.home.model.BaseJsbridgeModel;

/**
 * 商品分类
 */
public class GoodsCategoryModel extends BaseJsbridgeModel{

    public GoodsCategoryModel(){
        setUrl(H5Api.SHOP_SELECT);
        setTitle("商品分类");
    }

    public void init(final BaseActivity activity,BridgeWebView webView){
        h5_getToken(webView);

        h5_presentShangPinFenLeiVC(activity, webView);
    }

    private void h5_presentShangPinFenLeiVC(final BaseActivity activity,BridgeWebView webView) {
        webView.registerHandler("h5_presentShangPinFenLeiVC", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The page's string is passed on without parsing, so the caller reads exactly what
                // the page sent.
                Intent intent = new Intent();
                intent.putExtra("data",data);
                ((DefaultWebViewActivity)activity).setResult(Activity.RESULT_OK,intent);
                ((DefaultWebViewActivity)activity).finish();

            }
        });
    }

}
