/*
 * Builds the first screen in code: a background, side letter images, the title, the logo and a
 * status text the loader updates through setStatus. All positions are derived from the screen size
 * and the bitmap sizes taken from GameAssets, so those bitmaps have to be loaded before this
 * constructor runs.
 */
package game.levelscreen;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldenia.slovaizslova.activity.MainActivity;

import app.levels.ButtonHelper;
import app.levels.GameAssets;

/**
 * The first screen, shown while the rest loads: the title between the letters, the company logo and
 * the loading status.
 */
public class MainMenuScreen extends Screen {
    private final RelativeLayout layout;
    private final TextView statusView;

    public MainMenuScreen(MainActivity activity) {
        super(activity);
        layout = new RelativeLayout(activity);
        layout.setBackground(new BitmapDrawable(activity.getResources(), GameAssets.background));

        int height = MainActivity.screenHeight;
        // The left letters sit flush with the left edge and are centred vertically. The right ones
        // mirror them flush with the right edge.
        addImage(GameAssets.lettersLeft, 0, (height - GameAssets.lettersLeft.getHeight()) / 2);
        addImage(GameAssets.lettersRight, MainActivity.screenWidth - GameAssets.lettersRight.getWidth(),
                (height - GameAssets.lettersRight.getHeight()) / 2);
        addImage(GameAssets.gameTitle, (MainActivity.screenWidth - GameAssets.gameTitle.getWidth()) / 2, height / 10);
        // The logo is centred horizontally, and its bottom edge sits height/20 above the bottom of
        // the screen.
        addImage(GameAssets.logo, (MainActivity.screenWidth - GameAssets.logo.getWidth()) / 2,
                height - GameAssets.logo.getHeight() - height / 20);

        statusView = new TextView(activity);
        statusView.setGravity(Gravity.CENTER_HORIZONTAL);
        statusView.setTypeface(GameAssets.font);
        // The text size is in pixels, a twentieth of the screen height, so a 1080 screen gives 54
        // px.
        statusView.setTextSize(TypedValue.COMPLEX_UNIT_PX, height / 20);
        statusView.setTextColor(GameAssets.primaryColor);
        layout.addView(statusView);
        // The status sits a height/20 gap below the title's bottom edge. On a 1080 screen that is
        // 108 + title height + 54.
        ButtonHelper.placeAtTop(statusView, height / 10 + GameAssets.gameTitle.getHeight() + height / 20, true);

        activity.setContentView(layout);
    }

    /**
     * Every image is added to the layout before placeBitmap positions it.
     */
    private void addImage(Bitmap bitmap, int x, int y) {
        ImageView image = new ImageView(getActivity());
        image.setImageBitmap(bitmap);
        layout.addView(image);
        ButtonHelper.placeBitmap(image, bitmap, x, y);
    }

    /**
     * The loading status; null clears it.
     */
    public void setStatus(String status) {
        // Only the status text changes here. The view itself is never hidden.
        statusView.setText(status);
    }
}
