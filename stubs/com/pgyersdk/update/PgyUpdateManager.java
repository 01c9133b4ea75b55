package com.pgyersdk.update;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

// Stand-in for Pgyer's PgyUpdateManager: reads the latest release from the server's stand-in
// (GET <face.api.host>stub/release) and tells the listener on the main thread, unless unregistered first.
public class PgyUpdateManager {
    private static volatile UpdateManagerListener current;

    public static void register(Activity activity, final UpdateManagerListener listener) {
        current = listener;
        new Thread(() -> {
            String release = null;
            try {
                InputStream in = new URL(System.getProperty("face.api.host", "http://app.example/") + "stub/release").openStream();
                String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
                in.close();
                if (new JSONObject(text).has("versionCode")) release = text;
            } catch (Exception e) {
                // unreachable or unreadable: no update
            }
            final String found = release;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (current != listener) return;
                if (found != null) listener.onUpdateAvailable(found);
                else listener.onNoUpdateAvailable();
            });
        }).start();
    }

    public static void unregister() {
        current = null;
    }
}
