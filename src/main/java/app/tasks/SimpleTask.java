/*
 * Background task that stores null through its provider and returns null.
 */
package app.tasks;

public final class SimpleTask extends BackgroundTask
{
	public SimpleTask(JsonProvider provider)
	{
		super(provider);
	}

	@Override
	protected final Object doInBackground(Object[] params)
	{
		source.submit(null);
		return null;
	}
}
