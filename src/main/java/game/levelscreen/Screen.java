/*
 * Serves as the base of all game screens. Each subclass builds its views and sets the activity's
 * content in its constructor, and it receives activity results passed on while it is the current
 * screen.
 */
package game.levelscreen;

import android.content.Intent;

import com.eldenia.slovaizslova.activity.MainActivity;

import app.ui2.ActivityHolder;

/**
 * A screen of the game; it sets the activity's content when it is built.
 */
public abstract class Screen extends ActivityHolder {
    public Screen(MainActivity activity) {
        super(activity);
    }

    /**
     * A result of an activity started for result while this screen is shown.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
