package services;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored values (logged-in user and settings), all kept as Strings in one file.
 */
public class Shared_Preferences_Class {

    private static final String PREFS_NAME = "velderix_prefs";

    public static String readString(Context context, String key, String defValue) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return preferences.getString(key, defValue);
    }

    public static void writeString(Context context, String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        preferences.edit().putString(key, value).apply();
    }
}
