/*
 * Compresses a list of local images to JPEG copies and uploads them to the server one at a time,
 * reporting progress and a final result to an UploadHandler. Each upload call stores its handler
 * on the shared instance and starts a CompressTask, which captures that handler. For each path,
 * the task compresses the image and makes a blocking HTTP post on a background thread, then calls
 * back on the main thread. Each file produces a Response that records its original path, the path
 * actually sent, and the URL or error text that came back. The first failed upload stops the loop,
 * and the handler then gets failure instead of any partial list.
 */
package com.pridelix.face.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;

import com.google.gson.Gson;
import com.pridelix.face.common.ApiConst;
import com.pridelix.face.common.UserConfig;
import com.pridelix.face.common.base.model.Entity;
import com.pridelix.face.common.http.ApiHttpClient;
import com.pridelix.face.common.http.OperationResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class Upload {
    private static final String TAG = "Upload";
    /**
     * Limit in kilobytes, compared against the encoded byte length divided by 1024.
     */
    private static final int DEFAULT_COMPRESS_SIZE = 4096;
    private static Upload instance = null;
    private UploadHandler mUploadHandler;

    private Upload() {
    }

    /**
     * Creates the instance on the first call; every later call returns that same object, so all
     * callers share the handler field.
     */
    public static Upload getInstance() {
        if (instance == null) {
            instance = new Upload();
        }
        return instance;
    }

    public void upload(ArrayList<String> pathList, UploadHandler handler) {
        // The handler is stored on the shared instance; each task keeps the one set when it starts.
        mUploadHandler = handler;
        CompressTask task = new CompressTask(pathList, DEFAULT_COMPRESS_SIZE);
        task.execute();
    }

    /**
     * With compressSize 0, any encoding of 1024 bytes or more keeps the loop running, so quality
     * goes 100, 90, and so on down to 0, which is eleven encodings, and the quality-0 result is
     * written.
     */
    public void upload(ArrayList<String> pathList, int compressSize, UploadHandler handler) {
        mUploadHandler = handler;
        CompressTask task = new CompressTask(pathList, compressSize);
        task.execute();
    }

    /**
     * SyncHttpClient runs the request and its callbacks on the calling thread, so the Response is
     * filled in before this returns and doInBackground can read isSuccess right after; it must
     * therefore run off the main thread.
     */
    private void uploadImage(final Response response) {
        SyncHttpClient client = new SyncHttpClient();
        RequestParams params = new RequestParams();
        try {
            // If the file is missing, the exception is only printed and the request is posted
            // without it.
            params.put("token", UserConfig.getToken());
            params.put("file", new File(response.getOutPath()));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        client.post(null, ApiHttpClient.getAbsoluteApiUrl(ApiConst.UPLOAD_IMAGE), params, new OperationResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                TLog.log(TAG, responseBody);
                // The body is parsed first only to check the status; only an OK result is parsed
                // again as ImageModel to read data.imageUrl, which is trimmed.
                com.pridelix.face.common.base.model.Result result = new Gson()
                        .fromJson(responseBody, com.pridelix.face.common.base.model.Result.class);
                if (result.OK()) {
                    ImageModel model = new Gson().fromJson(responseBody, ImageModel.class);
                    response.setImageUrl(model.getData().getImageUrl().trim());
                    response.setSuccess(true);
                } else {
                    // On a non-OK result, imageUrl holds the raw body, so the caller can see the
                    // server's reply.
                    response.setImageUrl(responseBody);
                    response.setSuccess(false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                TLog.loge(TAG, "statusCode:" + statusCode + "," + responseBody);
                // On an HTTP failure, imageUrl holds the status code as text, for example "500".
                response.setImageUrl("" + statusCode);
                response.setSuccess(false);
            }
        });
    }

    /**
     * Returns a fresh .jpg path named by the current time in milliseconds, inside a faceMemory
     * folder on external storage, or null when storage is not mounted.
     */
    private String getOutPath() {
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        String path = null;
        if (sdCardExist) {
            File sdDir = Environment.getExternalStorageDirectory();
            String pathFather = sdDir.toString() + File.separator + "faceMemory";
            File fileFather = new File(pathFather);
            if (!fileFather.exists()) {
                // The mkdir result is not checked; if the folder can't be made, opening the output
                // stream throws FileNotFoundException and the task uploads the original.
                fileFather.mkdir();
            }
            path = pathFather + File.separator + String.valueOf(System.currentTimeMillis()) + ".jpg";
        }
        return path;
    }

    /**
     * The source is deleted only after the compressed copy is written, because a throw skips the
     * delete; the task passes false, so originals are kept.
     */
    private void compressAndGenImage(String imgPath, String outPath, int maxSize, boolean needsDelete) throws IOException {
        compressAndGenImage(getBitmap(imgPath), outPath, maxSize);
        //不保留原图，delete
        if (needsDelete) {
            File file = new File(imgPath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    private void compressAndGenImage(Bitmap image, String outPath, int maxSize) throws IOException {
        // An undecodable image or no output path (storage not mounted) fails like a failed write.
        if (image == null || outPath == null) {
            throw new FileNotFoundException("no image or no output path");
        }
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // Quality starts at 100 and drops by 10 until the size in whole kilobytes is at most
        // maxSize, or quality 0 is reached. With maxSize 4096, a 4,300,000-byte encoding is 4199
        // KB, so it is encoded again at 90. Bytes below the next kilobyte are dropped, so up to
        // 4,195,327 bytes pass.
        int options = 100;
        image.compress(Bitmap.CompressFormat.JPEG, options, os);
        while (os.toByteArray().length / 1024 > maxSize && options > 0) {
            os.reset();
            options -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, options, os);
        }
        // The whole buffer is written in one call, and the finally block closes the stream even
        // when the write throws; the IOException still reaches the task.
        FileOutputStream fos = new FileOutputStream(outPath);
        try {
            fos.write(os.toByteArray());
            fos.flush();
        } finally {
            fos.close();
        }
    }

    /**
     * Decodes at full size (sample size 1) in RGB_565 at two bytes per pixel, so a 4000x3000 photo
     * takes 24,000,000 bytes; an unreadable file gives null.
     */
    private Bitmap getBitmap(String imgPath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = false;
        newOpts.inPurgeable = true;
        newOpts.inInputShareable = true;
        newOpts.inSampleSize = 1;
        newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(imgPath, newOpts);
    }

    /**
     * Per-file result: oriPath is the caller's path and outPath is the file actually posted (the
     * compressed copy or the original), while imageUrl holds the URL on success or error text
     * otherwise.
     */
    public static class Response extends Entity {
        private String oriPath;
        private String outPath;
        private String imageUrl;
        private boolean isSuccess;

        @Override
        public String toString() {
            return "Response{" +
                    "oriPath='" + oriPath + '\'' +
                    ", outPath='" + outPath + '\'' +
                    ", imageUrl='" + imageUrl + '\'' +
                    ", isSuccess=" + isSuccess +
                    '}';
        }

        public boolean isSuccess() {
            return isSuccess;
        }

        public void setSuccess(boolean success) {
            isSuccess = success;
        }

        public String getOriPath() {
            return oriPath;
        }

        public void setOriPath(String oriPath) {
            this.oriPath = oriPath;
        }

        public String getOutPath() {
            return outPath;
        }

        public void setOutPath(String outPath) {
            this.outPath = outPath;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }

    /**
     * Lets callers implement only success and failure; preUpload and uploading do nothing unless
     * overridden, and uploadSuccess and uploadFailure forward to the abstract pair.
     */
    public abstract static class UploadHandler implements OnUploadListener {
        @Override
        public void preUpload() {

        }

        @Override
        public void uploading(int index, int total) {

        }

        @Override
        public void uploadSuccess(ArrayList<Response> responseList) {
            success(responseList);
        }

        @Override
        public void uploadFailure(String message) {
            failure(message);
        }

        public abstract void success(ArrayList<Response> responseList);

        public abstract void failure(String message);
    }

    /**
     * Progress and result callbacks: preUpload before work, uploading once per file, then one
     * final result.
     */
    public interface OnUploadListener {
        void preUpload();

        void uploading(int index, int total);

        void uploadSuccess(ArrayList<Response> responseList);

        void uploadFailure(String message);
    }

    /**
     * Inner class that keeps the outer handler field as it was at construction.
     * execute is called without arguments, so params stays empty.
     */
    public class CompressTask extends AsyncTask<String, Integer, ArrayList<Response>> {
        /**
         * The field initializer runs in the constructor, so a later upload call that replaces the
         * outer handler doesn't redirect this task's callbacks.
         */
        private final UploadHandler mUploadHandler = Upload.this.mUploadHandler;
        private ArrayList<String> mPathList;
        private int compressSize;

        public CompressTask(ArrayList<String> pathList, int compressSize) {
            mPathList = pathList;
            this.compressSize = compressSize;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A null handler still runs the whole upload, just with no callbacks.
            if (mUploadHandler != null) {
                mUploadHandler.preUpload();
            }
        }

        @Override
        protected ArrayList<Response> doInBackground(String... params) {
            ArrayList<Response> responses = new ArrayList<>();
            // Progress is 1-based and sent before each file's work, so three paths publish (1,3),
            // (2,3), (3,3); an empty list skips the loop and returns an empty list, which counts
            // as success.
            for (int i = 0; i < mPathList.size(); i++) {
                publishProgress(i + 1, mPathList.size());
                Response response = new Response();
                response.setOriPath(mPathList.get(i));
                try {
                    String outPath = getOutPath();
                    compressAndGenImage(response.getOriPath(), outPath, compressSize, false);
                    response.setOutPath(outPath);
                    uploadImage(response);
                } catch (IOException e) {
                    // If the compressed copy can't be made, the original file is uploaded instead.
                    e.printStackTrace();
                    response.setOutPath(mPathList.get(i));
                    uploadImage(response);
                }
                // A failure throws away the responses already collected and leaves the remaining
                // paths unprocessed; null is the signal onPostExecute checks.
                if (!response.isSuccess) {
                    responses = null;
                    break;
                } else {
                    responses.add(response);
                }
            }
            return responses;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            if (mUploadHandler != null) {
                mUploadHandler.uploading(values[0], values[1]);
            }
        }

        @Override
        protected void onPostExecute(ArrayList<Response> responseList) {
            super.onPostExecute(responseList);
            if (mUploadHandler != null) {
                if (responseList == null) {
                    mUploadHandler.failure("上传失败了~");
                } else {
                    mUploadHandler.success(responseList);
                }
            }
        }
    }

    /**
     * Gson fills these fields by matching names to the JSON keys resultCode, data and
     * resultMessage; only data.imageUrl is read.
     */
    private static class ImageModel extends Entity {

        private String resultCode;
        private DataEntity data;
        private String resultMessage;

        public String getResultCode() {
            return resultCode;
        }

        public void setResultCode(String resultCode) {
            this.resultCode = resultCode;
        }

        public DataEntity getData() {
            return data;
        }

        public void setData(DataEntity data) {
            this.data = data;
        }

        public String getResultMessage() {
            return resultMessage;
        }

        public void setResultMessage(String resultMessage) {
            this.resultMessage = resultMessage;
        }

        public static class DataEntity {
            private String imageUrl;

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }
        }
    }
}
