/*
 * Shows the user's order list in a web view under a custom title bar with a two-button segmented
 * switch. initData reads the required bridge model and the starting tab from the intent.
 * getTitleBarView inflates the bar and checks a button from orderType. loadWebView loads the list
 * page for the checked button and loads the other list on every switch. orderType tracks which
 * list is shown and is handed to the search screen, and any RESULT_OK from a started activity
 * reloads the page.
 */
package com.pridelix.face.order.controller.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridelix.face.R;
import com.pridelix.face.common.base.BaseWebViewActivity;
import com.pridelix.face.common.util.UIHelper;
import com.pridelix.face.home.model.BaseJsbridgeModel;
import com.pridelix.face.order.model.MyOrderModel;

import info.hoang8f.android.segmented.SegmentedGroup;

/**
 * 我的订单
 */
public class MyOrderActivity extends BaseWebViewActivity implements View.OnClickListener {

    public static final int REQUEST_MediaEvaluteModel = 11;
    public static final int REQUEST_REFRESH = 12;
    private TextView btn_search;
    private RelativeLayout btnBack;
    private RadioButton radioGoods;
    private RadioButton radioPhoto;
    private SegmentedGroup segmentedGroup;
    private View titleBar;
    private BaseJsbridgeModel model;
    private boolean orderType = true; //true影像订单，false商品订单

    public static final String EXTRA_MODEL = "extra_model";
    public static final String ORDER_TYPE = "order_type";

    @Override
    public View getTitleBarView() {
        titleBar = LayoutInflater.from(this).inflate(
                R.layout.order_titlebar_myorder, null);
        segmentedGroup = (SegmentedGroup) titleBar.findViewById(R.id.segmented);
        radioGoods = (RadioButton) titleBar.findViewById(R.id.radio_goods);
        radioPhoto = (RadioButton) titleBar.findViewById(R.id.radio_photo);
        btnBack = (RelativeLayout) titleBar.findViewById(R.id.btn_back);
        btn_search = (TextView) titleBar.findViewById(R.id.btn_search);
        btn_search.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        segmentedGroup.setTintColor(Color.WHITE, getResources().getColor(R.color.common_red_color));
        // orderType is true unless initData has already set it from the intent; true checks
        // radioGoods, false checks radioPhoto.
        if (orderType) {
            radioGoods.setChecked(true);
        } else {
            radioPhoto.setChecked(true);
        }
        return titleBar;
    }

    @Override
    public void initData() {
        super.initData();
        this.model = (BaseJsbridgeModel) getIntent()
                .getSerializableExtra(EXTRA_MODEL);
        // A missing extra stops the activity at once, since loadWebView casts this model and reads
        // its sub-models.
        if (model == null) {
            throw new IllegalArgumentException("model is empty ...");
        }
        // A missing extra counts as true.
        this.orderType = getIntent().getBooleanExtra(ORDER_TYPE, true);
    }

    @Override
    public void loadWebView() {
        // A model that is not a MyOrderModel loads nothing and gets no switch listener. radioGoods
        // is read here, so getTitleBarView must have run first.
        if (this.model instanceof MyOrderModel) {
            // A checked radioGoods loads the media list, otherwise the goods list; each
            // sub-model's init ties it to this activity and the web view.
            if (radioGoods.isChecked()) {
                webView.loadUrl(((MyOrderModel) model).getOrderMediaListModel().getUrl());
                ((MyOrderModel) model).getOrderMediaListModel().init(this, webView);
            } else {
                ((MyOrderModel) model).getOrderGoodsListModel().init(this, webView);
                webView.loadUrl(((MyOrderModel) model).getOrderGoodsListModel().getUrl());
            }
            // The listener is attached after the first load, so the check made in getTitleBarView
            // does not load the page a second time. The two buttons share one segmented group, so
            // checking radioPhoto unchecks radioGoods and fires this with isChecked false.
            radioGoods.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    // orderType follows the switch, so the search button always opens search for
                    // the list being shown.
                    if (isChecked) {
                        webView.loadUrl(((MyOrderModel) model)
                                .getOrderMediaListModel().getUrl());
                        ((MyOrderModel) model).getOrderMediaListModel().init(MyOrderActivity.this, webView);
                        orderType = true;
                    } else {
                        ((MyOrderModel) model).getOrderGoodsListModel().init(MyOrderActivity.this, webView);
                        webView.loadUrl(((MyOrderModel) model)
                                .getOrderGoodsListModel().getUrl());
                        orderType = false;
                    }
                }
            });
        }
    }

    @Override
    public void initView() {
        super.initView();
        // llStatus comes from the base class and is shown only on KITKAT (API 19) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            llStatus.setVisibility(View.VISIBLE);
        } else {
            llStatus.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_search:
                // Passes the current orderType, so search matches the list on screen.
                UIHelper.showOrderSearchActivity(this, orderType);
                break;
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK reloads, and it does so for every request code, known or not; other
        // result codes leave the page as it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_MediaEvaluteModel:
                    webView.reload();
                    break;
                case REQUEST_REFRESH:
                    webView.reload();
                    break;
                default:
                    webView.reload();
                    break;
            }
        }
    }
}
