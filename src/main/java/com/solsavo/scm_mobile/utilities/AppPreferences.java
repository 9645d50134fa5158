/*
 * Wraps one SharedPreferences file, named by AppConstants.keys.getPreferencesName(), behind a
 * process-wide singleton. Its typed getters return fixed defaults for missing keys, and its
 * setters write synchronously with commit. getInstance must be called with a non-null context
 * before any read or write, because it is the only place that assigns the static preferences
 * reference. Every non-null call reassigns that reference from the new context. The colour getters
 * fall back to SCMUtils defaults when the stored value is empty, and objects are stored as Gson
 * JSON strings.
 */
package com.solsavo.scm_mobile.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solsavo.room.db.ScmDBHelper;

import java.lang.reflect.Type;

public class AppPreferences {

    private static SharedPreferences preferences;
    private static AppPreferences instance;

    public static String BANNERS_KEY = "com.solsavo.scm_mobile.BANNERS";
    public static String BANNERS_UPDATE_TIME_KEY = "com.solsavo.scm_mobile.BANNERS_UPDATE_TIME";

    protected AppPreferences() {}

    /**
     * A null context leaves the preferences reference as it was, and the result is null if no
     * earlier non-null call created the instance. The instance is created once, but the
     * preferences reference is refreshed on every non-null call.
     */
    public static AppPreferences getInstance(Context context) {
        if (context != null) {
            preferences = context.getSharedPreferences(AppConstants.keys.getPreferencesName(), Context.MODE_PRIVATE);
            if (instance == null) {
                instance = new AppPreferences();
            }
        }
        return instance;
    }


    public void putInt(String key, int value) {
        // Each write uses commit, which blocks until the change is saved, so a read made straight
        // afterwards sees the new value.
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        preferencesEditor.putInt(key, value);
        preferencesEditor.commit();
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        preferencesEditor.putString(key, value);
        preferencesEditor.commit();
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        preferencesEditor.putBoolean(key, value);
        preferencesEditor.commit();
    }

    /**
     * Integer.MIN_VALUE marks a missing key, so a stored MIN_VALUE reads the same as absence; use
     * contains to tell them apart.
     */
    public int getInt(String key) {
        return preferences.getInt(key, Integer.MIN_VALUE);
    }

    public String getString(String key) {
        // A missing key gives "" rather than null, and GpsTracker relies on this when it calls
        // isEmpty on the result.
        return preferences.getString(key, "");
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    /**
     * Same as getBoolean, except that a missing key reads as true, for flags that stay on until
     * they are explicitly stored as false.
     */
    public boolean getBooleanDefaultTrue(String key) {
        return preferences.getBoolean(key, true);
    }

    // Other names the screens use for the string and boolean reads and writes.
    public String getPreference(String key) {
        return getString(key);
    }

    public String getValue(String key) {
        return getString(key);
    }

    public String loadPreferences(String key) {
        return getString(key);
    }

    public String getSessionValue(String key) {
        return getString(key);
    }

    public void setString(String key, String value) {
        putString(key, value);
    }

    /** Whether the utility's feature of that name is on (the feature table that the start chain fills). */
    public boolean isFeatureEnabled(String featureName) {
        // Reads from the database helper using GlobalAccess's instance, not from this preferences
        // file, so the context passed to getInstance plays no part.
        return ScmDBHelper.getInstance(GlobalAccess.getInstance()).getFlag(featureName);
    }

    /** The theme (primary) colour hex, as getPrimaryColor gives it. */
    public String getThemeColor() {
        return getPrimaryColor();
    }

    public String getThemeSetting() {
        return getPrimaryColor();
    }

    public void remove(String key) {
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        preferencesEditor.remove(key);
        preferencesEditor.commit();
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public void putObject(String key, Object object) {
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        // A new Gson is created on each call, and only the JSON text is stored; the object's class
        // is not saved, so getObject cannot rebuild that type.
        Gson gson = new Gson();
        String json = gson.toJson(object);
        preferencesEditor.putString(key, json);
        preferencesEditor.commit();
    }

    /**
     * The stored primary colour hex; the fallback for an empty value is the default primary color hex.
     */
    public String getPrimaryColor() {
        String color = getString(AppConstants.keys.getPrimaryColorKey());

        if (SCMUtils.isEmptyString(color)) {
            // fallback when nothing is saved
            return SCMUtils.getPrimaryColorHex();
        }

        return color;
    }


    public String getSecondaryColor() {
        // Uses the same empty-value fallback as getPrimaryColor, with the secondary key;
        // ProgressDialogManager parses this result with Color.parseColor.
        String color = getString(AppConstants.keys.getSecondaryColorKey());

        if (SCMUtils.isEmptyString(color)) {
            return SCMUtils.getSecondaryColorHex();
        }

        return color;
    }



    public Object getObject(String key) {
        String json = preferences.getString(key, "");

        if (!json.isEmpty()) {
            // With TypeToken<Object>, Gson returns generic forms: a JSON object comes back as a
            // map, an array as a list, and a number as Double. For example, putObject(key, 5)
            // stores "5" and this returns 5.0.
            Type listType = new TypeToken<Object>() {}.getType();
            Gson gson = new Gson();
            return gson.fromJson(json, listType);
        } else {
            return null;
        }
    }
}
