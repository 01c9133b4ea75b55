/*
 * Configures the collection edit page with its title and URL; init registers only the inherited
 * native_getToken and h5_invalidToken handlers.
 */
package com.pridelix.face.home.model;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.pridelix.face.common.widget.H5Api;

public class MyCollectionEditModel extends BaseJsbridgeModel {

    public MyCollectionEditModel() {
        setTitle("我的收藏");
        setUrl(H5Api.MY_COLLECTION_EDIT);
    }

    public void init(BridgeWebView bridgeWebView) {
        native_getToken(bridgeWebView);
        h5_invalidToken(bridgeWebView);
    }

}
