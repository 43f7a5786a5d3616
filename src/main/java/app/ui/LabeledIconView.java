/*
 * Builds a labelled icon. It inflates a layout by raw resource id, adds it as the only child,
 * shows the given bitmap and sets a white label whose pixel size is a twelfth of
 * MainActivity.screenSize.
 */
package app.ui;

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

import com.eldenia.slovaizslova.activity.MainActivity;

import app.levels.GameAssets;

public class LabeledIconView extends RelativeLayout {

	public LabeledIconView(Context context, Bitmap iconBitmap, String labelText) {
        super(context);

        LayoutInflater inflater=(LayoutInflater)context.getApplicationContext()
                                                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView=inflater.inflate(2131493103, null);
        addView(itemView);
        
        ImageView icon=itemView.findViewById(2131297092);
        TextView label=itemView.findViewById(2131297093);
        
        label.setText(labelText);
        
        // The same value also drives the margins. For a screen size of 1200, size is 100, so the
        // label is moved up by 5 pixels and kept 33 pixels from the right edge.
        int size=MainActivity.screenSize /12;
        
        label.setTypeface(GameAssets.font);
        // COMPLEX_UNIT_PX makes the size raw pixels rather than scaled points.
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        label.setTextColor(Color.WHITE);
        
        icon.setImageBitmap(iconBitmap);
        
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        																   ViewGroup.LayoutParams.WRAP_CONTENT);
        int top=-size/20;
        int right=size/3;
        
        params.setMargins(0, top, right, 0);
        label.setLayoutParams(params);
	}
	
}
