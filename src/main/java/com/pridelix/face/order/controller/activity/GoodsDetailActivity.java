/*
 * Shows a goods detail page in the base web view under a custom title bar with a back button, a
 * centered title, a cart button and a cart count label. The BaseJsbridgeModel passed in the intent
 * drives the page: initData requires it, and loadWebView acts only when it is a GoodsDetailModel.
 * In that case it initialises the model with this activity and the web view, loads the model's
 * URL, shows its title and asks the model for the shopping cart.
 */
package com.pridelix.face.order.controller.activity;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridelix.face.R;
import com.pridelix.face.common.base.BaseWebViewActivity;
import com.pridelix.face.common.util.UIHelper;
import com.pridelix.face.home.model.BaseJsbridgeModel;
import com.pridelix.face.order.model.GoodsDetailModel;
import com.pridelix.face.order.model.ShoppingCartModel;

public class GoodsDetailActivity extends BaseWebViewActivity implements View.OnClickListener {

    public static final String EXTRA_MODEL = "extra_model";
    private BaseJsbridgeModel model;
    private View titleBar;
    private RelativeLayout btnBack;
    private TextView tvTitleCenter;
    public TextView tvShoppingCount;
    private RelativeLayout btnShopping;

    @Override
    public View getTitleBarView() {
        // Inflated without a parent and returned to the base class; the child views are kept in
        // fields for onClick and loadWebView.
        titleBar = LayoutInflater.from(this).inflate(R.layout.order_titlebar_goods_detail, null);
        btnBack = (RelativeLayout) titleBar.findViewById(R.id.btn_back);
        tvTitleCenter = (TextView) titleBar.findViewById(R.id.tv_title_center);
        tvShoppingCount = (TextView) titleBar.findViewById(R.id.tv_shopping_count);
        btnShopping = (RelativeLayout) titleBar.findViewById(R.id.btn_shopping);
        btnBack.setOnClickListener(this);
        btnShopping.setOnClickListener(this);
        return titleBar;
    }

    @Override
    public void initData() {
        super.initData();
        // A missing or null extra makes setup throw, so callers must always supply the model.
        model = (BaseJsbridgeModel) getIntent().getSerializableExtra(EXTRA_MODEL);
        if (model == null) {
            throw new IllegalArgumentException("model must mot be empty ...");
        }
    }

    @Override
    public void initView() {
        super.initView();
        // The status area is shown only on API 19 and above.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            llStatus.setVisibility(View.VISIBLE);
        } else {
            llStatus.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_shopping:
                // Opens the shopping cart in the default web view.
                UIHelper.showDefaultWebViewActivity(this, new ShoppingCartModel());
                break;
        }
    }

    @Override
    public void loadWebView() {
        // Any model that is not a GoodsDetailModel leaves the web view unloaded and the title
        // empty.
        if (model instanceof GoodsDetailModel) {
            ((GoodsDetailModel) model).init(this, webView);
            webView.loadUrl(model.getUrl());
            tvTitleCenter.setText(model.getTitle());
            ((GoodsDetailModel) model).getShoppingCart();
        }
    }
}
