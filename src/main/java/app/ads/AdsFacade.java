package app.ads;

import android.content.Context;

/**
 * Entry point for initializing the library and querying its state.
 */
public final class AdsFacade
{
	/**
	 * One shared initializer, so the once-only flag holds for every caller in the process.
	 */
	private static AdsInitializer initializer=new AdsInitializer();

	/**
	 * Initializes the library components once.
	 *
	 * Only the application context of the given context is passed on.
	 *
	 * @param context any context of the application.
	 */
	public static void initialize(Context context)
	{
		// A null context fails here, before the initializer's own null check runs.
		initializer.initialize(context.getApplicationContext());
	}

	/**
	 * Returns the library version name.
	 */
	public static String getVersion()
	{
		return initializer.getVersion();
	}

	public static boolean isInitialized() { return initializer.isInitialized(); }
}
