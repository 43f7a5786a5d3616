/*
 * Draws a level button. A background that differs for locked and unlocked levels sits above an
 * icon chosen by theme or the lock, with the level number as a label. The three paints are static
 * and made by the first instance, so every LevelItem shares them and keeps the text size and
 * colours set then. The item's width and height cover both the background and the icon, and are
 * exposed for layout.
 */
package com.eldenia.slovaizslova.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.eldenia.slovaizslova.assets.AppAssets;

public class LevelItem extends View {
	private boolean unlocked;
	private int iconX;
	private int iconY;
	private int labelX;
	private int labelY;
	private static Paint bitmapPaint;
	private Bitmap background;
	private Bitmap icon;
	private int level;
	private String label;
	private static Paint lockedTextPaint;
	private static Paint unlockedTextPaint;
	private int itemWidth;
	private int itemHeight;

	public LevelItem(Context context, int level, boolean unlocked, int theme) {
		super(context);
		this.level = level;

		this.unlocked = unlocked;

		// For an 80 px tall background, (int) (80 * 0.75) = 60; the static paints keep only the
		// first instance's value.
		int textSize = (int) (AppAssets.levelBackground.getHeight() * 0.75);

		if (lockedTextPaint == null) {
			lockedTextPaint = new Paint();
			lockedTextPaint.setTextSize(textSize);
			lockedTextPaint.setTypeface(AppAssets.typeface);
			lockedTextPaint.setColor(AppAssets.disabledTextColor);
			lockedTextPaint.setAntiAlias(true);
		}

		if (unlockedTextPaint == null) {
			unlockedTextPaint = new Paint();
			unlockedTextPaint.setTextSize(textSize);
			unlockedTextPaint.setTypeface(AppAssets.typeface);
			unlockedTextPaint.setColor(AppAssets.textColor);
			unlockedTextPaint.setAntiAlias(true);
		}

		if (bitmapPaint == null) {
			bitmapPaint = new Paint();
			bitmapPaint.setAntiAlias(true);
		}

		if (unlocked) {
			background = AppAssets.levelBackground;
			// Any theme outside 0 to 3 also gets the theme 3 icon.
			if (theme == 0) {
				icon = AppAssets.themeIcon0;
			} else if (theme == 1) {
				icon = AppAssets.themeIcon1;
			} else if (theme == 2) {
				icon = AppAssets.themeIcon2;
			} else if (theme == 3) {
				icon = AppAssets.themeIcon3;
			} else {
				icon = AppAssets.themeIcon3;
			}
		} else {
			background = AppAssets.lockedLevelBackground;
			icon = AppAssets.lockIcon;
		}
		// The width is the larger of the background and icon widths.
		itemWidth = background.getWidth();
		if (icon.getWidth() > itemWidth) {
			itemWidth = icon.getWidth();
		}
		// Positions use the unlocked background's size even for locked items: for an 80 px tall
		// background the icon top is (int) (80 * 0.9) = 72, and the item height is 72 plus the
		// icon height.
		iconX = (AppAssets.levelBackground.getWidth() - icon.getWidth()) / 2;
		iconY = (int) (AppAssets.levelBackground.getHeight() * 0.9);
		itemHeight = iconY + icon.getHeight();
		label = String.valueOf(level);
		Rect rect = new Rect();
		// The locked paint measures for both states; the two paints differ only in colour, so the
		// bounds match either.
		lockedTextPaint.getTextBounds(label, 0, label.length(), rect);
		// Subtracting both right and left centres the glyph extent: a 100 px background with
		// bounds from 5 to 45 gives (100 - 45 - 5) / 2 = 25.
		labelX = (background.getWidth() - rect.right - rect.left) / 2;
		labelY = (int) (textSize * 0.9);
	}

	public boolean isUnlocked() {
		return unlocked;
	}

	public int getLevel() {
		return level;
	}

	public int getLevelItemHeight() {
		return itemHeight;
	}

	public int getLevelItemWidth() {
		return itemWidth;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(background, 0, 0, bitmapPaint);
		canvas.drawBitmap(icon, iconX, iconY, bitmapPaint);
		// Only the paint, and so the colour, differs between states.
		if (unlocked) {
			canvas.drawText(label, labelX, labelY, unlockedTextPaint);
		} else {
			canvas.drawText(label, labelX, labelY, lockedTextPaint);
		}
	}
}
