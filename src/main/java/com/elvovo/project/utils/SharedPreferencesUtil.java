/*
 * Wraps one private preferences file named "config"; each get takes a default that is returned
 * when the key is absent. Writes use apply(), which updates memory at once and saves to disk in
 * the background. Objects are stored as Base64 text of their Java serialization, so putBean and
 * getBean build on putString and getString and share the same keys.
 */
package com.elvovo.project.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 本地配置：所有键值存在同一个 SharedPreferences 文件里。
 * 对象（如登录后的 "user"）用 Java 序列化后再 Base64 编码保存。
 */
public class SharedPreferencesUtil {
    private static final String FILE_NAME = "config";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    /**
     * 保存一个可序列化对象
     */
    public static void putBean(Context context, String key, Serializable bean) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(bean);
            // Closing flushes the object stream into bos before its bytes are read.
            oos.close();
            // DEFAULT Base64 inserts line breaks, and getBean decodes with the same flag.
            putString(context, key, Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT));
        } catch (Exception e) {
            // On failure, such as a field that isn't serializable, nothing is written and any
            // earlier value under the key stays.
            e.printStackTrace();
        }
    }

    /**
     * 读取保存的对象，没有或读不出时返回 null
     */
    public static Object getBean(Context context, String key) {
        String saved = getString(context, key, "");
        // An absent key reads as the empty default, so both a missing and an empty value give
        // null.
        if (saved.isEmpty()) {
            return null;
        }
        try {
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(saved, Base64.DEFAULT)));
            Object bean = ois.readObject();
            ois.close();
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
