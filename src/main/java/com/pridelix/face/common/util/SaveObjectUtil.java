/*
 * Round-trips objects through Java serialization and Base64 text so they can be kept as strings.
 */
package com.pridelix.face.common.util;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Serializable 对象与 Base64 字符串互转，失败时返回 "" / null
 */
public class SaveObjectUtil {

    public static String serialize(Object object) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            // The object and everything it references must be Serializable; otherwise the
            // exception is logged and "" is returned.
            oos.writeObject(object);
            oos.close();
            // DEFAULT flags insert line breaks, which decoding with the same flags accepts.
            return Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
        } catch (Exception e) {
            TLog.loge("SaveObjectUtil", "serialize: " + e);
            return "";
        }
    }

    public static Object deSerialization(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            // Malformed Base64 or a class that cannot be loaded ends up in the catch block and
            // returns null.
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.DEFAULT)));
            Object object = ois.readObject();
            ois.close();
            return object;
        } catch (Exception e) {
            TLog.loge("SaveObjectUtil", "deSerialization: " + e);
            return null;
        }
    }
}
