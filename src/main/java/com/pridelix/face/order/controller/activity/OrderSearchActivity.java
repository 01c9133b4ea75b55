/*
 * Opens an order search page in the web view. The boolean EXTRA_TYPE, which defaults to true,
 * picks the media-order or the shop-order search model. All loading happens in initData, which
 * ties the chosen model to this activity and the web view and then loads its URL. loadWebView and
 * onClick do nothing, and getTitleBarView supplies no title bar.
 */
package com.pridelix.face.order.controller.activity;

import android.os.Build;
import android.view.View;

import com.pridelix.face.common.base.BaseWebViewActivity;
import com.pridelix.face.common.util.TLog;
import com.pridelix.face.order.model.OrderMediaSearchModel;
import com.pridelix.face.order.model.OrderShopSearchModel;

/**
 * 订单搜索
 */
public class OrderSearchActivity extends BaseWebViewActivity implements View.OnClickListener {
    private static final String TAG = "julian2015_OrderSearchActivity";
    public static final String EXTRA_MODEL = "extra_model";
    public static final String EXTRA_TYPE = "extra_type";
    private boolean orderType = true;   //true影像订单，false商品订单

    private OrderMediaSearchModel orderMediaSearchModel;
    private OrderShopSearchModel orderShopSearchModel;

    @Override
    public View getTitleBarView() {
        return null;
    }

    @Override
    public void initView() {
        super.initView();
        // llStatus from the base class is shown only on KITKAT (API 19) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            llStatus.setVisibility(View.VISIBLE);
        } else {
            llStatus.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        super.initData();
        // true selects the media search and false the shop search.
        orderType = getIntent().getBooleanExtra(EXTRA_TYPE, true);
        if (orderType) {  //影像订单搜索
            TLog.log(TAG, "影像订单");
            // Only the chosen model is created, so the other field stays null. init runs before
            // loadUrl, and webView must already exist when initData runs.
            orderMediaSearchModel = new OrderMediaSearchModel();
            orderMediaSearchModel.init(this,webView);
            webView.loadUrl(orderMediaSearchModel.getUrl());
        } else {
            TLog.log(TAG, "商品订单");
            orderShopSearchModel = new OrderShopSearchModel();
            orderShopSearchModel.init(this,webView);
            webView.loadUrl(orderShopSearchModel.getUrl());
        }
    }

    @Override
    public void loadWebView() {

    }

    @Override
    public void onClick(View view) {

    }
}
