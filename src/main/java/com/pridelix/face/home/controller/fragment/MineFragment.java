package com.pridelix.face.home.controller.fragment;

import android.view.View;

import com.pridelix.face.R;
import com.pridelix.face.common.base.BaseWebViewFragment;
import com.pridelix.face.home.model.MineModel;

/**
 * 我的
 */
public class MineFragment extends BaseWebViewFragment {

    @Override
    public int getTitleBarLayoutId() {
        return R.layout.home_titlebar_mine;
    }

    @Override
    public void initTitleBarView(View titlebar) {
    }

    @Override
    public void loadWebView() {
        MineModel mineModel = new MineModel();
        mineModel.init(webView);
        webView.loadUrl(mineModel.getUrl());
    }

    @Override
    public boolean ptRefreshWebView() {
        return true;
    }

    @Override
    public boolean canPtRefreshWebView() {
        return false;
    }
}
