/*
 * Covers the order list screen with its media and goods tabs, each a bridged web page whose
 * handlers open screens or change orders. mediaHandlers() and goodsHandlers() seed their own
 * orders, call the handlers of one tab, and check the started intents and the server's order
 * states. OrderSearchTest runs the same two helpers on the search pages. Order changes are
 * confirmed in a dialog and then counted as page reloads, so the counts add up within each helper.
 * The tests also check which URL each tab loads and what the search button passes on.
 */
package com.pridelix.face.order;

import android.app.Activity;
import android.content.Intent;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.pridelix.face.R;
import com.pridelix.face.common.widget.H5Api;
import com.pridelix.face.home.controller.activity.DefaultWebViewActivity;
import com.pridelix.face.order.controller.activity.AlterOrderActivity;
import com.pridelix.face.order.controller.activity.DownloadImageActivity;
import com.pridelix.face.order.controller.activity.MediaOrderDetailActivity;
import com.pridelix.face.order.controller.activity.MyOrderActivity;
import com.pridelix.face.order.controller.activity.OrderPayActivity;
import com.pridelix.face.order.controller.activity.OrderSearchActivity;
import com.pridelix.face.order.model.LogisticsInfoModel;
import com.pridelix.face.order.model.MediaEvaluteModel;
import com.pridelix.face.order.model.MediaOrderCheckModel;
import com.pridelix.face.order.model.MineEvaluateModel;
import com.pridelix.face.order.model.MyOrderModel;
import com.pridelix.face.order.model.OrderDetailModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.pridelix.face.TestSupport.*;
import static com.pridelix.face.order.Orders.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: my orders, media and goods tabs with their page handlers. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderTest {

    /**
     * media true opens the media tab, false the goods tab.
     */
    private static MyOrderActivity open(boolean media) {
        Intent i = new Intent().putExtra(MyOrderActivity.EXTRA_MODEL, new MyOrderModel()).putExtra(MyOrderActivity.ORDER_TYPE, media);
        return Robolectric.buildActivity(MyOrderActivity.class, i).setup().get();
    }

    /** The media list's handlers (list and search page); returns the started pay intent. */
    static Intent mediaHandlers(Activity a, BridgeWebView w, String user) {
        // A0 is used for alter, check, pay, detail and cancel; C1 is used for download, evaluate
        // and delete.
        String a0 = SERVER.seedOrder(user, "A0"), c1 = SERVER.seedOrder(user, "C1");
        // The alter handler answers the page with an empty string and opens AlterOrderActivity
        // with a plain start.
        assertEquals("", callFromPage(w, "h5_alterOrder", no(a0)));
        assertEquals(a0, next(a, AlterOrderActivity.class).getStringExtra("extra_order_number"));
        // The check, pay and detail screens are started for result with request code 12, and
        // evaluation with 11.
        callFromPage(w, "h5_mediaOrderCheck", "{\"orderNumber\":\"" + a0 + "\",\"token\":\"t\"}");
        assertTrue(started(a, DefaultWebViewActivity.class, 12).intent.getSerializableExtra("extra_model") instanceof MediaOrderCheckModel);
        callFromPage(w, "h5_pay", no(a0));
        Intent pay = started(a, OrderPayActivity.class, 12).intent;
        assertEquals("10", pay.getStringExtra("extra_order_type"));
        assertEquals(a0, pay.getStringExtra("extra_order_number"));
        callFromPage(w, "h5_mediaOrderDetailClick", no(a0));
        assertEquals(a0, started(a, MediaOrderDetailActivity.class, 12).intent.getStringExtra("extra_order_number"));
        callFromPage(w, "h5_downloadPhotos", no(c1));
        assertEquals(c1, next(a, DownloadImageActivity.class).getStringExtra("extra_order_number"));
        callFromPage(w, "h5_mediaPingJia", no(c1));
        MediaEvaluteModel ev = (MediaEvaluteModel) started(a, DefaultWebViewActivity.class, 11).intent.getSerializableExtra("extra_model");
        assertEquals(c1, ev.getOrderNumber());

        // Each successful cancel or delete reloads the page once, so the count goes to +1 and then
        // to +2.
        int reloads = reloads(w);
        callFromPage(w, "h5_cancelMediaOrder", "{\"orderNumber\":\"" + a0 + "\",\"reason\":\"不想要了\"}");
        confirm("确定要取消订单？");
        await(() -> reloads(w) == reloads + 1);
        assertEquals("E0", SERVER.orderState(a0));
        callFromPage(w, "h5_mediaDeleteOrder", no(c1));
        confirm("确定要删除订单？");
        await(() -> reloads(w) == reloads + 2);
        assertNull(SERVER.orderState(c1));
        // Cancelling A0 again, now in E0, is refused after the dialog: a toast appears and no
        // reload happens.
        callFromPage(w, "h5_cancelMediaOrder", "{\"orderNumber\":\"" + a0 + "\",\"reason\":\"再取消\"}");
        confirm("确定要取消订单？");
        awaitToast("订单当前状态不能进行此操作");
        assertEquals(reloads + 2, reloads(w));
        // The pay intent is returned so a caller can hand results for it back to the list.
        return pay;
    }

    /** The goods list's handlers (list and search page). */
    static void goodsHandlers(Activity a, BridgeWebView w, String user) {
        // Goods orders in states "1", "3" and "4", named toPay, toReceive and done.
        String toPay = SERVER.seedGoodsOrder(user, "1"), toReceive = SERVER.seedGoodsOrder(user, "3"), done = SERVER.seedGoodsOrder(user, "4");
        callFromPage(w, "h5_wuliu", no(toReceive));
        assertTrue(next(a, DefaultWebViewActivity.class).getSerializableExtra("extra_model") instanceof LogisticsInfoModel);
        callFromPage(w, "h5_orderDetail", no(toReceive));
        assertTrue(started(a, DefaultWebViewActivity.class, 12).intent.getSerializableExtra("extra_model") instanceof OrderDetailModel);
        // Evaluating a goods order uses request code 1117 and a MineEvaluateModel, not the media
        // screens' 11.
        callFromPage(w, "h5_pingjia", no(done));
        assertTrue(started(a, DefaultWebViewActivity.class, 1117).intent.getSerializableExtra("extra_model") instanceof MineEvaluateModel);
        callFromPage(w, "h5_shopPay", no(toPay));
        assertEquals("20", started(a, OrderPayActivity.class, 12).intent.getStringExtra("extra_order_type"));

        // Receipt, delete and cancel each need confirmation and each reloads once, giving +1, +2
        // and +3; the server then holds "4", no order and "0".
        int reloads = reloads(w);
        callFromPage(w, "h5_affirmOrder", no(toReceive));
        confirm("确定收货后将无法取消,确认收货?");
        await(() -> reloads(w) == reloads + 1);
        assertEquals("4", SERVER.orderState(toReceive));
        callFromPage(w, "h5_deleteOrder", no(done));
        confirm("确定删除订单？");
        await(() -> reloads(w) == reloads + 2);
        assertNull(SERVER.orderState(done));
        callFromPage(w, "h5_cancelShopOrder", "{\"orderNumber\":\"" + toPay + "\",\"reason\":\"拍错了\"}");
        confirm("确定取消订单？");
        await(() -> reloads(w) == reloads + 3);
        assertEquals("0", SERVER.orderState(toPay));
    }

    @Test
    public void mediaTab_handlersWork_okResultReloads_searchOpensMediaSearch() {
        String user = login();
        MyOrderActivity a = open(true);
        BridgeWebView w = a.webView;
        // The media tab loads MEDIA_ORDER_ALL on start.
        assertEquals(H5Api.MEDIA_ORDER_ALL, shadowOf(w).getLastLoadedUrl());
        Intent pay = mediaHandlers(a, w, user);
        int reloads = reloads(w);
        // RESULT_OK for the pay request reloads the list; RESULT_CANCELED leaves the count as it
        // was.
        shadowOf(a).receiveResult(pay, Activity.RESULT_OK, null);
        assertEquals(reloads + 1, reloads(w));
        shadowOf(a).receiveResult(pay, Activity.RESULT_CANCELED, null);
        assertEquals(reloads + 1, reloads(w));
        a.findViewById(R.id.btn_search).performClick();
        // The media tab's search passes extra_type true.
        assertTrue(next(a, OrderSearchActivity.class).getBooleanExtra("extra_type", false));
    }

    @Test
    public void goodsTab_handlersWork_searchOpensGoodsSearch() {
        String user = login();
        MyOrderActivity a = open(true);
        // Starting on media and clicking radio_photo switches to the goods tab, which loads
        // MY_ORDER_ALL.
        click(a, R.id.radio_photo);
        assertEquals(H5Api.MY_ORDER_ALL, shadowOf(a.webView).getLastLoadedUrl());
        goodsHandlers(a, a.webView, user);
        a.findViewById(R.id.btn_search).performClick();
        // The default of true makes this check fail unless the goods search passes false
        // explicitly.
        assertEquals(false, next(a, OrderSearchActivity.class).getBooleanExtra("extra_type", true));
    }

    @Test
    public void fromMessage_goodsOrdersOpenOnTheGoodsTab() {
        login();
        // With ORDER_TYPE false, the list opens straight on the goods tab.
        assertEquals(H5Api.MY_ORDER_ALL, shadowOf(open(false).webView).getLastLoadedUrl());
    }
}
