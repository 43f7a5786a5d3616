package app.levels;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public class DimensUtil {
    public static int dpToPx(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Rate, share and download offers lead to the store, so they show only where its app is installed.
     */
    public static boolean canShowOffers(Activity activity) {
        return isPackageInstalled("com.android.vending", activity.getPackageManager());
    }
}
