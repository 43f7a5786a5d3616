/*
 * Wraps the list of per-word opened-letter records for one level, in a shape a JSON mapper can
 * read and write.
 */
package com.eldenia.slovaizslova.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The opened letters of one main word's level, stored as JSON.
 */
public class OpenedLettersContainer {
    /**
     * The list starts empty, so a container that has just been built or read back without entries
     * still returns a list rather than null.
     */
    private List<WordsOpenedLetters> mainWordToWordsOpenedLetters = new ArrayList<WordsOpenedLetters>();

    public List<WordsOpenedLetters> getMainWordToWordsOpenedLetters() {
        return mainWordToWordsOpenedLetters;
    }
}
