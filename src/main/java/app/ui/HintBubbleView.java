package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import app.levels.GameAssets;

import com.eldenia.slovaizslova.activity.MainActivity;

/**
 * Draws the hint-purchase frame with a count, a fixed subtitle and a price. All positions are
 * fractions of the frame bitmap size.
 */
public class HintBubbleView extends View {

    private String price;
    private String countText;

    //price coordinates:
    private final float priceX;
    private final float priceY;

    //count text coordinates:
    private final int countX;
    private final float countY;

    //subtitle coordinates:
    private final float subtitleX;
    private final float subtitleY;

    private Paint bitmapPaint;
    private Paint countPaint;
    private Paint subtitlePaint;

    public HintBubbleView(Context context, String price, int hintCount) {
        super(context);

        this.price = price;
        bitmapPaint = new Paint();
        countPaint = new Paint();
        countPaint.setTypeface(GameAssets.font);
        // Text sizes scale with MainActivity.screenSize: 1/18 for the count and 1/22 for the
        // subtitle.
        countPaint.setTextSize(MainActivity.screenSize /18);
        countPaint.setAntiAlias(true);
        subtitlePaint = new Paint();
        subtitlePaint.setTypeface(GameAssets.font);
        subtitlePaint.setTextSize(MainActivity.screenSize /22);
        subtitlePaint.setColor(GameAssets.tertiaryColor);
        subtitlePaint.setAntiAlias(true);

        int frameHeight=GameAssets.buyTipsFrame.getHeight();
        int frameWidth=GameAssets.buyTipsFrame.getWidth();

        countText="+"+hintCount;
        Rect textBounds=new Rect();
        countPaint.getTextBounds(countText, 0, countText.length(), textBounds);

        // Centres the count, then shifts it left by 1/20 of the frame. Example: frame 400, text 60
        // gives (340)/2 - 20 = 150.
        countX=(frameWidth-textBounds.width())/2-frameWidth/20;
        // The y values are text baselines, not top edges.
        countY=frameHeight * 0.3f;
        subtitleX=frameWidth * 0.05f;
        subtitleY=frameHeight * 0.53f;
        priceX=frameWidth * 0.30f;
        priceY=frameHeight * 0.91f;
    }

    public int getBuyTipsHeight() {
        return GameAssets.buyTipsFrame.getHeight();
    }

    public int getBuyTipsWidth() {
        return GameAssets.buyTipsFrame.getWidth();
    }

    /**
     * The count must be drawn before the color change below, because countPaint is reused for the
     * price.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        //draw frame
        canvas.drawBitmap(GameAssets.buyTipsFrame, 0, 0, bitmapPaint);

        //draw count
        countPaint.setColor(Color.WHITE);
        canvas.drawText(countText, countX, countY, countPaint);

        //draw subtitle;
        countPaint.setColor(GameAssets.tertiaryColor);
        canvas.drawText("подсказок", subtitleX, subtitleY, subtitlePaint);

        //draw price
        canvas.drawText(price, priceX, priceY, countPaint);
    }
}
