/*
 * Checks LevelData's star count against how many of its words are opened, using generated words
 * w0, w1 and so on.
 */
package com.eldenia.slovaizslova.model;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

public class LevelDataTest {
    private static List<String> words(int from, int count) {
        List<String> words = new ArrayList<>();
        for (int i = from; i < from + count; i++) {
            words.add("w" + i);
        }
        return words;
    }

    /**
     * Puts 15 words in the first list and 15 in the second, and opens the first `found` of all 30.
     * For example, found = 17 opens w0 to w16.
     */
    private static int starsWith(int found) {
        LevelData level = new LevelData(1, "main", words(0, 15), words(15, 15), new HashSet<>(words(0, found)));
        return level.getStars();
    }

    @Test
    public void starsFollowTheFoundShareOnceTheLevelIsPassed() {
        // With 30 words, the stars step up at 11, 15 and 30 opened words.
        assertEquals(0, starsWith(10));
        assertEquals(1, starsWith(11));
        assertEquals(1, starsWith(14));
        assertEquals(2, starsWith(15));
        assertEquals(2, starsWith(29));
        assertEquals(3, starsWith(30));
    }

    @Test
    public void recalculateCountsWordsAddedLater() {
        LevelData level = new LevelData(1, "main", words(0, 11), words(11, 0), new HashSet<>(words(0, 10)));
        // getOpenedWords() returns the live set: the added word counts once recalculateStars()
        // runs, which makes 11 of 11 opened and 3 stars.
        level.getOpenedWords().add("w10");
        level.recalculateStars();
        assertEquals(3, level.getStars());
    }
}
