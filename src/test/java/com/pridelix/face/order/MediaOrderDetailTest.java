/*
 * Checks the media order detail screen, where the state code dd in the order model decides which
 * buttons StateManagerProxy puts in the bottom bar. Each button either starts a screen or changes
 * the order on the stub server. open() starts the activity and waits until the order number is
 * shown, which marks a finished load; press() then clicks bar buttons by their text. frames() lets
 * 100 ms of main-looper time pass, which the bar's visibility changes need before they are
 * checked. The last test points the HTTP host at a failing path to reach the empty view and its
 * retry.
 */
package com.pridelix.face.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pridelix.face.R;
import com.pridelix.face.common.http.ApiHttpClient;
import com.pridelix.face.home.controller.activity.DefaultWebViewActivity;
import com.pridelix.face.order.controller.activity.AlterOrderActivity;
import com.pridelix.face.order.controller.activity.DownloadImageActivity;
import com.pridelix.face.order.controller.activity.MediaOrderDetailActivity;
import com.pridelix.face.order.controller.activity.OrderPayActivity;
import com.pridelix.face.order.controller.statemanage.StateManagerProxy;
import com.pridelix.face.order.controller.view.BottomLinearLayout;
import com.pridelix.face.order.model.MediaEvaluteModel;
import com.pridelix.face.order.model.MediaOrderCheckModel;
import com.pridelix.face.order.model.PortraitOrderDetailModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.pridelix.face.TestSupport.*;
import static com.pridelix.face.order.Orders.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: the media order detail, its state buttons and what each does. */
@RunWith(RobolectricTestRunner.class)
public class MediaOrderDetailTest {

    static MediaOrderDetailActivity open(String no) {
        // The order number is the only extra the screen is given; everything it then shows comes
        // from the server.
        MediaOrderDetailActivity a = Robolectric.buildActivity(MediaOrderDetailActivity.class,
                new Intent().putExtra("extra_order_number", no)).setup().get();
        await(() -> no.equals(text(a, R.id.tv_order_number)));
        return a;
    }

    static List<String> buttons(ViewGroup bar) {
        List<String> l = new ArrayList<>();
        // Reads the bar's children in layout order, so the expected lists below also fix the
        // button order; each child must be a TextView or the cast throws.
        for (int i = 0; i < bar.getChildCount(); i++) l.add(((TextView) bar.getChildAt(i)).getText().toString());
        return l;
    }

    static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Presses the bottom-bar button with that text. */
    static void press(Activity a, String label) {
        ViewGroup bar = a.findViewById(R.id.ll_bottombar);
        // The message lists the buttons present, so a missing label fails with the actual bar
        // contents instead of a click on index -1.
        assertTrue(buttons(bar) + " lacks " + label, buttons(bar).contains(label));
        // indexOf picks the first child with that text.
        bar.getChildAt(buttons(bar).indexOf(label)).performClick();
    }

    @Test
    public void stateCodesMapToTheirButtons() {
        // Besides the A, B, C and D codes, "E0", the empty code and lowercase "a0" must all leave
        // the bar empty.
        String[][] table = {{"A0", "[取消订单, 修改订单]"}, {"A1", "[取消订单, 修改订单]"}, {"A2", "[取消订单, 修改订单]"},
                {"B0", "[]"}, {"B1", "[]"}, {"B2", "[]"}, {"B3", "[]"}, {"B4", "[]"}, {"B5", "[订单审核]"}, {"B6", "[]"},
                {"D0", "[取消订单, 修改订单, 立即付款]"}, {"D1", "[取消订单, 修改订单, 立即付款]"}, {"D2", "[修改订单]"},
                {"C0", "[删除订单, 评价, 下载照片]"}, {"C1", "[删除订单, 下载照片]"}, {"E0", "[]"}, {"", "[]"}, {"a0", "[]"}};
        for (String[] row : table) {
            // A new bar for each row keeps one code's buttons from adding to the next; no activity
            // is needed because the proxy works on the view alone.
            BottomLinearLayout bar = new BottomLinearLayout(RuntimeEnvironment.getApplication(), null);
            // Only dd and data.orderNumber are set, so the mapping is shown to need no other field
            // of the model.
            new StateManagerProxy().process(bar, new Gson().fromJson("{\"dd\":\"" + row[0] + "\",\"data\":{\"orderNumber\":\"1\"}}", PortraitOrderDetailModel.class));
            // The code is the assertion message, which tells which row failed.
            assertEquals(row[0], row[1], buttons(bar).toString());
        }
    }

