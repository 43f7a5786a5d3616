/*
 * Checks in Robolectric that BitmapLoader scales game assets by height or by width while keeping
 * their aspect ratio. It also checks which loads leave a scaled copy in the cache directory and
 * that a cached copy reads back at the same size.
 */
package app.levels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BitmapLoaderTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final AssetManager assets = context.getAssets();
    private final String cache = context.getCacheDir().getPath();

    @Test
    public void scalesToTheHeightOrTheAdjustedWidthKeepingTheAspect() throws Exception {
        // game_title.png is three times as wide as it is high
        assertEquals(3f, BitmapLoader.getAspectRatio(assets, "480", "game_title.png"), 0.05f);

        // With false as the last argument the target is the height. Width then follows from the
        // roughly 3:1 ratio, and the 6 px tolerance allows for rounding.
        Bitmap byHeight = BitmapLoader.loadScaledBitmap(assets, true, "480", cache, "game_title.png", 100, false);
        assertEquals(100, byHeight.getHeight());
        assertEquals(300, byHeight.getWidth(), 6);

        // With true as the last argument the target is the width instead, so 300 wide gives about
        // 100 high.
        Bitmap byWidth = BitmapLoader.loadScaledBitmap(assets, true, "480", cache, "game_title.png", 300, true);
        assertEquals(300, byWidth.getWidth());
        assertEquals(100, byWidth.getHeight(), 2);
        // These arguments must not leave a copy in the cache directory.
        assertFalse(new File(cache, "game_title.png").exists());
    }

    @Test
    public void anInexactBucketIsCachedAndReadBack() throws Exception {
        // Here the second argument is false and the bucket is "720", and this load has to write
        // level.png into the cache.
        Bitmap first = BitmapLoader.loadScaledBitmap(assets, false, "720", cache, "level.png", 50, false);
        assertTrue(new File(cache, "level.png").exists());

        // The second load with the same arguments must return the same width and the requested
        // height of 50.
        Bitmap second = BitmapLoader.loadScaledBitmap(assets, false, "720", cache, "level.png", 50, false);
        assertEquals(first.getWidth(), second.getWidth());
        assertEquals(50, second.getHeight());
    }
}
