/*
 * Holds one level's main word, its two word lists and the set of words found so far, and derives
 * pass state and stars from them. Both lists are kept as given, while the found words are copied
 * into a set this object owns. The star count is cached, so recalculateStars must run after that
 * set changes before getStars is read.
 */
package com.eldenia.slovaizslova.model;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One level: its main word, the words of its two pages and the words found so far.
 */
public class LevelData {
    /**
     * Words to find before the level counts as passed and the next one opens.
     */
    public static final int PASS_WORDS = 11;

    private final int number;
    private final String mainWord;
    private final List<String> words;
    private final List<String> words2;
    private final HashSet<String> openedWords;
    private int stars;

    public LevelData(int number, String mainWord, List<String> words, List<String> words2, Set<String> openedWords) {
        this.number = number;
        this.mainWord = mainWord;
        this.words = words;
        this.words2 = words2;
        // Copying the found words means later changes to the caller's set never reach this level.
        this.openedWords = new HashSet<String>(openedWords);
        // The stars are computed once here. Changes made later through getOpenedWords leave them
        // stale until recalculateStars is called again.
        recalculateStars();
    }

    public int getNumber() {
        return number;
    }

    public String getMainWord() {
        return mainWord;
    }

    public List<String> getWords() {
        return words;
    }

    public List<String> getWords2() {
        return words2;
    }

    public Set<String> getOpenedWords() {
        return openedWords;
    }

    public boolean isPassed() {
        return openedWords.size() >= PASS_WORDS;
    }

    public int getStars() {
        return stars;
    }

    /**
     * 0 until the level is passed, 1 once passed, 2 from half of all its words, 3 with all of them.
     */
    public void recalculateStars() {
        // A word that sits in both lists is counted twice in this total.
        int total = words.size() + words2.size();
        int opened = openedWords.size();
        if (!isPassed()) {
            stars = 0;
        } else if (opened >= total) {
            stars = 3;
        } else if (opened * 2 >= total) {
            stars = 2;
        } else {
            stars = 1;
        }
    }
}
