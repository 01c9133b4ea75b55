/*
 * Robolectric tests of goods detail, the cart and ordering, all driven through bridge handlers.
 * callFromPage plays a page's call into the app, and lastToPage and getMessagesToPage read what
 * the app sent to the page. The cart count is shared state, kept in UserConfig and shown on the
 * goods detail badge. The second test walks the whole chain: cart, edit (1116), confirmation
 * (1118), address pick (1115), payment. It feeds each page's result back to the page that started
 * it and checks the reload or message this causes.
 */
package com.pridelix.face.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.pridelix.face.R;
import com.pridelix.face.common.AppContext;
import com.pridelix.face.common.UserConfig;
import com.pridelix.face.common.widget.H5Api;
import com.pridelix.face.home.controller.activity.DefaultWebViewActivity;
import com.pridelix.face.home.model.MyAddressModel;
import com.pridelix.face.order.controller.activity.GoodsDetailActivity;
import com.pridelix.face.order.controller.activity.OrderPayActivity;
import com.pridelix.face.order.model.GoodsDetailModel;
import com.pridelix.face.order.model.OrderConfirmModel;
import com.pridelix.face.order.model.ShoppingCartEditModel;
import com.pridelix.face.order.model.ShoppingCartModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import static com.pridelix.face.TestSupport.*;
import static com.pridelix.face.order.OrderCheckTest.page;
import static com.pridelix.face.order.Orders.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 10 and 11: goods detail with the cart badge, the cart, its edit page and placing an order. */
@RunWith(RobolectricTestRunner.class)
public class GoodsAndCartTest {

