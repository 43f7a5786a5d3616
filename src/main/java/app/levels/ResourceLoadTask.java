/*
 * Runs the second loading stage off the UI thread: remote config, the remaining images, the
 * dictionary, sound effects built from the s34, s35 and s36 flags (each true when unset) and the
 * billing manager. onPostExecute then runs on the UI thread. It ends the loading status, shows
 * LoadingScreen and starts music, relying on setSoundEffects having run in the background.
 */
package app.levels;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.eldenia.slovaizslova.activity.MainActivity;
import game.levelscreen.LoadingScreen;
import app.settings.PreferenceProvider;

public class ResourceLoadTask extends AsyncTask<Void, Void, Void> {
    private MainActivity activity;

    public ResourceLoadTask(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    protected Void doInBackground(Void... params) {

        RemoteConfigManager.fetchRemoteConfig(activity);
        GameAssets.loadImages(activity);
        GameAssets.loadDictionary(activity);
        SharedPreferences settings = PreferenceProvider.getPreferences(activity);
        boolean isMusic = settings.getBoolean("s34", true);
        boolean isSound = settings.getBoolean("s35", true);
        boolean isVibro = settings.getBoolean("s36", true);
        activity.setSoundEffects(new SoundEffects(activity, isMusic, isSound, isVibro));
        activity.setBillingHelper(new BillingManager(activity));
        return null;
    }


    @Override
    protected void onPostExecute(Void aVoid) {
        activity.endLoadingStatus();
        activity.showScreen(new LoadingScreen(activity));
        activity.getSoundEffects().startMusic();
    }
}
