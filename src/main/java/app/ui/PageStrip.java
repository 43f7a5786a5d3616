/*
 * Builds a vertical column of numbered page buttons and tracks which one is highlighted. Each
 * button is inflated from a layout and stacked by its top margin. Tapping a button first updates
 * the highlight through setActivePage and then notifies the PageChangeListener given to the
 * constructor. Page numbers are 1-based, while the three backing lists are 0-based, so page n
 * lives at index n - 1. The constructor also derives the strip's total width and height from the
 * page bitmap size.
 */
package app.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldenia.slovaizslova.R;
import com.eldenia.slovaizslova.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import app.levels.ButtonHelper;
import app.levels.GameAssets;

public class PageStrip extends RelativeLayout {

    /**
     * 1-based number of the highlighted page, set to 1 before any button is created.
     */
    private int activePage;

    /**
     * Parallel lists filled in the same loop, so index i in each holds the button, icon or label
     * for page i + 1.
     */
    private List<View> pageViews;
    private List<ImageView> pageImages;
    private List<TextView> pageLabels;

    private PageChangeListener listener;

    /**
     * Computed at the end of the constructor, after every button has been placed.
     */
    private int pagingWidth;

    private int pagingHeight;
    /**
     * Slides the button for the 1-based slot right by a seventh of the page bitmap width over 200
     * ms, and the single REVERSE repeat plays it back to its start. A slot of 0 or above pageCount
     * makes List.get throw.
     */
    public void animateBounce(int slot) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(pageViews.get(slot - 1), View.TRANSLATION_X, GameAssets.wordsPage.getWidth() / 7);
        animator.setDuration(200);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(1);
        animator.start();
    }

    public int getActivePage() {
        return activePage;
    }

    public int getWordsPagingHeight() {
        return pagingHeight;
    }

    public int getWordsPagingWidth() {
        return pagingWidth;
    }

    public PageStrip(Context context, int pageCount, final PageChangeListener listener) {
        super(context);

        this.listener = listener;

        pageViews = new ArrayList<View>(pageCount);
        pageImages = new ArrayList<ImageView>(pageCount);
        pageLabels = new ArrayList<TextView>(pageCount);

        activePage = 1;

        final LayoutInflater vi = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        for (int i = 1; i <= pageCount; i++) {

            // Inflated with no parent, so the layout params are set explicitly below.
            final View pageView = vi.inflate(R.layout.level_page_icon, null);
            addView(pageView);
            pageViews.add(pageView);

            ImageView image = pageView.findViewById(R.id.image);
            image.setImageBitmap(GameAssets.wordsPage);
            pageImages.add(image);

            TextView text = pageView.findViewById(R.id.text);
            text.setText(String.valueOf(i));

            // Label size in pixels is a twelfth of screenSize, for example 600 gives 50.
            int textSize = MainActivity.screenSize / 12;
            text.setTypeface(GameAssets.font);
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            text.setTextColor(context.getResources().getColor(R.color.secondary));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The negative top margin pulls the label up by 30% of its size, for example -15 for a
            // size of 50.
            params.setMargins(GameAssets.wordsPage.getWidth() / 3, (int) (-textSize * 0.3), 0, 0);
            text.setLayoutParams(params);

            pageLabels.add(text);

            // A final copy of the loop counter, so each click callback keeps its own page number.
            final int pageIndex = i;
            params = new RelativeLayout.LayoutParams(
                    (int) (GameAssets.wordsPage.getWidth() * 1.15), RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Each button sits 1.05 bitmap heights below the previous one, leaving a 5% gap, and
            // is shifted left by a tenth of the bitmap width.
            params.setMargins(-GameAssets.wordsPage.getWidth() / 10, (int) (GameAssets.wordsPage.getHeight() * 1.05 * (i - 1)), 0, 0);
            pageView.setLayoutParams(params);

            ButtonHelper.bindButton((MainActivity) context, pageView, 1.07f, new ViewCallback() {
                @Override
                public void onAction(View v) {
                    // The highlight changes before the listener runs, so getActivePage already
                    // returns the new page inside the callback.
                    setActivePage(pageIndex);
                    listener.onPageSelected(pageIndex);
                }
            });

        }

        // Applies the initial highlight only once all icons and labels exist.
        setActivePage(activePage);

        pagingWidth = GameAssets.wordsPage.getWidth();
        // The last button's top is at 1.05 * h * (pageCount - 1), plus its own height h; with h =
        // 100 and three pages this is 210 + 100 = 310.
        pagingHeight = (int) (GameAssets.wordsPage.getHeight() * 1.05 * (pageCount - 1) + GameAssets.wordsPage.getHeight());
    }

    // pages are numbered from 1
    public void setActivePage(int slot) {
        // Repaints every button: the matching one gets the active bitmap and primary color, all
        // others the inactive ones, and a slot that matches no page leaves all of them inactive.
        activePage = slot;

        final int size = pageImages.size();
        for (int i = 0; i < size; i++) {
            ImageView image = pageImages.get(i);
            TextView text = pageLabels.get(i);

            // i is 0-based, so it is compared as i + 1.
            if (i + 1 == slot) {
                image.setImageBitmap(GameAssets.wordsPageActive);
                text.setTextColor(GameAssets.primaryColor);
            } else {
                image.setImageBitmap(GameAssets.wordsPage);
                text.setTextColor(GameAssets.secondaryColor);
            }
        }
    }
}
