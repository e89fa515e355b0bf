/*
 * Persists session and profile values in a single private SharedPreferences file, reached through
 * a lazily created shared instance. Each setter opens an editor, writes one key and calls apply(),
 * which updates memory at once and writes to disk in the background, so a getter called right
 * after sees the new value. Getters return a fixed default when a key is absent, mostly an empty
 * string. logoutUser wipes every key at once.
 */
package com.js.najeekcustomer.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SP_Main {
    /**
     * Name of the preferences file; changing it starts a fresh, empty store and leaves old values
     * behind in the old file.
     */
    private static final String PREF_NAME = "AndroidHivePref";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_JWT_ACCESS = "jwt_access_key";
    private static final String KEY_LANGUAGE = "language";
    /**
     * The login flag is the only boolean entry; every other key holds a string.
     */
    private static final String IS_LOGIN = "IsLoggedIn";
    private static final String KEY_ID = "id";
    private static final String KEY_CART = "cart_user";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_APPOINTMENT_ID = "appoint_id";
    private static final String KEY_NAME = "name";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_GENDER = "gender";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_ADDRESS = "address";
    private static final String KEY_LATITUDE = "latitude";
    private static final String KEY_LONGITUDE = "longitude";
    private static final String KEY_IQAMA_ID = "iqama_id";

    // Shared Preferences
    private SharedPreferences preferences;
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static SP_Main instance = null;

    /**
     * Public, so callers can build their own instances; each reads the same file, because the name
     * and mode are fixed.
     */
    public SP_Main(Context context) {
        preferences = context.getSharedPreferences(
                PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Only the Context from the first call is used; later arguments are ignored once the instance
     * exists.
     */
    public static SP_Main getInstance(Context context) {
        if (instance == null) {
            instance = new SP_Main(context);
        }
        return instance;
    }

    public void setKeyToken(String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_TOKEN, value);
        editor.apply();
    }


    /**
     * Writes the value that getKeyJwtAccess reads back.
     */
    public void setAccessKey(String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_JWT_ACCESS, value);
        editor.apply();
    }

    /**
     * Returns an empty string when no id has been saved, so callers test isEmpty() rather than
     * null.
     */
    public String getKeyId() {
        if (preferences != null) {
            return preferences.getString(KEY_ID, "");
        } else
            return "";
    }

    public void setKeyId(String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_ID, value);
        editor.apply();
    }

    /**
     * Unlike most getters, the cart id defaults to null, so callers must null-check it before use.
     */
    public String getKeyCart() {
        if (preferences != null) {
            return preferences.getString(KEY_CART, null);
        } else
            return null;
    }

    public void setKeyCart(String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_CART, value);
        editor.apply();
    }

    /**
     * Defaults to null when no password was saved.
     */
    public String getKeyPass() {
        if (preferences != null) {
            return preferences.getString(KEY_PASSWORD, null);
        } else
            return "";
    }

    public void setKeyPass(String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_PASSWORD, value);
        editor.apply();
    }

    /**
     * Also null when unset, like the cart key.
     */
    public String getKeyAppointmentId() {
        if (preferences != null) {
            return preferences.getString(KEY_APPOINTMENT_ID, null);
        } else
            return null;
    }

    public void setKeyAppointmentId(String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_APPOINTMENT_ID, value);
        editor.apply();
    }

    public String getKeyName() {
        if (preferences != null) {
            return preferences.getString(KEY_NAME, "");
        } else
            return "";
    }

    public void setKeyName(String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_NAME, value);
        editor.apply();
    }

    public String getKeyEmail() {
        if (preferences != null) {
            return preferences.getString(KEY_EMAIL, "");
        } else
            return "";
    }

    public void setKeyEmail(String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_EMAIL, value);
        editor.apply();
    }

    public String getKeyIqamaId() {
        if (preferences != null) {
            return preferences.getString(KEY_IQAMA_ID, "");
        } else
            return "";
    }

    public void setKeyIqamaId(String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_IQAMA_ID, value);
        editor.apply();
    }


    public String getKeyGender() {
        if (preferences != null) {
            return preferences.getString(KEY_GENDER, "");
        } else
            return "";
    }

    public void setKeyGender(String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_GENDER, value);
        editor.apply();
    }

    public String getKeyPhone() {
        if (preferences != null) {
            return preferences.getString(KEY_PHONE, "");
        } else
            return "";
    }

    public void setKeyPhone(String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_PHONE, value);
        editor.apply();
    }

    public String getKeyAddress() {
        if (preferences != null) {
            return preferences.getString(KEY_ADDRESS, "");
        } else
            return "";
    }

    public void setKeyAddress(String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_ADDRESS, value);
        editor.apply();
    }

    public String getKeyLatitude() {
        if (preferences != null) {
            return preferences.getString(KEY_LATITUDE, "");
        } else
            return "";
    }

    public void setKeyLatitude(String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_LATITUDE, value);
        editor.apply();
    }

    public String getKeyLongitude() {
        if (preferences != null) {
            return preferences.getString(KEY_LONGITUDE, "");
        } else
            return "";
    }

    public void setKeyLongitude(String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_LONGITUDE, value);
        editor.apply();
    }

    public String getKeyJwtAccess() {
        if (preferences != null) {
            return preferences.getString(KEY_JWT_ACCESS, "");
        } else
            return "";
    }


    /**
     * Null means no language was ever chosen; getCurrentLocale in CommonUtils then falls back to
     * the device locale.
     */
    public String getAppLanguage() {
        if (preferences != null) {
            return preferences.getString(KEY_LANGUAGE, null);
        } else
            return null;
    }

    public void setAppLanguage(String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_LANGUAGE, value);
        editor.apply();
    }

    /**
     * Only ever stores true; the flag returns to false only when logoutUser clears the file.
     */
    public void setIsLogin() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(IS_LOGIN, true);
        editor.apply();
    }

    public boolean getIsLogin() {
        if (preferences != null) {
            return preferences.getBoolean(IS_LOGIN, false);
        } else
            return false;
    }

    /**
     * clear() removes every key in the file, not just login data: it also drops the saved language
     * and the cart and appointment ids. apply() commits the change asynchronously.
     */
    public void logoutUser() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * Static, and returns the key name "token" itself, not the value stored under it.
     */
    public static String getKeyToken() {
        return KEY_TOKEN;
    }
}
