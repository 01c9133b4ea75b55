/*
 * Drives the goods order detail page end to end in Robolectric. detail() opens it from the goods
 * list the way a user would, and the single test then calls each page handler against a stub
 * server seeded with three goods orders in states "4", "3" and "1". Handlers that open screens are
 * checked by the next started intent. Handlers that change orders are checked by the page reload
 * count, or by the activity finishing with RESULT_OK, and then by the server's stored state.
 * Confirming receipt finishes the first page, so cancelling runs on a second detail page opened
 * afterwards.
 */
package com.pridelix.face.order;

import android.app.Activity;
import android.content.Intent;

import com.pridelix.face.common.UserConfig;
import com.pridelix.face.home.controller.activity.DefaultWebViewActivity;
import com.pridelix.face.order.controller.activity.GoodsDetailActivity;
import com.pridelix.face.order.controller.activity.MyOrderActivity;
import com.pridelix.face.order.controller.activity.OrderPayActivity;
import com.pridelix.face.order.model.LogisticsInfoModel;
import com.pridelix.face.order.model.MyOrderModel;
import com.pridelix.face.order.model.OrderGoodsListModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.pridelix.face.TestSupport.*;
import static com.pridelix.face.order.OrderCheckTest.page;
import static com.pridelix.face.order.Orders.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 8: the goods order detail page and the logistics page. */
@RunWith(RobolectricTestRunner.class)
public class GoodsOrderDetailTest {

    /** Opens the detail page the way the goods list does, for a goods order of the user. */
    private static DefaultWebViewActivity detail(String no, String status) {
        // ORDER_TYPE false opens the goods list, whose h5_orderDetail handler is the one that
        // starts the detail page.
        MyOrderActivity list = Robolectric.buildActivity(MyOrderActivity.class, new Intent()
                .putExtra(MyOrderActivity.EXTRA_MODEL, new MyOrderModel()).putExtra(MyOrderActivity.ORDER_TYPE, false)).setup().get();
        // The same JSON goes in through the list and must come back unchanged from the detail
        // page's h5_getOrderDetail, so the list must pass it through as it is.
        String data = new com.google.gson.Gson().toJson(new OrderGoodsListModel.HtmlGoodsOrderDetailModel(UserConfig.getToken(), status, no, ""));
        callFromPage(list.webView, "h5_orderDetail", data);
        // The list starts the detail with request code 12; page() then builds that
        // DefaultWebViewActivity from the recorded intent.
        DefaultWebViewActivity a = page(started(list, DefaultWebViewActivity.class, 12).intent);
        assertEquals(data, callFromPage(a.webView, "h5_getOrderDetail", ""));
        return a;
    }

    @Test
    public void detailPage_logisticsPayGoodsAndDelete_thenReceiptAndCancelCloseWithOk() {
        String user = login();
        String done = SERVER.seedGoodsOrder(user, "4"), shipped = SERVER.seedGoodsOrder(user, "3"), toPay = SERVER.seedGoodsOrder(user, "1");
        DefaultWebViewActivity a = detail(shipped, "3");

        // Logistics opens a plain page (request code -1) carrying a LogisticsInfoModel, which
        // hands its own page the order JSON and a string containing the token.
        callFromPage(a.webView, "h5_wuliu", no(shipped));
        Intent wuliu = next(a, DefaultWebViewActivity.class);
        assertTrue(wuliu.getSerializableExtra("extra_model") instanceof LogisticsInfoModel);
        DefaultWebViewActivity logistics = page(wuliu);
        assertEquals(no(shipped), callFromPage(logistics.webView, "h5_getWuliuInfo", ""));
        assertTrue(callFromPage(logistics.webView, "h5_getToken", "").contains(UserConfig.getToken()));

        // Goods payment starts OrderPayActivity with order type "20", where the media screens pass
        // "10".
        callFromPage(a.webView, "h5_shopPay", no(toPay));
        Intent pay = next(a, OrderPayActivity.class);
        assertEquals("20", pay.getStringExtra("extra_order_type"));
        assertEquals(toPay, pay.getStringExtra("extra_order_number"));
        callFromPage(a.webView, "h5_pushToshopDetail", "{\"goodsId\":\"G1002\"}");
        GoodsDetailActivity goods = Robolectric.buildActivity(GoodsDetailActivity.class, next(a, GoodsDetailActivity.class)).setup().get();
        assertEquals("G1002", parseJson(callFromPage(goods.webView, "h5_getGoodsId", "")).optString("goodsId"));

        // Deleting from the detail page reloads it once with no dialog to confirm, unlike the
        // list's delete.
        int reloads = reloads(a.webView);
        callFromPage(a.webView, "h5_deleteOrder", no(done));
        await(() -> reloads(a.webView) == reloads + 1);
        assertNull(SERVER.orderState(done));
        // The server refuses receipt of the unpaid order, so a toast appears and the page stays
        // open.
        callFromPage(a.webView, "h5_affirmOrder", no(toPay));
        awaitToast("订单当前状态不能进行此操作");
        assertFalse(a.isFinishing());
        callFromPage(a.webView, "h5_affirmOrder", no(shipped));
        await(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("4", SERVER.orderState(shipped));

        // A fresh detail page is needed because the first one has finished.
        DefaultWebViewActivity b = detail(toPay, "1");
        // Cancelling takes the order number with a reason and asks for confirmation before closing
        // with RESULT_OK; the server then holds state "0".
        callFromPage(b.webView, "h5_cancelShopOrder", "{\"orderNumber\":\"" + toPay + "\",\"reason\":\"不要了\"}");
        confirm("确定取消订单？");
        await(b::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
        assertEquals("0", SERVER.orderState(toPay));
    }
}
