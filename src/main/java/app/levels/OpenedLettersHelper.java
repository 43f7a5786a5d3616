package app.levels;

import android.content.Context;
import android.content.SharedPreferences;

import com.eldenia.slovaizslova.model.OpenedLettersContainer;
import com.eldenia.slovaizslova.model.WordsOpenedLetters;
import com.google.gson.Gson;

import java.util.HashSet;
import java.util.List;

import app.settings.PreferenceProvider;

/**
 * Letters opened with hints, kept per main word as JSON in the preferences.
 */
public class OpenedLettersHelper {
    private static String key(String mainWord) {
        return "opened_letters_" + mainWord;
    }

    public static OpenedLettersContainer loadOpenedLettersContainer(Context context, String mainWord, Gson gson) {
        String json = PreferenceProvider.getPreferences(context).getString(key(mainWord), null);
        OpenedLettersContainer container = json == null ? null : gson.fromJson(json, OpenedLettersContainer.class);
        return container != null ? container : new OpenedLettersContainer();
    }

    /**
     * The live index list of the word; a word with none gets an empty entry in the list.
     */
    public static List<Integer> getOpenedLetters(String word, List<WordsOpenedLetters> list) {
        for (WordsOpenedLetters item : list) {
            if (item.getWord().equals(word)) {
                return item.getOpenedLetters();
            }
        }
        WordsOpenedLetters item = new WordsOpenedLetters(word);
        list.add(item);
        return item.getOpenedLetters();
    }

    /**
     * Stores the opened letter; false when it was open already.
     */
    public static boolean markLetterOpened(Context context, String mainWord, String word, int letter, Gson gson) {
        OpenedLettersContainer container = loadOpenedLettersContainer(context, mainWord, gson);
        List<Integer> letters = getOpenedLetters(word, container.getMainWordToWordsOpenedLetters());
        if (letters.contains(letter)) {
            return false;
        }
        letters.add(letter);
        SharedPreferences.Editor editor = PreferenceProvider.getPreferences(context).edit();
        editor.putString(key(mainWord), gson.toJson(container));
        editor.commit();
        return true;
    }

    /**
     * Adds the letter to the live list; true when every letter of the word is open.
     */
    public static boolean addOpenedLetter(List<WordsOpenedLetters> list, String word, int letter) {
        List<Integer> letters = getOpenedLetters(word, list);
        if (!letters.contains(letter)) {
            letters.add(letter);
        }
        return new HashSet<Integer>(letters).size() == word.length();
    }
}
