/*
 * Walks the media order check page opened from a B5 detail. The page reads the order data, picks a
 * background on a child page whose result comes back to the page as a native call, previews a
 * picture, offers a call to the shop, and then ends in one of three ways. Each ending finishes the
 * page with RESULT_OK and a toast, so a new page is built from the same check intent for the next
 * ending. GoodsOrderDetailTest shares page() to build a web view activity from a recorded intent.
 */
package com.pridelix.face.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.pridelix.face.R;
import com.pridelix.face.common.UserConfig;
import com.pridelix.face.common.widget.PhotoSinglePreviewActivity;
import com.pridelix.face.home.controller.activity.DefaultWebViewActivity;
import com.pridelix.face.order.controller.activity.DownloadImageActivity;
import com.pridelix.face.order.controller.activity.MediaOrderDetailActivity;
import com.pridelix.face.order.controller.activity.OrderPayActivity;
import com.pridelix.face.order.model.MediaEvaluteModel;
import com.pridelix.face.order.model.SelectBackgroundModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.pridelix.face.TestSupport.*;
import static com.pridelix.face.order.MediaOrderDetailTest.press;
import static com.pridelix.face.order.Orders.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: the order check page opened from the detail's 订单审核 button. */
@RunWith(RobolectricTestRunner.class)
public class OrderCheckTest {

    static DefaultWebViewActivity page(Intent i) {
        return Robolectric.buildActivity(DefaultWebViewActivity.class, i).setup().get();
    }

    /**
     * An ending is shown by three things together: the page finishing, RESULT_OK and the latest
     * toast.
     */
    private static void finishedOk(Activity a, String toast) {
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkPage_getsData_backgroundGoesToPage_pictureAndPhoneWork_montageLeadsToDownloadThenEvaluation_tryOrderToPay_successCloses() throws Exception {
        String user = login();
        String no = SERVER.seedOrder(user, "B5");
        MediaOrderDetailActivity detail = MediaOrderDetailTest.open(no);
        press(detail, "订单审核");
        Intent checkIntent = started(detail, DefaultWebViewActivity.class, 12).intent;
        DefaultWebViewActivity a = page(checkIntent);
        BridgeWebView w = a.webView;
        // The check page gets the order number and the current login token as JSON.
        JSONObject data = parseJson(callFromPage(w, "h5_getCheckOrder", ""));
        assertEquals(no, data.getString("orderNumber"));
        assertEquals(UserConfig.getToken(), data.getString("token"));

        callFromPage(w, "h5_selectMoreBackground", "");
        // Background picking is started for result with request code 1114.
        IntentForResult pick = started(a, DefaultWebViewActivity.class, 1114);
        assertTrue(pick.intent.getSerializableExtra("extra_model") instanceof SelectBackgroundModel);
        DefaultWebViewActivity bg = page(pick.intent);
        String chosen = "{\"bgId\":\"C-1001\",\"imageUrl\":\"background/C-1001.jpg\"}";
        // The chosen JSON is the result, and selecting it finishes the picker.
        callFromPage(bg.webView, "h5_selectedBackground", chosen);
        assertTrue(bg.isFinishing());
        // The picker's result code and intent go to the opener, whose page must receive
        // native_changeBackground with the same JSON string.
        resultReachesPage(a, pick, bg, w, "native_changeBackground", chosen);
        assertEquals("您已选择原背景", ShadowToast.getTextOfLatestToast());

        callFromPage(w, "h5_seeBigPicture", "{\"imgUrl\":\"http://x/p.png\"}");
        assertEquals("照片", started(a, PhotoSinglePreviewActivity.class, -1).intent.getStringExtra("extra_photo_title"));
        // The title's right icon asks before calling; the positive button starts ACTION_DIAL with
        // the shop_phone number.
        a.findViewById(R.id.iv_title_right).performClick();
        Dialog call = ShadowDialog.getLatestDialog();
        call.findViewById(R.id.btn_dialog_positive).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:" + a.getString(R.string.shop_phone)), dial.getData());
        // started() takes one entry from each of Robolectric's two lists, but the dial was only
        // taken from the first, so its second entry is drained here to keep later calls paired.
        shadowOf(a).getNextStartedActivityForResult();

        String pingjia = "{\"orderNumber\":\"" + no + "\",\"token\":\"" + UserConfig.getToken() + "\",\"imgUrl\":\"x.png\"}";
        // Submitting the montage finishes the page with 提交成功 and opens the download screen.
        callFromPage(w, "h5_photoMontage", pingjia);
        finishedOk(a, "提交成功");
        Intent download = next(a, DownloadImageActivity.class);
        DownloadImageActivity d = DownloadImageTest.open(download);
        // Saving on the download screen finishes it and starts the evaluation for the same order
        // with request code 11.
        DownloadImageTest.save(d);
        assertTrue(d.isFinishing());
        IntentForResult ev = started(d, DefaultWebViewActivity.class, 11);
        assertEquals(no, ((MediaEvaluteModel) ev.intent.getSerializableExtra("extra_model")).getOrderNumber());

        // A new page from the same intent is needed because the first one has finished.
        DefaultWebViewActivity again = page(checkIntent);
        // Paying the try order finishes with 提交成功 and starts media payment with type "10".
        callFromPage(again.webView, "h5_payTryOrder", no(no));
        finishedOk(again, "提交成功");
        Intent pay = next(again, OrderPayActivity.class);
        assertEquals(no, pay.getStringExtra("extra_order_number"));
        assertEquals("10", pay.getStringExtra("extra_order_type"));

        DefaultWebViewActivity third = page(checkIntent);
        // h5_loadDataSuccess finishes the page with the toast 返单成功.
        callFromPage(third.webView, "h5_loadDataSuccess", "");
        finishedOk(third, "返单成功");
    }
}
