/*
 * Checks three helpers that the app's jobs rely on. The upload test logs in and removes external
 * storage. It uploads a real PNG, expecting a server path, then a path that does not exist,
 * expecting the failure message while the login stays. The other tests check that a success answer
 * that is not JSON goes to onFailure. They also check that PinyinComparator sorts '#' entries
 * after letters and treats two '#' entries as equal.
 */
package com.pridelix.face.common;

import static com.pridelix.face.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.loopj.android.http.RequestParams;
import com.pridelix.face.common.http.ApiHttpClient;
import com.pridelix.face.common.util.PinyinComparator;
import com.pridelix.face.common.util.SortModel;
import com.pridelix.face.common.util.Upload;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/** Rules that the jobs rest on: the picture upload, the handler of the server's answers, the first-letter order. */
@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest {

    @Test
    public void withoutMountedStorageTheOriginalIsUploaded_aMissingPictureFailsAndKeepsTheLogin() throws IOException {
        login();
        // With storage reported as removed, the upload cannot use external storage and has to send
        // the picture from its own path.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // A 40 by 30 blank PNG in the cache folder, which does not need external storage.
        File photo = writePng(new File(app().getCacheDir(), "picked.png"), 40, 30);
        assertTrue(upload(photo.getPath()).startsWith("upload/APP_CUSTOM/"));
        assertEquals("上传失败了~", upload(new File(app().getCacheDir(), "gone.png").getPath()));
        assertTrue(UserConfig.isLogin(app()));
    }

    /** The uploaded picture's address, or the failure message. */
    private static String upload(String path) {
        // A one-element array lets the callbacks, which run later, hand back a value; await runs
        // the looper until either callback has set it.
        String[] result = new String[1];
        Upload.getInstance().upload(new ArrayList<>(Arrays.asList(path)), new Upload.UploadHandler() {
            @Override
            public void success(ArrayList<Upload.Response> responseList) {
                // Only the first response is read since exactly one path was sent.
                result[0] = responseList.get(0).getImageUrl();
            }

            @Override
            public void failure(String message) {
                result[0] = message;
            }
        });
        await(() -> result[0] != null);
        return result[0];
    }

    @Test
    public void aSuccessAnswerThatIsNoJsonReachesTheFailureCallback() {
        server();
        // The server returns an image at upload/ad/1.png, so getting the "failed" marker proves
        // onFailure ran although the HTTP call itself succeeded.
        assertEquals("failed", awaitResponse(h -> ApiHttpClient.post("upload/ad/1.png", new RequestParams(), h), "failed"));
    }

    @Test
    public void entriesUnderHashCompareEqual() {
        PinyinComparator comparator = new PinyinComparator();
        assertEquals(0, comparator.compare(entry("#"), entry("#")));
        assertTrue(comparator.compare(entry("#"), entry("A")) > 0);
    }

    /**
     * A minimal SortModel with a fixed first letter; setFirstLetter does nothing because the
     * comparator only reads the letter.
     */
    private static SortModel entry(String firstLetter) {
        return new SortModel() {
            @Override
            public String getFirstLetter() {
                return firstLetter;
            }

            @Override
            public void setFirstLetter(String letter) {
            }
        };
    }
}
