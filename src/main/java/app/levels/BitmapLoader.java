package app.levels;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BitmapLoader {
    /**
     * Reads assets/bucket/src and scales it, keeping its aspect, to size: the width when adjusted,
     * else the height. Unless the bucket is exact, the scaled PNG is cached under cachePath and read
     * from there next time.
     */
    public static Bitmap loadScaledBitmap(AssetManager am, boolean isExact, String bucket, String cachePath,
                                          String src, int size, boolean adjusted) throws IOException {
        File cached = new File(cachePath, src);
        if (!isExact && cached.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(cached.getPath());
            if (bitmap != null) {
                return bitmap;
            }
        }
        Bitmap original;
        try (InputStream in = am.open(bucket + "/" + src)) {
            original = BitmapFactory.decodeStream(in);
        }
        float ratio = (float) original.getWidth() / original.getHeight();
        int width = Math.max(1, adjusted ? size : Math.round(size * ratio));
        int height = Math.max(1, adjusted ? Math.round(size / ratio) : size);
        Bitmap scaled = Bitmap.createScaledBitmap(original, width, height, true);
        if (!isExact) {
            try (OutputStream out = new FileOutputStream(cached)) {
                scaled.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        return scaled;
    }

    /**
     * Width divided by height of assets/bucket/src, read without decoding the pixels.
     */
    public static float getAspectRatio(AssetManager am, String bucket, String src) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = am.open(bucket + "/" + src)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        return (float) options.outWidth / options.outHeight;
    }
}
