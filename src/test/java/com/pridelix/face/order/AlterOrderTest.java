/*
 * Robolectric tests of the order alteration screen: a full edit reached from the media order
 * detail, an album pick whose crop is cancelled, and refusal of empty required fields. Each test
 * seeds an order on the shared SERVER for a logged-in user, then opens AlterOrderActivity with
 * that order number and waits for the loaded customer name. Picture and picker flows are played by
 * answering each started-for-result intent (camera, uCrop, dress and demand pickers) through
 * result() or receiveResult. External storage is set to mounted before any picture is written.
 */
package com.pridelix.face.order;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pridelix.face.R;
import com.pridelix.face.home.controller.activity.DemandSelectActivity;
import com.pridelix.face.home.controller.activity.DressSelectActivity;
import com.pridelix.face.home.model.DemandModel;
import com.pridelix.face.home.model.DressStyleModel;
import com.pridelix.face.order.controller.activity.AlterOrderActivity;
import com.pridelix.face.order.controller.activity.MediaOrderDetailActivity;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import cn.finalteam.galleryfinal.PhotoActivity;
import java.io.IOException;
import java.util.ArrayList;

import static com.pridelix.face.TestSupport.*;
import static com.pridelix.face.order.MediaOrderDetailTest.press;
import static com.pridelix.face.order.Orders.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: altering a portrait order. */
@RunWith(RobolectricTestRunner.class)
public class AlterOrderTest {

    /**
     * Returns only once et_name shows the seeded customer name, so every test starts from a form
     * already filled with the order's data.
     */
    private static AlterOrderActivity open(Intent i) {
        AlterOrderActivity a = Robolectric.buildActivity(AlterOrderActivity.class, i).setup().get();
        await(() -> "测试客户".equals(text(a, R.id.et_name)));
        return a;
    }

