/*
 * Draws a reward card: the earn-tips frame with a "+N" count and its word form in the left 30%,
 * and two centred title lines in the right 70%. All positions are computed once in the constructor
 * from the frame size and text bounds. setEnabled switches all three text paints between the
 * primary and secondary colour and redraws.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import app.levels.GameAssets;

import com.eldenia.slovaizslova.activity.MainActivity;

public class RewardTipsView extends View {

    /**
     * Kept here and returned by isEnabled in place of the View's own flag, since setEnabled below
     * does not call the superclass.
     */
    private boolean enabled=true;
    private String firstLine;
    private String secondLine;
    private String subtitleText;
    private String countText;

    // first line coordinates:
    private final int firstLineX;
    private final float firstLineY;

    // second line coordinates:
    private final int secondLineX;
    private final float secondLineY;

    //count text coordinates:
    private final int countX;
    private final float countY;

    //subtitle coordinates:
    private final float subtitleX;
    private final float subtitleY;

    private Paint bitmapPaint;
    private Paint countPaint;
    private Paint titlePaint;
    private Paint subtitlePaint;

    public RewardTipsView(Context context, String firstLine, String secondLine, int earnCount) {
        super(context);

        this.firstLine = firstLine;
        this.secondLine = secondLine;
        bitmapPaint = new Paint();
        countPaint = new Paint();
        countPaint.setTypeface(GameAssets.font);
        countPaint.setTextSize(MainActivity.screenSize / 14);
        countPaint.setAntiAlias(true);
        titlePaint = new Paint();
        titlePaint.setTypeface(GameAssets.font);
        titlePaint.setTextSize(MainActivity.screenSize /24);
        titlePaint.setAntiAlias(true);
        subtitlePaint = new Paint();
        subtitlePaint.setTypeface(GameAssets.font);
        subtitlePaint.setTextSize(MainActivity.screenSize /44);
        subtitlePaint.setAntiAlias(true);

        int frameHeight= GameAssets.earnTipsFrame.getHeight();
        int frameWidth= GameAssets.earnTipsFrame.getWidth();

        // Splits the frame into a left part for the count and a right part for the title lines; a
        // 400-pixel frame gives parts of 120 and 280.
        int firstPartWidth=(int)(frameWidth * 0.3);
        int secondPartWidth=(int)(frameWidth * 0.7);

        countText="+"+earnCount;
        Rect textBounds=new Rect();
        countPaint.getTextBounds(countText, 0, countText.length(), textBounds);

        // Selects the word form by the last digits: 1 and 21 get one form, 2 to 4 and 22 to 24
        // another, everything else (including 0, 11 and 25) the third.
        if((earnCount%10==1)&&(earnCount%100!=11))
            subtitleText="подсказка";
        else if((earnCount%10>=2)&&(earnCount%10<=4)&&((earnCount%100<12)||(earnCount%100>14)))
            subtitleText="подсказки";
        else
            subtitleText="подсказок";

        // The count is centred within the left part only, using the bounds measured above.
        countX=(firstPartWidth-textBounds.width())/2;
        countY=frameHeight * 0.6f;
        subtitleX=frameWidth * 0.03f;
        subtitleY=frameHeight * 0.8f;

        titlePaint.getTextBounds(firstLine, 0, firstLine.length(), textBounds);
        // Each title line is centred within the right part and then shifted past the left part.
        // With a 400-pixel frame and a 100-pixel line, x = (280-100)/2+120 = 210.
        firstLineX=(secondPartWidth-textBounds.width())/2+firstPartWidth;
        firstLineY=frameHeight * 0.45f;

        titlePaint.getTextBounds(secondLine, 0, secondLine.length(), textBounds);
        secondLineX=firstPartWidth + (secondPartWidth - textBounds.width())/2;
        secondLineY=frameHeight * 0.77f;
    }

    public int getEarnTipsHeight() {
        return GameAssets.earnTipsFrame.getHeight();
    }

    public int getEarnTipsWidth() {
        return GameAssets.earnTipsFrame.getWidth();
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //draw frame
        canvas.drawBitmap(GameAssets.earnTipsFrame, 0, 0, bitmapPaint);

        //draw count
        canvas.drawText(countText, countX, countY, countPaint);

        //draw subtitle;
        canvas.drawText(subtitleText, subtitleX, subtitleY, subtitlePaint);

        //draw firstLine
        canvas.drawText(firstLine, firstLineX, firstLineY, titlePaint);
        //draw secondLine
        canvas.drawText(secondLine, secondLineX, secondLineY, titlePaint);
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // The constructor sets no text colour, so the texts keep the default Paint colour until
        // the first call here.
        if (enabled) {
            countPaint.setColor(GameAssets.primaryColor);
            titlePaint.setColor(GameAssets.primaryColor);
            subtitlePaint.setColor(GameAssets.primaryColor);
        } else {
            countPaint.setColor(GameAssets.secondaryColor);
            titlePaint.setColor(GameAssets.secondaryColor);
            subtitlePaint.setColor(GameAssets.secondaryColor);
        }
        // Makes onDraw run again with the new colours.
        invalidate();
    }
}
