/*
 * Stores booleans and strings by key in one private preferences file; each call opens it again by
 * name, so callers need only a Context.
 */
package br.com.lorvenor.hypermarcas.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps simple values in the app's single preferences file.
 */
public class MySharedPreferences {

    private static final String PREFERENCES_NAME = "hypermarcas_preferences";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static void persist(Context context, String key, boolean value) {
        // apply changes the value in memory at once and writes it to disk in the background, so a
        // retrieve right after this already sees it.
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean retrieve(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public static void persist(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * Returns defaultValue when nothing was ever stored under the key.
     */
    public static String retrieve(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

}
