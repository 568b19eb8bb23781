/*
 * Main-thread end of ImageLoader's background loads. ImageLoadTask posts either what 0 with an
 * array of view, listener, tag and bitmap, or what 1 with view and listener. This handler applies
 * the bitmap and calls the matching listener hook.
 */
package app.common;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

public class ImageHandler extends Handler {

    public final ImageLoader loader;

    public ImageHandler(ImageLoader loader) {
        this.loader = loader;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                // The array order must match ImageLoadTask.run: [0] view, [1] listener, [2] boxed
                // tag, [3] bitmap.
                Object[] objects = (Object[]) msg.obj;
                ImageLoadListener listener = (ImageLoadListener) objects[1];
                ImageView iv = (ImageView) objects[0];
                int finalTag = ((Integer) objects[2]).intValue();
                Bitmap bmp = (Bitmap) objects[3];
                // A tag of -1 means the view is not recycled; otherwise only set if the view still expects this image
                if (finalTag == -1) {
                    iv.setImageBitmap(bmp);
                } else {
                    // When the tag is not -1, the view's tag must hold an Integer or this cast
                    // fails. A stale load still reaches onLoadComplete even though the image is
                    // not set.
                    if (((Integer) iv.getTag()).intValue() == finalTag) {
                        iv.setImageBitmap(bmp);
                    }
                }
                listener.onLoadComplete(iv, bmp);
            }
            break;
            case 1: {
                Object[] objects = (Object[]) msg.obj;
                ImageLoadListener listener = (ImageLoadListener) objects[1];
                ImageView iv = (ImageView) objects[0];
                listener.onLoadFailed(iv);
            }
            break;
        }
    }
}
