/*
 * Checks PublishResultActivity against orders published through PublishResultModel.publish.
 * publish() fills a PublishSubmitModel, sends it as JSON and parses the server's reply; show()
 * opens the result screen with that model under INTENT_EXTRA_RESULT. The test reads the shown
 * fields and pays through OrderPayActivity, delivering its results by hand. It then asks for a try
 * order twice on the same order, looks at a second published order, and finally clears the
 * original photo url.
 */
package com.pridelix.face.home;

import static com.pridelix.face.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.pridelix.face.R;
import com.pridelix.face.home.controller.activity.PublishResultActivity;
import com.pridelix.face.home.model.PublishResultModel;
import com.pridelix.face.home.model.PublishSubmitModel;
import com.pridelix.face.order.controller.activity.OrderPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 7: the published order's screen, paying for it and asking for a try order. */
@RunWith(RobolectricTestRunner.class)
public class PublishResultTest {

    /** Publishes an order as the publish form does and returns the stand-in's answer. */
    private static PublishResultModel publish() {
        PublishSubmitModel m = new PublishSubmitModel();
        m.setName("李四");
        m.setSex("M");
        m.setBirthDate("1930-02-03");
        m.setDeathDate("2015-04-05");
        m.setDressStyleCode("FR-001");
        m.setDemand("去除皱纹");
        // The demand extra and the crop url are sent as empty strings, and the screen hides the
        // demand extra text and the crop row for them.
        m.setDemandExtra("");
        m.setTimeLimitId("1");
        m.setTimeLimitExtra("加急");
        m.setOrigialImageUrl("upload/APP_CUSTOM/a.png");
        m.setCropImageUrl("");
        // Publishing is asynchronous. awaitResponse drives the request through the handler it
        // passes in and returns the response body as text, ready for Gson.
        String body = awaitResponse(handler -> PublishResultModel.publish(new Gson().toJson(m), handler), "{}");
        return new Gson().fromJson(body, PublishResultModel.class);
    }

    private static PublishResultActivity show(PublishResultModel model) {
        return Play.open(new Intent(app(), PublishResultActivity.class).putExtra(PublishResultActivity.INTENT_EXTRA_RESULT, model));
    }

    @Test
    public void showsTheOrder_payClosesWhenPaid_tryOrderIsRecordedOnceThenRefused_noPhotoHidesThePhotoRows() {
        login();
        PublishResultModel model = publish();
        String no = model.getData().getOrderNumber();
        PublishResultActivity a = show(model);
        assertEquals(no, text(a, R.id.tv_order_number));
        assertEquals("李四", text(a, R.id.tv_name));
        // The sex code M and time limit id 1 are shown as text labels, not as the codes that were
        // sent.
        assertEquals("男士", text(a, R.id.tv_sex));
        assertEquals("24小时", text(a, R.id.tv_limit));
        assertEquals("加急", text(a, R.id.tv_limit_extra));
        assertEquals("¥199.00", text(a, R.id.tv_total_price));
        assertEquals(View.GONE, a.findViewById(R.id.tv_demand_extra).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_original).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_crop).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_try_order_view).getVisibility());

        click(a, R.id.btn_submit);
        Intent pay = Play.next(OrderPayActivity.class);
        // Payment is started for a result under REQUEST_CODE_CLOSE_ACTIVITY. A cancelled payment
        // leaves the screen open; a paid one finishes it with RESULT_OK.
        assertEquals(PublishResultActivity.REQUEST_CODE_CLOSE_ACTIVITY, Play.code);
        assertEquals(no, pay.getStringExtra("extra_order_number"));
        assertEquals("10", pay.getStringExtra("extra_order_type"));
        shadowOf(a).receiveResult(pay, Activity.RESULT_CANCELED, null);
        assertFalse(a.isFinishing());
        shadowOf(a).receiveResult(pay, Activity.RESULT_OK, null);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

        // A new screen on the same model is used, because the first one has already finished.
        PublishResultActivity t = show(model);
        t.findViewById(R.id.btn_try_order).performClick();
        // The try order request is asynchronous, so the test waits for the screen to finish, then
        // reads the order's new state A0 from the server.
        await(t::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(t).getResultCode());
        assertEquals("A0", server().orderState(no));

        // A second, newly published order shows no try order row.
        assertEquals(View.GONE, show(publish()).findViewById(R.id.ll_try_order_view).getVisibility());
        PublishResultActivity again = show(model);
        // A second request on the order already tried is refused with a toast, and the screen
        // stays open.
        again.findViewById(R.id.btn_try_order).performClick();
        awaitToast("该订单不能申请体验");
        assertFalse(again.isFinishing());

        // With no original photo url, both photo rows are hidden, the crop row included.
        model.getData().setOrigialImageUrl(null);
        PublishResultActivity noPhoto = show(model);
        assertEquals(View.GONE, noPhoto.findViewById(R.id.rl_original).getVisibility());
        assertEquals(View.GONE, noPhoto.findViewById(R.id.rl_crop).getVisibility());
    }
}
