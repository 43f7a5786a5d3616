/*
 * A labelled image that switches between two bitmaps and two text colours. The constructor
 * inflates the layout, styles the label and shows the enabled bitmap. setEnabledState later swaps
 * the bitmap and the colour together, and isEnabledState reports the last value set.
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

import com.eldenia.slovaizslova.activity.MainActivity;
import com.eldenia.slovaizslova.util.AppAssets;

public class TwoStateItem extends RelativeLayout {
    private Bitmap disabledImage;
    private int disabledColor;
    private Bitmap enabledImage;
    private int enabledColor;
    private String text;
    /**
     * Starts true to match the enabled bitmap the constructor shows. The label colour, though,
     * comes from a resource until setEnabledState is first called.
     */
    private boolean enabledState = true;
    private TextView textView;
    private ImageView imageView;

    public boolean isEnabledState() {
        return this.enabledState;
    }

    public String getText() {
        return this.text;
    }

    public TwoStateItem(Context context, Bitmap enabledImage, Bitmap disabledImage, int enabledColor, int disabledColor, String text) {
        super(context);
        this.text = text;
        this.enabledImage = enabledImage;
        this.disabledImage = disabledImage;
        this.enabledColor = enabledColor;
        this.disabledColor = disabledColor;
        // Inflating with a null root drops the layout's own root layout parameters, so the
        // inflated view gets the default parameters that addView supplies.
        View view = ((LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(2131296291, null);
        addView(view);
        this.imageView = view.findViewById(2131165329);
        this.textView = view.findViewById(2131165330);
        // With null text the label keeps whatever text the layout defines, while getText still
        // returns null.
        if (text != null) {
            this.textView.setText(text);
        }
        // The size is a twelfth of the screen width in raw pixels. For example, 1080 px gives 90
        // px.
        int textSize = MainActivity.screenWidth / 12;
        this.textView.setTypeface(AppAssets.typeface);
        this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        this.textView.setTextColor(context.getResources().getColor(2130968644));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The negative top margin, 15% of the text size, pulls the label up; 90 px text gives
        // -13.5, which the cast truncates to -13.
        double offset = -textSize;
        layoutParams.setMargins(0, (int) (offset * 0.15d), 0, 0);
        this.textView.setLayoutParams(layoutParams);
        this.imageView.setImageBitmap(enabledImage);
    }

    /**
     * The bitmap and the text colour always change as a pair. The enabled branch returns early, so
     * only one pair is applied.
     */
    public void setEnabledState(boolean enabledState) {
        this.enabledState = enabledState;
        if (enabledState) {
            this.imageView.setImageBitmap(this.enabledImage);
            this.textView.setTextColor(this.enabledColor);
            return;
        }
        this.imageView.setImageBitmap(this.disabledImage);
        this.textView.setTextColor(this.disabledColor);
    }
}
