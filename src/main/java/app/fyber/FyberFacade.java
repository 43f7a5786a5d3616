/*
 * Static entry point over one FyberCore built at class load; start hands the components the
 * application context rather than the caller's own context.
 */
package app.fyber;

import android.content.Context;

public final class FyberFacade
{
    private static FyberCore sdk;
    public static final int STATUS_OK = 0;

    static {
        sdk = new FyberCore();
    }

    public static void start(final Context context) {
        sdk.initialize(context.getApplicationContext());
    }

    public static String getVersion() {
        return sdk.getVersion();
    }

    public static boolean isStarted() {
        return sdk.isStarted();
    }
}
