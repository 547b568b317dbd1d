/*
 * Reads and writes booleans in one private preferences file named "SP", under the "rated" key and
 * one "locked_<id>" key per guide. Writes go through apply, so the next read sees them at once and
 * they reach disk later.
 */
package com.Lantalor.Lantalor_android_app.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored flags. Mains' rating and Lists' "rated" are one flag.
 */
public class SP {

    private static final String RATED = "rated";
    private final Context context;

    public SP(Context context) {
        this.context = context;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("SP", Context.MODE_PRIVATE);
    }

    /**
     * The context argument, not the stored field, chooses where to read; both lead to the same
     * file.
     */
    public boolean getBoolean(String key, boolean defaultValue, Context context) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public void setBoolean(String key, boolean value, Context context) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public boolean getIsRated(Context context) {
        return getBoolean(RATED, false, context);
    }

    public void setIsRated(boolean rated, Context context) {
        setBoolean(RATED, rated, context);
    }

    public boolean getLocked(int guideId, boolean defaultValue) {
        // Guide id 3 maps to "locked_3"; a guide never written returns defaultValue, which
        // LINK.load passes as the config's own flag.
        return getBoolean("locked_" + guideId, defaultValue, context);
    }

    public void setLocked(int guideId, boolean locked) {
        setBoolean("locked_" + guideId, locked, context);
    }
}
