/*
 * Publishes a changed state to a set of ad sessions. In the background it compares the new state
 * JSON with the provider's stored JSON; only if they differ does it store the new state and return
 * its text. Back in notifyCallback, a non-empty result is sent through the state notifier for each
 * registered session whose id is in the set and whose publisher's e value is not above this task's
 * timestamp. The task queue is then told the task finished.
 */
package app.tasks;

import android.text.TextUtils;

import java.util.Collections;
import java.util.HashSet;

import app.json.JsonUtils;
import app.session.AdSession;
import app.tracking.AdSessionRegistry;
import app.tracking.StateNotifier;

import org.json.JSONObject;

public final class TrackingEndTask extends BaseTrackingTask
{
	public TrackingEndTask(BackgroundTask.JsonProvider source,HashSet<String> adSessionIds,JSONObject stateJson,long timestamp)
	{
		super(source,adSessionIds,stateJson,timestamp);
	}

	@Override
	protected final void notifyCallback(String result)
	{
    if(!TextUtils.isEmpty(result))
    {
      AdSessionRegistry omsdk=AdSessionRegistry.getInstance();

      if(omsdk!=null)
        for(AdSession session:Collections.unmodifiableCollection(omsdk.adSessions))
          if(adSessionIds.contains(session.adSessionId))
          {
            com.iab.omid.library.bigosg.g.a_2 publisher=session.statePublisher;
            if(timestamp>=publisher.e)
            {
              publisher.d=com.iab.omid.library.bigosg.g.a_2.a_3.c;
              StateNotifier.getInstance().notifyState(publisher.i(),result);
            }
          }
    }

		// Runs unconditionally, even for a null result, so the task queue always moves on to its
		// next task.
		super.notifyCallback(result);
	}

	@Override
	protected final Object doInBackground(Object[] params)
	{
		// nothing to publish when the state did not change
		if(JsonUtils.isEqual(stateJson,source.getJson()))
			return null;
		else
		{
			source.submit(stateJson);
			return stateJson.toString();
		}
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		notifyCallback((String)result);
	}
}
