/*
 * Robolectric tests that drive three screens end to end: a painter detail opened by a bridge call
 * from the home page's web view, the two privacy screens, and the circle menu. Each test builds
 * its starting activity and opens the next screen from the intent Play reports as started. It then
 * checks visibility, text and the latest toast. Only the painter test needs a login and a seeded
 * order, so that the picture path names a file the test server holds.
 */
package com.pridelix.face.home;

import static com.pridelix.face.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridelix.circlemenu.CircleMenuLayout;
import com.pridelix.face.R;
import com.pridelix.face.common.util.SPUtils2;
import com.pridelix.face.common.util.UIHelper;
import com.pridelix.face.home.controller.activity.CircleMenuActivity;
import com.pridelix.face.home.controller.activity.HomeActivity;
import com.pridelix.face.home.controller.activity.PainterDetailActivity;
import com.pridelix.face.home.controller.activity.PrivacyActivity;
import com.pridelix.face.home.controller.activity.PrivacyActivity2;
import com.pridelix.face.home.controller.fragment.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 8, 9 and 10: painter detail, privacy (what the start test leaves), the circle menu. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void painterDetailFromTheHomePageShowsNameAndPicture_aMissingPainterToastsAndCloses() {
        // The picture path embeds the value seedOrder returns for an A0 order of the logged-in
        // user, so the detail screen is handed an uploaded file that exists.
        String picture = "upload/APP_CUSTOM/seed" + server().seedOrder(login(), "A0") + ".png";
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The home fragment is found in the fl_home_content container, and its web view fires
        // h5_painterDetail with a name and a detailUrl.
        callFromPage(((HomeFragment) home.getSupportFragmentManager().findFragmentById(R.id.fl_home_content)).webView,
                "h5_painterDetail", "{\"name\":\"李画师\",\"detailUrl\":\"" + picture + "\"}");
        PainterDetailActivity a = Play.open(Play.next(PainterDetailActivity.class));
        assertEquals("李画师", text(a, R.id.tv_title_center));
        awaitPicture(a.findViewById(R.id.iv_detail));
        assertEquals(View.GONE, a.findViewById(R.id.emptyLayout).getVisibility());

        // Opened with a bare intent that carries no painter data, the screen is expected to toast
        // the address error and finish by itself once idle() has run.
        PainterDetailActivity none = Play.open(new Intent(app(), PainterDetailActivity.class));
        idle();
        assertTrue(none.isFinishing());
        assertEquals("图片地址异常!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void disagreeClosesWithoutConsent_theSettingsCopyOnlyShowsTheText() {
        PrivacyActivity p = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        // Disagreeing must finish the screen without storing consent, so SPUtils2's privacy flag
        // stays false, and it must start no other activity.
        click(p.findViewById(R.id.btn_disagree));
        assertTrue(p.isFinishing());
        assertFalse(SPUtils2.getPrivacy());
        assertFalse(Play.anyStarted());

        PrivacyActivity2 copy = Robolectric.buildActivity(PrivacyActivity2.class).setup().get();
        // The settings copy hides both consent buttons. The length check (more than 50 characters)
        // only asserts that some body text was loaded.
        assertEquals(View.GONE, copy.findViewById(R.id.btn_agree).getVisibility());
        assertEquals(View.GONE, copy.findViewById(R.id.btn_disagree).getVisibility());
        assertTrue(text(copy, R.id.tv_content).length() > 50);
        click(copy.findViewById(R.id.fl_title_left));
        assertTrue(copy.isFinishing());
    }

    @Test
    public void circleMenuLaysSixNamedItemsAroundItsCentre_tapsToastTheirNames() {
        UIHelper.showCircleMenuActivity(Robolectric.buildActivity(PrivacyActivity2.class).setup().get());
        CircleMenuActivity a = Play.open(Play.next(CircleMenuActivity.class));
        CircleMenuLayout menu = (CircleMenuLayout) a.findViewById(R.id.circle_menulayout);
        // An exact 600 by 600 measure and layout gives known geometry. The centre item's midpoint
        // must be x = 300, and each other item's centre must lie 225 px from (300, 300), within 2
        // px.
        int spec = View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY);
        menu.measure(spec, spec);
        menu.layout(0, 0, 600, 600);
        View centre = menu.findViewById(R.id.id_circle_menu_item_center);
        assertEquals(300, (centre.getLeft() + centre.getRight()) / 2);
        String[] names = {"我的工作", "管理中心", "工作统计", "文件共享", "个人中心", "工作日历"};
        int n = 0;
        for (int i = 0; i < menu.getChildCount(); i++) {
            // Every child except the centre view is treated as a menu item, in child order, so
            // names[n] follows that order. The count n must end at exactly 6.
            ViewGroup item = menu.getChildAt(i) == centre ? null : (ViewGroup) menu.getChildAt(i);
            if (item == null) continue;
            assertEquals(names[n++], ((TextView) item.findViewById(R.id.id_circle_menu_item_text)).getText().toString());
            assertNotNull(((ImageView) item.findViewById(R.id.id_circle_menu_item_image)).getDrawable());
            double r = Math.hypot((item.getLeft() + item.getRight()) / 2.0 - 300, (item.getTop() + item.getBottom()) / 2.0 - 300);
            assertEquals(225, r, 2);
        }
        assertEquals(6, n);
        // Picks the third item, "工作统计". If the centre is child 0, the items start at index 1 and
        // the third is at 3; otherwise the items start at 0 and the third is at 2.
        click(menu.getChildAt(menu.indexOfChild(centre) == 0 ? 3 : 2));
        assertEquals("工作统计", ShadowToast.getTextOfLatestToast());
        click(centre);
        assertEquals("点击中心", ShadowToast.getTextOfLatestToast());
    }
}
