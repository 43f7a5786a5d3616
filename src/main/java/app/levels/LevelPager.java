package app.levels;

import java.util.ArrayList;
import java.util.List;

public class LevelPager {
    /**
     * Columns of columnSize words each, in order; the last column holds the rest.
     */
    public static List<List<String>> splitIntoColumns(List<String> words, int columnSize) {
        List<List<String>> columns = new ArrayList<List<String>>();
        for (int i = 0; i < words.size(); i += columnSize) {
            columns.add(new ArrayList<String>(words.subList(i, Math.min(i + columnSize, words.size()))));
        }
        return columns;
    }
}