    @Test
    public void unpaidOrder_showsItsFields_barShownAtBottom_alterPayAndCancelWork() {
        String user = login();
        // D1 is one of the codes that shows cancel, alter and pay together.
        String no = SERVER.seedOrder(user, "D1");
        MediaOrderDetailActivity a = open(no);
        // These values come from the stub server's seeded order.
        assertEquals("测试客户", text(a, R.id.tv_name));
        assertEquals("男士", text(a, R.id.tv_sex));
        assertEquals("1940-01-01", text(a, R.id.tv_birth_date));
        assertEquals("2016-06-03", text(a, R.id.tv_death_date));
        assertEquals("24小时", text(a, R.id.tv_limit));
        awaitPicture(a.findViewById(R.id.iv_original));
        awaitPicture(a.findViewById(R.id.iv_dress));
        // The pay time row stays hidden for this unpaid D1 order.
        assertEquals(View.GONE, a.findViewById(R.id.ll_pay_time).getVisibility());
        frames();
        // The bar stays hidden while the content is not scrolled to its end.
        assertEquals(View.GONE, a.findViewById(R.id.ll_bottombar).getVisibility());
        ScrollView sv = a.findViewById(R.id.sroll_orderdetail);
        // Scrolling by the content's full height reaches the bottom; the next frames() lets the
        // bar's change take effect.
        sv.scrollTo(0, sv.getChildAt(0).getHeight());
        frames();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_bottombar).getVisibility());
        assertEquals("[取消订单, 修改订单, 立即付款]", buttons(a.findViewById(R.id.ll_bottombar)).toString());

        press(a, "修改订单");
        assertEquals(no, next(a, AlterOrderActivity.class).getStringExtra("extra_order_number"));
        press(a, "立即付款");
        // Payment is started for result with request code 12 and media order type "10".
        assertEquals("10", started(a, OrderPayActivity.class, 12).intent.getStringExtra("extra_order_type"));
        // Cancelling asks for confirmation, then closes with RESULT_OK, and the server moves the
        // order to "E0".
        press(a, "取消订单");
        confirm("您确定要取消订单？");
        await(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("E0", SERVER.orderState(no));
    }

    @Test
    public void finishedOrder_evaluateGetsTheOrderJson_downloadOpens_deleteRemoves() {
        String user = login();
        String no = SERVER.seedOrder(user, "C0");
        MediaOrderDetailActivity a = open(no);
        press(a, "评价");
        // Evaluation opens a web page for result with request code 11, carrying the order number
        // in a MediaEvaluteModel.
        IntentForResult ev = started(a, DefaultWebViewActivity.class, 11);
        assertEquals(no, ((MediaEvaluteModel) ev.intent.getSerializableExtra("extra_model")).getOrderNumber());
        press(a, "下载照片");
        assertEquals(no, next(a, DownloadImageActivity.class).getStringExtra("extra_order_number"));
        // Once confirmed, deleting finishes the screen, and the server no longer knows the order.
        press(a, "删除订单");
        confirm("您确定要删除订单？");
        await(a::isFinishing);
        assertNull(SERVER.orderState(no));
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void waitingCheck_barShownWhenPageTooShortToScroll_opensTheCheckPage_okFromAChildClosesWithOk() {
        String user = login();
        MediaOrderDetailActivity a = open(SERVER.seedOrder(user, "B5"));
        frames();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_bottombar).getVisibility());
        press(a, "订单审核");
        IntentForResult check = started(a, DefaultWebViewActivity.class, 12);
        assertTrue(check.intent.getSerializableExtra("extra_model") instanceof MediaOrderCheckModel);
        // result() calls onActivityResult directly instead of Robolectric's receiveResult;
        // RESULT_OK from the check page finishes this screen with RESULT_OK as well.
        result(a, check, Activity.RESULT_OK, null);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void failedLoad_retryLoadsAgain() {
        String user = login();
        String no = SERVER.seedOrder(user, "A0");
        // Requests go to a path the loads fail on, so the screen shows the network error in its
        // empty view.
        System.setProperty(ApiHttpClient.HOST_PROPERTY, SERVER.baseUrl() + "down/");
        MediaOrderDetailActivity a;
        try {
            a = Robolectric.buildActivity(MediaOrderDetailActivity.class, new Intent().putExtra("extra_order_number", no)).setup().get();
            await(() -> text(a, R.id.tv_empty_msg).equals(a.getString(R.string.common_network_error)));
        } finally {
            System.setProperty(ApiHttpClient.HOST_PROPERTY, SERVER.baseUrl());
        }
        // Clicking the empty view loads again; success shows the order number and hides the empty
        // view.
        a.findViewById(R.id.emptyLayout).performClick();
        await(() -> no.equals(text(a, R.id.tv_order_number)));
        assertEquals(View.GONE, a.findViewById(R.id.emptyLayout).getVisibility());
    }
}
