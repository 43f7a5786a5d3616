/*
 * Keeps the hint balance under preference key s10, which reads as 5 when unset, and commits each
 * change at once.
 */
package app.levels;

import android.content.Context;
import android.content.SharedPreferences;
import app.settings.PreferenceProvider;

public class HintPrefs {
	/**
	 * Zero does nothing, and any other amount, negatives included, is added. Batched additions cap
	 * the result at 9, so 7 plus 4 becomes 9; unbatched ones have no cap.
	 */
	public static void addHints(Context context, int hintCount, boolean isBatched) {
        if (hintCount == 0) {
            return;
        }
        SharedPreferences preferences = PreferenceProvider.getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        int hintTotal = preferences.getInt("s10", 5);
        hintTotal += hintCount;
        if (isBatched && hintTotal > 9) {
            hintTotal = 9;
        }
        editor.putInt("s10", hintTotal);
        editor.commit();
    }

    /**
     * Does nothing at 0. A drop below 5, such as 5 to 4, also calls AdHelper.showAd.
     */
    public static void useHint(Context context) {
        SharedPreferences preferences = PreferenceProvider.getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        int hintCount = preferences.getInt("s10", 5);
        if (hintCount > 0) {
            hintCount -= 1;
            editor.putInt("s10", hintCount);
            editor.commit();
            if (hintCount < 5) {
                AdHelper.showAd();
            }
        }
    }
}
