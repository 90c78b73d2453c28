package com.valsano.autoadddatetimestampandsignature.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one SharedPreferences file. Every getter takes the default that the
 * caller gives; the 2-argument getBoolean defaults to false.
 */
public class MyPreference {

    public static final String IS_DATE_STAMP = "is_date_stamp";
    public static final String IS_SIGNATURE_STAMP = "is_signature_stamp";
    public static final String IS_LOGO_STAMP = "is_logo_stamp";
    /* The chosen logo slot 1..8, apart from "logo_pos", which holds the stamp position. */
    public static final String KEY_LOGO_POS = "key_logo_slot";
    public static final String KEY_LOGO_SIZE = "key_logo_size";
    public static final String KEY_LOGO_TRANSP = "key_logo_transparency";
    /* Base URL of the app-data server (GetDataService); README tells how to set it. */
    public static final String KEY_DATA_URL = "app_data_url";
    public static final String DEFAULT_DATA_URL = "http://127.0.0.1:8080/";

    private static final String PREF_NAME = "stamp_camera_pref";

    public MyPreference(Context context) {
    }

    private SharedPreferences getPref(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public boolean getBoolean(Context context, String key, boolean defValue) {
        return getPref(context).getBoolean(key, defValue);
    }

    public void setBoolean(Context context, String key, boolean value) {
        getPref(context).edit().putBoolean(key, value).apply();
    }

    public int getInteger(Context context, String key, int defValue) {
        return getPref(context).getInt(key, defValue);
    }

    public void setInteger(Context context, String key, int value) {
        getPref(context).edit().putInt(key, value).apply();
    }

    public String getString(Context context, String key, String defValue) {
        return getPref(context).getString(key, defValue);
    }

    public void setString(Context context, String key, String value) {
        getPref(context).edit().putString(key, value).apply();
    }
}
