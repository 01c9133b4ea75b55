/*
 * Sets a title and H5 URL for a background-picking page. init registers the h5_selectedBackground
 * bridge handler, which puts the page's payload into the "data" extra, sets RESULT_OK and finishes
 * the activity.
 */
package com.pridelix.face.order.model;

import android.app.Activity;
import android.content.Intent;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.pridelix.face.common.base.model.Entity;
import com.pridelix.face.common.widget.H5Api;
import com.pridelix.face.home.controller.activity.DefaultWebViewActivity;
import com.pridelix.face.home.model.BaseJsbridgeModel;

public class SelectBackgroundModel extends BaseJsbridgeModel {
    public SelectBackgroundModel() {
        setTitle("背景选择");
        setUrl(H5Api.SELECT_BACKGROUND);
    }

    public void init(BridgeWebView bridgeWebView, final DefaultWebViewActivity activity) {
        h5_selectedBackground(bridgeWebView, activity);
    }

    private void h5_selectedBackground(BridgeWebView bridgeWebView, final DefaultWebViewActivity activity) {
        bridgeWebView.registerHandler("h5_selectedBackground", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The payload string is forwarded raw, not parsed here, and the page's callback
                // function is never invoked.
                Intent intent = new Intent();
                intent.putExtra("data", data);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        });
    }

    /**
     * A bean with two strings, a background id and an image URL; nothing in this file builds it
     * from the payload.
     */
    public static class BackgroundData extends Entity{
        private String bgId;
        private String imageUrl;

        public String getBgId() {
            return bgId;
        }

        public void setBgId(String bgId) {
            this.bgId = bgId;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}
