/*
 * Static helper around one private SharedPreferences file, which PhoneuSDKImpl uses to keep login
 * mode, token and profile across launches.
 */
package com.selletia.sdk.impl;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreUtil {

    private static final String SHARE_FILE_NAME = "jsxz_yybsdk_shared_pre";
    /**
     * Taken from the first Context passed in and kept from then on; later Context arguments are
     * ignored once it is set.
     */
    private static SharedPreferences sp;
    private static SharedPreferences.Editor editor;

    private static SharedPreferences getSharedPreferences(Context context) {
        if (sp == null) {
            sp = context.getSharedPreferences(SHARE_FILE_NAME, Context.MODE_PRIVATE);
        }
        return sp;
    }

    private static SharedPreferences.Editor getEditor(Context context) {
        if (editor == null) {
            // One Editor is shared by all writes, and each put method applies right after staging
            // its value.
            editor = getSharedPreferences(context).edit();
        }
        return editor;
    }

    public static String getString(Context context, String key) {
        // A missing key yields "", which gameLogin tests with TextUtils.isEmpty.
        return getSharedPreferences(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        getEditor(context).putString(key, value);
        // apply updates memory at once and writes to disk later, so a getString right after this
        // sees the new value.
        getEditor(context).apply();
    }


    public static boolean getBoolean(Context context, String key) {
        return getSharedPreferences(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getEditor(context).putBoolean(key, value);
        getEditor(context).apply();
    }

    public static long getLong(Context context, String key) {
        return getSharedPreferences(context).getLong(key, 0);
    }

    public static void putLong(Context context, String key, long value) {
        getEditor(context).putLong(key, value);
        getEditor(context).apply();
    }

    public static int getInt(Context context, String key) {
        // A missing key yields 0.
        return getSharedPreferences(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        getEditor(context).putInt(key, value);
        getEditor(context).apply();
    }

}
