package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's default shared preferences (the file PreferenceManager's default getter uses).
 */
public final class PreferencesProvider {
    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }
}
