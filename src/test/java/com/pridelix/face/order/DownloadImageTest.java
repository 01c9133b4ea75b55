/*
 * Robolectric tests of the download-and-print screen. It fetches a finished order's photo into the
 * cache directory. Picking a print size starts uCrop with that size's aspect ratio, and saving
 * copies the cropped file to external storage after asking for write permission. open() and save()
 * are package-visible helpers. save() plays the permission dialog by granting the request and
 * calling onRequestPermissionsResult, and it returns the resulting toast.
 */
package com.pridelix.face.order;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import com.pridelix.face.R;
import com.pridelix.face.order.controller.activity.DownloadImageActivity;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import static com.pridelix.face.TestSupport.*;
import static com.pridelix.face.order.Orders.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: downloading, cropping to a print size and saving the finished photo. */
@RunWith(RobolectricTestRunner.class)
public class DownloadImageTest {

    /** Opens the screen for the intent and waits for the photo (storage mounted). */
    static DownloadImageActivity open(Intent i) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DownloadImageActivity a = Robolectric.buildActivity(DownloadImageActivity.class, i).setup().get();
        // The photo view's tag becoming non-null is taken as the sign that the download has
        // finished.
        await(() -> a.findViewById(R.id.iv_photo).getTag() != null);
        return a;
    }

    /** Taps save; storage asked for is granted. Returns the toast. */
    static String save(Activity a) {
        click(a, R.id.btn_save);
        PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        // Runs only if a permission was requested and is still not granted, so on a later save
        // this block is skipped. It checks that WRITE_EXTERNAL_STORAGE is among those asked for,
        // grants them all, and replies with a zero-filled array. Zero equals PERMISSION_GRANTED
        // for each entry.
        if (asked != null && a.checkSelfPermission(asked.requestedPermissions[0]) != PackageManager.PERMISSION_GRANTED) {
            assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
            shadowOf(a.getApplication()).grantPermissions(asked.requestedPermissions);
            int[] ok = new int[asked.requestedPermissions.length];
            a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, ok);
        }
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void finishedPhotoIsFetched_croppedToAPrintSize_savedOnceAfterAskingForStorage() throws IOException {
        String user = login();
        String no = SERVER.seedOrder(user, "C1");
        DownloadImageActivity a = open(new Intent().putExtra("extra_order_number", no));
        File download = new File(a.getCacheDir(), "download.png");
        assertTrue(download.length() > 0);

        click(a, R.id.btn_select_size);
        // Choosing 6 on the size wheel shows "6寸" and starts uCrop under REQUEST_CROP, with the
        // downloaded file as input and a 100:150 aspect ratio.
        pickWheels(6);
        assertEquals("6寸", text(a, R.id.tv_size));
        IntentForResult crop = started(a, UCropActivity.class, UCrop.REQUEST_CROP);
        assertEquals(Uri.fromFile(download), crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        assertEquals(100f, crop.intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0), 0);
        assertEquals(150f, crop.intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0), 0);
        // A 20 by 30 PNG keeps the same 2:3 ratio as the 6-inch crop.
        File cropped = writePng(new File(a.getCacheDir(), "cropImage.png"), 20, 30);
        result(a, crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(cropped)));

        String saved = save(a);
        // Storage is requested with request code 8, the same code the refusal test replies with.
        assertEquals(8, shadowOf(a).getLastRequestedPermission().requestCode);
        // The toast prefix "照片保存在：" is 6 characters long, so substring(6) leaves the saved file's
        // path. That file lies in an app_name folder under external storage, and its bytes must
        // equal the cropped file's.
        assertTrue(saved, saved.startsWith("照片保存在：" + new File(Environment.getExternalStorageDirectory(), a.getString(R.string.app_name))));
        assertArrayEquals(Files.readAllBytes(cropped.toPath()), Files.readAllBytes(new File(saved.substring(6)).toPath()));
        // A second save only toasts that the photo is already saved, so the file is written once.
        assertEquals("照片已保存~", save(a));
    }

    @Test
    public void unfinishedOrder_saysSoAndHasNothingToSave_refusedStorageIsToldOff() {
        String user = login();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DownloadImageActivity a = Robolectric.buildActivity(DownloadImageActivity.class,
                new Intent().putExtra("extra_order_number", SERVER.seedOrder(user, "A0"))).setup().get();
        // An order still in A0 has no finished photo. The screen toasts this, and even with
        // permissions granted, saving reports that the download failed.
        awaitToast("照片尚未完成");
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        assertEquals("图片下载失败", save(a));
        shadowOf(a.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(a, R.id.btn_save);
        // The test replies itself with code 8 and PERMISSION_DENIED, and the screen toasts a
        // request to enable storage.
        a.onRequestPermissionsResult(8, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals("请开启该应用的文件存储权限!", ShadowToast.getTextOfLatestToast());
    }
}
