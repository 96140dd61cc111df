/*
 * Stand-in for Tencent's MMKV, whose served AAR holds only native libraries that cannot load on
 * the JVM under Robolectric: the members this app calls, keeping values in SharedPreferences.
 */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

public class MMKV {
    private static MMKV sDefault;
    private final SharedPreferences mPreferences;

    private MMKV(SharedPreferences preferences) {
        mPreferences = preferences;
    }

    public static void initialize(Context context) {
        sDefault = new MMKV(context.getSharedPreferences("mmkv", Context.MODE_PRIVATE));
    }

    /**
     * This stub returns null before initialize, unlike MMKV, which throws IllegalStateException.
     */
    public static MMKV defaultMMKV() {
        return sDefault;
    }

    public boolean encode(String key, String value) {
        return mPreferences.edit().putString(key, value).commit();
    }

    public String decodeString(String key) {
        return mPreferences.getString(key, null);
    }
}
