/*
 * Shows a tip count as text over the noIdeas bitmap. The inflated layout's image holds the bitmap
 * and its label holds the count, placed in a band from 63% to about 96% of the bitmap width, a
 * little above the bottom. setTipsCount replaces the number and picks the text size again.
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

public class TipCountView extends RelativeLayout {

	private TextView countText;
	
	private Bitmap background=GameAssets.noIdeas;
    private int count;
    
    /**
     * Field initializers run in order, so background is set before these read its width. Counts
     * below 10 get width/3 and counts of 10 or more get width/3.2; a 160-pixel bitmap gives 53 and
     * 50 pixels.
     */
    private final int largeTextSize=(int)(background.getWidth() /3.2);
    private final int smallTextSize=(int)(background.getWidth()/3);

	public TipCountView(Context context, int count) {
		super(context);

        this.count=count;
		
		LayoutInflater inflater=(LayoutInflater)context.getApplicationContext()
                                                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemView=inflater.inflate(R.layout.tip_count_view,null);

		this.addView(itemView);

		ImageView backgroundImage=itemView.findViewById(R.id.imageview_icon);
		countText=itemView.findViewById(R.id.textview_label);
		
		countText.setTypeface(GameAssets.font);
		countText.setTextColor(context.getResources().getColor(R.color.color_white));
        
        updateTextSize();
        
        countText.setText(String.valueOf(count));

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                             ViewGroup.LayoutParams.MATCH_PARENT);

        int leftMargin=(int)(background.getWidth() * 0.63);
        int rightEdge=(int)(background.getWidth() * 0.9586);
        int bottomMargin=background.getHeight()/8;

		// The right margin is the bitmap width minus 95.86% of it. A 160 by 160 bitmap gives left
		// 100, right 7 (160-153) and bottom 20.
		params.setMargins(leftMargin, 0, background.getWidth()-rightEdge, bottomMargin);
		countText.setLayoutParams(params);
		
		backgroundImage.setImageBitmap(background);
	}
    
    private void updateTextSize() {
        if(count < 10) {
            countText.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);
        } else {
            countText.setTextSize(TypedValue.COMPLEX_UNIT_PX, largeTextSize);
        }    
    }

	public void setTipsCount(int countVal) {
        count=countVal;
        updateTextSize();
		countText.setText(String.valueOf(countVal));
	}
}
