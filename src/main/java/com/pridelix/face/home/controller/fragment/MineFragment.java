/*
 * Web-based "mine" tab that loads its page from a fresh MineModel each time loadWebView runs. It
 * reloads when EventBus posts a SetUserInfoModel and when HomeActivity receives a new intent, so
 * the page fetches current profile data.
 */
package com.pridelix.face.home.controller.fragment;

import android.os.Bundle;
import android.view.View;

import com.pridelix.face.R;
import com.pridelix.face.common.base.BaseWebViewFragment;
import com.pridelix.face.home.model.MineModel;
import com.pridelix.face.user.model.SetUserInfoModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的
 */
public class MineFragment extends BaseWebViewFragment {

    /** 注册到销毁为止: 修改资料时主页已停止, 仍要收到事件 */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** 昵称或头像已修改: 重新加载, 页面取得新的资料 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoChanged(SetUserInfoModel event) {
        loadWebView();
    }

    @Override
    public int getTitleBarLayoutId() {
        return R.layout.home_titlebar_mine;
    }

    @Override
    public void initTitleBarView(View titlebar) {
    }

    @Override
    public void loadWebView() {
        // A new model on every load means the URL and webView setup are rebuilt each time.
        MineModel mineModel = new MineModel();
        // init runs before loadUrl, so whatever it sets up on the webView is in place when the
        // page starts loading.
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
