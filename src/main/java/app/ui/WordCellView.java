/*
 * Draws one word either in full or as a row of fixed-width slots. Each slot shows the letter if
 * its index is marked shown, or otherwise a placeholder bitmap: a dot, or a question mark in tips
 * mode. The drawn text is the word's entry in GameAssets.wordMap if there is one, else the word
 * itself. markShown, reveal and setTipsMode change state and invalidate, so onDraw repaints.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import java.util.List;

import app.levels.GameAssets;
import app.levels.LayoutConstants;

public class WordCellView extends View {

    /**
     * Text bounds of word under wordPaint, filled once in the constructor and used by both size
     * getters.
     */
    private Rect bounds = new Rect();
    private String displayedWord;
    private String word;
    /**
     * 0-based indices into displayedWord; the passed list is stored as is, and markShown appends
     * to it.
     */
    private List<Integer> shownIndices;
    private boolean revealed;
    private boolean tipsMode = false;
    private int baseline;

    /**
     * Takes the wider of the slot total and the text's right edge; for example, a letterWidth of
     * 40 and 5 letters gives 200 unless the text extends further.
     */
    public static int measureWidth(String word) {
        int result = LayoutConstants.letterWidth * word.length();
        Rect bounds = new Rect();
        LayoutConstants.wordPaint.getTextBounds(word, 0, word.length(), bounds);
        return Math.max(result, bounds.right);
    }


    public WordCellView(Context context, String word, boolean revealed, List<Integer> shownIndices) {
        super(context);
        this.shownIndices = shownIndices;
        this.word = word;
        this.revealed = revealed;
        baseline = LayoutConstants.baseline;

        String displayedWord = GameAssets.wordMap.get(word);
        if (displayedWord == null)
            displayedWord = word;

        this.displayedWord = displayedWord;

        // Measured on word, not displayedWord.
        LayoutConstants.wordPaint.getTextBounds(word, 0, word.length(), bounds);

    }

    public boolean isRevealed() {
        return revealed;
    }

    public void markShown(int index) {
        shownIndices.add(index);
        invalidate();
    }

    public void reveal() {
        revealed = true;
        invalidate();
    }

    public String getDisplayedWord() {
        return displayedWord;
    }

    public String getWord() {
        return word;
    }

    public int getWordHeight() {
        // The result is the lower of the placeholder's bottom edge and the text's bottom edge,
        // since bounds.height() + bounds.top equals bounds.bottom.
        int offset = baseline - LayoutConstants.markerAreaHeight;
        return Math.max(offset + GameAssets.questionSmall.getHeight(),
                baseline + bounds.height() + bounds.top);
    }

    public int getWordWidth() {
        return Math.max(LayoutConstants.letterWidth * displayedWord.length(), bounds.right);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // A revealed word is drawn whole and ignores shownIndices.
        if (revealed) {
            canvas.drawText(displayedWord, 0, baseline, LayoutConstants.wordPaint);
        } else {

            int slotWidth = LayoutConstants.letterWidth;

            float x = 0;
            // Centers the first placeholder in its slot; with a slot of 40 and a dot of 10, x
            // starts at 15.
            x += (slotWidth - (tipsMode ? GameAssets.questionSmall : GameAssets.dot).getWidth()) / 2;

            for (int i = 0; i < displayedWord.length(); i++) {
                if (shownIndices.contains(i)) {

                    String displayChar = String.valueOf(displayedWord.charAt(i));

                    // draw at the correct baseline, just concerning the displayed character
                    Rect rect = new Rect();
                    LayoutConstants.letterPaint.getTextBounds(displayChar, 0, 1, rect);

                    // if the glyph rises above the view's top, move the baseline down so it isn't clipped
                    int adjustedBaseline = Math.max(baseline, -rect.top);


                    // Centers the glyph on the placeholder's center; with x = 15, a glyph 20 wide
                    // and a dot 10 wide, the glyph starts at 10 and spans 10 to 30 around the slot
                    // center 20.
                    canvas.drawText(
                            displayChar,
                            x - (rect.width() - (tipsMode ? GameAssets.questionSmall : GameAssets.dot).getWidth()) / 2,
                            adjustedBaseline, LayoutConstants.letterPaint);

                } else {

                    // draw the placeholder bitmap at the correct baseline
                    canvas.drawBitmap(
                            tipsMode ? GameAssets.questionSmall : GameAssets.dot,
                            x, (float) (baseline - LayoutConstants.markerAreaHeight) + (LayoutConstants.markerAreaHeight - (tipsMode ? GameAssets.questionSmall : GameAssets.dot).getHeight()) / 2, LayoutConstants.bitmapPaint);

                }

                // Advances one slot per character whether a letter or a placeholder was drawn.
                x += slotWidth;
            }
        }
    }

    /**
     * Changes only which placeholder bitmap is drawn and the width used to center shown letters.
     */
    public void setTipsMode(boolean enabled) {
        tipsMode = enabled;
        invalidate();
    }
}
