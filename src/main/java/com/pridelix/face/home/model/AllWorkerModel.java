/*
 * H5 model for the all-beauticians list page; init registers the token, invalid-token and detail
 * bridge handlers on the given web view.
 */
package com.pridelix.face.home.model;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.pridelix.face.common.base.BaseActivity;
import com.pridelix.face.common.widget.H5Api;

/**
 * 首页-所有美容师服务列表, 点击美容师进入详情
 */
public class AllWorkerModel extends HomeModel {

    public AllWorkerModel() {
        setTitle("全部美容师");
        setUrl(H5Api.ALL_WORKER);
    }

    @Override
    public void init(BaseActivity activity, BridgeWebView bridgeWebView) {
        h5_getToken(bridgeWebView);
        h5_invalidToken(bridgeWebView);
        h5_painterDetail(bridgeWebView);
    }
}
