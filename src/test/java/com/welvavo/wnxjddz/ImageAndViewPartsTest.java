/*
 * Robolectric tests drive the image loader against a local HTTP server, check its sample-size and
 * decode arithmetic, bitmap rotation, corner rounding and video thumbnails, and then exercise the
 * paging carousel's auto-scroll and touch handling and the loading dialog's text and cancel
 * behaviour. Posted work only runs when a test idles the paused main looper, so most steps are
 * followed by idle. The server, its request counter and the loader singleton outlive a single
 * call, and tearDown stops the one and clears the other so each test starts from an empty memory
 * cache.
 */
package com.welvavo.wnxjddz;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.common.ImageLoadListener;
import app.common.ImageLoader;
import app.ui2.CarouselView;
import app.ui2.LoadingDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageAndViewPartsTest {
    /**
     * JUnit makes a new instance for every test, so each test gets its own set-up activity to use
     * as context for views, cache directories and dialogs.
     */
    private final Activity act = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
    private HttpServer server;
    /**
     * Volatile because the server's handler thread increments it while the test thread reads it.
     */
    private volatile int requests;

    @After
    public void tearDown() {
        if (server != null) server.stop(0);
        // Nulling the singleton makes the next getInstance build a new loader, so bitmaps cached
        // in memory by one test are never seen by another.
        ImageLoader.instance = null;
    }

    /**
     * Encodes a blank w by h bitmap as PNG bytes; PNG is lossless, so the quality argument has no
     * effect.
     */
    private static byte[] png(int w, int h) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static List<Integer> size(Bitmap b) {
        return Arrays.asList(b.getWidth(), b.getHeight());
    }

    /**
     * Moves the paused main looper's clock forward by ms and runs every message due by then;
     * idle(0) runs only what is already due.
     */
    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void displayDownloadsASampledImageThenServesItFromMemoryAndDisk() throws Exception {
        byte[] body = png(400, 200);
        // Port 0 lets the system pick a free port, which is read back when the URL is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/img.png", ex -> {
            requests++;
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/img.png";
        ImageLoadListener l = new ImageLoadListener() {
            @Override
            public Bitmap loadBitmap(String icon, ImageView v) {
                // Requests a width of 100 with no height bound (-1), which is what drives the 100
                // by 50 result below.
                return ImageLoader.loadOrDownload(icon, v.getContext(), 100, -1);
            }
        };
        ImageView iv = new ImageView(act);
        ImageLoader.getInstance(act).display(url, "p", iv, -1, l);
        // The download happens off the main thread and its result is posted back, so the loop
        // sleeps, runs due main-looper messages and stops when the drawable appears or five
        // seconds pass.
        for (long end = System.currentTimeMillis() + 5000; iv.getDrawable() == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            idle(0);
        }
        // Width 100 of 400: sample size 4, the height follows the aspect ratio.
        Bitmap shown = ((BitmapDrawable) iv.getDrawable()).getBitmap();
        assertEquals(Arrays.asList(100, 50), size(shown));
        ImageView iv2 = new ImageView(act);
        // No idling follows this call, so the same bitmap appearing at once shows it came from the
        // memory cache.
        ImageLoader.getInstance(act).display(url, "p", iv2, -1, l);
        assertSame(shown, ((BitmapDrawable) iv2.getDrawable()).getBitmap());
        // A -1 by -1 request decodes full size from the disk copy, and the count of one request
        // proves nothing was fetched again.
        assertEquals(Arrays.asList(400, 200), size(ImageLoader.loadOrDownload(url, act, -1, -1)));
        assertEquals(1, requests);
        // A file that lost its recorded length is downloaded again.
        for (File f : new File(act.getExternalCacheDir(), "piccache").listFiles()) {
            new RandomAccessFile(f, "rw").getChannel().truncate(10).close();
        }
        assertEquals(400, ImageLoader.loadOrDownload(url, act, -1, -1).getWidth());
        // The second request shows the shortened file was rejected rather than decoded.
        assertEquals(2, requests);
    }

    @Test
    public void sampleSizeIsTheCeilingOfTheLargerRatio() throws Exception {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.outWidth = 3000;
        o.outHeight = 2000;
        // 3000/1000 is 3 and 2000/1000 is 2, so the larger ratio 3 is taken.
        assertEquals(3, ImageLoader.calculateInSampleSize(1000, 1000, o));
        // 3000/2999 is just over 1 and rounds up to 2, beating 2000/2000 = 1.
        assertEquals(2, ImageLoader.calculateInSampleSize(2999, 2000, o));
        // Both ratios are exactly 1, so no sampling.
        assertEquals(1, ImageLoader.calculateInSampleSize(3000, 2000, o));
        File f = new File(act.getCacheDir(), "a.png");
        Files.write(f.toPath(), png(400, 200));
        // Only a height: the width follows the aspect ratio.
        assertEquals(Arrays.asList(200, 100), size(ImageLoader.decodeSampled(f.getPath(), -1, 100)));
    }

    @Test
    public void rotateRoundCornersAndVideoThumbnail() throws Exception {
        Bitmap src = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        // A 90 degree turn swaps the sides, 100 by 50 becoming 50 by 100, and the source bitmap is
        // recycled, so callers must not use it afterwards.
        Bitmap rotated = ImageLoader.rotateBitmap(src, 90);
        assertEquals(Arrays.asList(50, 100), size(rotated));
        assertTrue(src.isRecycled());
        // Rounding keeps the size of its input.
        assertEquals(Arrays.asList(50, 100), size(ImageLoader.roundCorners(rotated, 8, 0xffff0000, 2, act)));

        String p = new File(act.getCacheDir(), "v.mp4").getPath();
        // The shadow retriever answers for this path without any file; the only frame registered
        // is at 500000 microseconds, halfway through the 1000 ms duration.
        ShadowMediaMetadataRetriever.addMetadata(p, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(p, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(p, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        ShadowMediaMetadataRetriever.addFrame(p, 500000, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        // The 320 by 240 frame is scaled to the requested 160 by 120.
        assertEquals(Arrays.asList(160, 120), size(ImageLoader.loadVideoThumbnail(p, act, 160, 120)));
        // The next call reads the saved frame from disk: the video is gone.
        ShadowMediaMetadataRetriever.reset();
        assertEquals(Arrays.asList(320, 240), size(ImageLoader.loadVideoThumbnail(p, act, -1, -1)));
    }

    private CarouselView carousel() {
        // Three children of 100 px height; setting the content view and idling lays them out so
        // getWidth gives a real page width.
        CarouselView cv = new CarouselView(act);
        for (int i = 0; i < 3; i++) {
            cv.addView(new View(act), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        }
        act.setContentView(cv);
        idle(0);
        return cv;
    }

    private static void touch(View v, int action, float x) {
        long t = SystemClock.uptimeMillis();
        // Every event is placed at y 10 with no meta state; only x varies.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 10, 0));
    }

    @Test
    public void autoScrollAdvancesAndWrapsUntilCancelled() {
        CarouselView cv = carousel();
        // With 1000 ms between pages each idle(1000) moves one page, 1 then 2 then wrapping to 0,
        // and the scroller's target is index times page width.
        cv.setScrollTime(1000);
        cv.startAutoScroll();
        for (int index : new int[]{1, 2, 0}) {
            idle(1000);
            assertEquals(index, cv.getCurrentScreenIndex());
            assertEquals(index * cv.getWidth(), cv.scroller.getFinalX());
        }
        cv.cancelAutoScroll();
        // Three more intervals pass with the index still 0, so cancelling stopped the timer.
        idle(3000);
        assertEquals(0, cv.getCurrentScreenIndex());
    }

    @Test
    public void touchPagingAndItemClick() {
        CarouselView cv = carousel();
        int w = cv.getWidth();
        List<Integer> clicks = new ArrayList<>();
        cv.setOnItemClickListener((index, view) -> clicks.add(index));
        // A tap without movement counts as a click on page 0, the first entry expected in clicks,
        // and leaves auto-scroll running.
        touch(cv, MotionEvent.ACTION_DOWN, 200);
        touch(cv, MotionEvent.ACTION_UP, 200);
        assertTrue(cv.isAutoScrolling());
        // Dragging out past the first page moves a quarter as far, and snaps back.
        touch(cv, MotionEvent.ACTION_DOWN, 100);
        // Any touch down stops auto-scrolling.
        assertFalse(cv.isAutoScrolling());
        touch(cv, MotionEvent.ACTION_MOVE, 140);
        // The finger moved 40 px right from 100 to 140; a quarter of that past the first page
        // gives scrollX -10.
        assertEquals(-10, cv.getScrollX());
        touch(cv, MotionEvent.ACTION_UP, 140);
        assertEquals(0, cv.scroller.getFinalX());
        // Past half a page: the next page, and no click.
        touch(cv, MotionEvent.ACTION_DOWN, w - 10);
        // Dragging left from w - 10 to w / 2 - 30 covers w / 2 + 20 px, just over half a page.
        touch(cv, MotionEvent.ACTION_MOVE, w / 2 - 30);
        touch(cv, MotionEvent.ACTION_UP, w / 2 - 30);
        assertEquals(1, cv.getCurrentScreenIndex());
        assertEquals(w, cv.scroller.getFinalX());
        // Idling lets the scroller finish and computeScroll applies its final position, so the
        // next tap lands on page 1 and records click index 1.
        idle(1600);
        cv.computeScroll();
        touch(cv, MotionEvent.ACTION_DOWN, 10);
        touch(cv, MotionEvent.ACTION_UP, 10);
        assertEquals(Arrays.asList(0, 1), clicks);
    }

    private static String message(LoadingDialog d) {
        // The message view is a private field, read by reflection.
        return ((TextView) ReflectionHelpers.getField(d, "mMessageView")).getText().toString();
    }

    @Test
    public void loadingAndWaitingDialogs() {
        boolean[] cancelled = {false};
        // The last argument is the cancel listener, checked through cancelled once the dialog is
        // cancelled.
        LoadingDialog d = LoadingDialog.showLoading(act, "标题", "加载中", true, true, di -> cancelled[0] = true);
        assertEquals("加载中", message(d));
        d.setProgress(42);
        // Setting a progress replaces the message with a fixed prefix followed by the percentage.
        assertEquals("正在处理中...42%", message(d));
        d.cancel();
        // The cancel callback is posted, so the looper must run before the flag is checked.
        idle(0);
        assertTrue(cancelled[0]);
        assertFalse(d.isShowing());

        LoadingDialog w = LoadingDialog.showWaiting(act);
        assertEquals("正在处理中...", message(w));
        // The waiting dialog ignores the back key and stays shown.
        w.onBackPressed();
        assertTrue(w.isShowing());
        w.dismiss();
        act.finish();
        // Once the activity is finishing, showWaiting returns a dialog that is never shown.
        assertFalse(LoadingDialog.showWaiting(act).isShowing());
    }
}
