/*
 * Draws one letter tile as a custom view. It paints the shared letter background, then either the
 * upper-cased letter centred horizontally or, when the letter is null, an empty-slot icon centred
 * in the tile. The tile keeps the number given at construction, which callers read back through
 * getLetterNumber.
 */
package com.eldenia.slovaizslova.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.eldenia.slovaizslova.activity.MainActivity;
import com.eldenia.slovaizslova.assets.AppAssets;

public class Letter extends View {
	private Bitmap background;
	private int textSize;
	private String letter;
	private Paint textPaint;
	private int number;
	private Paint bitmapPaint;

	public Letter(Context context, String letter, int number) {
		super(context);
		background = AppAssets.letterBackground;
		// A twelfth of the screen width, used both as the font size and as the text baseline in
		// onDraw.
		textSize = MainActivity.screenWidth / 12;

		// A null letter is kept as null and means an empty tile in onDraw.
		if (letter == null) {
			this.letter = null;
		} else {
			this.letter = letter.toUpperCase();
		}
				
		this.number = number;

		textPaint = new Paint();
		textPaint.setTypeface(AppAssets.typeface);
		textPaint.setTextSize(textSize);
		textPaint.setColor(AppAssets.textColor);
		textPaint.setAntiAlias(true);
		bitmapPaint = new Paint();
		bitmapPaint.setAntiAlias(true);
	}

	public void setLetter(String letter) {
		// Upper-cases the same way as the constructor, then redraws.
		this.letter = letter.toUpperCase();
		invalidate();
	}

	public int getLetterHeight() {
		return background.getHeight();
	}

	public int getLetterNumber() {
		return number;
	}

	public int getLetterWidth() {
		return background.getWidth();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(background, 0, 0, bitmapPaint);

		if (letter == null) {
			Bitmap icon = AppAssets.emptyLetterIcon;
			canvas.drawBitmap(icon, (background.getWidth() - icon.getWidth()) / 2,
					(background.getHeight() - icon.getHeight()) / 2, bitmapPaint);
		} else {
			Rect rect = new Rect();
			// Only the first character is measured, so centring is based on that character alone.
			textPaint.getTextBounds(letter, 0, 1, rect);
			// The baseline sits at textSize from the top: on a 1080 px wide screen that is 90 px
			// down.
			canvas.drawText(letter, (background.getWidth() - rect.width()) / 2, textSize, textPaint);
		}
	}

}
