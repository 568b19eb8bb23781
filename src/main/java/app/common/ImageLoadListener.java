/*
 * Callbacks for ImageLoader. loadBitmap does the fetch on a worker thread and must be implemented;
 * the two result hooks run on the handler's thread and do nothing by default.
 */
package app.common;

import android.graphics.Bitmap;
import android.widget.ImageView;

public abstract class ImageLoadListener {

    public void onLoadFailed(ImageView iv) {
    }

    public void onLoadComplete(ImageView iv, Bitmap bitmap) {
    }

    public abstract Bitmap loadBitmap(String icon, ImageView destView);

}
