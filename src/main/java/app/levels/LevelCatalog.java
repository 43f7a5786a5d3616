/*
 * Builds the game's level catalog from a fixed list of main words, a displayed-word lookup read
 * from assets and per-level word lists from assets/levels.txt. loadLevels pairs each levels.txt
 * line with the main word at the same index and restores that level's found words from
 * preferences. saveOpenedWords stages found words under the same openedWordsKey key that
 * loadLevels reads. Read failures go to FirebaseErrorHelper, and the method returns whatever it
 * collected before the failure.
 */
package app.levels;

import android.content.Context;
import android.content.SharedPreferences;

import com.eldenia.slovaizslova.model.LevelData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.settings.PreferenceProvider;

public class LevelCatalog {

    /**
     * Builds a new list on each call, so callers may change it. Index i is level i+1's main word,
     * so reordering the entries reassigns main words to levels in loadLevels.
     */
    public static List<String> getWordList() {
        List<String> list = new ArrayList<>(72);
        list.add("самолюбие");
        list.add("коловорот");
        list.add("искусство");
        list.add("коллектор");
        list.add("мыслитель");
        list.add("аудитория");
        list.add("бунтовщик");
        list.add("безумство");
        list.add("футболист");
        list.add("авианосец");
        list.add("босоножка");
        list.add("рефлектор");
        list.add("валериана");
        list.add("резонатор");
        list.add("небоскреб");
        list.add("социализм");
        list.add("кронштейн");
        list.add("гражданин");
        list.add("биография");
        list.add("верование");
        list.add("амплитуда");
        list.add("катакомба");
        list.add("перевязка");
        list.add("структура");
        list.add("виноделие");
        list.add("автопилот");
        list.add("хронометр");
        list.add("результат");
        list.add("головорез");
        list.add("усилитель");
        list.add("подводник");
        list.add("коллектив");
        list.add("сложность");
        list.add("новшество");
        list.add("опоздание");
        list.add("диссонанс");
        list.add("расселина");
        list.add("обжорство");
        list.add("известняк");
        list.add("отделение");
        list.add("звездопад");
        list.add("бадминтон");
        list.add("аллегория");
        list.add("аппендикс");
        list.add("ведомость");
        list.add("детонация");
        list.add("выражение");
        list.add("архипелаг");
        list.add("амфитеатр");
        list.add("квитанция");
        list.add("бессонница");
        list.add("полумесяц");
        list.add("юношество");
        list.add("повеление");
        list.add("обитатель");
        list.add("любовница");
        list.add("вредитель");
        list.add("регулятор");
        list.add("анестезия");
        list.add("тождество");
        list.add("партитура");
        list.add("клетчатка");
        list.add("диспетчер");
        list.add("одобрение");
        list.add("плантация");
        list.add("гильотина");
        list.add("заточение");
        list.add("порицание");
        list.add("автономия");
        list.add("погрузчик");
        list.add("процессия");
        list.add("антология");
        return list;
    }

    /**
     * Загрузка отображаемых слов из assets. Каждая строка — слово для отображения.
     * Ключ в map — строка с заменённой ё на е для сравнения с вводом пользователя.
     * Значение — исходная строка для отображения.
     */
    public static Map<String, String> loadDisplayedWords(Context context) {
        // The 292 is only an initial capacity and does not cap the number of entries.
        Map<String, String> map = new HashMap<>(292);
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets()
                    .open("displayed_words.txt"), "UTF-8"));
            for (String s = reader.readLine(); s != null; s = reader.readLine()) {
                // Keys normalise ё to е, so a line "ёлка" is stored under "елка". Two lines that
                // match after normalising share one key, and the later line wins.
                map.put(s.replaceAll("ё", "е"), s);
            }
        } catch (IOException e) {
            // A failed open or read leaves the map empty or partly filled rather than throwing.
            FirebaseErrorHelper.recordException(e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    FirebaseErrorHelper.recordException(e);
                }
            }
        }
        return map;
    }

    /**
     * The 72 levels in pages of 24, from assets/levels.txt: line n holds level n's page-1 and page-2
     * words, "word word|word word". The words found so far are restored from the preferences.
     */
    public static List<List<LevelData>> loadLevels(Context context) {
        List<String> mainWords = getWordList();
        SharedPreferences preferences = PreferenceProvider.getPreferences(context);
        List<List<LevelData>> pages = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets()
                .open("levels.txt"), "UTF-8"))) {
            String line;
            // Stops at whichever runs out first, the 72 main words or the file's lines, so extra
            // lines are ignored and a short file yields fewer levels.
            for (int i = 0; i < mainWords.size() && (line = reader.readLine()) != null; i++) {
                // A new page starts at i = 0, 24 and 48, so 72 levels fill three pages of 24.
                if (i % 24 == 0) {
                    pages.add(new ArrayList<LevelData>(24));
                }
                // Each line must contain "|". Without it, lists[1] throws
                // ArrayIndexOutOfBoundsException, which the IOException handler does not catch.
                String[] lists = line.split("\\|");
                // Level numbers are 1-based, so line i is stored under key i+1. A level with
                // nothing saved starts with an empty set.
                Set<String> opened = preferences.getStringSet(openedWordsKey(i + 1), new HashSet<String>());
                pages.get(pages.size() - 1).add(new LevelData(i + 1, mainWords.get(i),
                        Arrays.asList(lists[0].split(" ")), Arrays.asList(lists[1].split(" ")), opened));
            }
        } catch (IOException e) {
            // Pages built before the failure are still returned.
            FirebaseErrorHelper.recordException(e);
        }
        return pages;
    }

    /**
     * Stages the level's found words on the caller's editor; the caller commits.
     */
    public static void saveOpenedWords(SharedPreferences.Editor editor, int levelNumber, HashSet<String> words) {
        // Copying means later changes to the caller's set do not alter the value staged on the
        // editor.
        editor.putStringSet(openedWordsKey(levelNumber), new HashSet<String>(words));
    }

    /**
     * Level 5 maps to "opened_words_5". This key links saveOpenedWords with loadLevels, so both
     * must keep the same format.
     */
    private static String openedWordsKey(int levelNumber) {
        return "opened_words_" + levelNumber;
    }
}
