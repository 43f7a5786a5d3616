/*
 * Runs a one-time start-up of a set of SDK components. initialize rejects a null context, then,
 * only while the started flag is false, sets the flag and passes the same context to seven
 * singletons and helpers in a fixed order; later calls change nothing.
 */
package app.fyber;

import android.content.Context;

import internal.ConfigLoader;
import internal.EventTracker;
import internal.SdkModule;
import internal.ServiceRegistry;

import utils.ContextHelper;
import utils.LifecycleHelper;
import utils.Preconditions;
import utils.ViewHelper;

public class FyberCore
{
    private boolean started;

    private void requireContext(final Context context) {
        Preconditions.checkNotNull(context, "Application Context cannot be null");
    }

    String getVersion() {
        return "1.4.9-Fyber";
    }

    void initialize(final Context context) {
        requireContext(context);
        // The flag is set before any init call runs, so a repeated or nested call during start-up
        // skips the whole chain instead of initializing twice.
        if (!isStarted()) {
            setStarted(true);
            SdkModule.getInstance().init(context);
            ConfigLoader.getInstance().init(context);
            ContextHelper.init(context);
            ViewHelper.init(context);
            LifecycleHelper.init(context);
            ServiceRegistry.getInstance().init(context);
            EventTracker.getInstance().init(context);
        }
    }

    void setStarted(final boolean started) {
        this.started = started;
    }

    boolean isStarted() {
        return this.started;
    }
}
