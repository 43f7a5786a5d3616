/*
 * Plays levels through MainActivity and LevelScreen under Robolectric. Letter buttons build the
 * input, submit judges it, hints open letters, found words show meanings from a local dictionary
 * server, and passing a level leads on to the next one. The helpers share one activity per test;
 * it is started on the first open() and replaced only when a test sets it back to null. Tests seed
 * and check progress through the same preferences the game uses. submit() takes the game's reply
 * to be the text that appears when submit is tapped.
 */
package game.levelscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.eldenia.slovaizslova.Game;
import com.eldenia.slovaizslova.R;
import com.eldenia.slovaizslova.activity.MainActivity;
import com.google.gson.Gson;

import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import app.levels.GameAssets;
import app.levels.OpenedLettersHelper;
import app.settings.PreferenceProvider;
import app.ui.LetterTileView;
import app.ui.PageStrip;
import app.ui.TipCountView;
import app.ui.TipCounterItem;
import app.ui.ToggleItemView;
import app.ui.WordCellView;
import app.ui2.WordPanel;
import dictionary.DictionaryServer;

@RunWith(RobolectricTestRunner.class)
public class LevelScreenTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = PreferenceProvider.getPreferences(context);
    /**
     * Null until open() first runs. A test sets it back to null so that the next open() starts a
     * new activity, as after a restart.
     */
    private MainActivity activity;

    /**
     * Shows a new LevelScreen for the numbered level on the current activity; a later open() of
     * another level reuses the same activity and preferences.
     */
    private LevelScreen open(int number) {
        if (activity == null) {
            activity = Game.start();
        }
        LevelScreen screen = new LevelScreen(activity, GameAssets.findLevel(number));
        activity.showScreen(screen);
        // the level caption fades out before the letters take taps
        Game.idle(1000);
        return screen;
    }

    private View root() {
        return activity.getWindow().getDecorView();
    }

    /**
     * Every ToggleItemView in the window. On a level screen these are the letter buttons: on while
     * the letter is free, off once it is used in the input.
     */
    private List<ToggleItemView> letters() {
        return Game.find(root(), ToggleItemView.class);
    }

    /**
     * Upper-cases the word, then for each letter taps the first free button showing it. A letter
     * with no free button is skipped. For example, "бал" taps Б, А and Л and leaves those three
     * buttons off.
     */
    private void type(String word) {
        for (char letter : word.toUpperCase().toCharArray()) {
            for (ToggleItemView button : letters()) {
                if (button.isOn() && button.getText().equals(String.valueOf(letter))) {
                    Game.tap(button);
                    break;
                }
            }
        }
    }

    /** Types and submits the word, and returns the message it got. */
    private String submit(String word) {
        type(word);
        // Texts in the window before the tap. removeAll then drops every text that was already
        // shown, so what is left is new after the tap.
        List<String> before = Game.texts(root());
        Game.tap(activity.findViewById(R.id.submitButton));
        List<String> after = Game.texts(root());
        after.removeAll(before);
        // Lets the screen's delayed work run before the next call.
        Game.idle(1000);
        // The last new text is the reply. It is null when nothing new appeared, as for an empty
        // input, and also when the reply equals a text already on screen.
        return after.isEmpty() ? null : after.get(after.size() - 1);
    }

    private String input() {
        return ((TextView) activity.findViewById(R.id.inputText)).getText().toString();
    }

    private WordCellView cell(String word) {
        for (WordCellView cell : Game.find(root(), WordCellView.class)) {
            if (cell.getWord().equals(word)) {
                return cell;
            }
        }
        return null;
    }

    /**
     * Counts log lines under that tag that read exactly "shown: interstitial"; tests compare the
     * count before and after a step.
     */
    private int interstitials() {
        int shown = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Appodeal")) {
            shown += item.msg.equals("shown: interstitial") ? 1 : 0;
        }
        return shown;
    }

    /**
     * The hint count as displayed: the first text inside the first TipCountView.
     */
    private String tipCount() {
        return Game.texts(Game.find(root(), TipCountView.class).get(0)).get(0);
    }

    @Test
    public void lettersComposeTheInputAndSubmitJudgesIt() {
        open(1);
        type("бал");
        assertEquals("БАЛ", input());
        // Л was the last letter typed, so its button is off; tapping it removes Л from the input
        // and frees the button again.
        ToggleItemView l = null;
        for (ToggleItemView button : letters()) {
            if (button.getText().equals("Л")) {
                l = button;
            }
        }
        assertFalse(l.isOn());
        Game.tap(l);
        assertEquals("БА", input());
        assertTrue(l.isOn());
        // The back button clears the whole input and frees every letter.
        Game.tap(activity.findViewById(R.id.backButton));
        assertEquals("", input());
        for (ToggleItemView button : letters()) {
            assertTrue(button.isOn());
        }

        assertNull(submit(""));
        // The first accepted word reveals its cell and empties the input. It also stores progress:
        // s8 becomes 1, s38 becomes 3 and opened_words_1 holds the word.
        assertEquals("Слово засчитано!", submit("бал"));
        assertTrue(cell("бал").isRevealed());
        assertEquals("", input());
        assertEquals(1, preferences.getInt("s8", 0));
        assertEquals(3, preferences.getInt("s38", 0));
        assertEquals(10, Game.find(root(), TipCounterItem.class).get(0).getCounter());
        assertEquals(Set.of("бал"), preferences.getStringSet("opened_words_1", null));

        // A repeated or rejected word changes none of the stored counts and still empties the
        // input.
        assertEquals("Слово уже угадано.", submit("бал"));
        assertEquals("Слово не засчитано!", submit("мал"));
        assertEquals(1, preferences.getInt("s8", 0));
        assertEquals("", input());
    }

    @Test
    public void foundWordsEarnHintsByTheLevelsStage() {
        open(1);
        // On level 1 with no s10 stored, one found word leaves s10 at 6, the tip counter shows the
        // same, and one interstitial is logged.
        submit("бал");
        assertEquals(6, preferences.getInt("s10", 0));
        assertEquals("6", tipCount());
        assertEquals(1, interstitials());

        // With s10 at 9, the next found word on level 1 leaves it at 9.
        preferences.edit().putInt("s10", 9).commit();
        submit("бас");
        assertEquals(9, preferences.getInt("s10", 0));
        assertEquals(2, interstitials());

        // level 20 is past both thresholds: a hint every fourth word
        preferences.edit().putInt("s10", 2).commit();
        open(20);
        // The same activity now shows level 20. Three words leave s10 at 2 and count 3 in s11; the
        // fourth brings s10 to 3 and sets s11 back to 0.
        for (String word : new String[] {"вор", "ива", "рев"}) {
            submit(word);
        }
        assertEquals(2, preferences.getInt("s10", 0));
        assertEquals(3, preferences.getInt("s11", 0));
        submit("ров");
        assertEquals(3, preferences.getInt("s10", 0));
        assertEquals(0, preferences.getInt("s11", -1));
        // Only one of the four words found on level 20 logged an interstitial.
        assertEquals(3, interstitials());
    }

    @Test
    public void pageStripSwitchesWordPagesAndBouncesTheHiddenOne() {
        open(1);
        // Level 1's word cells are split over pages: бал on page 0 is visible and бес on page 1 is
        // hidden.
        assertEquals(View.VISIBLE, cell("бал").getVisibility());
        assertEquals(View.INVISIBLE, cell("бес").getVisibility());

        PageStrip strip = Game.find(root(), PageStrip.class).get(0);
        // Tapping the strip's second item swaps which page's cells are visible.
        Game.tap(strip.getChildAt(1));
        assertEquals(View.INVISIBLE, cell("бал").getVisibility());
        assertEquals(View.VISIBLE, cell("бес").getVisibility());

        // бал lies on the hidden page 0, so finding it moves strip item 0, while item 1, for the
        // page on show, stays put.
        type("бал");
        // frames follow the clock, so the bounce can be seen under way
        ShadowChoreographer.setPaused(true);
        Game.tap(activity.findViewById(R.id.submitButton));
        // Ten 20 ms steps put the check about 200 ms into the animation, while item 0 is still
        // shifted to the right.
        for (int frame = 0; frame < 10; frame++) {
            Game.idle(20);
        }
        assertTrue(strip.getChildAt(0).getTranslationX() > 0);
        assertEquals(0f, strip.getChildAt(1).getTranslationX(), 0f);
    }

    @Test
    public void tipsModeOpensLettersForHints() {
        // s10 is the hint count the tip counter shows; four hints are available to spend.
        preferences.edit().putInt("s10", 4).commit();
        open(1);
        // Outside tips mode, tapping a hidden word opens no letter panel.
        Game.tap(cell("лес"));
        assertEquals(View.INVISIBLE, Game.find(root(), WordPanel.class).get(0).getVisibility());

        // Tapping the tip counter enters tips mode. A hidden word then opens a panel with one tile
        // per letter: three for лес.
        Game.tap(Game.find(root(), TipCountView.class).get(0));
        Game.tap(cell("лес"));
        WordPanel panel = Game.find(root(), WordPanel.class).get(0);
        assertEquals(View.VISIBLE, panel.getVisibility());
        List<LetterTileView> tiles = Game.find(panel, LetterTileView.class);
        assertEquals(3, tiles.size());
        // The first tap on a tile spends one hint, 4 to 3, and saves letter index 0 of лес under
        // level 1's main word. Tapping the same tile again costs nothing.
        Game.tap(tiles.get(0));
        assertEquals(3, preferences.getInt("s10", 0));
        assertEquals(List.of(0), OpenedLettersHelper.getOpenedLetters("лес", OpenedLettersHelper
                .loadOpenedLettersContainer(context, "самолюбие", new Gson()).getMainWordToWordsOpenedLetters()));
        Game.tap(tiles.get(0));
        assertEquals(3, preferences.getInt("s10", 0));
        // Tiles 1 and 2 cost two more hints, 3 to 1. Opening the last letter finds the word, which
        // earns one back, giving 2.
        Game.tap(tiles.get(1));
        Game.tap(tiles.get(2));
        // the last letter opens the word, and the word earns a hint on level 1
        assertTrue(cell("лес").isRevealed());
        assertEquals(Set.of("лес"), preferences.getStringSet("opened_words_1", null));
        assertEquals(View.INVISIBLE, panel.getVisibility());
        assertEquals(2, preferences.getInt("s10", 0));

        // The panel now shows бас. The screen reads s10 at tap time, so with s10 set to 0 a tile
        // tap opens no letter and the panel stays.
        Game.tap(cell("бас"));
        tiles = Game.find(panel, LetterTileView.class);
        preferences.edit().putInt("s10", 0).commit();
        Game.tap(tiles.get(0));
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertTrue(OpenedLettersHelper.getOpenedLetters("бас", OpenedLettersHelper
                .loadOpenedLettersContainer(context, "самолюбие", new Gson()).getMainWordToWordsOpenedLetters()).isEmpty());

        // With one hint left, the tap spends it and the panel closes; after that, tapping another
        // hidden word, бал, opens no panel.
        preferences.edit().putInt("s10", 1).commit();
        Game.tap(tiles.get(0));
        assertEquals(0, preferences.getInt("s10", -1));
        assertEquals(View.INVISIBLE, panel.getVisibility());
        Game.tap(cell("бал"));
        assertEquals(View.INVISIBLE, panel.getVisibility());
    }

    @Test
    public void aFoundWordShowsItsMeaning() throws Exception {
        // A local dictionary server reads its entries from stubs/dictionary.tsv. The
        // dictionary_url preference points the game at it before the level opens.
        DictionaryServer server = new DictionaryServer(Path.of("stubs/dictionary.tsv"), 0);
        try {
            preferences.edit().putString("dictionary_url", server.getUrl()).commit();
            open(1);
            submit("бал");
            submit("осел");

            // Two quick taps give a single dialog, for the later word: its title reads осёл for
            // the cell осел.
            cell("бал").performClick();
            cell("осел").performClick();
            Game.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            Game.idle(500);
            assertEquals(1, ShadowDialog.getShownDialogs().size());
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("осёл", shadowOf(dialog).getTitle().toString());
            assertTrue(shadowOf(dialog).getMessage().toString().contains("животное"));
            dialog.dismiss();

            // иск on level 3 gets the not-found text.
            open(3);
            submit("иск");
            cell("иск").performClick();
            Game.waitFor(() -> Game.texts(root()).contains("Значение слова не найдено"));

            // With the server stopped, a lookup for бал also ends in the not-found text.
            server.stop();
            Game.idle(2000);
            open(1);
            cell("бал").performClick();
            Game.waitFor(() -> Game.texts(root()).contains("Значение слова не найдено"));
        } finally {
            // Stopping again here closes the server even when an assertion fails.
            server.stop();
        }
    }

    @Test
    public void theEleventhWordPassesTheLevelAndOpensTheNextOne() {
        Set<String> found = new HashSet<>(GameAssets.findLevel(3) == null ? Set.of() : Set.of());
        // Ten of level 3's words are stored as found, so скот is the eleventh, which passes the
        // level with 1 star.
        found.addAll(List.of("иск", "кит", "кот", "сок", "сук", "ток", "вкус", "воск", "куст", "сито"));
        preferences.edit().putStringSet("opened_words_3", found).commit();
        open(3);

        assertEquals("Уровень пройден!", submit("скот"));
        assertEquals(1, GameAssets.findLevel(3).getStars());
        // Passing shows the rating question; its positive button starts an activity for result
        // with request code 326.
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Понравилась игра?", ((TextView) rate.findViewById(R.id.tv_question)).getText().toString());
        rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Game.idle(10);
        assertEquals(326, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        int shown = interstitials();
        // On the passed level, the TipCounterItem logs one more interstitial and, after a second,
        // shows a level whose letters spell КОЛЛЕКТОР.
        Game.tap(Game.find(root(), TipCounterItem.class).get(0));
        assertEquals(shown + 1, interstitials());
        Game.idle(1000);
        assertTrue(String.join("", Game.texts(root())).startsWith("КОЛЛЕКТОР"));
    }

    @Test
    public void theRateOfferIsLeftOutOnceRated() {
        // With s12 true and ten of level 32's words found, кило passes the level and no alert
        // dialog appears at all.
        preferences.edit().putBoolean("s12", true)
                .putStringSet("opened_words_32", new HashSet<>(List.of("век", "вол", "кит", "кол", "кот",
                        "лев", "лик", "ток", "веко", "волк"))).commit();
        open(32);
        assertEquals("Уровень пройден!", submit("кило"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void progressSurvivesARestart() {
        open(1);
        submit("бал");
        Game.tap(Game.find(root(), TipCountView.class).get(0));
        Game.tap(cell("лес"));
        // Opens letter index 1 of лес in tips mode, which spends one hint; the new total is kept
        // for the check after the restart.
        Game.tap(Game.find(Game.find(root(), WordPanel.class).get(0), LetterTileView.class).get(1));
        int hints = preferences.getInt("s10", 0);

        // Dropping the activity makes open() start a new one, which has to rebuild from
        // preferences: the found word, the opened letter, the hint count and s38.
        activity = null;
        open(1);
        assertTrue(cell("бал").isRevealed());
        assertFalse(cell("лес").isRevealed());
        assertEquals(List.of(1), OpenedLettersHelper.getOpenedLetters("лес", OpenedLettersHelper
                .loadOpenedLettersContainer(context, "самолюбие", new Gson()).getMainWordToWordsOpenedLetters()));
        assertEquals(String.valueOf(hints), tipCount());
        assertEquals(3, preferences.getInt("s38", 0));
    }
}
