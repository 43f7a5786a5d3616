/*
 * Drives MainActivity under Robolectric through start-up, the level map, the settings panel, back
 * navigation and a portrait display. Assertions read views found in the window, stored preferences
 * and recorded sounds. Tests start the activity with Game.start() or Robolectric's builder, after
 * writing any progress straight into the preferences. The two helpers walk the decor view for
 * LevelBadgeView badges, so what they return depends on which map page is on screen. In these
 * tests the map of badges is the LoadingScreen: tapping a badge opens a LevelScreen, and back from
 * a level returns to it.
 */
package com.eldenia.slovaizslova.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.eldenia.slovaizslova.Game;
import com.eldenia.slovaizslova.R;
import com.eldenia.slovaizslova.model.LevelData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.levels.GameAssets;
import app.levels.LevelCatalog;
import app.settings.PreferenceProvider;
import app.ui.LevelBadgeView;
import app.ui.PagingView;
import app.ui.ToggleItemView;
import game.levelscreen.LevelScreen;
import game.levelscreen.LoadingScreen;
import game.levelscreen.MainMenuScreen;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Built once per test, since JUnit makes a new instance for every test method.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The same store the game reads and writes, so tests seed progress here before starting and
     * check what the game saved afterwards.
     */
    private final SharedPreferences preferences = PreferenceProvider.getPreferences(context);

    /**
     * Gathers the level numbers of every badge in the window whose isActive matches the flag, in
     * view-tree order. On one map page, 1 active and 23 inactive badges make up the whole page of
     * 24.
     */
    private static List<Integer> levels(MainActivity activity, boolean active) {
        List<Integer> levels = new ArrayList<>();
        for (LevelBadgeView badge : Game.find(activity.getWindow().getDecorView(), LevelBadgeView.class)) {
            if (badge.isActive() == active) {
                levels.add(badge.getLevel());
            }
        }
        return levels;
    }

    /**
     * First badge showing that level, or null when that level is not on the page now shown; the
     * back test uses this to tell which page is up.
     */
    private static LevelBadgeView badge(MainActivity activity, int level) {
        for (LevelBadgeView badge : Game.find(activity.getWindow().getDecorView(), LevelBadgeView.class)) {
            if (badge.getLevel() == level) {
                return badge;
            }
        }
        return null;
    }

    @Test
    public void startShowsTitleAndStatusThenTheMapWithMusic() throws Exception {
        // the loading tasks run when the test says so
        PausedExecutorService executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        // After the first batch of loading tasks and an idle main looper, the menu is up.
        assertTrue(activity.getCurrentScreen() instanceof MainMenuScreen);
        boolean titleShown = false;
        for (ImageView image : Game.find(root, ImageView.class)) {
            // The title counts as shown when some ImageView draws the very bitmap object held in
            // GameAssets.gameTitle; == compares identity, not pixels.
            titleShown |= image.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) image.getDrawable()).getBitmap() == GameAssets.gameTitle;
        }
        assertTrue(titleShown);

        executor.runAll();
        // Each pass runs one queued main-thread task, so the menu check sees every step up to the
        // moment the loading text appears.
        while (!Game.texts(root).contains("загрузка словаря...")) {
            assertTrue(activity.getCurrentScreen() instanceof MainMenuScreen);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getCurrentScreen() instanceof LoadingScreen);
        // Exactly one playback of the music resource by the time the LoadingScreen is up.
        assertEquals(1, Game.sounds(activity).getResourcePlaybacks(R.raw.music).size());
    }

    @Test
    public void mapOpensOnStoredPageWithOpenLevelsAndScore() {
        // Level 24 is the 24th entry of the first list. Storing 11 of its words marks it passed
        // (11 found words give one star in LevelDataTest), so level 25 opens.
        LevelData level24 = LevelCatalog.loadLevels(context).get(0).get(23);
        // s46 = 1 opens the map on its second page, levels 25 to 48, and s38 = 123 is the score
        // the map shows; commit() writes before the activity starts.
        preferences.edit().putInt("s46", 1).putInt("s38", 123)
                .putStringSet("opened_words_24", new HashSet<>(level24.getWords().subList(0, 11))).commit();
        MainActivity activity = Game.start();

        // 72 levels in all, counted as the number of lists times the size of the first one.
        assertEquals(72, GameAssets.wordLevels.size() * GameAssets.wordLevels.get(0).size());
        // Only level 25 is active on this page; the other 23 badges, 26 to 48, are inactive.
        assertEquals(List.of(25), levels(activity, true));
        assertEquals(23, levels(activity, false).size());
        assertTrue(Game.texts(activity.getWindow().getDecorView()).contains("123"));

        // Level 26 is inactive, so tapping it leaves the map on screen.
        Game.tap(badge(activity, 26));
        assertTrue(activity.getCurrentScreen() instanceof LoadingScreen);

        // The PagingView's first child switches to page 0, levels 1 to 24; there only level 1 is
        // active, even though level 24 is passed.
        PagingView dots = Game.find(activity.getWindow().getDecorView(), PagingView.class).get(0);
        dots.getChildAt(0).performClick();
        assertEquals(List.of(1), levels(activity, true));
        assertEquals(23, levels(activity, false).size());

        // Level 1 opens, and its letters spell САМОЛЮБИЕ, the main word that LevelScreenTest uses
        // for level 1's opened letters.
        Game.tap(badge(activity, 1));
        assertTrue(activity.getCurrentScreen() instanceof LevelScreen);
        // the letter buttons spell level 1's main word
        assertTrue(String.join("", Game.texts(activity.getWindow().getDecorView())).startsWith("САМОЛЮБИЕ"));
    }

    @Test
    public void settingsPanelTogglesAreStoredActAtOnceAndReadBack() throws Exception {
        MainActivity activity = Game.start();
        View root = activity.getWindow().getDecorView();
        View panel = activity.findViewById(R.id.settings_content);
        // The settings button is found as the ImageView drawing the GameAssets.settings bitmap.
        for (ImageView image : Game.find(root, ImageView.class)) {
            if (image.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) image.getDrawable()).getBitmap() == GameAssets.settings) {
                Game.tap(image);
            }
        }
        // 400 ms lets the panel's slide finish; a translation of 0 means it is fully in place.
        Game.idle(400);
        assertEquals(0f, panel.getTranslationX(), 0f);

        List<ToggleItemView> toggles = Game.find(panel, ToggleItemView.class);
        // The first three toggles start on and each tap turns one off. Their keys s34 to s36 are
        // read with a default of true, so a key that was never written fails the check too.
        for (int i = 0; i < 3; i++) {
            Game.tap(toggles.get(i));
            assertFalse(toggles.get(i).isOn());
        }
        assertFalse(preferences.getBoolean("s34", true));
        assertFalse(preferences.getBoolean("s35", true));
        assertFalse(preferences.getBoolean("s36", true));
        // clicks of the settings button and the first two toggles: the sound is off since the second one
        assertEquals(3, Game.sounds(activity).getResourcePlaybacks(R.raw.click).size());

        // The fourth item starts an activity that views the privacy policy page.
        Game.tap(toggles.get(3));
        assertEquals("https://www.appmaker.example/privacy-policy",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // The menu button slides the panel back out, to a negative translation.
        Game.tap(activity.findViewById(R.id.settings_menu_button));
        Game.idle(400);
        assertTrue(panel.getTranslationX() < 0);

        // A second activity reads the three stored offs back, and no music plays, so one of these
        // toggles keeps music off from start-up.
        MainActivity again = Game.start();
        for (ToggleItemView toggle : Game.find(again.findViewById(R.id.settings_content), ToggleItemView.class).subList(0, 3)) {
            assertFalse(toggle.isOn());
        }
        assertTrue(Game.sounds(again).getResourcePlaybacks(R.raw.music).isEmpty());
    }

    @Test
    public void backGoesFromALevelToItsMapPageThenLeaves() {
        MainActivity activity = Game.start();
        // Level 30 is shown directly, without passing through the map.
        activity.showScreen(new LevelScreen(activity, GameAssets.findLevel(30)));

        // Back from the level stores page 1 in s46 and shows the map page holding level 30, which
        // also holds level 48.
        activity.onBackPressed();
        assertTrue(activity.getCurrentScreen() instanceof LoadingScreen);
        assertEquals(1, preferences.getInt("s46", 0));
        assertNotNull(badge(activity, 48));
        assertFalse(activity.isFinishing());

        // Back from the map finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * On a portrait 360 by 640 display, start-up shows an alert about screen orientation with a
     * single OK button; the negative button exists but is GONE.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-port-xxhdpi")
    public void portraitDisplayShowsTheOrientationError() {
        Game.start();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("ориентацию экрана"));
        assertEquals("ОК", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
    }
}
