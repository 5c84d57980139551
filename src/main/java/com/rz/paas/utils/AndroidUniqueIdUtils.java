package com.rz.paas.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

/**
 * Gives the device's id for the statistics log.
 */
public class AndroidUniqueIdUtils {
    private static final String PREFS_NAME = "rz_paas_unique_id";
    private static final String KEY_ID = "unique_id";

    /**
     * Returns ANDROID_ID, or where the device has none, a random id kept in the app's preferences
     * so that every call returns the same one.
     */
    public static synchronized String getUniqueId(Context context) {
        // synchronized so that two first calls cannot each store a different random id.
        String id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // An empty ANDROID_ID counts as none.
        if (id != null && !id.isEmpty()) {
            return id;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        id = prefs.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // apply writes to disk later, but the value is in memory at once, so the next call
            // finds it.
            prefs.edit().putString(KEY_ID, id).apply();
        }
        return id;
    }
}
