/*
 * Stand-in for androidx.appcompat's AlertDialog: Maven serves AppCompat only as an AAR whose resources need
 * Gradle's merge. The builder hands on to the platform's android.app.AlertDialog.
 */
package androidx.appcompat.app;

import android.content.Context;

public class AlertDialog {
    /**
     * create() here yields an android.app.AlertDialog, unlike AppCompat, whose builder makes its
     * own AlertDialog class.
     */
    public static class Builder extends android.app.AlertDialog.Builder {
        public Builder(Context context, int themeResId) {
            super(context, themeResId);
        }
    }
}
