/*
 * Draws one puzzle word. A solved word is drawn as plain text; an unsolved one is a row of tiles,
 * one per letter, where each letter whose index is in the highlight list is drawn as text instead.
 * Width and height come from the shared cell size and the word paint's bounds, so layout code can
 * size the view before it draws. addHighlight, markSolved and setTipsMode each change state and
 * force a redraw.
 */
package com.eldenia.slovaizslova.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import com.eldenia.slovaizslova.util.AppAssets;
import com.eldenia.slovaizslova.util.Styles;

import java.util.List;

public class Word extends View {
    /**
     * The constructor stores the caller's list itself, so addHighlight also changes the list that
     * was passed in. Duplicate indices do no harm, because drawing only checks contains.
     */
    private List<Integer> highlighted;
    private String word;
    private boolean solved;
    private Rect textBounds = new Rect();
    private boolean tipsMode = false;

    /**
     * Applies the same width rule as getWordWidth without building a view: the larger of one cell
     * per letter and the text's right bound. A 5-letter word with 60 px cells gives 300 unless the
     * rendered text is wider.
     */
    public static int measureWidth(String word) {
        int width = word.length() * Styles.cellWidth;
        Rect rect = new Rect();
        Styles.wordPaint.getTextBounds(word, 0, word.length(), rect);
        return Math.max(width, rect.right);
    }

    public Word(Context context, String word, boolean solved, List<Integer> highlighted) {
        super(context);
        this.highlighted = highlighted;
        this.word = word;
        this.solved = solved;
        Styles.wordPaint.getTextBounds(word, 0, word.length(), this.textBounds);
    }

    public boolean isSolved() {
        return this.solved;
    }

    public void addHighlight(int index) {
        this.highlighted.add(index);
        invalidate();
    }

    public void markSolved() {
        this.solved = true;
        invalidate();
    }

    public String getWord() {
        return this.word;
    }

    /**
     * textBounds.bottom is the descent below the baseline, so the height runs from the top of the
     * view to the lowest point of the glyphs.
     */
    public int getWordHeight() {
        return Styles.baseline + this.textBounds.bottom;
    }

    public int getWordWidth() {
        return Math.max(Styles.cellWidth * this.word.length(), this.textBounds.right);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int wordBaseY = Styles.baseline;
        if (this.solved) {
            canvas.drawText(this.word, 0.0f, wordBaseY, Styles.wordPaint);
            return;
        }
        int tileWidth = Styles.cellWidth;
        Bitmap bitmap = AppAssets.tile;
        if (this.tipsMode) {
            bitmap = AppAssets.highlightedTile;
        }
        // Centres the tile bitmap in the first cell. With 60 px cells and a 50 px tile this is 5,
        // and each later tile adds 60. The subtraction is integer, so an odd difference loses half
        // a pixel.
        float tileLeft = (tileWidth - bitmap.getWidth()) / 2;
        int i = 0;
        while (i < this.word.length()) {
            if (this.highlighted.contains(i)) {
                // revealed letters are drawn as text, the rest as hidden tiles
                String letter = String.valueOf(this.word.charAt(i));
                Rect rect = new Rect();
                Styles.letterPaint.getTextBounds(letter, 0, 1, rect);
                // rect.top is negative for the part of a glyph above the baseline. A glyph taller
                // than the baseline pushes the baseline down so it fits; for example, baseline 40
                // and top -48 give 48.
                int baseline = Math.max(wordBaseY, -rect.top);
                // Centres the glyph over the tile bitmap, so a 30 px glyph over a 50 px tile
                // starts 10 px right of tileLeft.
                canvas.drawText(letter, tileLeft - (rect.width() - bitmap.getWidth()) / 2, baseline, Styles.letterPaint);
            } else {
                // Centres the tile vertically in the cell that ends at the baseline.
                canvas.drawBitmap(bitmap, tileLeft, (float) (wordBaseY - Styles.cellHeight) + (Styles.cellHeight - bitmap.getHeight()) / 2, Styles.bitmapPaint);
            }
            tileLeft += tileWidth;
            i++;
        }
    }

    public void setTipsMode(boolean tipsMode) {
        this.tipsMode = tipsMode;
        invalidate();
    }
}
