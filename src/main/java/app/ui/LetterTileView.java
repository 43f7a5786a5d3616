/*
 * Draws one letter tile: the border bitmap with either an upper-cased letter centred horizontally
 * or, when no letter is set, the GameAssets.question bitmap centred in the tile. The tile keeps
 * the number it was created with so callers can tell tiles apart, and setLetter redraws it with a
 * new letter.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import app.levels.GameAssets;

import com.eldenia.slovaizslova.activity.MainActivity;

public class LetterTileView extends View {

	private int letterNumber;
	private String letter;
	private Bitmap tileBitmap=GameAssets.dialogLetterBorder;
	private int textSize;
	private Paint textPaint;
	private Paint bitmapPaint;
	
	public LetterTileView(Context context, String letter, int letterNum) {
		super(context);
    textSize = MainActivity.screenSize /12;
		// A null letter is kept as null so that onDraw shows the placeholder bitmap. setLetter has
		// no such branch, so it needs a non-null value.
		if(letter==null)
			this.letter=null;
		else
			this.letter=letter.toUpperCase();
		this.letterNumber = letterNum;
		textPaint = new Paint();
		textPaint.setTypeface(GameAssets.font);
		textPaint.setTextSize(textSize);
    textPaint.setColor(GameAssets.primaryColor);
		textPaint.setAntiAlias(true);
		bitmapPaint = new Paint();
		bitmapPaint.setAntiAlias(true);
	}

	public void setLetter(String letterVal){
		letter = letterVal.toUpperCase();
		invalidate();
	}

	public int getLetterHeight(){
        return tileBitmap.getHeight();
    }
	
	public int getLetterNumber(){
		return letterNumber;
	}
	
	public int getLetterWidth(){
        return tileBitmap.getWidth();
    }
	
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(tileBitmap, 0, 0, bitmapPaint);
		if(letter==null)
		{
			canvas.drawBitmap(GameAssets.question,
                              (tileBitmap.getWidth() - GameAssets.question.getWidth())/2,
                              (tileBitmap.getHeight() - GameAssets.question.getHeight())/2,
                              bitmapPaint);
		}
		else
		{
			Rect textBounds=new Rect();
			// Only the first character is measured for centring, and the baseline sits textSize
			// pixels below the top of the tile.
			textPaint.getTextBounds(letter, 0, 1, textBounds);

			canvas.drawText(letter,
                            (tileBitmap.getWidth()-textBounds.width())/2, textSize,
                            textPaint);
		}
	}

}
