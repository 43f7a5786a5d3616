package app.tasks;

import android.os.AsyncTask;

import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

/**
 * Result is passed to notifyCallback as a String, so subclasses must return a String or null from
 * doInBackground.
 */
public abstract class BackgroundTask extends AsyncTask<Object,Object,Object>
{
	public interface TaskCallback
	{
		public void onFinished();
	}

	public interface JsonProvider
	{
		/**
		 * Returns the currently stored JSONObject
		 *
		 * @return the currently stored JSONObject
		 */
		public JSONObject getJson();

		/**
		 * Stores the given data
		 *
		 * @param jsonObject the data to store
		 */
		public void submit(JSONObject jsonObject);
	}

	protected final JsonProvider source;
	TaskCallback callback;

	public BackgroundTask(JsonProvider provider)
	{
		this.source = provider;
	}

	/**
	 * The base ignores result. It only signals the queue, and that signal is what lets the next
	 * task start.
	 */
	protected void notifyCallback(String result)
	{
		if(callback!=null)
			callback.onFinished();
	}

	/**
	 * Final so the queue always picks the executor, not the subclass.
	 */
	public final void executeOn(ThreadPoolExecutor threadPool)
	{
		executeOnExecutor(threadPool);
	}

	@Override
	protected void onPostExecute(Object result)
	{
		notifyCallback((String)result);
	}
}
