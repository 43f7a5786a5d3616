/*
 * Shows an icon with a label that switches between two looks. setEnabledState records the state
 * and swaps in the matching bitmap and text colour given to the constructor. The view starts on,
 * with the enabled bitmap but a white label rather than enabledColor, so the label colour follows
 * the state only after the first setEnabledState call.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.levels.GameAssets;

import com.eldenia.slovaizslova.R;
import com.eldenia.slovaizslova.activity.MainActivity;

public class ToggleItemView extends RelativeLayout {

    private TextView label;
    private ImageView icon;

    // drawables and colors appliable in on/off states:
    private Bitmap enabledBitmap;
    private Bitmap disabledBitmap;
    private int enabledColor;
    private int disabledColor;

    private String text;
    private boolean enabled=true;

    public ToggleItemView(Context context, Bitmap enabledBitmap, Bitmap disabledBitmap,
                          int enabledColor, int disabledColor, String text) {
        super(context);

        this.text=text;
        this.enabledBitmap=enabledBitmap;
        this.disabledBitmap=disabledBitmap;
        this.enabledColor=enabledColor;
        this.disabledColor=disabledColor;

        LayoutInflater inflater=(LayoutInflater)context.getApplicationContext()
                                                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView=inflater.inflate(R.layout.labelled_icon,null);
        this.addView(itemView);

        icon=itemView.findViewById(R.id.imageview_icon);
        label=itemView.findViewById(R.id.textview_label);

        // A null text leaves the label as inflated, and getText then returns null.
        if(text != null)
            label.setText(text);

        int size=MainActivity.screenSize /12;

        label.setTypeface(GameAssets.font);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        label.setTextColor(context.getResources().getColor(R.color.color_white));

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                             ViewGroup.LayoutParams.MATCH_PARENT);
        // Moves the label up by 15% of its size; a screen size of 1200 gives size 100 and a top
        // margin of -15.
        int textMargin=(int)(-size * 0.15);
        params.setMargins(0, textMargin, 0, 0);
        label.setLayoutParams(params);

        icon.setImageBitmap(enabledBitmap);
    }

    /**
     * Reflects only the last value passed to setEnabledState, and is true before any call.
     */
    public boolean isOn() {
        return enabled;
    }

    public String getText() {
        return text;
    }

    /**
     * This is the only way to change the state after construction, and isOn reports the value
     * passed here.
     */
    public void setEnabledState(boolean isEnabled) {
        enabled=isEnabled;

        if(isEnabled) {
            icon.setImageBitmap(enabledBitmap);
            label.setTextColor(enabledColor);
        } else {
            icon.setImageBitmap(disabledBitmap);
            label.setTextColor(disabledColor);
        }
    }
}
