/*
 * Exercises the home tab and the unread-count service in Robolectric. The page test logs in,
 * builds HomeActivity and plays the web page's side of the JS bridge with callFromPage. It checks
 * which screen each handler starts and with what extras. The title-bar test follows the message
 * badge from a stored count, through logged-out and logged-in runs of MessageCountService, to a
 * reset by EventBus. The last test checks that pull-to-refresh and a RefreshHomePageEvent both
 * reload H5Api.HOME, the event only once the home tab is shown again.
 */
package com.pridelix.face.home;

import static com.pridelix.face.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.pridelix.face.R;
import com.pridelix.face.common.UserConfig;
import com.pridelix.face.common.widget.H5Api;
import com.pridelix.face.common.widget.WebViewActivity;
import com.pridelix.face.home.controller.activity.DefaultWebViewActivity;
import com.pridelix.face.home.controller.activity.HomeActivity;
import com.pridelix.face.home.controller.activity.PainterDetailActivity;
import com.pridelix.face.home.controller.activity.SearchActivity;
import com.pridelix.face.home.controller.fragment.HomeFragment;
import com.pridelix.face.home.controller.service.MessageCountService;
import com.pridelix.face.home.model.HomeModel;
import com.pridelix.face.order.controller.activity.GoodsDetailActivity;
import com.pridelix.face.user.controller.activity.LoginActivity;
import com.pridelix.face.user.controller.activity.MessageActivity;
import com.pridelix.face.user.model.MessageModel;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/** Jobs 1 and 2: the home tab's page, title bar, badge and reloads; the unread-count service. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    /**
     * idle after setup lets HomeFragment be attached before callers look it up.
     */
    private static HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        return home;
    }

    /**
     * Reads the fragment's webView field directly, so HomeFragment must already be in
     * fl_home_content.
     */
    private static BridgeWebView web(HomeActivity home) {
        return ((HomeFragment) home.getSupportFragmentManager().findFragmentById(R.id.fl_home_content)).webView;
    }

    /**
     * extra_painter holds a serializable HomeModel.Painter; only its name is compared.
     */
    private static String painter(Intent intent) {
        return ((HomeModel.Painter) intent.getSerializableExtra("extra_painter")).getName();
    }

    @Test
    public void homePageOpensGoodsPaintersAllWorkersAndBanners_andAnswersOrDropsTheToken() {
        login();
        BridgeWebView web = web(home());
        assertEquals(H5Api.HOME, shadowOf(web).getLastLoadedUrl());
        // h5_getToken answers with a JSON object whose token field must equal the token that
        // login() stored.
        assertEquals(UserConfig.getToken(), parseJson(callFromPage(web, "h5_getToken", "")).optString("token"));

        callFromPage(web, "h5_pushToshopDetail", "{\"goodsId\":\"G1002\"}");
        assertEquals("G1002", Play.goodsId(Play.next(GoodsDetailActivity.class)));
        callFromPage(web, "h5_painterDetail", "{\"name\":\"李画师\",\"detailUrl\":\"painter/1.jpg\"}");
        assertEquals("李画师", painter(Play.next(PainterDetailActivity.class)));

        // The all-workers list opens in its own DefaultWebViewActivity, whose page has its own
        // bridge that also serves h5_painterDetail.
        callFromPage(web, "h5_allWorker", "");
        DefaultWebViewActivity all = Play.open(Play.next(DefaultWebViewActivity.class));
        assertEquals(H5Api.ALL_WORKER, shadowOf(all.webView).getLastLoadedUrl());
        callFromPage(all.webView, "h5_painterDetail", "{\"name\":\"王画师\",\"detailUrl\":\"painter/2.jpg\"}");
        assertEquals("王画师", painter(Play.next(PainterDetailActivity.class)));

        // A banner opens the shared WebViewActivity with the url passed unchanged and FROM_HOME in
        // the webfrom extra.
        callFromPage(web, "h5_banner", "{\"title\":\"活动\",\"url\":\"http://app.example/a.html\"}");
        Intent banner = Play.next(WebViewActivity.class);
        assertEquals("http://app.example/a.html", banner.getStringExtra("weburl"));
        assertEquals(WebViewActivity.FROM_HOME, banner.getIntExtra("webfrom", 0));

        // An invalid-token call from the page must log the user out and open LoginActivity.
        callFromPage(web, "h5_invalidToken", "");
        assertFalse(UserConfig.isLogin(app()));
        Play.next(LoginActivity.class);
    }

    @Test
    public void titleBarSearchesAndOpensMessagesOrLogin_badgeFollowsTheCountService() {
        // The stored count of 4 must appear as the badge text as soon as the home screen is built.
        UserConfig.putMsgCount(app(), 4);
        HomeActivity home = home();
        TextView badge = (TextView) home.findViewById(R.id.tv_msg_count);
        assertEquals("4", badge.getText().toString());
        home.findViewById(R.id.btn_search).performClick();
        Play.next(SearchActivity.class);
        // Still logged out here, so the message button leads to login rather than the message
        // list.
        home.findViewById(R.id.btn_msg).performClick();
        Play.next(LoginActivity.class);

        // Without a login the service stops itself straight after its start command.
        ServiceController<MessageCountService> loggedOut = Robolectric.buildService(MessageCountService.class).create().startCommand(0, 1);
        assertTrue(shadowOf(loggedOut.get()).isStoppedBySelf());

        String user = login();
        server().addMessage(user, "0", "通知", "内容", "");
        home.findViewById(R.id.btn_msg).performClick();
        Play.next(MessageActivity.class);
        ServiceController<MessageCountService> s = Robolectric.buildService(MessageCountService.class).create().startCommand(0, 1);
        // await runs the looper until the service's request completes; the badge text and the
        // count in UserConfig then both show the server's unread total of 2.
        await(() -> "2".equals(badge.getText().toString()));
        assertEquals(2, UserConfig.getMsgCount(app()));
        assertTrue(shadowOf(s.get()).isStoppedBySelf());

        // An event with 0 hides the badge and stores 0; the checks follow the post directly.
        EventBus.getDefault().post(new MessageModel.ReceiveMessageEnvent(0));
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals(0, UserConfig.getMsgCount(app()));
    }

    @Test
    public void pullToRefreshAndAPublishReloadTheHomePage() {
        HomeActivity home = home();
        BridgeWebView web = web(home);
        PtrFrameLayout ptr = (PtrFrameLayout) home.findViewById(R.id.ptr_webFrame);
        // Loading about:blank first means the later check shows the refresh loaded H5Api.HOME
        // again.
        web.loadUrl("about:blank");
        ptr.autoRefresh(true);
        assertEquals(H5Api.HOME, shadowOf(web).getLastLoadedUrl());
        // The refresh must also end, so the spinner is not left running.
        assertFalse(ptr.isRefreshing());

        // The event only sets shouldRefresh; the page reloads when the home tab is selected again,
        // which clears the flag.
        EventBus.getDefault().post(new HomeActivity.RefreshHomePageEvent());
        assertTrue(home.shouldRefresh);
        click(home, R.id.rb_mall);
        // Blanking the page while on the mall tab shows that returning to rb_home loaded
        // H5Api.HOME again.
        web.loadUrl("about:blank");
        click(home, R.id.rb_home);
        assertEquals(H5Api.HOME, shadowOf(web).getLastLoadedUrl());
        assertFalse(home.shouldRefresh);
    }
}
