/*
 * Reads and writes typed values in the app's default SharedPreferences. Each getter and setter
 * looks the store up again from the stored context, so no preferences handle is kept between
 * calls. Getters return the caller's default, or null for strings, when the key is absent. Setters
 * commit synchronously and report whether the write succeeded, while clear removes every key in
 * the background.
 */
package com.ralvatec.bone.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

/**
 * This class is used to save user key-value data
 */
public final class SharedPrefsUtils {

    /**
     * Kept for the object's lifetime and used only to locate the default preferences.
     */
    private Context context;

    public SharedPrefsUtils(Context context) {
        this.context = context;
    }

    public String getStringPreference(String key) {
        String ret = null;
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key yields null, so callers must null-check the result.
        if (mPrefs != null) ret = mPrefs.getString(key, null);
        return ret;
    }

    public boolean setStringPreference(String key, String value) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Only the string setter rejects a null or empty key, returning false without writing; the
        // other setters accept any key.
        if (mPrefs == null || TextUtils.isEmpty(key)) return false;

        SharedPreferences.Editor editor = mPrefs.edit();
        // SharedPreferences treats a null value here as removing the key.
        editor.putString(key, value);
        // commit blocks until the write finishes and returns false if it failed, and that result
        // is what this method reports.
        return editor.commit();
    }

    public float getFloatPreference(String key, float defValue) {
        float ret = defValue;
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // getFloat throws ClassCastException if the key was stored with another type, for example
        // through setIntegerPreference.
        if (mPrefs != null) ret = mPrefs.getFloat(key, defValue);
        return ret;
    }

    public boolean setFloatPreference(String key, float value) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (mPrefs == null) return false;

        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putFloat(key, value);
        return editor.commit();
    }

    public long getLongPreference(String key, long defValue) {
        long ret = defValue;
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (mPrefs != null) ret = mPrefs.getLong(key, defValue);
        return ret;
    }

    public boolean setLongPreference(String key, long value) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (mPrefs == null) return false;

        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    public int getIntegerPreference(String key, int defValue) {
        int ret = defValue;
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (mPrefs != null) ret = mPrefs.getInt(key, defValue);
        return ret;
    }

    public boolean setIntegerPreference(String key, int value) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (mPrefs == null) return false;

        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    public boolean getBooleanPreference(String key, boolean defValue) {
        boolean ret = defValue;
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (mPrefs != null) ret = mPrefs.getBoolean(key, defValue);
        return ret;
    }

    public boolean setBooleanPreference(String key, boolean value) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (mPrefs == null) return false;

        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public void clear() {
        SharedPreferences.Editor mPrefs = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // apply writes in the background and gives no success result, unlike the commit used by
        // the setters. It removes every key in the default store, not just keys written through
        // this class.
        mPrefs.clear().apply();
    }
}
