/*
 * Loads the real level catalogue under Robolectric and checks its shape, its word content, the
 * round trip of saved found words and the spelling map of displayed words.
 */
package app.levels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.eldenia.slovaizslova.model.LevelData;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.settings.PreferenceProvider;

@RunWith(RobolectricTestRunner.class)
public class LevelCatalogTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Whether word takes each letter no more often than the main word has it. */
    private static boolean spelledFrom(String word, String mainWord) {
        StringBuilder letters = new StringBuilder(mainWord);
        for (char letter : word.toCharArray()) {
            int index = letters.indexOf(String.valueOf(letter));
            if (index < 0) {
                return false;
            }
            letters.deleteCharAt(index);
        }
        return true;
    }

    @Test
    public void seventyTwoLevelsInPagesOfTwentyFourSpelledFromTheirMainWords() {
        List<List<LevelData>> pages = LevelCatalog.loadLevels(context);

        // The catalogue has to be 3 pages of 24, which is 72 levels.
        assertEquals(3, pages.size());
        int number = 0;
        for (List<LevelData> page : pages) {
            assertEquals(24, page.size());
            for (LevelData level : page) {
                // Level numbers run from 1 without gaps across page boundaries, and each main word
                // matches the catalogue word list at the same position.
                assertEquals(++number, level.getNumber());
                assertEquals(LevelCatalog.getWordList().get(number - 1), level.getMainWord());
                HashSet<String> words = new HashSet<>(level.getWords());
                words.addAll(level.getWords2());
                // Both pages together must hold at least PASS_WORDS distinct words, or the level
                // could never be passed.
                assertTrue(words.size() >= LevelData.PASS_WORDS);
                for (String word : words) {
                    assertTrue(word + " in " + level.getMainWord(), spelledFrom(word, level.getMainWord()));
                }
            }
        }
    }

    @Test
    public void savedOpenedWordsAreRestored() {
        // The first level on page 1 is level 25, since page 0 holds levels 1 to 24.
        LevelData level = LevelCatalog.loadLevels(context).get(1).get(0);
        HashSet<String> found = new HashSet<>(level.getWords().subList(0, 2));
        android.content.SharedPreferences.Editor editor = PreferenceProvider.getPreferences(context).edit();
        // Found words are saved by level number through a caller's editor, so they only persist
        // once commit runs.
        LevelCatalog.saveOpenedWords(editor, 25, found);
        editor.commit();

        assertEquals(found, LevelCatalog.loadLevels(context).get(1).get(0).getOpenedWords());
        // Level 26 must come back with nothing found, so the save is keyed to its one level.
        assertTrue(LevelCatalog.loadLevels(context).get(1).get(1).getOpenedWords().isEmpty());
    }

    @Test
    public void displayedWordsMapTheInputSpellingToTheOneWithYo() {
        Map<String, String> words = LevelCatalog.loadDisplayedWords(context);

        // Each key is its value with ё replaced by е, so a word typed with е maps to the spelling
        // that is displayed.
        assertEquals("осёл", words.get("осел"));
        for (Map.Entry<String, String> entry : words.entrySet()) {
            assertEquals(entry.getValue().replace('ё', 'е'), entry.getKey());
        }
    }
}
