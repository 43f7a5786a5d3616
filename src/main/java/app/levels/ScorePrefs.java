/*
 * Reads and writes two integers in the given preferences, a running count under s38 and a record
 * under s39, each 0 when unset.
 */
package app.levels;

import android.content.Context;
import android.content.SharedPreferences;
import app.settings.PreferenceProvider;

public class ScorePrefs {
    public static int readCount(SharedPreferences preferences) {
        return preferences.getInt("s38", 0);
    }

    /**
     * Only stages the new total in the caller's editor, which must commit it. It returns the
     * stored value plus count.
     */
    public static int incrementCount(SharedPreferences preferences, SharedPreferences.Editor editor, int count) {
        int correctWordsCount = preferences.getInt("s38", 0) + count;
        editor.putInt("s38", correctWordsCount);
        return correctWordsCount;
    }

    /**
     * Uses its own editor and commits at once, unlike incrementCount.
     */
    public static void saveRecord(SharedPreferences preferences, int correctWordsCount) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("s39", correctWordsCount);
        editor.commit();
    }

    public static int getStoredCount(Context context) {
        return PreferenceProvider.getPreferences(context).getInt("s38", 0);
    }

    public static int getRecord(SharedPreferences preferences) {
        return preferences.getInt("s39", 0);
    }
}
