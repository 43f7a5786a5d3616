package app.settings;

import android.content.Context;

public class PreferenceProvider {
    /**
     * The game keeps every setting and its progress in one preferences file.
     */
    public static AppPreferences getPreferences(Context context) {
        return new AppPreferences(context.getSharedPreferences("settings", Context.MODE_PRIVATE));
    }
}
