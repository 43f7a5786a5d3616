/*
 * Stand-in for androidx.vectordrawable's VectorDrawableCompat: Maven serves it only as an AAR. It hands on
 * to the platform's vector drawables (API 21 and later).
 */
package androidx.vectordrawable.graphics.drawable;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class VectorDrawableCompat {
    /**
     * Returns the platform drawable itself, not a VectorDrawableCompat as the library's create
     * does.
     */
    public static Drawable create(Resources res, int resId, Resources.Theme theme) {
        return res.getDrawable(resId, theme);
    }
}
