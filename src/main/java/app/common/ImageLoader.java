/*
 * Image loading and bitmap utilities. The instance keeps an in-memory LRU of bitmaps keyed by the
 * MD5 of an optional prefix plus the image key. display either serves a cache hit at once or runs
 * an ImageLoadTask through ExecutorHelper, and that task fills the cache and reports back through
 * ImageHandler. The static helpers download or extract images into a disk folder with MD5 file
 * names, decode them downsampled to size bounds, read EXIF rotation, rotate bitmaps and round
 * corners.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageLoader {

    /**
     * Shared loader built by getInstance. It holds the application context rather than the
     * caller's.
     */
    public static ImageLoader instance;

    /**
     * Disk cache folder under the external cache directory; getInstance, loadVideoThumbnail and
     * loadOrDownload each set it before use.
     */
    public static File cacheDir;

    public Context context;

    public LruCache<String, Bitmap> memoryCache;

    /**
     * Created along with the loader, so messages run on the looper of the thread that constructs
     * the loader, and that thread must have one.
     */
    public Handler handler = new ImageHandler(this);

    public ImageLoader(Context context) {
        this.context = context.getApplicationContext();
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        // An eighth of the heap limit, in bytes, becomes the cache budget; a 256 MB limit gives 32
        // MB of bitmaps.
        int cacheSize = maxMemory / 8;
        memoryCache = new BitmapMemoryCache(this, cacheSize);
    }

    public Context getContext() {
        return context;
    }

    Handler getHandler() {
        return handler;
    }

    /**
     * Returns the connection only on HTTP 200 and null for any other status. Failing to connect
     * within 5 seconds throws.
     */
    public static HttpURLConnection openConnection(String url)
            throws Exception {
        URL u = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) u.openConnection();
        conn.setConnectTimeout(5000);
        conn.setRequestMethod("GET");
        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
            return conn;
        } else {
            return null;
        }
    }


    /**
     * The locked second null check means only one loader is built even when two threads see null
     * at once. The context argument only matters on the first call.
     */
    public static ImageLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader(context);
                    cacheDir = new File(context.getExternalCacheDir(),
                            "piccache");
                    if (!cacheDir.exists())
                        cacheDir.mkdirs();
                }

            }
        }
        return instance;
    }

    /**
     * Maps the EXIF orientation tag to degrees for rotateBitmap; a missing tag or a mirrored
     * orientation gives 0. The ExifInterface constructor throws when the file cannot be read.
     */
    public static int getExifDegree(String filename) throws Exception {
        ExifInterface exif = new ExifInterface(filename);
        // 获取图片的旋转角度
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);
        int degree = 0;
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degree = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degree = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degree = 270;
                break;
            default:
                break;
        }
        return degree;
    }

    public static Bitmap loadVideoThumbnail(String filePath, Context context,
                                            int width, int height) {
        // The frame is stored as a quality-100 JPEG named by the MD5 of the video path, then
        // decoded back from disk so the size bound applies. Later calls skip extraction once the
        // file exists.
        String name = Md5Util.md5(filePath);
        cacheDir = new File(context.getExternalCacheDir(),
                "piccache");
        if (!cacheDir.exists())
            cacheDir.mkdirs();
        File file = new File(cacheDir, name);
        if (file.exists()) {
            return decodeSampled(file.getAbsolutePath(), width,
                    height);
        } else {
            Bitmap b = null;
            try {
                b = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
                if (b != null) {
                    try (FileOutputStream fos = new FileOutputStream(file)) {
                        b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    }
                    b = decodeSampled(file.getAbsolutePath(), width,
                            height);
                }
            } catch (Exception e) {
                Log.i("wo", "" + e);
                // A partial file would be taken as a cached frame next time.
                file.delete();
            }
            return b;
        }
    }

    /**
     * Keys are hashed here and in putCache, so callers pass the raw prefix+url string.
     */
    public Bitmap getCached(String key) {
        return memoryCache.get(Md5Util.md5(key));
    }

    public void putCache(String key, Bitmap bmp) {
        // A null key or bitmap is skipped, since LruCache does not accept nulls.
        if (key != null && bmp != null) {
            memoryCache.put(Md5Util.md5(key), bmp);
        }
    }

    //prefix用于指定一个key
    public void display(String icon, String prefix, ImageView iv, int tag, ImageLoadListener listener) {
        Bitmap bmp = null;

        // Example: icon "a.png" with prefix "round_" is cached under md5("round_a.png"), which
        // keeps a processed variant apart from the plain image. ImageLoadTask builds the same key.
        String cacheKey = icon;
        if (!TextUtils.isEmpty(prefix)) {
            cacheKey = prefix + icon;
        }
        bmp = getCached(cacheKey);
        // A hit is applied on the calling thread without the tag check used for async loads, so
        // display is expected to be called on the UI thread.
        if (bmp != null) {
            listener.onLoadComplete(iv, bmp);
            iv.setImageBitmap(bmp);
        } else {
            ImageLoadTask task = new ImageLoadTask(this, listener, icon, iv, prefix, tag);
            ExecutorHelper.execute(task);
        }

    }


    /**
     * Rotates about the centre into a new bitmap and recycles the input, so the caller must stop
     * using bmp. Degree 0 or a null bitmap returns the input untouched.
     */
    public static Bitmap rotateBitmap(Bitmap bmp, int degree) {
        if (degree != 0 && bmp != null) {
            Matrix m = new Matrix();
            m.setRotate(degree, bmp.getWidth() / 2, bmp.getHeight() / 2);
            Bitmap rotated = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
                    bmp.getHeight(), m, true);
            bmp.recycle();
            return rotated;
        }
        return bmp;
    }

    public static Bitmap loadOrDownload(String imageUrl, Context context,
                                        int maxWidth, int maxHeight) {
        String name = Md5Util.md5(imageUrl);
        cacheDir = new File(context.getExternalCacheDir(),
                "piccache");
        if (!cacheDir.exists())
            cacheDir.mkdirs();
        File file = new File(cacheDir, name);
        SharedPreferences sp = context.getSharedPreferences(
                "picCache", Context.MODE_PRIVATE);
        // The expected length is saved in preferences under the same MD5 name, and only after the
        // copy finishes. A file that is missing or whose size differs from the saved length is
        // fetched again.
        String totalLenS = sp.getString(name, null);
        // Download again unless the cached file has the length recorded for it
        if (!file.exists()
                || TextUtils.isEmpty(totalLenS)
                || file.length() != Long.parseLong(totalLenS)) {
            try {
                HttpURLConnection hc = openConnection(imageUrl);
                if (hc == null)
                    return null;
                // The header is parsed as a long, which covers lengths beyond int range, where
                // getContentLength reports -1.
                String length = hc.getHeaderField("content-length");
                long totalLen = hc.getContentLength();
                if (!TextUtils.isEmpty(length)) {
                    totalLen = Long.parseLong(length);
                }
                try (InputStream is = hc.getInputStream();
                     FileOutputStream fos = new FileOutputStream(file)) {
                    // Copies in 1 KB chunks. The try-with-resources streams are closed before the
                    // finally block disconnects.
                    byte[] temp = new byte[1024];
                    int c = -1;
                    while ((c = is.read(temp)) != -1) {
                        fos.write(temp, 0, c);
                    }
                } finally {
                    hc.disconnect();
                }
                // commit writes synchronously, so the length is saved before decoding starts.
                sp.edit().putString(name, totalLen + "")
                        .commit();

            } catch (Exception e) {
                Log.i("wo", "" + e);
                return null;
            }
        }
        return decodeSampled(file.getAbsolutePath(), maxWidth,
                maxHeight);
    }

    /**
     * A bound of -1 means that side is derived from the aspect ratio, and both -1 decodes at full
     * size. Example: a 2000x1000 image with maxWidth 500 and maxHeight -1 gets maxHeight
     * 500/(2000/1000) = 250, then inSampleSize 4.
     */
    public static Bitmap decodeSampled(String file, int maxWidth,
                                       int maxHeight) {
        if (maxWidth == -1 && maxHeight == -1) {
            return BitmapFactory.decodeFile(file);
        }
        // The first pass reads only the bounds into outWidth and outHeight. The final decode uses
        // fresh options carrying the sample size.
        BitmapFactory.Options options = decodeOptions(file, true, 1);
        if (maxHeight == -1 && maxWidth > 0) {
            // according width to get height
            maxHeight = (int) (maxWidth / ((float) options.outWidth / options.outHeight));
        } else if (maxWidth == -1 && maxHeight > 0) {
            // according height to get width
            maxWidth = (int) (maxHeight / ((float) options.outHeight / options.outWidth));
        }
        return BitmapFactory.decodeFile(file,
                decodeOptions(file, false,
                        calculateInSampleSize(maxWidth, maxHeight, options)));

    }

    /**
     * Takes the larger of the two shrink ratios, rounded up, so both sides fit the bounds.
     * Example: 3000x2000 into 1000x1000 gives ratios 3 and 2, and the result is 3.
     */
    public static int calculateInSampleSize(int maxWidth, int maxHeight,
                                             BitmapFactory.Options options) {
        if (maxWidth >= options.outWidth && maxHeight >= options.outHeight) {
            return 1;
        }
        float ratioWidth = (float) options.outWidth / (float) maxWidth;
        float ratioHeight = (float) options.outHeight / (float) maxHeight;
        return (int) Math.ceil(Math.max(ratioWidth, ratioHeight));
    }


    /**
     * Draws into two new ARGB_8888 bitmaps the size of the source and returns the second one; the
     * source itself is not changed.
     */
    public static Bitmap roundCorners(Bitmap source,
                                      int cornerRadius,
                                      int strokeColor,
                                      int strokeWidth,
                                      Context context) {
        if (source == null) {
            return null;
        }
        Bitmap mask = Bitmap.createBitmap(source.getWidth(),
                source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas maskCanvas = new Canvas(mask);
        Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Rect bitmapRect = new Rect(0, 0, source.getWidth(), source.getHeight());
        RectF maskRectF = new RectF(bitmapRect);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        // The mask keeps only the corners outside the rounded rect; cutting it out of the source rounds the corners
        maskCanvas.drawBitmap(source, bitmapRect, bitmapRect, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        maskCanvas.drawRoundRect(maskRectF, cornerRadius, cornerRadius, paint);
        Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawBitmap(source, bitmapRect, bitmapRect, paint2);
        paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        canvas.drawBitmap(mask, bitmapRect, bitmapRect, paint2);

        // A strokeColor of -1 turns the outline off. The outline is a circle, not the rounded
        // rect, with radius half the width minus half the stroke so the stroke stays inside.
        // strokeWidth is in dp; for a 200 px wide bitmap and a 4 px stroke the radius is 98.
        if (strokeColor != -1) {
            Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            strokePaint.setColor(strokeColor);
            int width = AppUtils.dpToPx(context, strokeWidth);
            strokePaint.setStrokeWidth(width);
            strokePaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(maskRectF.centerX(), maskRectF.centerY(), maskRectF.width() / 2 - width / 2, strokePaint);
        }
        return out;
    }

    /**
     * With inJustDecodeBounds true, the file is read for its size only and the sizes land in the
     * returned options; with false, nothing is decoded here.
     */
    public static BitmapFactory.Options decodeOptions(String file,
                                                       boolean inJustDecodeBounds, int inSampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = inJustDecodeBounds;
        options.inSampleSize = inSampleSize;
        if (inJustDecodeBounds) {

            BitmapFactory.decodeFile(file, options);
        }
        return options;
    }

}
