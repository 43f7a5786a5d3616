/*
 * Runs the library's one-time setup. Each call first rejects a null context. The first call marks
 * the instance initialized and then hands the context to the app-state, activity, context-store,
 * device, display, screen and session helpers, in that order. Because the flag is set before any
 * helper runs, a helper that throws is not run again by a later call.
 */
package app.ads;

import android.content.Context;

import app.observers.ActivityObserver;
import app.observers.AppStateObserver;
import app.observers.ScreenObserver;
import app.observers.SessionObserver;

import app.util.ContextStore;
import app.util.DeviceUtils;
import app.util.DisplayUtils;
import app.util.Preconditions;

/**
 * Performs the one-time initialization of the library components.
 */
public class AdsInitializer
{
	private boolean initialized;

	private void requireContext(Context context)
	{
		Preconditions.checkNotNull(context, "Application Context cannot be null");
	}

	String getVersion()
	{
		return ("1.4.3-Amazon");
	}

	void initialize(Context context)
	{
		requireContext(context);

		if (!isInitialized())
		{
			setInitialized(true);

			AppStateObserver.getInstance().init(context);

			ActivityObserver.getInstance().init(context);

			ContextStore.init(context);
			DeviceUtils.init(context);
			DisplayUtils.init(context);
			ScreenObserver.getInstance().init(context);

			SessionObserver.getInstance().init(context);
		}
	}

	void setInitialized(boolean initialized)
	{
		this.initialized = initialized;
	}

	boolean isInitialized()
	{
		return initialized;
	}
}
