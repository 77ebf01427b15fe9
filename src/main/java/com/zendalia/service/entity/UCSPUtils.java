/*
 * Reads string values from the private preferences file zy_uc and falls back to the given default
 * when a key is absent; PAYTOKEN names one such key.
 */
package com.zendalia.service.entity;

import android.content.Context;

/**
 * The channel module's values in the app's SharedPreferences.
 */
public class UCSPUtils {
    public static final String PAYTOKEN = "paytoken";
    private static final String FILE = "zy_uc";

    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, defValue);
    }
}
