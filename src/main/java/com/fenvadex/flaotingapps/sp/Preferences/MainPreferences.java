package com.fenvadex.flaotingapps.sp.Preferences;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * String settings kept in the app's default SharedPreferences.
 */
public class MainPreferences {

    // Floating icon on the screen: "on" / "off"
    public static final String ENABLEFLOATINGICON = "enableFloatingIcon";
    // Floating icon size, the seek bar's progress
    public static final String ENABLEFLOATINGSIZE = "enableFloatingSize";
    // Floating icon opacity, the seek bar's progress
    public static final String ENABLEFLOATINGOPACITY = "enableFloatingOpacity";
    // Floating icon locked in place: "on" / "off"
    public static final String ENABLELOCKPOSTION = "enableLockPosition";
    // "click" asks the running floating icon to open its tool menu; it resets it to "unclick"
    public static final String APPLICATIONCLICK = "applicationClick";

    // Returns null when the key was never set.
    public static String getString(String key, Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
    }

    public static void setString(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }
}
