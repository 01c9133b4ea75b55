package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

// Part of the GalleryFinal / RxGalleryFinal stand-ins: asks the system camera or gallery for one image and
// hands its file path on (null when there is none).
public class PhotoActivity extends Activity {
    private static Done pending;
    private String out;

    public interface Done {
        void onPath(String path);
    }

    public static void start(Context context, boolean camera, Done done) {
        pending = done;
        context.startActivity(new Intent(context, PhotoActivity.class).putExtra("camera", camera)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** A new file name in the photo folder, which is created when missing. */
    public static File newFile(String suffix) {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/album");
        dir.mkdirs();
        return new File(dir, "IMG_" + System.currentTimeMillis() + suffix);
    }

    /** The system camera's intent, writing the photo to the given file (shared through <package>.provider). */
    public static Intent cameraIntent(Context context, File file) {
        Uri uri = Build.VERSION.SDK_INT < 24 ? Uri.fromFile(file)
                : FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        if (state != null) {
            out = state.getString("out");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (getIntent().getBooleanExtra("camera", false)) {
            File file = newFile(".jpg");
            out = file.getPath();
            intent = cameraIntent(this, file);
        }
        try {
            startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {
            deliver(null);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        state.putString("out", out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) deliver(null);
        else if (out != null) deliver(out);
        else deliver(data == null ? null : copy(data.getData()));
    }

    private void deliver(String path) {
        Done done = pending;
        pending = null;
        finish();
        if (done != null) done.onPath(path);
    }

    /** A picked image as a file: a file Uri's own path, else a copy of its content. */
    private String copy(Uri uri) {
        if (uri == null || "file".equals(uri.getScheme())) return uri == null ? null : uri.getPath();
        File file = newFile(".jpg");
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            OutputStream os = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
            in.close();
            os.close();
            return file.getPath();
        } catch (Exception e) {
            return null;
        }
    }
}