    /** Plays uCrop for the request: a new picture comes back. */
    private static void crop(Activity a, int code) throws IOException {
        // Finds the uCrop request with the given code and answers it with RESULT_OK and a fresh 30
        // by 40 PNG. The nanoTime in the file name keeps the files of repeated crops in one test
        // apart.
        IntentForResult r = started(a, UCropActivity.class, code);
        File out = writePng(new File(a.getExternalFilesDir(null), "crop" + System.nanoTime() + ".png"), 30, 40);
        result(a, r, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(out)));
    }

    /**
     * Taps the date field to open its picker and then turns the wheels to the year, month and day.
     */
    private static void pickDate(Activity a, int id, int y, int m, int d) {
        click(a, id);
        pickWheels(y, m, d);
    }

    @Test
    public void changedFieldsAndRetakenCroppedPhotos_areUploadedAndSaved_detailReloads() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String user = login();
        String no = SERVER.seedOrder(user, "D1");
        MediaOrderDetailActivity detail = MediaOrderDetailTest.open(no);
        press(detail, "修改订单");
        // The detail's "修改订单" button starts the alter screen. The form opens with the order
        // number, both pictures loaded and the male radio checked.
        AlterOrderActivity a = open(next(detail, AlterOrderActivity.class));
        assertEquals(no, text(a, R.id.tv_order_number));
        awaitPicture(a.findViewById(R.id.iv_original));
        awaitPicture(a.findViewById(R.id.iv_dress));
        assertTrue(((android.widget.RadioButton) a.findViewById(R.id.radio_man)).isChecked());

        ((TextView) a.findViewById(R.id.et_name)).setText("李四");
        click(a, R.id.radio_women);
        pickDate(a, R.id.tv_birth_date, 1950, 2, 3);
        assertEquals("1950-02-03", text(a, R.id.tv_birth_date));
        pickDate(a, R.id.tv_death_date, 2020, 12, 31);
        click(a, R.id.iv_dress);
        DressStyleModel.DataEntity.ClothesEntity dress = new DressStyleModel.DataEntity.ClothesEntity();
        dress.setStyleCode("FW-002");
        dress.setImageUrl("dress/FW-002.jpg");
        // The dress picker, request 1002, is answered with a ClothesEntity in extra_dress_data,
        // whose style code the reloaded detail must show.
        shadowOf(a).receiveResult(started(a, DressSelectActivity.class, 1002).intent, Activity.RESULT_OK, new Intent().putExtra("extra_dress_data", dress));
        click(a, R.id.tv_demand);
        ArrayList<DemandModel.DataEntity.DemandContentEntity> demands = new ArrayList<>();
        // Each demand entry is made by Gson from JSON, so only its content field is set. The
        // screen joins the contents with "、".
        for (String c : new String[]{"去除皱纹", "背景换成纯色"}) demands.add(new Gson().fromJson("{\"content\":\"" + c + "\"}", DemandModel.DataEntity.DemandContentEntity.class));
        shadowOf(a).receiveResult(started(a, DemandSelectActivity.class, 1003).intent, Activity.RESULT_OK, new Intent().putExtra("extra_demand_data", demands));
        assertEquals("去除皱纹、背景换成纯色", text(a, R.id.tv_demand));

        // Retaking goes through the choice dialog's photo button to the camera (request 19001). An
        // OK result with null data then leads to uCrop request 1000, which replaces the original
        // picture and leaves the rl_crop panel hidden.
        click(a, R.id.btn_re_camera);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_photo));
        IntentForResult camera = started(a, MediaStore.ACTION_IMAGE_CAPTURE, 19001);
        result(a, camera, Activity.RESULT_OK, null);
        crop(a, 1000);
        assertEquals(View.GONE, a.findViewById(R.id.rl_crop).getVisibility());
        // Editing crops under request 1001, which fills and shows rl_crop. Deleting hides it, and
        // a second 1001 crop restores it, so a crop is present at submit.
        click(a, R.id.btn_edit_photo);
        crop(a, 1001);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_crop).getVisibility());
        click(a, R.id.btn_photo_delete);
        assertEquals(View.GONE, a.findViewById(R.id.rl_crop).getVisibility());
        click(a, R.id.btn_edit_photo);
        crop(a, 1001);

        // Submitting uploads the pictures and saves the order. The alter screen finishes with
        // RESULT_OK and the detail finishes too. The detail it started under request 12 is
        // reopened from its order number to check that the server kept every changed field.
        click(a, R.id.btn_submit);
        await(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        MediaOrderDetailActivity again = MediaOrderDetailTest.open(started(detail, MediaOrderDetailActivity.class, 12).intent.getStringExtra("extra_order_number"));
        assertEquals("李四", text(again, R.id.tv_name));
        assertEquals("女士", text(again, R.id.tv_sex));
        assertEquals("2020-12-31", text(again, R.id.tv_death_date));
        assertEquals("FW-002", text(again, R.id.tv_dress_code));
        assertEquals("去除皱纹、背景换成纯色", text(again, R.id.tv_demand));
        assertEquals(View.VISIBLE, again.findViewById(R.id.rl_crop).getVisibility());
        // The crop view's tag holds the uploaded picture path, which must lie under
        // upload/APP_CUSTOM/.
        assertTrue(((String) again.findViewById(R.id.iv_crop).getTag()).contains("upload/APP_CUSTOM/"));
    }

    @Test
    public void albumPickWhoseCropIsCancelled_leavesThePhotosAsTheyWere() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String no = SERVER.seedOrder(login(), "A0");
        AlterOrderActivity a = open(new Intent().putExtra("extra_order_number", no));
        click(a, R.id.btn_re_camera);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_album));
        // The album choice starts the gallery's PhotoActivity. It is built from that intent, and
        // its own pending picker request is answered with a file Uri, after which the alter screen
        // starts uCrop under 1000.
        PhotoActivity gallery = Robolectric.buildActivity(PhotoActivity.class, next(a, PhotoActivity.class)).setup().get();
        File picked = new File(a.getExternalFilesDir(null), "picked.png");
        assertTrue(picked.createNewFile());
        shadowOf(gallery).receiveResult(shadowOf(gallery).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Cancelling that crop changes nothing: rl_crop stays hidden and submit still succeeds.
        result(a, started(a, UCropActivity.class, 1000), Activity.RESULT_CANCELED, null);
        assertEquals(View.GONE, a.findViewById(R.id.rl_crop).getVisibility());
        click(a, R.id.btn_submit);
        await(a::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingFieldsAreRefused_withTheirToasts() {
        String user = login();
        String no = SERVER.seedOrder(user, "A0");
        AlterOrderActivity a = open(new Intent().putExtra("extra_order_number", no));
        TextView name = a.findViewById(R.id.et_name), birth = a.findViewById(R.id.tv_birth_date), death = a.findViewById(R.id.tv_death_date);
        // Each case blanks one required field with a single space, or clears the dress tag, then
        // expects that field's toast. The field is refilled with "2000-01-01" so that the next
        // case gets past it. The cases run in the order name, birth date, death date, dress, which
        // is the order the toasts come in.
        Object[][] cases = {{name, "请输入客户名称哦！"}, {birth, "请选择出生日期哦！"}, {death, "请选择逝世日期哦！"}, {null, "请选择服饰类型哦！"}};
        for (Object[] c : cases) {
            if (c[0] != null) ((TextView) c[0]).setText(" ");
            else a.findViewById(R.id.iv_dress).setTag(null);
            click(a, R.id.btn_submit);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
            if (c[0] != null) ((TextView) c[0]).setText("2000-01-01");
        }
        // None of the refused submits may close the screen or change the order, which stays in
        // state A0 on the server.
        assertTrue(!a.isFinishing());
        assertEquals("A0", SERVER.orderState(no));
    }
}
