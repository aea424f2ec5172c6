/*
 * Keeps one process-wide SharedPreferences named "setting", opened in private mode, behind a
 * static instance that init creates. getMyPreference returns null until init has run. Each later
 * init call replaces the instance.
 */
package com.mx.talbetia.lord.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @ClassName: PreferenceHelper
 * @Description: 应用的 SharedPreferences，由 HomeActivity 启动时设置
 */
public class PreferenceHelper {
    private static PreferenceHelper myPreference;
    private final SharedPreferences setting;

    private PreferenceHelper(Context context) {
        setting = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // The application context is used so the instance does not hold on to the activity that
        // called init.
        myPreference = new PreferenceHelper(context.getApplicationContext());
    }

    public static PreferenceHelper getMyPreference() {
        return myPreference;
    }

    public SharedPreferences getSetting() {
        return setting;
    }

    public SharedPreferences.Editor getEditor() {
        // Each call returns a new editor, and its changes only land once the caller commits or
        // applies it.
        return setting.edit();
    }
}
