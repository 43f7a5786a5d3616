/*
 * Gives views press-and-release touch feedback and positions them through RelativeLayout margins.
 * bindButton installs a touch listener that shrinks the view on touch-down and restores its scale
 * on lift or cancel. The ViewCallback runs only when the lift lands inside the view, and only
 * after the 50 ms restore animation ends. The placement methods share layoutView, which reuses a
 * view's params when the size is unchanged; the offset variants add MainActivity.leftOffset and
 * topOffset to the margins. clearTouch undoes bindButton by removing the listener.
 */
package app.levels;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import app.ui.ViewCallback;
import com.eldenia.slovaizslova.activity.MainActivity;

public class ButtonHelper {
    /**
     * Removes whatever touch listener is set, so a view bound by bindButton stops animating and no
     * longer reaches its callback.
     */
    public static void clearTouch(View v) {
        v.setOnTouchListener(null);
    }

    public static void bindButton(final MainActivity activity, final View v, final float scale, final ViewCallback callback) {
        // Returning true consumes every event, so the view's own onTouchEvent never runs and no
        // click listener on it fires. ACTION_MOVE is ignored, so the view stays shrunk until lift
        // or cancel.
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    animatePress(v, scale);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (activity != null) {
                        // The click sound plays on every lift when an activity is given, including
                        // a lift outside the view that runs no callback.
                        activity.getSoundEffects().playClick();
                    }
                    // r is in parent coordinates while getX and getY are relative to the view, so
                    // adding left and top converts the lift point. Example: bounds 100,200,300,260
                    // and a lift at 50,30 give 150,230, which is inside, so the callback runs. A
                    // lift at -10,30 gives x 90, which is outside. Rect.contains excludes the
                    // right and bottom edges.
                    final Rect r = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    final int x = v.getLeft() + (int) event.getX();
                    final int y = v.getTop() + (int) event.getY();
                    if (r.contains(x, y)) {
                        animateRelease(v, callback);
                    } else {
                        animateRelease(v, null);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    animateRelease(v, null);
                }
                return true;
            }
        });
    }

    /**
     * A single target value animates from the current scale, so a press during a release starts
     * from wherever the view is.
     */
    private static void animatePress(View v, float scale) {
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat(View.SCALE_X, scale);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat(View.SCALE_Y, scale);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(v, pvhX, pvhY).setDuration(50);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    /**
     * Restores scale 1 over 50 ms; with a null callback it only plays the animation.
     */
    private static void animateRelease(final View v, final ViewCallback callback) {
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(v, pvhX, pvhY).setDuration(50);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator animation) {

            }

            @Override
            public void onAnimationRepeat(final Animator animation) {

            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                // The callback waits for the animation to end, so the action follows the visual
                // release.
                if (callback != null) {
                    callback.onAction(v);
                }
            }

            @Override
            public void onAnimationCancel(final Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * Always builds fresh params, dropping any rules the view had. Absolute placement adds
     * leftOffset to the left margin and topOffset to the top.
     */
    public static void placeAtTop(View v, int top, boolean isAbsolute) {
        ViewGroup.MarginLayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(isAbsolute ? MainActivity.leftOffset : 0, isAbsolute ? top + MainActivity.topOffset : top, 0, 0);
        v.setLayoutParams(layoutParams);
    }

    public static void placeView(View v, int width, int height, int x, int y) {
        layoutView(v, width, height, x, y, false);
    }

    /**
     * The cast needs the view's params to be RelativeLayout.LayoutParams or null. A matching size
     * keeps the existing params and their rules; a different size builds fresh params without
     * rules. Right and bottom margins are reset to 0 either way.
     */
    private static void layoutView(View v, int width, int height, int x, int y, boolean isAbsolute) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
        if (layoutParams == null || layoutParams.width != width || layoutParams.height != height) {
            layoutParams = new RelativeLayout.LayoutParams(width, height);
        }
        layoutParams.setMargins(isAbsolute ? x + MainActivity.leftOffset : x, isAbsolute ? y + MainActivity.topOffset : y, 0, 0);
        v.setLayoutParams(layoutParams);
    }

    public static void placeViewOffset(View v, int width, int height, int x, int y) {
        layoutView(v, width, height, x, y, true);
    }

    /**
     * Sizes the view to the bitmap and adds the MainActivity offsets.
     */
    public static void placeBitmap(View v, Bitmap image, int x, int y) {
        placeViewOffset(v, image.getWidth(), image.getHeight(), x, y);
    }

    /**
     * Also sets right and bottom margins, so the view is pinned on all sides. With leftOffset and
     * topOffset at 0, screenWidth 1080, x 100 and width 200, right is 780; screenHeight 1920, y 300
     * and height 150 give bottom 1470.
     */
    public static void placeBitmapBounded(View v, Bitmap b, int x, int y) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
        if (layoutParams == null || layoutParams.width != b.getWidth() || layoutParams.height != b.getHeight()) {
            layoutParams = new RelativeLayout.LayoutParams(b.getWidth(), b.getHeight());
        }
        int right = MainActivity.screenWidth - x + MainActivity.leftOffset - b.getWidth();
        int bottom = MainActivity.screenHeight - y + MainActivity.topOffset - b.getHeight();
        layoutParams.setMargins(x + MainActivity.leftOffset, y + MainActivity.topOffset, right, bottom);
        v.setLayoutParams(layoutParams);
    }


}
