/*
 * Shows a counter inside the button frame, or the next-level bitmap with no text once the count is
 * zero. The constructor clamps the start value at zero and picks the look. decrement lowers the
 * count by one and, on reaching zero, clears the label and switches to the next-level bitmap.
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

public class TipCounterItem extends RelativeLayout {

	private TextView label;
	private ImageView icon;
    private int counter;

	public TipCounterItem(Context context, int counter) {                                     
		super(context);
        
        //negative counts are treated as zero
        if(counter < 0)
            counter=0;
        
        this.counter=counter;

		LayoutInflater inflater=(LayoutInflater)context.getApplicationContext()
                                                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemView=inflater.inflate(R.layout.labelled_icon,null);
		this.addView(itemView);
		
		icon=itemView.findViewById(R.id.imageview_icon);
		label=itemView.findViewById(R.id.textview_label);
        
        Bitmap iconBitmap=null;
        
        // At zero the label gets no text, font, colour or layout; those are only set up for
        // positive counts.
        if(counter == 0) {
            iconBitmap=GameAssets.nextLevel;
        } else {
            label.setText(String.valueOf(counter));
            
            int size=MainActivity.screenSize /12;
            
            label.setTypeface(GameAssets.font);
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            label.setTextColor(context.getResources().getColor(R.color.color_white));
            
            RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                               ViewGroup.LayoutParams.MATCH_PARENT);
            // Moves the label up by 40% of its text size; a size of 100 gives a top margin of -40.
            int textMargin=(int)(-size * 0.4);
            params.setMargins(0, textMargin, 0, 0);
            label.setLayoutParams(params);
            iconBitmap=GameAssets.buttonFrame;
        }
        
        icon.setImageBitmap(iconBitmap);
	}
    
    public void decrement() {
        // Zero is the floor, so calling decrement at zero changes nothing.
        if(this.counter > 1) {
            counter--;
            label.setText(String.valueOf(counter));
        } else if(counter == 1) {
            counter--;
            label.setText("");
            icon.setImageBitmap(GameAssets.nextLevel);
        }
    }
    
    public int getCounter() {
        return counter;
    }
}
