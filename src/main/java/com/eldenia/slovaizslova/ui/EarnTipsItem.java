/*
 * Draws a tile that offers tips for an action. The left 30% of the background shows a plus-count
 * with a subtitle whose word form depends on the count, and the right 70% shows two lines of text
 * centred there. All positions are computed once in the constructor. setEnabled recolours the
 * three text paints and redraws, while onDraw only paints. The text colours are set only in
 * setEnabled.
 */
package com.eldenia.slovaizslova.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.eldenia.slovaizslova.activity.MainActivity;
import com.eldenia.slovaizslova.assets.AppAssets;

public class EarnTipsItem extends View {
	private int countX;
	private float countY;
	private float subtitleX;
	private float subtitleY;
	private String subtitleText;
	private Paint bitmapPaint;
	private Paint countPaint;
	private Paint subtitlePaint;
	private String countLabel;
	private String firstText;
	private String secondText;
	private int firstTextX;
	private float firstTextY;
	private int secondTextX;
	private float secondTextY;
	private Paint textPaint;
	/**
	 * Starts true; read by isEnabled and changed only through setEnabled.
	 */
	private boolean enabled = true;

	public EarnTipsItem(Context context, String firstText, String secondText, int count) {
		super(context);
		this.firstText = firstText;
		this.secondText = secondText;

		bitmapPaint = new Paint();
		countPaint = new Paint();
		countPaint.setTypeface(AppAssets.typeface);
		// For a 1080 px wide screen the sizes come to about 77 for the count, 45 for the two lines
		// and 24 for the subtitle.
		countPaint.setTextSize(MainActivity.screenWidth / 14);
		countPaint.setAntiAlias(true);
		textPaint = new Paint();
		textPaint.setTypeface(AppAssets.typeface);
		textPaint.setTextSize(MainActivity.screenWidth / 24);
		textPaint.setAntiAlias(true);
		subtitlePaint = new Paint();
		subtitlePaint.setTypeface(AppAssets.typeface);
		subtitlePaint.setTextSize(MainActivity.screenWidth / 44);
		subtitlePaint.setAntiAlias(true);
		int background_height = AppAssets.earnTipsBackground.getHeight();
		int background_width = AppAssets.earnTipsBackground.getWidth();
		// Splits the background into a left count column and a right text column; a 500 px wide
		// background gives 150 and 350 px.
		int background1_width = (int) (background_width * 0.3);
		int background2_width = (int) (background_width * 0.7);
		countLabel = "+" + String.valueOf(count);
		Rect rect = new Rect();
		countPaint.getTextBounds(countLabel, 0, countLabel.length(), rect);
		// The noun form follows the last digits: 1 and 21 take the first, 2 to 4 and 22 to 24 the
		// second, and 0, 5 to 20 and 25 the last.
		if (count % 10 == 1 && count % 100 != 11) {
			subtitleText = "подсказка";
		} else if (count % 10 >= 2 && count % 10 <= 4 && (count % 100 < 12 || count % 100 > 14)) {
			subtitleText = "подсказки";
		} else {
			subtitleText = "подсказок";
		}
		// Uses the count bounds measured above, so it must run before rect is reused for the first
		// text.
		countX = (background1_width - rect.width()) / 2;
		countY = 0.6f * background_height;
		subtitleX = 0.03f * background_width;
		subtitleY = 0.8f * background_height;
		textPaint.getTextBounds(firstText, 0, firstText.length(), rect);
		// Centres the first line in the right column: with a 150 px left column, a 350 px right
		// column and 200 px of text, (350 - 200) / 2 + 150 = 225.
		firstTextX = (background2_width - rect.width()) / 2 + background1_width;
		firstTextY = 0.45f * background_height;
		textPaint.getTextBounds(secondText, 0, secondText.length(), rect);
		// The same centring for the second line, using the bounds just measured into the shared
		// rect.
		secondTextX = background1_width + (background2_width - rect.width()) / 2;
		secondTextY = 0.77f * background_height;
	}

	public int getEarnTipsHeight() {
		return AppAssets.earnTipsBackground.getHeight();
	}

	public int getEarnTipsWidth() {
		return AppAssets.earnTipsBackground.getWidth();
	}

	@Override
	public boolean isEnabled() {
		// The shown setEnabled never calls the View version, so this field alone holds the enabled
		// state.
		return enabled;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(AppAssets.earnTipsBackground, 0, 0, bitmapPaint);
		canvas.drawText(countLabel, countX, countY, countPaint);
		canvas.drawText(subtitleText, subtitleX, subtitleY, subtitlePaint);
		canvas.drawText(firstText, firstTextX, firstTextY, textPaint);
		canvas.drawText(secondText, secondTextX, secondTextY, textPaint);
	}

	@Override
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		if (enabled) {
			countPaint.setColor(AppAssets.textColor);
			textPaint.setColor(AppAssets.textColor);
			subtitlePaint.setColor(AppAssets.textColor);
		} else {
			countPaint.setColor(AppAssets.disabledTextColor);
			textPaint.setColor(AppAssets.disabledTextColor);
			subtitlePaint.setColor(AppAssets.disabledTextColor);
		}
		// Triggers onDraw again so the new colours show.
		invalidate();
	}
}
