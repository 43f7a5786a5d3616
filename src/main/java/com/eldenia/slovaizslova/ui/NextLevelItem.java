/*
 * Shows a next-level icon with an optional countdown, built from the icon_counter layout. A
 * positive counter shows its number over a counter icon, and zero shows the plain next-level icon.
 * decrementCounter counts down by one and swaps to the plain icon when it reaches zero, and
 * getCounter reports the current value.
 */
package com.eldenia.slovaizslova.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldenia.slovaizslova.R;
import com.eldenia.slovaizslova.activity.MainActivity;
import com.eldenia.slovaizslova.assets.AppAssets;

public class NextLevelItem extends RelativeLayout {
	private int counter;
	private ImageView iconView;
	private TextView counterView;

	public NextLevelItem(Context context, int counter) {
		super(context);

		if (counter < 0) {
			// Negative counts are clamped to 0, which selects the plain icon.
			counter = 0;
		}
		this.counter = counter;

		LayoutInflater inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View inroot = inflater.inflate(R.layout.icon_counter, null);
		addView(inroot);
		iconView = inroot.findViewById(R.id.image_view);
		counterView = inroot.findViewById(R.id.counter);

		// Starting at 0 leaves the counter text unstyled and empty, and decrementCounter does
		// nothing at 0.
		if (counter == 0) {
			iconView.setImageBitmap(AppAssets.nextLevelIcon);
		} else {
			counterView.setText(String.valueOf(counter));

			int textSize = MainActivity.screenWidth / 12;
			counterView.setTypeface(AppAssets.typeface);
			counterView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			counterView.setTextColor(context.getResources().getColor(R.color.white));

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			// A negative top margin of 40% of the text size lifts the number: a 90 px size gives
			// (int) (-36.0) = -36.
			lp.setMargins(0, (int) (-textSize * 0.4), 0, 0);
			counterView.setLayoutParams(lp);

			iconView.setImageBitmap(AppAssets.nextLevelCounterIcon);
		}
	}

	public void decrementCounter() {
		// Above 1 only the number changes. At 1 the text is cleared and the plain icon returns, so
		// 0 always shows it, and at 0 nothing happens.
		if (counter > 1) {
			counter--;
			counterView.setText(String.valueOf(counter));
		} else if (counter == 1) {
			counter--;
			counterView.setText("");
			iconView.setImageBitmap(AppAssets.nextLevelIcon);
		}
	}

	public int getCounter() {
		return counter;
	}
}
