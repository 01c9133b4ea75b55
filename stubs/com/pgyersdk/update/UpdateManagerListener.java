package com.pgyersdk.update;

import com.pgyersdk.javabean.AppBean;

import org.json.JSONException;
import org.json.JSONObject;

// Stand-in for Pgyer's UpdateManagerListener: told whether a newer release is published.
public abstract class UpdateManagerListener {
    public abstract void onNoUpdateAvailable();

    public abstract void onUpdateAvailable(String result);

    /** Reads {"versionCode","versionName","releaseNote","downloadURL"} as given to onUpdateAvailable. */
    public static AppBean getAppBeanFromString(String result) {
        try {
            JSONObject o = new JSONObject(result);
            return new AppBean(o.optString("versionCode"), o.optString("versionName"), o.optString("releaseNote"),
                    o.optString("downloadURL"));
        } catch (JSONException e) {
            return new AppBean("0", "", "", "");
        }
    }
}
