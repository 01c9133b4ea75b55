/*
 * Stores one privacy boolean under the key privacy in the private preferences file privacy_sp;
 * getPrivacy returns false until setPrivacy has stored a value. apply() writes to disk in the
 * background, but getPrivacy sees the new value at once.
 */
package com.pridelix.face.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.pridelix.face.common.AppContext;

public class SPUtils2 {
    public static void setPrivacy(boolean privacy){
        SharedPreferences sharedPreferences =
                AppContext.getInstance().getSharedPreferences("privacy_sp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("privacy", privacy);
        editor.apply();
    }

    public static boolean getPrivacy(){
        return AppContext.getInstance().getSharedPreferences("privacy_sp", Context.MODE_PRIVATE)
                .getBoolean("privacy", false);
    }
}
