/*
 * Drives the order payment screen under Robolectric against a seeded test server, covering Alipay
 * and WeChat payment, an order with nothing to pay, a failed load and the parsing of Alipay's
 * reply string. Each test opens the screen through open(), which waits until the order number is
 * shown and records the controller so stopScreens() can tear every screen down after the test.
 * pay() and wxPay() press the pay button and return the toast that follows, and paid() checks the
 * state after a successful payment. A Home subscriber on the default EventBus counts home reload
 * events, so a success can be shown to request exactly one.
 */
package com.pridelix.face.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.alipay.sdk.app.PayTask;
import com.pridelix.face.R;
import com.pridelix.face.common.http.ApiHttpClient;
import com.pridelix.face.home.controller.activity.HomeActivity;
import com.pridelix.face.order.controller.activity.MediaOrderDetailActivity;
import com.pridelix.face.order.controller.activity.OrderPayActivity;
import com.pridelix.face.order.model.PayResult;
import com.pridelix.face.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.pridelix.face.TestSupport.*;
import static com.pridelix.face.order.MediaOrderDetailTest.press;
import static com.pridelix.face.order.Orders.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 9: paying an order with Alipay or WeChat through the billing stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /** Counts the home screen's reload requests. */
    public static class Home {
        /**
         * Starts at zero for each new instance; paid() expects exactly one event per successful
         * payment.
         */
        int refreshes;

        @Subscribe
        public void on(HomeActivity.RefreshHomePageEvent e) {
            refreshes++;
        }
    }

    /**
     * Controllers of the screens opened by open(), kept so each can be taken through pause, stop
     * and destroy after the test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void stopScreens() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    private OrderPayActivity open(Intent i, String no) {
        ActivityController<OrderPayActivity> c = Robolectric.buildActivity(OrderPayActivity.class, i).setup();
        opened.add(c);
        OrderPayActivity a = c.get();
        // The order number only appears once the pay info has loaded, so this wait marks the
        // screen as ready; callers that expect no number pass "" as no.
        await(() -> no.equals(text(a, R.id.tv_order_number)));
        return a;
    }

    private static String pay(OrderPayActivity a) {
        // Clearing the last toast first makes the wait below see only the toast this press
        // produces.
        ShadowToast.reset();
        a.findViewById(R.id.btn_pay).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static void paid(OrderPayActivity a, Home home) {
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(1, home.refreshes);
        // Unregistering here keeps this counter from seeing events posted by later tests.
        EventBus.getDefault().unregister(home);
    }

    @Test
    public void alipay_unpaidAndPendingStay_paidClosesWithOkAndRefreshesHome() {
        String user = login();
        String no = SERVER.seedOrder(user, "D1");
        MediaOrderDetailActivity detail = MediaOrderDetailTest.open(no);
        // Pressing the pay button on the order detail screen is the route into the pay screen
        // here; started() hands back the intent the detail screen launched.
        press(detail, "立即付款");
        OrderPayActivity a = open(started(detail, OrderPayActivity.class, 12).intent, no);
        assertEquals("¥199.00", text(a, R.id.tv_real_pay));
        CheckBox ali = a.findViewById(R.id.checkbox_alipay), wx = a.findViewById(R.id.checkbox_wxpay);
        // Alipay is preselected, and each row tap below moves the check so exactly one box stays
        // checked.
        assertTrue(ali.isChecked() && !wx.isChecked());
        click(a, R.id.ll_wxpay);
        assertTrue(wx.isChecked() && !ali.isChecked());
        click(a, R.id.ll_alipay);
        assertTrue(ali.isChecked() && !wx.isChecked());

        Home home = new Home();
        EventBus.getDefault().register(home);
        // No result status has been set yet, so this Alipay payment ends in the failure toast and
        // the screen stays open.
        assertEquals("支付失败", pay(a));
        assertFalse(a.isFinishing());
        // Status 8000 leads to the pending-confirmation toast and still leaves the screen open,
        // while 9000 below gives the success toast and closes it.
        PayTask.setNextResultStatusForTest("8000");
        assertEquals("支付结果确认中", pay(a));
        assertFalse(a.isFinishing());
        PayTask.setNextResultStatusForTest("9000");
        assertEquals("支付成功", pay(a));
        paid(a, home);
    }

    /** Plays WeChat: its answer comes back through the app's WXPayEntryActivity. */
    private static String wxPay(OrderPayActivity a) {
        ShadowToast.reset();
        a.findViewById(R.id.btn_pay).performClick();
        // The pay press launches an activity; the wait ends once one is queued, and next() takes
        // it as the intent for the WeChat callback screen.
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        // Building WXPayEntryActivity with that intent plays the WeChat app returning its answer;
        // the entry screen finishes itself at once.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, next(a, WXPayEntryActivity.class)).setup().get();
        assertTrue(entry.isFinishing());
        // Running queued main-thread work lets the pay screen react to the answer and post its
        // toast.
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void weixin_unpaidStays_paidClosesWithOkAndRefreshesHome() {
        String user = login();
        String no = SERVER.seedGoodsOrder(user, "1");
        // Goods orders are opened directly with order type "20", without going through an order
        // detail screen.
        OrderPayActivity a = open(new Intent().putExtra("extra_order_number", no).putExtra("extra_order_type", "20"), no);
        assertEquals("¥68.00", text(a, R.id.tv_real_pay));
        click(a, R.id.ll_wxpay);
        Home home = new Home();
        EventBus.getDefault().register(home);
        // With no error code set the WeChat answer counts as a failure; error code 0 below yields
        // success.
        assertEquals("支付失败", wxPay(a));
        assertFalse(a.isFinishing());
        WXAPIFactory.setNextErrCodeForTest(0);
        assertEquals("支付成功", wxPay(a));
        paid(a, home);
    }

    @Test
    public void orderNeedingNoPayment_saysSo_andPayDoesNothing() {
        String user = login();
        String no = SERVER.seedOrder(user, "C1");
        // No order number appears for this order, so open() is told to wait for an empty one.
        OrderPayActivity a = open(new Intent().putExtra("extra_order_number", no).putExtra("extra_order_type", "10"), "");
        awaitToast("订单当前无需支付");
        ShadowToast.reset();
        click(a, R.id.btn_pay);
        // A pay press on such an order must neither show a toast nor launch any payment activity.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void failedPayInfoLoad_showsTheErrorLayout_whoseTapLoadsItAgainForPaying() {
        String no = SERVER.seedGoodsOrder(login(), "1");
        // Pointing the client at a path the server answers with 404 makes the pay info load fail;
        // the finally block restores the host even if an assertion fails, so later requests and
        // tests reach the server again.
        System.setProperty(ApiHttpClient.HOST_PROPERTY, SERVER.baseUrl() + "down/");
        OrderPayActivity a;
        try {
            a = open(new Intent().putExtra("extra_order_number", no).putExtra("extra_order_type", "20"), "");
            awaitToast("网络异常:404");
        } finally {
            System.setProperty(ApiHttpClient.HOST_PROPERTY, SERVER.baseUrl());
        }
        assertEquals(View.VISIBLE, a.findViewById(R.id.emptyLayout).getVisibility());
        // Tapping the error layout loads again, now against the restored host, so the order number
        // shows and the layout hides.
        click(a, R.id.emptyLayout);
        await(() -> no.equals(text(a, R.id.tv_order_number)));
        assertEquals(View.GONE, a.findViewById(R.id.emptyLayout).getVisibility());
        // A payment then runs through the normal Alipay path and, with no status set, ends in the
        // failure toast, showing the reloaded screen can pay.
        assertEquals("支付失败", pay(a));
    }

    @Test
    public void payResultParsesAlipaysAnswer() {
        // The result value holds its own braces (sign="a{b}c") and the expected result keeps them
        // whole, so parsing must not stop at the first closing brace.
        PayResult r = new PayResult("resultStatus={9000};memo={成功};result={partner=\"1\"&success=\"true\"&sign=\"a{b}c\"}");
        assertEquals("9000", r.getResultStatus());
        assertEquals("partner=\"1\"&success=\"true\"&sign=\"a{b}c\"", r.getResult());
        // Here result comes before memo and is empty: keys are found regardless of order, and {}
        // yields an empty string rather than null.
        r = new PayResult("resultStatus={6001};result={};memo={用户取消}");
        assertEquals("6001", r.getResultStatus());
        assertEquals("", r.getResult());
        // Input with no key={value} pairs leaves both fields null.
        r = new PayResult("garbage");
        assertNull(r.getResultStatus());
        assertNull(r.getResult());
    }
}
