/*
 * LRU bitmap cache whose sizeOf counts the bytes of each bitmap's pixel rows, so the maxSize
 * passed in is a byte budget rather than an entry count.
 */
package app.common;

import android.graphics.Bitmap;
import android.util.LruCache;

public class BitmapMemoryCache extends LruCache<String, Bitmap> {
    public final ImageLoader loader;

    public BitmapMemoryCache(ImageLoader loader, int maxSize) {
        super(maxSize);
        this.loader = loader;
    }

    @Override
    public int sizeOf(String key, Bitmap value) {
        return value.getRowBytes() * value.getHeight();
    }
}
