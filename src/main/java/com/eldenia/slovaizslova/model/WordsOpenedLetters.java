/*
 * Pairs a level word with the indices of its letters that have been revealed. The index list
 * starts empty and is filled in place through its getter.
 */
package com.eldenia.slovaizslova.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A word of a level and the indices of its letters opened with hints.
 */
public class WordsOpenedLetters {
    private String word;
    /**
     * The list is mutable and is handed out directly, so callers add indices through
     * getOpenedLetters.
     */
    private List<Integer> openedLetters = new ArrayList<Integer>();

    public WordsOpenedLetters(String word) {
        this.word = word;
    }

    public String getWord() {
        return word;
    }

    public List<Integer> getOpenedLetters() {
        return openedLetters;
    }
}
