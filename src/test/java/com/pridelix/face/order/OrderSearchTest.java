/*
 * Runs MyOrderTest's media and goods handler checks on the order search pages, after checking
 * which URL each page loads. It then checks that h5_finish closes the page, and for media only
 * when the call carries data.
 */
package com.pridelix.face.order;

import android.content.Intent;

import com.pridelix.face.common.widget.H5Api;
import com.pridelix.face.order.controller.activity.OrderSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.pridelix.face.TestSupport.*;
import static com.pridelix.face.order.Orders.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: order search pages carry the list's handlers; h5_finish closes them. */
@RunWith(RobolectricTestRunner.class)
public class OrderSearchTest {

    /**
     * extra_type true opens the media search, false the goods search.
     */
    private static OrderSearchActivity open(boolean media) {
        return Robolectric.buildActivity(OrderSearchActivity.class, new Intent().putExtra("extra_type", media)).setup().get();
    }

    @Test
    public void mediaSearch_handlersWork_finishClosesOnlyWithData() {
        String user = login();
        OrderSearchActivity a = open(true);
        assertEquals(H5Api.MEDIA_ORDER_SEARCH, shadowOf(a.webView).getLastLoadedUrl());
        MyOrderTest.mediaHandlers(a, a.webView, user);
        // h5_finish with empty data leaves the page open; data "1" closes it.
        callFromPage(a.webView, "h5_finish", "");
        assertFalse(a.isFinishing());
        callFromPage(a.webView, "h5_finish", "1");
        assertTrue(a.isFinishing());
    }

    @Test
    public void goodsSearch_handlersWork_finishCloses() {
        String user = login();
        OrderSearchActivity a = open(false);
        assertEquals(H5Api.MY_ORDER_SHOP_SEARCH, shadowOf(a.webView).getLastLoadedUrl());
        MyOrderTest.goodsHandlers(a, a.webView, user);
        callFromPage(a.webView, "h5_finish", "1");
        assertTrue(a.isFinishing());
    }
}
