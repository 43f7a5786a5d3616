/*
 * Sends the given state JSON's text to matching ad sessions without comparing it to any stored
 * data. doInBackground only serializes the JSON. notifyCallback then walks the registered sessions
 * whose id is in the set and whose publisher's e value does not exceed this task's timestamp.
 */
package app.tasks;

import java.util.Collections;
import java.util.HashSet;

import app.session.AdSession;
import app.tracking.AdSessionRegistry;
import app.tracking.StateNotifier;

import org.json.JSONObject;

public final class TrackingStartTask extends BaseTrackingTask
{
	public TrackingStartTask(BackgroundTask.JsonProvider source,HashSet<String> adSessionIds,JSONObject jsonObject,long timestamp)
	{
		super(source,adSessionIds,jsonObject,timestamp);
	}

	@Override
	protected final void notifyCallback(String result)
	{
		AdSessionRegistry omsdk=AdSessionRegistry.getInstance();

		if(omsdk!=null)
			for(AdSession session:Collections.unmodifiableCollection(omsdk.adSessions))
				if(adSessionIds.contains(session.adSessionId))
				{
					com.iab.omid.library.bigosg.g.a_2 publisher=session.statePublisher;
					if(timestamp>=publisher.e)
						// notify only when the state actually changes
						if(publisher.d!=(publisher.d=com.iab.omid.library.bigosg.g.a_2.a_3.d))
							StateNotifier.getInstance().notifyState(publisher.i(),result);
				}

		// Runs after the loop so the owning task queue starts its next task only once all
		// notifications are sent.
		super.notifyCallback(result);
	}

	@Override
	protected final Object doInBackground(Object[] params)
	{
		return stateJson.toString();
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		notifyCallback((String)result);
	}
}