    /**
     * The detail is built with the goods id inside a GoodsDetailModel under extra_model, and it
     * must load SHOP_DETAIL.
     */
    private static GoodsDetailActivity goods(String goodsId) {
        GoodsDetailActivity a = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent().putExtra("extra_model", new GoodsDetailModel(goodsId))).setup().get();
        assertEquals(H5Api.SHOP_DETAIL, shadowOf(a.webView).getLastLoadedUrl());
        return a;
    }

    @Test
    public void goodsDetail_givesIdAndToken_addToCartGrowsTheBadge_cartAndBuyOpen() throws Exception {
        login();
        GoodsDetailActivity a = goods("G1001");
        View badge = a.findViewById(R.id.tv_shopping_count);
        assertEquals("商品详情", text(a, R.id.tv_title_center));
        // h5_getGoodsId answers with both the goods id and the current token.
        JSONObject id = parseJson(callFromPage(a.webView, "h5_getGoodsId", ""));
        assertEquals("G1001", id.getString("goodsId"));
        assertEquals(UserConfig.getToken(), id.getString("token"));
        assertEquals(View.GONE, badge.getVisibility());

        // Each add is awaited on the badge text: G1001 gives "1", G1003 gives "2" and the badge
        // becomes visible. G9999 only toasts "商品不存在", so the count stays 2.
        callFromPage(a.webView, "h5_addToShoppingCar", "{\"goodsId\":\"G1001\"}");
        await(() -> "1".equals(text(a, R.id.tv_shopping_count)));
        assertEquals("已添加到购物车！", ShadowToast.getTextOfLatestToast());
        callFromPage(a.webView, "h5_addToShoppingCar", "{\"goodsId\":\"G1003\"}");
        await(() -> "2".equals(text(a, R.id.tv_shopping_count)));
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals(2, UserConfig.getCartCount(AppContext.context()));
        callFromPage(a.webView, "h5_addToShoppingCar", "{\"goodsId\":\"G9999\"}");
        awaitToast("商品不存在");
        assertEquals("2", text(a, R.id.tv_shopping_count));

        a.findViewById(R.id.btn_shopping).performClick();
        assertTrue(next(a, DefaultWebViewActivity.class).getSerializableExtra("extra_model") instanceof ShoppingCartModel);
        // h5_pushToOrderCheck returns an empty string to the page and opens a confirmation page
        // that carries an OrderConfirmModel.
        assertEquals("", callFromPage(a.webView, "h5_pushToOrderCheck", "[{\"goodsId\":\"G1001\",\"number\":\"1\"}]"));
        assertTrue(next(a, DefaultWebViewActivity.class).getSerializableExtra("extra_model") instanceof OrderConfirmModel);
    }

    @Test
    public void cartEditIsSaved_confirmationPicksAnAddress_placingTheOrderCreatesItAndOpensPayment() throws Exception {
        String user = login();
        GoodsDetailActivity g = goods("G1002");
        callFromPage(g.webView, "h5_addToShoppingCar", "{\"goodsId\":\"G1002\"}");
        await(() -> "1".equals(text(g, R.id.tv_shopping_count)));
        g.findViewById(R.id.btn_shopping).performClick();
        DefaultWebViewActivity cart = page(next(g, DefaultWebViewActivity.class));

        // The cart's right title button opens the edit page under request 1116, titled "完成" on the
        // right.
        cart.findViewById(R.id.tv_title_right).performClick();
        IntentForResult editIntent = started(cart, DefaultWebViewActivity.class, 1116);
        DefaultWebViewActivity edit = page(editIntent.intent);
        assertTrue(editIntent.intent.getSerializableExtra("extra_model") instanceof ShoppingCartEditModel);
        assertEquals("完成", text(edit, R.id.tv_title_right));
        // Tapping "完成" sends native_finishEdit to the page. The test answers it with a response
        // bearing the same callbackId and 3 of G1002, which the app saves before toasting and
        // finishing.
        click(edit.findViewById(R.id.tv_title_right));
        JSONObject ask = parseJson(lastToPage(edit.webView));
        assertEquals("native_finishEdit", ask.getString("handlerName"));
        edit.webView.send("{\"responseId\":\"" + ask.getString("callbackId") + "\",\"responseData\":\"[{\\\"goodsId\\\":\\\"G1002\\\",\\\"number\\\":\\\"3\\\"}]\"}");
        await(edit::isFinishing);
        assertEquals("购物车已保存", ShadowToast.getTextOfLatestToast());
        // Even a RESULT_CANCELED from the edit page reloads the cart once, and the saved quantity
        // then brings the cart count to 3.
        int reloads = reloads(cart.webView);
        result(cart, editIntent, Activity.RESULT_CANCELED, null);
        assertEquals(reloads + 1, reloads(cart.webView));
        await(() -> UserConfig.getCartCount(AppContext.context()) == 3);

        String items = "{\"goods\":[{\"goodsId\":\"G1002\",\"number\":\"3\"}]}";
        // h5_finishOrder opens the confirmation under 1118. Its first message to the page is
        // native_orderCheck, carrying the goods JSON unchanged.
        callFromPage(cart.webView, "h5_finishOrder", items);
        IntentForResult confirmIntent = started(cart, DefaultWebViewActivity.class, 1118);
        DefaultWebViewActivity confirm = page(confirmIntent.intent);
        BridgeWebView w = confirm.webView;
        JSONObject pushed = parseJson(w.getMessagesToPage().get(0));
        assertEquals("native_orderCheck", pushed.getString("handlerName"));
        assertEquals(items, pushed.getString("data"));

        // The address chooser opens with type 2 under 1115. An address sent from it must reach the
        // confirmation page as native_shuaxinAddress with the same JSON.
        callFromPage(w, "h5_pushToAddressChooseVC", "");
        IntentForResult pick = started(confirm, DefaultWebViewActivity.class, 1115);
        assertEquals(2, ((MyAddressModel) pick.intent.getSerializableExtra("extra_model")).getType());
        DefaultWebViewActivity addresses = page(pick.intent);
        String address = "{\"name\":\"张三\",\"phone\":\"13900000000\",\"address\":\"北京市海淀区1号\"}";
        callFromPage(addresses.webView, "h5_sendAddress", address);
        resultReachesPage(confirm, pick, addresses, w, "native_shuaxinAddress", address);

        // Placing the order finishes the confirmation with RESULT_OK and opens OrderPayActivity
        // with order type "20". The new order's server state is "1", and feeding OK back to the
        // cart reloads it once more.
        callFromPage(w, "h5_pushToOrderPayVC", "{\"goods\":[{\"goodsId\":\"G1002\",\"number\":\"3\"}],\"address\":" + address + "}");
        await(confirm::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        Intent pay = next(confirm, OrderPayActivity.class);
        assertEquals("20", pay.getStringExtra("extra_order_type"));
        assertEquals("1", SERVER.orderState(pay.getStringExtra("extra_order_number")));
        int cartReloads = reloads(cart.webView);
        result(cart, confirmIntent, Activity.RESULT_OK, null);
        assertEquals(cartReloads + 1, reloads(cart.webView));
    }
}
