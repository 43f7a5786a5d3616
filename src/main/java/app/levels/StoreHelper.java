package app.levels;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class StoreHelper {
    public static String getStoreUrl(Context context) {
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }

    private static Intent storeIntent(String packageName) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
    }

    /**
     * The game's own listing, for a result: the screen rewards the rating when it comes back.
     */
    public static void openOwnStoreListing(Activity activity, int requestCode) {
        try {
            activity.startActivityForResult(storeIntent(activity.getPackageName()), requestCode);
        } catch (ActivityNotFoundException e) {
            FirebaseErrorHelper.recordException(e);
        }
    }

    public static void openStoreListing(Activity activity, String packageName) {
        try {
            activity.startActivity(storeIntent(packageName));
        } catch (ActivityNotFoundException e) {
            FirebaseErrorHelper.recordException(e);
        }
    }

    /**
     * Opens the URL in the given app, or in any app that views it when packageName is null.
     */
    public static void openUrl(Activity activity, String url, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage(packageName);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            FirebaseErrorHelper.recordException(e);
        }
    }
}
