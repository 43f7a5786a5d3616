package app.levels;

import android.graphics.Paint;

import com.eldenia.slovaizslova.activity.MainActivity;

/**
 * Sizes and paints of the word cells, from the loaded font and the game area. Set on first use, which
 * comes after loading.
 */
public class LayoutConstants {
    public static int letterWidth;
    public static int baseline;
    public static int markerAreaHeight;
    public static int wordCellHeight;
    public static Paint wordPaint;
    public static Paint letterPaint;
    public static Paint bitmapPaint;

    static {
        int textSize = MainActivity.screenSize / 18;
        letterWidth = (int) (textSize * 0.6f);
        baseline = textSize;
        markerAreaHeight = (int) (textSize * 0.7f);
        wordCellHeight = (int) (textSize * 1.3f);
        wordPaint = textPaint(textSize, GameAssets.primaryColor);
        letterPaint = textPaint(textSize, GameAssets.tertiaryColor);
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
    }

    private static Paint textPaint(int textSize, int color) {
        Paint paint = new Paint();
        paint.setTypeface(GameAssets.font);
        paint.setTextSize(textSize);
        paint.setColor(color);
        paint.setAntiAlias(true);
        return paint;
    }
}
