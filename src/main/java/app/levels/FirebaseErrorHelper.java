package app.levels;

import android.app.Activity;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class FirebaseErrorHelper {
    public static void recordException(Throwable throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }

    public static void initFirebase(Activity activity) {
        FirebaseApp.initializeApp(activity);
    }
}
