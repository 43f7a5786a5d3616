/*
 * Draws one level button. An unlocked level gets the normal level background with a star bitmap,
 * and a locked level gets the locked background with a lock; either way the level number is drawn
 * in the active or dim colour. The constructor picks the bitmaps and precomputes every position
 * and the item size that callers read through the getters. onDraw only draws them.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import app.levels.GameAssets;

public class LevelBadgeView extends View {

	private int level;
    private String levelText;
    private boolean active;
    
	private Bitmap background;
    private Bitmap levelIcon;
    
    private int itemWidth;
    private int itemHeight;
    private int iconX;
    private int iconY;
    private int textX;
    private int textY;
    
    /**
     * These paints are static and created by the first badge constructed, so their text size,
     * typeface and colours come from the assets at that moment and are shared by all later badges.
     */
    private static Paint plainPaint;
    private static Paint dimPaint;
    private static Paint activePaint;
	
	public LevelBadgeView(Context context, int levelVal, boolean isActive, int stars) {
		super(context);
		level=levelVal;
        active=isActive;
        
        int textSize=(int)(GameAssets.level.getHeight() * 0.75);
        
        if(dimPaint==null) {
            dimPaint=new Paint();
            dimPaint.setTextSize(textSize);
            dimPaint.setTypeface(GameAssets.font);
            dimPaint.setColor(GameAssets.secondaryColor);
            dimPaint.setAntiAlias(true);
        }
        
        if(activePaint==null) {
            activePaint=new Paint();
            activePaint.setTextSize(textSize);
            activePaint.setTypeface(GameAssets.font);
            activePaint.setColor(GameAssets.primaryColor);
            activePaint.setAntiAlias(true);
        }
        
        if(plainPaint==null) {
            plainPaint=new Paint();
            plainPaint.setAntiAlias(true);
        }
		
		if(active) {
			background=GameAssets.level;
            // Star counts above 3, and negative ones, fall back to the three-star bitmap.
            if(stars == 0) {
				levelIcon=GameAssets.stars0;
			} else if(stars == 1) {
				levelIcon=GameAssets.stars1;
			} else if(stars == 2) {
				levelIcon=GameAssets.stars2;
			} else if(stars == 3) {
				levelIcon=GameAssets.stars3;
			} else {
				levelIcon=GameAssets.stars3;
			}
		} else {
			background=GameAssets.levelLocked;
			levelIcon=GameAssets.lock;
		}
        
        itemWidth=background.getWidth();
        // The item is as wide as the wider of background and icon, so an icon wider than the
        // background still fits within the reported width.
        if(levelIcon.getWidth() > itemWidth)
            itemWidth=levelIcon.getWidth();
        
        // The icon is centred against the unlocked background's width, even for locked badges, and
        // placed at 90% of its height. The item height is therefore that offset plus the icon
        // height.
        iconX=(GameAssets.level.getWidth()-levelIcon.getWidth())/2;
        iconY=(int)(GameAssets.level.getHeight() * 0.9);
        itemHeight=iconY+levelIcon.getHeight();
        
        levelText=String.valueOf(level);
        Rect textBounds=new Rect();
        dimPaint.getTextBounds(levelText, 0, levelText.length(), textBounds);
        
        // Adding the bounds' left to right accounts for the glyph's left offset. For a 200-pixel
        // background with bounds from 10 to 90, x = (200-90-10)/2 = 50, so the text spans 60 to
        // 140, centred on 100.
        textX=(background.getWidth()-textBounds.right-textBounds.left)/2;
        textY=(int)(textSize * 0.9);
	}
    
    public boolean isActive() {
        return active;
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
		//draw background and icon
		canvas.drawBitmap(background, 0, 0, plainPaint);
        canvas.drawBitmap(levelIcon, iconX, iconY, plainPaint);
		
		//draw text
        if(active) {
            canvas.drawText(levelText, textX, textY, activePaint);
        } else {
            canvas.drawText(levelText, textX, textY, dimPaint);
        }
	}
    
}
