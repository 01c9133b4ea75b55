/*
 * Robolectric tests of the two evaluation pages hosted in DefaultWebViewActivity. The media page
 * is started from a media order detail under request 11, and the goods page from a goods order
 * detail page under request 1117. succeeds() fires h5_loadDataSuccess and checks that the page
 * toasts, finishes and returns RESULT_OK. In the goods test, that result is then fed back to the
 * detail page to close it as well.
 */
package com.pridelix.face.order;

import android.app.Activity;
import android.content.Intent;

import com.pridelix.face.R;
import com.pridelix.face.common.UserConfig;
import com.pridelix.face.home.controller.activity.DefaultWebViewActivity;
import com.pridelix.face.order.controller.activity.MediaOrderDetailActivity;
import com.pridelix.face.order.model.MineEvaluateModel;
import com.pridelix.face.order.model.OrderDetailModel;
import com.pridelix.face.user.controller.activity.FeedBackActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import static com.pridelix.face.TestSupport.*;
import static com.pridelix.face.order.MediaOrderDetailTest.press;
import static com.pridelix.face.order.OrderCheckTest.page;
import static com.pridelix.face.order.Orders.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 7: media and goods order evaluation pages, and the media evaluation's complaint. */
@RunWith(RobolectricTestRunner.class)
public class EvaluateTest {

    private static void succeeds(DefaultWebViewActivity a) {
        callFromPage(a.webView, "h5_loadDataSuccess", "");
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void mediaEvaluation_getsTheOrder_complaintOpensForIt_successClosesWithOk() throws Exception {
        String user = login();
        String no = SERVER.seedOrder(user, "C0");
        MediaOrderDetailActivity detail = MediaOrderDetailTest.open(no);
        press(detail, "评价");
        DefaultWebViewActivity a = page(started(detail, DefaultWebViewActivity.class, 11).intent);
        // The media page answers h5_getPingJiaProduct with the order number and the token, and
        // h5_getToken with the same token.
        JSONObject product = parseJson(callFromPage(a.webView, "h5_getPingJiaProduct", ""));
        assertEquals(no, product.getString("orderNumber"));
        assertEquals(UserConfig.getToken(), product.getString("token"));
        assertEquals(UserConfig.getToken(), parseJson(callFromPage(a.webView, "h5_getToken", "")).getString("token"));
        // The title's right button opens FeedBackActivity for the complaint, with the order number
        // passed in extra_model.
        a.findViewById(R.id.tv_title_right).performClick();
        assertEquals(no, next(a, FeedBackActivity.class).getStringExtra("extra_model"));
        succeeds(a);
    }

    @Test
    public void goodsEvaluation_fromTheOrderDetail_getsItsData_successClosesItAndTheDetail() {
        String user = login();
        String no = SERVER.seedGoodsOrder(user, "4");
        DefaultWebViewActivity detail = page(new Intent().putExtra("extra_model", new OrderDetailModel(no(no))));
        // h5_pingjia on the detail page starts the goods evaluation under 1117, carrying a
        // MineEvaluateModel. That page returns the same string no(no) gave back through
        // h5_getOrderPingjia.
        callFromPage(detail.webView, "h5_pingjia", no(no));
        IntentForResult ev = started(detail, DefaultWebViewActivity.class, 1117);
        assertTrue(ev.intent.getSerializableExtra("extra_model") instanceof MineEvaluateModel);
        DefaultWebViewActivity a = page(ev.intent);
        assertEquals(no(no), callFromPage(a.webView, "h5_getOrderPingjia", ""));
        succeeds(a);
        // Passing the evaluation's OK result back to the detail makes the detail finish with
        // RESULT_OK too.
        result(detail, ev, Activity.RESULT_OK, null);
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }
}
