/*
 * Draws one tile for buying tips as a custom view. The constructor sets up three paints and
 * computes every text position once from the shared background bitmap's size. onDraw then paints
 * the bitmap, the count label, a fixed subtitle word and the price at those positions. Sizes come
 * from static app state, so AppAssets and MainActivity.screenWidth must be ready before
 * construction.
 */
package com.eldenia.slovaizslova.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.eldenia.slovaizslova.activity.MainActivity;
import com.eldenia.slovaizslova.assets.AppAssets;

public class BuyTipsItem extends View {
	private int countX;
	private float countY;
	private float subtitleX;
	private float subtitleY;
	private Paint bitmapPaint;
	private Paint countPaint;
	private Paint subtitlePaint;
	private String countLabel;
	private String price;
	private float priceX;
	private float priceY;

	public BuyTipsItem(Context context, String price, int count) {
		super(context);
		this.price = price;

		bitmapPaint = new Paint();
		countPaint = new Paint();
		countPaint.setTypeface(AppAssets.typeface);
		// Text scales with screen width: on a 1080 px wide screen the count is 60 and the subtitle
		// about 49.
		countPaint.setTextSize(MainActivity.screenWidth / 18);
		countPaint.setAntiAlias(true);
		subtitlePaint = new Paint();
		subtitlePaint.setTypeface(AppAssets.typeface);
		subtitlePaint.setTextSize(MainActivity.screenWidth / 22);
		subtitlePaint.setColor(AppAssets.accentColor);
		subtitlePaint.setAntiAlias(true);
		int background_height = AppAssets.buyTipsBackground.getHeight();
		int background_width = AppAssets.buyTipsBackground.getWidth();
		// The count is shown with a leading plus, for example "+5" for a count of 5.
		countLabel = "+" + String.valueOf(count);
		Rect rect = new Rect();
		countPaint.getTextBounds(countLabel, 0, countLabel.length(), rect);
		// Centres the label across the tile, then shifts it left by a twentieth of the width: for
		// a 400 px background and a 100 px label, (400 - 100) / 2 - 20 = 130.
		countX = (background_width - rect.width()) / 2 - background_width / 20;
		// Y values are text baselines given as fractions of the background height.
		countY = background_height * 0.3f;
		subtitleX = background_width * 0.05f;
		subtitleY = background_height * 0.53f;
		priceX = background_width * 0.3f;
		priceY = background_height * 0.91f;
	}

	/**
	 * The tile's size equals the background bitmap, so callers can lay it out without measuring.
	 */
	public int getBuyTipsHeight() {
		return AppAssets.buyTipsBackground.getHeight();
	}

	public int getBuyTipsWidth() {
		return AppAssets.buyTipsBackground.getWidth();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(AppAssets.buyTipsBackground, 0, 0, bitmapPaint);
		// countPaint changes colour on every draw: white for the count label, then accent for the
		// price. This order must be kept.
		countPaint.setColor(Color.WHITE);
		canvas.drawText(countLabel, countX, countY, countPaint);
		countPaint.setColor(AppAssets.accentColor);
		canvas.drawText("подсказок", subtitleX, subtitleY, subtitlePaint);
		canvas.drawText(price, priceX, priceY, countPaint);
	}
}
