/*
 * Background job for ImageLoader.display. It asks the listener for the bitmap and falls back to
 * the error drawable when it gets null. It then stores the result in the loader's memory cache and
 * posts it to the loader's handler, which applies it on that handler's thread.
 */
package app.common;

import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

public class ImageLoadTask implements Runnable {

    public final String url, prefix;
    public final int tag;
    public final ImageLoader loader;
    public final ImageLoadListener listener;
    public final ImageView imageView;

    public ImageLoadTask(ImageLoader loader, ImageLoadListener listener, String url, ImageView iv,
                  String prefix, int tag) {
        this.loader = loader;
        this.listener = listener;
        this.url = url;
        this.imageView = iv;
        this.prefix = prefix;
        this.tag = tag;
    }

    @Override
    public void run() {
        try {
            Bitmap bmp = listener.loadBitmap(url, imageView);
            // The key gets the prefix as in display(), for the error image too.
            String cacheKey = url;
            if (!TextUtils.isEmpty(prefix)) {
                cacheKey = prefix + url;
            }
            // A null result is cached as the error image under the real key, so later display
            // calls for this url get the error image from the cache instead of retrying.
            if (bmp == null) {
                bmp = AppUtils.getBitmap(loader.getContext(), R.drawable.img_error);
            }
            loader.putCache(cacheKey, bmp);

            Message m = loader.getHandler().obtainMessage();
            m.obj = new Object[]{imageView, listener, tag, bmp};
            m.what = 0;
            loader.getHandler().sendMessage(m);
        } catch (Exception e) {
            Log.i("wo", "加载图片失败：" + e);
            Message m = loader.getHandler().obtainMessage();
            m.obj = new Object[]{imageView, listener};
            m.what = 1;
            loader.getHandler().sendMessage(m);
        }

    }
}
