/*
 * Drives the mine tab of HomeActivity, playing its H5 pages through bridge handlers and following
 * each screen they start with Play. mine() builds HomeActivity and keeps its controller in c, so a
 * test can later deliver a new intent to the same screen; it returns MineFragment's web view.
 * count() tallies the messages a web view sent to its page under one handler name, and the tests
 * use it to see a page push its token again after an edit page returns. page() checks the url
 * inside a DefaultWebViewActivity intent before opening it, and addAndEdit() plays the list, add
 * and edit pages that addresses and invoices share.
 */
package com.pridelix.face.home;

import static com.pridelix.face.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.pridelix.face.R;
import com.pridelix.face.common.UserConfig;
import com.pridelix.face.common.util.UIHelper;
import com.pridelix.face.common.widget.H5Api;
import com.pridelix.face.home.controller.activity.DefaultWebViewActivity;
import com.pridelix.face.home.controller.activity.HomeActivity;
import com.pridelix.face.home.controller.fragment.MineFragment;
import com.pridelix.face.home.model.BaseJsbridgeModel;
import com.pridelix.face.home.model.MyAddressModel;
import com.pridelix.face.order.controller.activity.MyOrderActivity;
import com.pridelix.face.user.controller.activity.AdvanceSettingActivity;
import com.pridelix.face.user.controller.activity.LoginActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 5: the "我" tab's head, referrer code, orders, collection, addresses and invoices. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /**
     * Set by mine(). The first test needs it to call newIntent on the HomeActivity it already
     * built.
     */
    private ActivityController<HomeActivity> c;

    private BridgeWebView mine() {
        c = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = c.get();
        click(home, R.id.rb_mine);
        return ((MineFragment) home.getSupportFragmentManager().findFragmentById(R.id.fl_home_content)).webView;
    }

    private static long count(BridgeWebView web, String handler) {
        // Each message is matched on its serialized handlerName text, so every push under that
        // handler counts once, whatever data it carries.
        return web.getMessagesToPage().stream().filter(m -> m.contains("\"handlerName\":\"" + handler + "\"")).count();
    }

    /** The page the mine page's handler opened, after checking its url. */
    private static DefaultWebViewActivity page(Intent intent, String url) {
        // The model travels under the extra_model key as a BaseJsbridgeModel. A wrong url fails
        // here, before the screen is built.
        assertEquals(url, ((BaseJsbridgeModel) intent.getSerializableExtra("extra_model")).getUrl());
        return Play.open(intent);
    }

    @Test
    public void headLogsInThenShowsInfoAndOpensSettings_referrerCodeEnteredThenShown_ordersCollectionAndLogout() {
        BridgeWebView web = mine();
        assertEquals(H5Api.MY, shadowOf(web).getLastLoadedUrl());
        // Before login, the token pushed to the page is empty.
        assertEquals("", parseJson(pushed(web, "native_getToken")).optString("token"));
        // Tapping the head while logged out must start LoginActivity.
        callFromPage(web, "h5_headClick", "");
        Play.next(LoginActivity.class);
        login();
        UserConfig.putUserConfigString(app(), "小明", "nick_name");
        UserConfig.putUserConfigString(app(), "upload/head.png", "head_url");
        // showHomeActivity starts HomeActivity. Handing that start to the existing controller's
        // newIntent reuses the mine page already shown, and the same web view then carries the new
        // head and nickname.
        UIHelper.showHomeActivity(c.get());
        c.newIntent(Play.next(HomeActivity.class));
        JSONObject info = parseJson(pushed(web, "native_getMineInfo"));
        // The pushed head url is the stored relative path with the server's base url in front:
        // upload/head.png becomes baseUrl + upload/head.png.
        assertEquals(server().baseUrl() + "upload/head.png", info.optString("headUrl"));
        assertEquals("小明", info.optString("nickName"));
        assertEquals(UserConfig.getToken(), parseJson(pushed(web, "native_getToken")).optString("token"));
        // Once logged in, the same head tap opens AdvanceSettingActivity instead.
        callFromPage(web, "h5_headClick", "");
        Play.next(AdvanceSettingActivity.class);

        callFromPage(web, "h5_recommend", "");
        // With no referrer code bound yet, h5_recommend opens the code entry page.
        DefaultWebViewActivity enter = page(Play.next(DefaultWebViewActivity.class), H5Api.RECOMMEND_CODE);
        assertEquals(UserConfig.getToken(), parseJson(callFromPage(enter.webView, "h5_getToken", "")).optString("token"));
        // Binding R123 finishes the entry page. The next h5_recommend then opens the page that
        // shows the bound code, and that page reads back R123.
        callFromPage(enter.webView, "h5_bindSuccess", "{\"code\":\"R123\"}");
        assertTrue(enter.isFinishing());
        callFromPage(web, "h5_recommend", "");
        DefaultWebViewActivity done = page(Play.next(DefaultWebViewActivity.class), H5Api.DONE_RECOMMED_CODE);
        assertEquals("R123", callFromPage(done.webView, "h5_getRecommedCode", ""));

        callFromPage(web, "h5_myOrder", "");
        Play.next(MyOrderActivity.class);
        callFromPage(web, "h5_myCollection", "");
        DefaultWebViewActivity likes = page(Play.next(DefaultWebViewActivity.class), H5Api.MY_COLLECTION);
        assertEquals(UserConfig.getToken(), parseJson(pushed(likes.webView, "native_getToken")).optString("token"));
        // The title's right button starts the edit page for a result under REQUEST_MYCOLLECTION,
        // the code Play.code keeps from the start.
        likes.findViewById(R.id.tv_title_right).performClick();
        Intent editIntent = Play.next(DefaultWebViewActivity.class);
        assertEquals(DefaultWebViewActivity.REQUEST_MYCOLLECTION, Play.code);
        DefaultWebViewActivity edit = page(editIntent, H5Api.MY_COLLECTION_EDIT);
        edit.findViewById(R.id.tv_title_right).performClick();
        assertTrue(edit.isFinishing());
        // A cancelled result from the edit page makes the collection page push its token a second
        // time.
        shadowOf(likes).receiveResult(editIntent, Activity.RESULT_CANCELED, null);
        assertEquals(2, count(likes.webView, "native_getToken"));

        // An invalid token logs the user out and starts LoginActivity.
        callFromPage(web, "h5_invalidToken", "");
        assertFalse(UserConfig.isLogin(app()));
        Play.next(LoginActivity.class);
    }

    /** Opens the list page's add or edit page and saves it; the list then asks for its data again. */
    private static void addAndEdit(String kind, String addUrl, String editUrl, int code, String push, String saved) {
        // The list page is the screen that the mine page's h5_address or h5_invoice has just
        // started.
        DefaultWebViewActivity list = Play.open(Play.next(DefaultWebViewActivity.class));
        callFromPage(list.webView, "h5_add" + kind, "");
        page(Play.next(DefaultWebViewActivity.class), addUrl);
        // The add and edit pages are both started for a result under the caller's request code.
        assertEquals(code, Play.code);
        callFromPage(list.webView, "h5_edit" + kind, "{\"id\":\"7\"}");
        Intent editIntent = Play.next(DefaultWebViewActivity.class);
        assertEquals(code, Play.code);
        DefaultWebViewActivity edit = page(editIntent, editUrl);
        // The edit page gets back the id that the list's edit call sent, pushed unchanged under
        // the caller's handler name.
        assertEquals("{\"id\":\"7\"}", pushed(edit.webView, push));
        callFromPage(edit.webView, saved, "");
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertTrue(edit.isFinishing());
        // The list pushes its token once when created. A second push appears only after the edit
        // page's RESULT_OK is delivered to it.
        assertEquals(1, count(list.webView, "native_getToken"));
        shadowOf(list).receiveResult(editIntent, Activity.RESULT_OK, null);
        assertEquals(2, count(list.webView, "native_getToken"));
    }

    @Test
    public void addressesAndInvoicesAddEditSaveAndRefresh_anAddressIsPickedForAnOrder() {
        login();
        BridgeWebView web = mine();
        callFromPage(web, "h5_address", "");
        addAndEdit("Address", H5Api.MY_ADDRESS_ADD, H5Api.MY_ADDRESS_EDIT, DefaultWebViewActivity.REQUEST_MYADDRESS,
                "native_sendAddressInfo", "h5_succeedEditAddress");
        callFromPage(web, "h5_invoice", "");
        addAndEdit("Invoice", H5Api.INVOICE_ADD, H5Api.INVOICE_EDIT, DefaultWebViewActivity.REQUEST_MYAINVOICE,
                "native_sendInvoiceInfo", "h5_succeedEditInvoice");

        MyAddressModel pick = new MyAddressModel();
        pick.setType(MyAddressModel.TYPE_SELECT_ADDRESS);
        // Opened with TYPE_SELECT_ADDRESS, the address page answers h5_sendAddress by returning
        // the chosen address in the data extra and finishing with RESULT_OK.
        DefaultWebViewActivity picker = Play.open(new Intent(app(), DefaultWebViewActivity.class).putExtra("extra_model", pick));
        callFromPage(picker.webView, "h5_sendAddress", "{\"id\":\"7\"}");
        assertEquals("{\"id\":\"7\"}", shadowOf(picker).getResultIntent().getStringExtra("data"));
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
    }
}
