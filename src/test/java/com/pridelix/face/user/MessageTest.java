/*
 * Covers the message list screen and push notification handling under Robolectric against a test
 * server. List tests seed messages, start MessageActivity and drive its RecyclerView through
 * row(), which scrolls to and lays out a position, and pull(), which drags the pull-to-refresh
 * frame; frame() advances the paused main looper so posted layout work runs. The app's unread
 * count is watched through an Unread subscriber on the default EventBus and checked on the server
 * with onServer(). The push test sends the push library's broadcasts to the app and checks the
 * service and activities they start.
 */
package com.pridelix.face.user;

import static com.pridelix.face.TestSupport.*;
import static com.pridelix.face.user.U.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;
import com.pridelix.face.R;
import com.pridelix.face.common.UserConfig;
import com.pridelix.face.common.dialog.CommonDialog;
import com.pridelix.face.common.http.ApiHttpClient;
import com.pridelix.face.home.controller.activity.DefaultWebViewActivity;
import com.pridelix.face.home.controller.activity.HomeActivity;
import com.pridelix.face.home.controller.service.MessageCountService;
import com.pridelix.face.order.controller.activity.MediaOrderDetailActivity;
import com.pridelix.face.order.controller.activity.MyOrderActivity;
import com.pridelix.face.order.model.OrderDetailModel;
import com.pridelix.face.user.controller.activity.MessageActivity;
import com.pridelix.face.user.controller.activity.SplashActivity;
import com.pridelix.face.user.model.MessageModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.jpush.android.api.JPushInterface;

