/*
 * Prints what the started game shows: the current screen's class, its visible texts and the level
 * badges, with locked ones marked. It contains no assertions, so it only fails when loading times
 * out.
 */
package com.eldenia.slovaizslova;

import android.view.View;

import com.eldenia.slovaizslova.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui.LevelBadgeView;

/**
 * The start command (README): runs the game in Robolectric, its host, at 1920x1080 landscape until
 * loading is over, then prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        MainActivity activity = Game.start();
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getCurrentScreen().getClass().getSimpleName());
        System.out.println("Texts: " + Game.texts(root));
        StringBuilder levels = new StringBuilder("Levels:");
        for (LevelBadgeView badge : Game.find(root, LevelBadgeView.class)) {
            // Open levels print as bare numbers and locked ones get "(locked)", so on the first
            // page of a fresh start only level 1 is bare.
            levels.append(' ').append(badge.getLevel()).append(badge.isActive() ? "" : "(locked)");
        }
        System.out.println(levels);
    }
}
