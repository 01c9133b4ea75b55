/*
 * Connects the home web page to native screens. init registers handlers that the page calls by
 * name. Most of them parse the page's JSON with Gson into one of the nested entity classes, then
 * open the matching screen through UIHelper. The handlers start screens with the web view's own
 * context, so they need no activity reference. None of the four handlers shown answers the page
 * through its callback.
 */
package com.pridelix.face.home.model;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.pridelix.face.common.base.BaseActivity;
import com.pridelix.face.common.base.model.Entity;
import com.pridelix.face.common.util.TLog;
import com.pridelix.face.common.util.UIHelper;
import com.pridelix.face.common.widget.H5Api;
import com.pridelix.face.common.widget.WebViewActivity;
import com.pridelix.face.order.model.GoodsDetailModel;

/**
 * 首页: 商品详情、画师详情、全部画师、广告链接
 */
public class HomeModel extends BaseJsbridgeModel {
    private static final String TAG = "devlog_HomeModel";

    public HomeModel() {
        setUrl(H5Api.HOME);
    }

    public void init(BaseActivity activity, BridgeWebView bridgeWebView) {
        h5_getToken(bridgeWebView);
        h5_invalidToken(bridgeWebView);
        h5_pushToshopDetail(bridgeWebView);
        h5_painterDetail(bridgeWebView);
        h5_allWorker(bridgeWebView);
        h5_banner(bridgeWebView);
    }

    /**
     * data: {"goodsId":"12"}
     */
    public void h5_pushToshopDetail(final BridgeWebView webView) {
        webView.registerHandler("h5_pushToshopDetail", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Gson maps the goodsId key onto GoodsResult. For {"goodsId":"12"}, getGoodsId()
                // returns "12", which becomes the GoodsDetailModel argument.
                GoodsResult result = new Gson().fromJson(data, GoodsResult.class);
                UIHelper.showGoodsDetailActivity(webView.getContext(), new GoodsDetailModel(result.getGoodsId()));
            }
        });
    }

    /**
     * data: {"name":"张三","detailUrl":"painter/1.jpg"}
     */
    public void h5_painterDetail(final BridgeWebView webView) {
        webView.registerHandler("h5_painterDetail", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The raw string is logged before parsing, so a payload that fails to parse is
                // still recorded.
                TLog.log(TAG, "h5_painterDetail " + data);
                // The whole payload becomes a Painter; keys other than name and detailUrl are
                // ignored by Gson.
                UIHelper.showPainterDetailActivity(webView.getContext(), new Gson().fromJson(data, Painter.class));
            }
        });
    }

    public void h5_allWorker(final BridgeWebView webView) {
        webView.registerHandler("h5_allWorker", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The page's data plays no part; a new AllWorkerModel decides which page opens.
                UIHelper.showDefaultWebViewActivity(webView.getContext(), new AllWorkerModel());
            }
        });
    }

    /**
     * data: {"title":"活动","url":"http://..."}
     */
    public void h5_banner(final BridgeWebView webView) {
        webView.registerHandler("h5_banner", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Title and url go straight to the generic web screen, tagged with
                // WebViewActivity.FROM_HOME as the origin. A key missing from the JSON arrives as
                // null.
                Banner banner = new Gson().fromJson(data, Banner.class);
                UIHelper.showWebViewActivity(webView.getContext(), banner.getTitle(), banner.getUrl(), WebViewActivity.FROM_HOME);
            }
        });
    }

    /**
     * Gson-only holders: the fields have no setters and are filled by reflection while parsing
     * bridge JSON.
     */
    public static class GoodsResult extends Entity {
        private String goodsId;

        public String getGoodsId() {
            return goodsId;
        }
    }

    public static class Painter extends Entity {
        private String name;
        private String detailUrl;

        public String getName() {
            return name;
        }

        public String getDetailUrl() {
            return detailUrl;
        }

        @Override
        public String toString() {
            return "Painter{name=" + name + ", detailUrl=" + detailUrl + "}";
        }
    }

    public static class Banner extends Entity {
        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
