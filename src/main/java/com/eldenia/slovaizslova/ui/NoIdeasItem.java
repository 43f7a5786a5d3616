/*
 * Shows the no-ideas icon with a tip count drawn over its right-hand part, built from the
 * icon_counter_small layout. Both text sizes come from the icon width. updateTextSize picks
 * between them by whether the count is below 10, and setTipsCount updates the count, the size and
 * the text together.
 */
package com.eldenia.slovaizslova.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldenia.slovaizslova.R;
import com.eldenia.slovaizslova.assets.AppAssets;

public class NoIdeasItem extends RelativeLayout {
	private int tipsCount;
	private Bitmap icon;
	private TextView countView;
	private final int largeTextSize;
	private final int smallTextSize;

	public NoIdeasItem(Context context, int tipsCount) {
		super(context);
		icon = AppAssets.noIdeasIcon;
		// For a 160 px wide icon, largeTextSize is (int) (160 / 3.2) = 50 and smallTextSize is 160
		// / 3 = 53, so counts of 10 or more get 50 and smaller counts 53.
		this.largeTextSize = (int) (icon.getWidth() / 3.2);
		this.smallTextSize = icon.getWidth() / 3;
		this.tipsCount = tipsCount;

		LayoutInflater inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View inroot = inflater.inflate(R.layout.icon_counter_small, null);
		addView(inroot);
		ImageView iconView = inroot.findViewById(R.id.image_view);
		countView = inroot.findViewById(R.id.counter);
		countView.setTypeface(AppAssets.typeface);
		countView.setTextColor(context.getResources().getColor(R.color.white));
		// Uses tipsCount, which must already be set above.
		updateTextSize();
		countView.setText(String.valueOf(tipsCount));
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// The margins confine the text to a strip over the icon: for a 160 px icon, left is 100,
		// right is 160 - 153 = 7, and bottom is an eighth of the height.
		lp.setMargins((int) (icon.getWidth() * 0.63), 0, icon.getWidth() - (int) (icon.getWidth() * 0.9586), icon.getHeight() / 8);
		countView.setLayoutParams(lp);

		iconView.setImageBitmap(icon);
	}

	private void updateTextSize() {
		// Counts below 10, negatives included, use smallTextSize.
		if (tipsCount < 10) {
			countView.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);
		} else {
			countView.setTextSize(TypedValue.COMPLEX_UNIT_PX, largeTextSize);
		}		
	}

	public void setTipsCount(int hintsCount) {
		this.tipsCount = hintsCount;
		// The size is picked from the new count before the text changes.
		updateTextSize();
		countView.setText(String.valueOf(hintsCount));
	}
}
