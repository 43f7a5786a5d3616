package app.data;

/**
 * The promoted apps, in the order the download offer suggests them.
 */
public class PackageNames {
    public static final String[] packages = new String[] {
            "com.eldenia.crossword",
            "com.eldenia.anagrams",
            "com.eldenia.wordsearch"
    };
}
