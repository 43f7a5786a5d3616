/*
 * Runs GameAssets.loadAll off the UI thread, then on the UI thread shows MainMenuScreen,
 * initialises Firebase error reporting and starts ResourceLoadTask, whose loadImages depends on
 * the sizes and cache that loadAll set.
 */
package app.levels;

import android.os.AsyncTask;

import com.eldenia.slovaizslova.activity.MainActivity;
import game.levelscreen.MainMenuScreen;

public class StartupTask extends AsyncTask<Void, Void, Void> {
    private MainActivity activity;

    public StartupTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        GameAssets.loadAll(activity);
        return null;
    }


    @Override
    protected void onPostExecute(Void aVoid) {
        activity.showScreen(new MainMenuScreen(activity));
        FirebaseErrorHelper.initFirebase(activity);
        new ResourceLoadTask(activity).execute();
    }
}
