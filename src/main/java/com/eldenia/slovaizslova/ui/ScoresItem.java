/*
 * Shows an icon beside a line of white text, built from the icon_text layout, with the text sized
 * to a twelfth of the screen width. Nothing changes after construction.
 */
package com.eldenia.slovaizslova.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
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

public class ScoresItem extends RelativeLayout {

	public ScoresItem(Context context, Bitmap icon, String text) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View inroot = inflater.inflate(R.layout.icon_text, null);
		addView(inroot);
		ImageView iconView = inroot.findViewById(R.id.scores_icon);
		TextView textView = inroot.findViewById(R.id.text);
		textView.setText(text);
		// On a 1080 px wide screen this is 90 px, applied in pixel units below.
		int textSize = MainActivity.screenWidth / 12;
		textView.setTypeface(AppAssets.typeface);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		textView.setTextColor(Color.WHITE);

		iconView.setImageBitmap(icon);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Lifts the text a little and keeps a right gap: a 90 px text size gives a top margin of
		// -90 / 20 = -4 and a right margin of 90 / 3 = 30.
		lp.setMargins(0, -textSize / 20, textSize / 3, 0);
		textView.setLayoutParams(lp);
	}
}
