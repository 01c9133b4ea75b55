/*
 * Plays the publish tab of HomeActivity end to end: filling the form, choosing a dress and demands
 * in their picker screens, taking or picking a photo and cropping it, then submitting. Screens the
 * fragment starts are taken with Play, and their results are handed to home through receiveResult,
 * so each picker and crop returns to the same form. The first test uploads and publishes a full
 * form and checks the reset form. The second makes one upload fail by pointing face.api.host at a
 * bad path. The third walks through the form's refusals in turn.
 */
package com.pridelix.face.home;

import static com.pridelix.face.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pridelix.face.R;
import com.pridelix.face.home.controller.activity.DemandSelectActivity;
import com.pridelix.face.home.controller.activity.DressSelectActivity;
import com.pridelix.face.home.controller.activity.HomeActivity;
import com.pridelix.face.home.controller.activity.PublishResultActivity;
import com.pridelix.face.home.controller.fragment.PublishFragment;
import com.pridelix.face.home.model.PublishResultModel;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import cn.finalteam.galleryfinal.PhotoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;

/** Job 6: publishing a portrait order from the form, and the form's refusals. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {
    /**
     * Set by publishTab and read by every helper, so each test calls publishTab before the other
     * helpers.
     */
    private HomeActivity home;

    private View publishTab() {
        // External storage is marked mounted before the home screen is built, because photos and
        // crops are written under getExternalFilesDir.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home.findViewById(R.id.rb_publish));
        return home.getSupportFragmentManager().findFragmentById(R.id.fl_home_content).getView();
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /** Plays a picker screen (dress or demands): waits for its list, taps the rows, confirms, returns. */
    private View choose(Intent intent, int... rows) {
        Activity a = Play.open(intent);
        // Lets the main looper run for 200 ms so the picker can start filling its list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recycler_view);
        await(() -> list.getAdapter().getItemCount() > 0);
        // The list is measured and laid out at 480 by 4000 px so that view holders exist for the
        // rows and can be clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        for (int r : rows) click(list.findViewHolderForAdapterPosition(r).itemView);
        // The second row's view is returned so a caller can check whether it shows as selected
        // after the picker reopens.
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        click(a.findViewById(R.id.tv_title_right));
        assertTrue(a.isFinishing());
        // The result goes to home, not to the fragment, together with the same intent that started
        // the picker.
        shadowOf(home).receiveResult(intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        return second;
    }

    /** Plays uCrop: the crop the fragment asked for under that code comes back as a new picture. */
    private void crop(int code) throws IOException {
        Intent intent = Play.next(UCropActivity.class);
        // The caller passes the request code it expects this crop to be started under, and it is
        // compared with the one Play.code kept.
        assertEquals(code, Play.code);
        // A fresh 40 by 60 PNG with a unique name becomes the crop output. Its height of 60 is
        // what the second test reads back after upload.
        File out = writePng(new File(home.getExternalFilesDir(null), "crop" + System.nanoTime() + ".png"), 40, 60);
        shadowOf(home).receiveResult(intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(out)));
    }

    @Test
    public void aFilledFormWithCameraAlbumAndCropsIsUploadedPublishedShownAndReset() throws IOException {
        login();
        View form = publishTab();
        // The form is used only once the time limit button shows its default text, which arrives
        // asynchronously.
        await(() -> "24小时".equals(text(R.id.btn_limit)));
        ((EditText) form.findViewById(R.id.et_name)).setText("张三");
        click(form.findViewById(R.id.radio_women));
        click(form.findViewById(R.id.btn_birth_date));
        pickWheels(1940, 5, 6);
        click(form.findViewById(R.id.btn_death_date));
        pickWheels(2016, 6, 3);
        assertEquals("1940-05-06", text(R.id.btn_birth_date));

        click(form.findViewById(R.id.iv_dress));
        Intent dress = Play.next(DressSelectActivity.class);
        assertEquals(PublishFragment.REQUEST_CODE_DRESS, Play.code);
        // Choosing row 1 puts that dress's code on the form.
        choose(dress, 1);
        assertEquals("FR-002", text(R.id.tv_dress_code));
        click(form.findViewById(R.id.iv_dress));
        dress = Play.next(DressSelectActivity.class);
        // The picker is reopened with no taps. The returned second row must still be selected, and
        // both its picture and the form's dress picture must load.
        View second = choose(dress);
        assertTrue(second.isSelected());
        awaitPicture(second.findViewById(R.id.iv_dress_item));
        awaitPicture(form.findViewById(R.id.iv_dress));

        click(form.findViewById(R.id.btn_demand));
        // Demand rows 0 and 2 are shown on the button joined in row order.
        choose(Play.next(DemandSelectActivity.class), 0, 2);
        assertEquals("耳朵左右对称、去除皱纹", text(R.id.btn_demand));
        click(form.findViewById(R.id.btn_limit));
        // Wheel index 1 moves the time limit away from its 24-hour default.
        pickWheels(1);
        assertEquals("3天", text(R.id.btn_limit));

        click(form.findViewById(R.id.btn_camera));
        // The camera button asks for permissions under request code 8. Play.started clears any
        // pending start so the next one read is the camera's. The zero-filled array grants every
        // permission, since 0 equals PackageManager.PERMISSION_GRANTED.
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(8, asked.requestCode);
        Play.started();
        home.onRequestPermissionsResult(8, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        idle();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_photo));
        // The dialog's photo button starts ACTION_IMAGE_CAPTURE under request code 19001.
        Intent camera = Play.started();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertEquals(19001, Play.code);
        // A camera RESULT_OK with no data leads straight to a crop under 1000.
        shadowOf(home).receiveResult(camera, Activity.RESULT_OK, null);
        crop(1000);
        // After the first crop, the original row shows, the crop row stays hidden and the camera
        // button goes away.
        assertEquals(View.VISIBLE, form.findViewById(R.id.rl_original).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.rl_crop).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.btn_camera).getVisibility());

        // Retaking from the album crops under 1000 again; editing the crop uses 1001 and shows the
        // crop row.
        click(form.findViewById(R.id.btn_re_camera));
        album();
        crop(1000);
        click(form.findViewById(R.id.btn_edit_crop));
        crop(1001);
        assertEquals(View.VISIBLE, form.findViewById(R.id.rl_crop).getVisibility());
        // Deleting hides the crop row, and editing the photo crops again under 1001 for the
        // upload.
        click(form.findViewById(R.id.btn_photo_delete));
        assertEquals(View.GONE, form.findViewById(R.id.rl_crop).getVisibility());
        click(form.findViewById(R.id.btn_edit_photo));
        crop(1001);

        click(form.findViewById(R.id.btn_submit));
        // Submitting uploads first, so the test waits until a screen has been started before
        // taking it.
        await(Play::anyStarted);
        Intent result = Play.next(PublishResultActivity.class);
        assertEquals(1004, Play.code);
        PublishResultActivity shown = Play.open(result);
        awaitPicture(shown.findViewById(R.id.iv_crop));
        awaitPicture(shown.findViewById(R.id.iv_dress));
        // The published order is read from the started intent's model, and the server must hold it
        // in state D1.
        PublishResultModel.DataEntity order = ((PublishResultModel) result.getSerializableExtra("intent_extra_result")).getData();
        assertEquals("D1", server().orderState(order.getOrderNumber()));
        assertEquals("张三", order.getName());
        assertEquals("W", order.getSex());
        assertEquals("FR-002", order.getDressStyleCode());
        assertEquals("3天", order.getTimeLimit());
        assertTrue(order.getCropImageUrl().startsWith("upload/"));
        // After publishing, home is flagged to refresh and the form is cleared: the name, the
        // original photo row and the dress tag.
        assertTrue(home.shouldRefresh);
        assertEquals("", text(R.id.et_name));
        assertEquals(View.GONE, form.findViewById(R.id.rl_original).getVisibility());
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertNull(form.findViewById(R.id.iv_dress).getTag());
        ((EditText) form.findViewById(R.id.et_name)).setText("王五");
        refused("请选择时限设定哦！");
        click(form.findViewById(R.id.iv_dress));
        // The dress picker now starts without the returned dress extra, since no dress is
        // selected.
        assertFalse(Play.next(DressSelectActivity.class).hasExtra("extra_dress_data_return"));
    }

    /** Picks an empty file in the gallery the open photo dialog's album button starts. */
    private void album() throws IOException {
        // The gallery starts a further screen. That pending start is taken and answered with the
        // uri of a new empty file.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_album));
        PhotoActivity gallery = Play.open(Play.next(PhotoActivity.class));
        File picked = new File(home.getExternalFilesDir(null), "picked" + System.nanoTime() + ".png");
        assertTrue(picked.createNewFile());
        shadowOf(gallery).receiveResult(Play.started(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
    }

    @Test
    public void aFailedUploadClosesItsDialog_anAlbumPickWhoseCropIsCancelledLeavesTheCropAsItWas() throws IOException {
        login();
        View form = publishTab();
        await(() -> "24小时".equals(text(R.id.btn_limit)));
        ((EditText) form.findViewById(R.id.et_name)).setText("张三");
        click(form.findViewById(R.id.btn_camera));
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        Play.started();
        home.onRequestPermissionsResult(8, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        idle();
        album();
        crop(1000);
        click(form.findViewById(R.id.btn_edit_crop));
        crop(1001);
        click(form.findViewById(R.id.btn_re_camera));
        album();
        // Cancelling the crop of the second album pick must leave the earlier crop in place.
        shadowOf(home).receiveResult(Play.next(UCropActivity.class), Activity.RESULT_CANCELED, null);

        String host = server().baseUrl();
        // While the host points under down/, the upload fails with a toast. The finally block
        // restores the host even if the wait fails.
        System.setProperty("face.api.host", host + "down/");
        try {
            click(form.findViewById(R.id.btn_submit));
            awaitToast("上传失败了~");
        } finally {
            System.setProperty("face.api.host", host);
        }
        // The failed upload must also dismiss the wait dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        click(form.findViewById(R.id.btn_submit));
        await(Play::anyStarted);
        PublishResultModel result = (PublishResultModel) Play.next(PublishResultActivity.class).getSerializableExtra("intent_extra_result");
        // The uploaded crop is downloaded and decoded. A height of 60 matches the 40 by 60 picture
        // crop() wrote, so the cancelled crop replaced nothing.
        try (InputStream in = new URL(host + result.getData().getCropImageUrl()).openStream()) {
            assertEquals(60, BitmapFactory.decodeStream(in).getHeight());
        }
    }

    private void refused(String toast) {
        click(home.findViewById(R.id.btn_submit));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingNameTimeLimitOrPhotoAndDeathBeforeBirthOrInTheFutureAreRefused() {
        login();
        Calendar now = Calendar.getInstance();
        String host = server().baseUrl();
        // The host is broken while the tab opens, so the form's data load fails with a 404 toast
        // and no time limit is set.
        System.setProperty("face.api.host", host + "down/");
        View form;
        try {
            form = publishTab();
            awaitToast("网络异常：404");
        } finally {
            System.setProperty("face.api.host", host);
        }
        // An empty name is refused first.
        refused("请输入客户名称哦！");
        ((EditText) form.findViewById(R.id.et_name)).setText("张三");
        click(form.findViewById(R.id.btn_birth_date));
        pickWheels(2000, 1, 1);
        click(form.findViewById(R.id.btn_death_date));
        // A death date earlier than the birth date is refused.
        pickWheels(1999, 1, 1);
        refused("逝世日期不能早于出生日期哦~");
        // the picker stops at this year: on 31 December it offers no later day
        if (now.get(Calendar.DAY_OF_YEAR) < now.getActualMaximum(Calendar.DAY_OF_YEAR)) {
            click(form.findViewById(R.id.btn_death_date));
            // December 31 of this year lies in the future, so the picker warns and puts today's
            // date, formatted by PublishFragment.getTime, on the death date button.
            pickWheels(now.get(Calendar.YEAR), 12, 31);
            assertEquals("您选择的日期超过当前日期!", ShadowToast.getTextOfLatestToast());
            assertEquals(PublishFragment.getTime(new Date()), text(R.id.btn_death_date));
        }
        refused("请选择时限设定哦！");

        // Tapping the empty layout, with the host restored, reloads the form data until the
        // default time limit appears.
        click(form.findViewById(R.id.emptyLayout));
        await(() -> "24小时".equals(text(R.id.btn_limit)));
        // Without a photo, the submit is refused and no screen is started.
        refused("请选择照片哦~");
        assertFalse(Play.anyStarted());
    }
}
