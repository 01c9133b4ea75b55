/*
 * Keeps one advertisement cached in shared preferences as a serialized LocalAdModel plus a
 * separate "has_advertisement" flag. handleRemoteAd compares a server ad with the cached one and
 * starts an image download only when there is no cached ad or the image URL differs. The new model
 * is written to preferences only after the download reports success, so a failed download leaves
 * the earlier cached ad and flag in place. getAdInfo trusts the flag and deserializes only when it
 * is true.
 */
package com.pridelix.face.user.controller.service;

import android.content.Context;

import com.pridelix.face.common.util.MyImageDownLoader;
import com.pridelix.face.common.util.SPUtils;
import com.pridelix.face.common.util.SaveObjectUtil;
import com.pridelix.face.common.util.TLog;
import com.pridelix.face.user.model.LocalAdModel;
import com.pridelix.face.user.model.RemoteAdModel;

public class AdManager {
    private static final String TAG = "devuser_AdManager";

    /**
     * 保存广告信息到本地
     *
     * @param context
     * @param mAdInfo
     */
    public static void putAdInfo(Context context, LocalAdModel mAdInfo) {
        // Writes the serialized model and then sets the flag; a reader that checks the flag
        // between the two writes can still see the old state.
        SPUtils.put(context, "advertisement", SaveObjectUtil.serialize(mAdInfo));
        SPUtils.put(context, "has_advertisement", true);
    }

    /**
     * 获取广告信息
     *
     * @param context
     * @return
     */
    public static LocalAdModel getAdInfo(Context context) {
        LocalAdModel mAdInfo = null;
        // When the flag is false the stored string is never read, and null is returned.
        if (hasAd(context)) {
            mAdInfo = (LocalAdModel) SaveObjectUtil.deSerialization((String) SPUtils.get(context, "advertisement", ""));
        }
        return mAdInfo;
    }

    /**
     * 是否有广告
     *
     * @param context
     * @return
     */
    public static boolean hasAd(Context context) {
        return (boolean) SPUtils.get(context, "has_advertisement", false);
    }

    /**
     * Requires remoteAdModel and its data to be non-null; getData() is dereferenced at once.
     */
    public static void handleRemoteAd(final Context context, RemoteAdModel remoteAdModel) {
        RemoteAdModel.DataBean remoteAdModelData = remoteAdModel.getData();
        int id = remoteAdModelData.getId();
        String imageUrl = remoteAdModelData.getImageUrl();
        int showTime = remoteAdModelData.getShowTime();
        String url = remoteAdModelData.getUrl();
        LocalAdModel localAdModel = getAdInfo(context);
        if (localAdModel != null) {
            // Only the image URL decides whether to refresh. For example, a cached ad with image
            // a.jpg and a server ad with image a.jpg but a new link or show time keeps the old
            // cache unchanged.
            if (!(localAdModel.getImgUrl()).equals(remoteAdModelData.getImageUrl())) {
                final LocalAdModel mLocalAdModel = new LocalAdModel();
                mLocalAdModel.setId(remoteAdModelData.getId());
                // A show time of 0 falls back to 4: server 0 stores 4, and server 6 stores 6.
                mLocalAdModel.setShowTime(remoteAdModelData.getShowTime() != 0 ? remoteAdModelData.getShowTime() : 4);
                mLocalAdModel.setAdUrl(remoteAdModelData.getUrl());
                mLocalAdModel.setImgUrl(remoteAdModelData.getImageUrl());
                loadImage(context, mLocalAdModel);
            }
        } else {
            // With nothing cached, the server ad is always downloaded, using the same field
            // mapping and show-time default as above.
            final LocalAdModel mLocalAdModel = new LocalAdModel();
            mLocalAdModel.setId(remoteAdModelData.getId());
            mLocalAdModel.setShowTime(remoteAdModelData.getShowTime() != 0 ? remoteAdModelData.getShowTime() : 4);
            mLocalAdModel.setAdUrl(remoteAdModelData.getUrl());
            mLocalAdModel.setImgUrl(remoteAdModelData.getImageUrl());
            loadImage(context, mLocalAdModel);
        }
    }

    /**
     * 加载图片
     *
     * @param context
     * @param mAdmodel
     */
    public static void loadImage(final Context context, final LocalAdModel mAdmodel) {
        MyImageDownLoader myImageDownLoader = new MyImageDownLoader();
        myImageDownLoader.downloadImage(mAdmodel.getImgUrl(),
                MyImageDownLoader.getOutPath(),
                new MyImageDownLoader.DownLoaderListener() {
                    @Override
                    public void onResult(int result, String filePath) {
                        // Only result 0 counts as success; any other result discards the model and
                        // leaves the existing cache untouched.
                        if (result == 0) {
                            // The save path is set before putAdInfo so that the serialized model
                            // carries the local file location.
                            mAdmodel.setSavePath(filePath);
                            TLog.log(TAG, mAdmodel.toString());
                            AdManager.putAdInfo(context, mAdmodel);
                        }
                    }
                });
    }

}