/** Jobs 13 and 14: the message list and push notifications. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    /** Counts the app posts for the home badge. */
    public static class Unread {
        /**
         * -1 means no event yet, so a posted count of zero can be told apart from no post at all.
         */
        int count = -1;

        @Subscribe
        public void on(MessageModel.ReceiveMessageEnvent e) {
            count = e.getMessageSum();
        }
    }

    private static MessageModel onServer(String token) {
        // Requests page 1 of the user's messages with the given token, waits for the raw reply and
        // parses it with Gson, giving the server's view independent of the screen.
        return new Gson().fromJson(awaitResponse(handler -> MessageModel.getPushMsg(1, token, handler), null), MessageModel.class);
    }

    private static void frame() {
        // Advancing the main looper clock by 200 ms runs delayed layout and animation work that is
        // not yet due at the current time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        frame();
        // findViewHolderForAdapterPosition returns null for a position not yet laid out, so the
        // scroll and frame above are needed before the item view can be read.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void pull(View v) {
        long t = SystemClock.uptimeMillis();
        // A press at y=10 dragged to y=600 over 100 ms gives a 590-pixel pull, which the test
        // relies on to start a refresh.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 600, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 600, 0));
    }

    @Test
    public void messages_pagesRefreshLoadMore_openMarksReadAndGoesToOrder_deleteSomeAllAndClear() {
        String phone = phone(), token = login(phone, "msg123");
        for (int i = 1; i <= 10; i++) server().addMessage(phone, "0", "通知" + i, "内容" + i, null);
        String order = server().seedGoodsOrder(phone, "1");
        Unread unread = new Unread();
        EventBus.getDefault().register(unread);
        try {
            MessageActivity a = start(MessageActivity.class);
            RecyclerView list = a.findViewById(R.id.recycler_view);
            frame();
            // The first page holds 10 rows.
            await(() -> list.getAdapter().getItemCount() == 10);
            // The screen posts the server's unread total, 12 here, two more than the loop added;
            // the 13 rows reached after loading more bear this out.
            assertEquals(12, unread.count);

            server().addMessage(phone, "0", "最新", "刚到", null);
            // A refresh picks up the new message and the unread post rises to 13, while the list
            // still shows only the first page of 10.
            pull(a.findViewById(R.id.ptr_frame));
            await(() -> unread.count == 13);
            assertEquals(10, list.getAdapter().getItemCount());
            // Scrolling to the last row starts loading the next page, which brings all 13 rows in.
            row(list, 9);
            await(() -> list.getAdapter().getItemCount() == 13);

            // Opening row 1 leads to a web page built from an order detail model holding the
            // seeded order, and marks the message read on the server, 13 down to 12 unread.
            click(row(list, 1));
            await(() -> shadowOf(a).peekNextStartedActivity() != null);
            Intent page = nextIntent(a, DefaultWebViewActivity.class);
            Object model = page.getSerializableExtra("extra_model");
            assertTrue(model instanceof OrderDetailModel);
            assertTrue(new Gson().toJson(model), new Gson().toJson(model).contains(order));
            await(() -> onServer(token).getUnreadCount() == 12);

            assertEquals(View.GONE, a.findViewById(R.id.lly_menu).getVisibility());
            // Long-pressing a row opens the edit menu; clicking row 2 and deleting removes two
            // rows, 13 to 11, so the long-pressed row counts as selected.
            row(list, 0).performLongClick();
            idle();
            assertEquals(View.VISIBLE, a.findViewById(R.id.lly_menu).getVisibility());
            click(row(list, 2));
            click(a, R.id.rl_msg_delete);
            await(() -> list.getAdapter().getItemCount() == 11);
            assertEquals("the two unread ones are gone", 10, onServer(token).getUnreadCount());
            // Select all followed by delete empties both the list and the server.
            click(a, R.id.rl_msg_selectall);
            click(a, R.id.rl_msg_delete);
            await(() -> list.getAdapter().getItemCount() == 0);
            assertEquals(0, onServer(token).getData().size());

            server().addMessage(phone, "0", "又一条", "内容", null);
            // After a refresh brings one new message in, clear with confirmation empties
            // everything and hides the menu again.
            pull(a.findViewById(R.id.ptr_frame));
            await(() -> list.getAdapter().getItemCount() == 1);
            row(list, 0).performLongClick();
            click(a, R.id.rl_msg_clear);
            click(awaitDialog(CommonDialog.class).findViewById(R.id.btn_dialog_positive));
            await(() -> list.getAdapter().getItemCount() == 0);
            assertEquals(0, onServer(token).getData().size());
            assertEquals(View.GONE, a.findViewById(R.id.lly_menu).getVisibility());
        } finally {
            // Unregistering in finally keeps the subscriber from outliving a failed test.
            EventBus.getDefault().unregister(unread);
        }
    }

    @Test
    public void failedLoadMore_isTriedAgainOnTheNextScroll() {
        String phone = phone();
        login(phone, "msg789");
        // Twelve messages give a first page of 10 and two more left to load.
        for (int i = 1; i <= 12; i++) server().addMessage(phone, "0", "通知" + i, "内容" + i, null);
        MessageActivity a = start(MessageActivity.class);
        RecyclerView list = a.findViewById(R.id.recycler_view);
        frame();
        await(() -> list.getAdapter().getItemCount() == 10);
        // Requests now go to a path the server answers with 404, so the load-more at row 9 fails
        // with a toast.
        System.setProperty(ApiHttpClient.HOST_PROPERTY, server().baseUrl() + "down/");
        try {
            row(list, 9);
            awaitToast("网络异常：404");
        } finally {
            // The retry below only succeeds if this call has pointed requests back at the working
            // host.
            server();
        }
        // Scrolling away and back to the last row fires load-more again, so a failed page is
        // requested once more.
        row(list, 0);
        row(list, 9);
        await(() -> list.getAdapter().getItemCount() > 10);
    }

    /** The answer to a clear or a delete that comes after the screen closed is not shown as an error. */
    @Test
    public void clearOrDeleteAnsweredAfterLeaving_showsNoError() {
        String phone = phone(), token = login(phone, "msg321");
        for (int i = 1; i <= 3; i++) server().addMessage(phone, "0", "通知" + i, "内容" + i, null);
        // Runs once with delete and once with clear, each on a fresh screen over the messages
        // still left.
        for (boolean clear : new boolean[]{false, true}) {
            ActivityController<MessageActivity> c = Robolectric.buildActivity(MessageActivity.class).setup();
            MessageActivity a = c.get();
            RecyclerView list = a.findViewById(R.id.recycler_view);
            frame();
            await(() -> list.getAdapter().getItemCount() > 0);
            int before = onServer(token).getData().size();
            row(list, 0).performLongClick();
            if (clear) {
                click(a, R.id.rl_msg_clear);
                awaitDialog(CommonDialog.class).findViewById(R.id.btn_dialog_positive).performClick();
            } else {
                a.findViewById(R.id.rl_msg_delete).performClick();
            }
            // The screen is destroyed right after the request is sent, so its answer arrives with
            // no screen to show it on.
            c.pause().stop().destroy();
            await(() -> onServer(token).getData().size() < before);
            // An extra round trip to the server and an idle give any late answer time to be
            // handled before the toast is checked.
            onServer(token);
            idle();
            // String.valueOf turns a missing toast into "null", so having no toast at all also
            // passes.
            assertFalse(String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("网络异常"));
        }
    }

    @Test
    public void openMessage_routesByType_portraitOrderToItsDetail_goodsWithoutNumberToMyOrders() {
        String phone = phone();
        login(phone, "msg456");
        server().addMessage(phone, "2", "商品", "发货了", null);
        String order = server().seedOrder(phone, "B5");
        // The type "1" message carries an order number, while the type "2" one above has none.
        server().addMessage(phone, "1", "订单", "已完成", order);
        MessageActivity a = start(MessageActivity.class);
        RecyclerView list = a.findViewById(R.id.recycler_view);
        frame();
        // Three rows are expected, and row 0 is the message added last, so the list shows newest
        // first.
        await(() -> list.getAdapter().getItemCount() == 3);
        click(row(list, 0));
        // A type "1" message opens the order detail for its order number.
        assertEquals(order, nextIntent(a, MediaOrderDetailActivity.class).getStringExtra("extra_order_number"));
        click(row(list, 1));
        // The message with no order number opens the order list with order_type false.
        assertFalse(nextIntent(a, MyOrderActivity.class).getBooleanExtra("order_type", true));
    }

    private static Intent push(String action) {
        // Builds a broadcast in the shape the push library delivers, with an empty JSON extra and
        // an alert text.
        return new Intent(action).addCategory("com.pridelix.face").putExtra(JPushInterface.EXTRA_EXTRA, "{}").putExtra(JPushInterface.EXTRA_ALERT, "新消息");
    }

    @Test
    public void push_receivedRefreshesUnreadCountAndBadge_openedShowsMessagesOrStartsApp() {
        String phone = phone();
        login(phone, "pus123");
        HomeActivity home = start(HomeActivity.class);
        View badge = home.findViewById(R.id.tv_msg_count);
        server().addMessage(phone, "1", "订单", "已完成", null);

        // A received notification starts MessageCountService; Robolectric only records started
        // services, so the test builds and runs it itself.
        app().sendBroadcast(push(JPushInterface.ACTION_NOTIFICATION_RECEIVED));
        idle();
        Intent service = shadowOf(app()).getNextStartedService();
        assertEquals(MessageCountService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(MessageCountService.class, service).create().startCommand(0, 1);
        // The stored message count reaching 2 is what the badge then shows.
        await(() -> UserConfig.getMsgCount(app()) == 2);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", text(badge));

        // Opening a notification while logged in starts the message screen; FLAG_ACTIVITY_NEW_TASK
        // is required because it is started from a broadcast receiver rather than an activity.
        app().sendBroadcast(push(JPushInterface.ACTION_NOTIFICATION_OPENED));
        idle();
        Intent open = shadowOf(app()).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), open.getComponent().getClassName());
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Logged out, the same tap starts the splash screen with an extra asking it to go on to
        // the messages.
        UserConfig.putIsLogin(app(), false);
        app().sendBroadcast(push(JPushInterface.ACTION_NOTIFICATION_OPENED));
        idle();
        open = shadowOf(app()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("open_MessageActivity", false));
    }
}
