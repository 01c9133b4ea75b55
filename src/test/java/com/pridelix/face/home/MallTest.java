/*
 * Drives the mall tab of HomeActivity under Robolectric, acting as its H5 pages by calling bridge
 * handlers and checking the replies and the screens they start. The first test carries a filter
 * from the mall page to SelectTypeActivity and back, opens a goods detail page, adds the goods to
 * the cart, checks the cart badge, then opens the cart page and checks its token. The second test
 * feeds progress values to the filter page's WebChromeClient and removes the active network before
 * the last load completes.
 */
package com.pridelix.face.home;

import static com.pridelix.face.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebChromeClient;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.pridelix.face.R;
import com.pridelix.face.common.UserConfig;
import com.pridelix.face.common.widget.H5Api;
import com.pridelix.face.home.controller.activity.DefaultWebViewActivity;
import com.pridelix.face.home.controller.activity.HomeActivity;
import com.pridelix.face.home.controller.activity.SelectTypeActivity;
import com.pridelix.face.home.controller.fragment.MallFragment;
import com.pridelix.face.home.model.SelectTypeModel;
import com.pridelix.face.order.controller.activity.GoodsDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Job 3: the mall tab's filter round trip, goods detail, cart badge and cart page. */
@RunWith(RobolectricTestRunner.class)
public class MallTest {

    @Test
    public void filterPageResultReachesTheMallPage_goodsGoToTheCartAndTheBadge() {
        login();
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = c.get();
        click(home, R.id.rb_mall);
        // The mall tab puts MallFragment into fl_home_content, and its webView is the page whose
        // bridge calls the test plays.
        BridgeWebView web = ((MallFragment) home.getSupportFragmentManager().findFragmentById(R.id.fl_home_content)).webView;
        assertEquals(H5Api.SHOP, shadowOf(web).getLastLoadedUrl());
        // With no filter chosen yet, the reply to the page's goods type request is an empty JSON
        // object.
        assertEquals("{}", callFromPage(web, "h5_getGoodsType", ""));

        callFromPage(web, "h5_selectType", "{\"price\":\"all\"}");
        // Play.next checks the started class and takes the start, so this same intent can later be
        // handed to receiveResult as the request.
        Intent filter = Play.next(SelectTypeActivity.class);
        SelectTypeActivity select = Play.open(filter);
        BridgeWebView selectWeb = (BridgeWebView) select.findViewById(R.id.webView);
        assertEquals(H5Api.SHOP_SELECT_TYPE, shadowOf(selectWeb).getLastLoadedUrl());
        // The filter page gets the mall page's current selection unchanged.
        assertEquals("{\"price\":\"all\"}", callFromPage(selectWeb, "h5_getType", ""));
        callFromPage(selectWeb, "h5_selectSuccess", "{\"price\":\"0-100\"}");
        assertTrue(select.isFinishing());
        // Robolectric does not route results between activities on its own, so the filter page's
        // result code and intent are delivered to HomeActivity by hand. After that, the mall page
        // reads the new range.
        shadowOf(home).receiveResult(filter, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("{\"price\":\"0-100\"}", callFromPage(web, "h5_getGoodsType", ""));

        callFromPage(web, "h5_pushToshopDetail", "{\"goodsId\":\"G1003\"}");
        GoodsDetailActivity detail = Play.open(Play.next(GoodsDetailActivity.class));
        callFromPage(detail.webView, "h5_addToShoppingCar", "{\"goodsId\":\"G1003\"}");
        // Adding to the cart completes asynchronously, so the test polls the stored count instead
        // of asserting at once.
        await(() -> UserConfig.getCartCount(app()) == 1);
        // The badge is read only after HomeActivity pauses and resumes, which is when the test
        // expects it to show the stored count.
        c.pause().resume();
        assertEquals("1", ((TextView) home.findViewById(R.id.tv_shopping_count)).getText().toString());

        home.findViewById(R.id.btn_shopping).performClick();
        DefaultWebViewActivity cart = Play.open(Play.next(DefaultWebViewActivity.class));
        assertEquals(H5Api.SHOPPING_CART, shadowOf(cart.webView).getLastLoadedUrl());
        assertEquals(UserConfig.getToken(), parseJson(callFromPage(cart.webView, "h5_getToken", "")).optString("token"));
    }

    @Test
    public void filterPageLosingTheConnectionWhileItNavigates_showsTheErrorWithoutTheWaitDialog() {
        SelectTypeActivity a = Play.open(new Intent(app(), SelectTypeActivity.class).putExtra(SelectTypeActivity.EXTRA_MODEL, new SelectTypeModel("{}")));
        BridgeWebView web = (BridgeWebView) a.findViewById(R.id.webView);
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        // A load that reaches 100 and then drops to 30 counts as a new load, and it must show the
        // wait dialog.
        chrome.onProgressChanged(web, 100);
        chrome.onProgressChanged(web, 30);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The active network is cleared before the next 100, so that load ends with the network
        // error text in the empty view and the dialog dismissed.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        chrome.onProgressChanged(web, 100);
        assertEquals(a.getString(R.string.common_network_error), text(a, R.id.tv_empty_msg));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
