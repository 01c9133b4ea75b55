/*
 * Drives the personal page. The constructor fixes its title, URL and current token, and init
 * registers handlers that map page taps to native screens, then pushes the user's nickname and
 * head image to the page. User data comes from UserConfig under the keys "head_url", "nick_name"
 * and "recommend_code". Each handler reads these when it runs; the push reads them once during
 * init. The navigation handlers ignore the page's data and never call function back.
 */
package com.pridelix.face.home.model;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.pridelix.face.common.UserConfig;
import com.pridelix.face.common.base.model.Entity;
import com.pridelix.face.common.http.ApiHttpClient;
import com.pridelix.face.common.util.TLog;
import com.pridelix.face.common.util.UIHelper;
import com.pridelix.face.common.widget.H5Api;
import com.pridelix.face.order.model.MyOrderModel;
import com.pridelix.face.user.model.RecommendDoneModel;
import com.pridelix.face.user.model.RecommendModel;

import cz.msebera.android.httpclient.util.TextUtils;

public class MineModel extends BaseJsbridgeModel {
    private static final String TAG = "devlog_MineModel";


    public MineModel() {
        // Both title and URL are fixed per instance, so every MineModel opens the same page.
        setTitle("我的");
        setUrl(H5Api.MY);
        // UserConfig.getToken() is evaluated here, at construction, not when the page later asks.
        setToken(UserConfig.getToken());
    }

    public void init(BridgeWebView bridgeWebView) {
        native_getToken(bridgeWebView);
        h5_invalidToken(bridgeWebView);
        h5_recommend(bridgeWebView);
        h5_myOrder(bridgeWebView);
        h5_myCollection(bridgeWebView);
        h5_address(bridgeWebView);
        h5_invoice(bridgeWebView);
        h5_headClick(bridgeWebView);
        // Runs after the handlers are registered and sends the values read at this moment; later
        // profile changes are not resent by this code.
        native_gatMineInfo(bridgeWebView);
    }

    public void h5_getMineInfo(BridgeWebView bridgeWebView) {
        final BridgeWebView webView = bridgeWebView;
        bridgeWebView.registerHandler("h5_getMineInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Read at call time, so this handler reflects whatever profile values are saved
                // when the page asks.
                String headUrl = UserConfig.getUserConfigString(webView.getContext(), "head_url");
                String nickName = UserConfig.getUserConfigString(webView.getContext(), "nick_name");
                // Sends head_url as stored, without the getAbsoluteImageUrl step that
                // native_gatMineInfo applies.
                function.onCallBack(new Gson().toJson(new MineInfoEntity(headUrl, nickName)));
            }
        });
    }

    public void h5_recommend(BridgeWebView bridgeWebView) {
        final BridgeWebView webView = bridgeWebView;
        bridgeWebView.registerHandler("h5_recommend", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                String recommendCode = UserConfig.getUserConfigString(webView.getContext(), "recommend_code");
                TLog.log(TAG,"recommendCode"+ recommendCode);
                // A missing or empty recommend code opens the recommend form; any stored code
                // opens the done page instead.
                if (TextUtils.isEmpty(recommendCode)) {
                    UIHelper.showDefaultWebViewActivity(webView.getContext(),new RecommendModel());
                }else {
                    // The stored code is passed in so the done page has it to show.
                    UIHelper.showDefaultWebViewActivity(webView.getContext(),new RecommendDoneModel(recommendCode));
                }
            }
        });
    }
    public void h5_myOrder(BridgeWebView bridgeWebView) {
        final BridgeWebView webView = bridgeWebView;
        bridgeWebView.registerHandler("h5_myOrder", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                UIHelper.showMyOrderActivity(webView.getContext(),new MyOrderModel());
            }
        });
    }
    public void h5_myCollection(BridgeWebView bridgeWebView) {
        final BridgeWebView webView = bridgeWebView;
        bridgeWebView.registerHandler("h5_myCollection", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                UIHelper.showDefaultWebViewActivity(webView.getContext(),new MyCollectionModel());
            }
        });
    }

    public void h5_address(BridgeWebView bridgeWebView) {
        final BridgeWebView webView = bridgeWebView;
        bridgeWebView.registerHandler("h5_address", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                MyAddressModel model = new MyAddressModel();
                // Opens the address page in management mode, not the TYPE_SELECT_ADDRESS picker
                // mode.
                model.setType(MyAddressModel.TYPE_MANAGER_ADDRESS);
                UIHelper.showDefaultWebViewActivity(webView.getContext(), model);
            }
        });
    }

    public void h5_invoice(BridgeWebView bridgeWebView) {
        final BridgeWebView webView = bridgeWebView;
        bridgeWebView.registerHandler("h5_invoice", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                UIHelper.showDefaultWebViewActivity(webView.getContext(),new InvoiceManagerModel());
            }
        });
    }

    public void h5_headClick(BridgeWebView bridgeWebView) {
        final BridgeWebView webView = bridgeWebView;
        bridgeWebView.registerHandler("h5_headClick", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Logged-in users go to advanced settings; anyone else is sent to login.
                if (UserConfig.isLogin(webView.getContext())) {
                    UIHelper.showAdvanceSettingActivity(webView.getContext());
                }else {
                    UIHelper.showLoginActivity(webView.getContext());
                }
            }
        });
    }

    public void native_gatMineInfo(BridgeWebView bridgeWebView) {
        final BridgeWebView webView = bridgeWebView;

        String nickName = UserConfig.getUserConfigString(webView.getContext(), "nick_name");

        String headUrl = UserConfig.getUserConfigString(webView.getContext(), "head_url");
        // A relative head path is turned into a full URL before it goes to the page.
        headUrl = getAbsoluteImageUrl(headUrl);
        webView.callHandler("native_getMineInfo",
                new Gson().toJson(new MineInfoEntity(headUrl, nickName)), new CallBackFunction() {

            @Override
            public void onCallBack(String data) {
                TLog.log(data);
            }
        });
    }


    /**
     * Gson serialises it by field name, so the page receives {"headUrl":...,"nickName":...}.
     */
    public static class MineInfoEntity extends Entity {
        private String headUrl;

        public MineInfoEntity(String headUrl, String nickName) {
            this.headUrl = headUrl;
            this.nickName = nickName;

        }
        private String nickName;

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }
    }

    /**
     * Prefixes the base returned by ApiHttpClient.host when the path lacks an http: or https:
     * scheme. For example, "img/1.png" becomes that base followed by "img/1.png", while a value
     * already starting with https: is returned unchanged.
     */
    public String getAbsoluteImageUrl(String partUrl) {
        String url = partUrl;
        // The check is case-sensitive, so a value starting with "HTTP:" also gets the prefix.
        if (!partUrl.startsWith("http:") && !partUrl.startsWith("https:")) {
            url = ApiHttpClient.host("http://face.example/")+partUrl;
        }
        return url;
    }

}
