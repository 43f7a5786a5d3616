package app.levels;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

public class LevelPagerTest {
    @Test
    public void columnsKeepTheOrderAndTheLastOneIsShorter() {
        assertEquals(List.of(List.of("a", "b", "c"), List.of("d", "e", "f"), List.of("g")),
                LevelPager.splitIntoColumns(List.of("a", "b", "c", "d", "e", "f", "g"), 3));
        assertEquals(List.of(List.of("a", "b")), LevelPager.splitIntoColumns(List.of("a", "b"), 6));
    }
}
