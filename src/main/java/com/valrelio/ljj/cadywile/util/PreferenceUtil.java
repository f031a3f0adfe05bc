/*
 * Keeps boolean settings in one private app-wide preferences file through static methods; init
 * must run before either accessor, as both use the field it sets.
 */
package com.valrelio.ljj.cadywile.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存简单设置的工具类
 */
public class PreferenceUtil {
    private static SharedPreferences mPreferences;

    public static void init(Context context) {
        mPreferences = context.getApplicationContext()
                .getSharedPreferences("cadywile", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public static void commitBoolean(String key, boolean value) {
        // commit writes to storage before returning, unlike apply.
        mPreferences.edit().putBoolean(key, value).commit();
    }
}
