/*
 * Tests cover the base activity's permission queue and its dialog listeners, the media-store
 * delete thread, the shake detector, the foreground tracker, the download chunk writer, chunked
 * debug logging and the JavaScript bridge. The permission tests share one flow: queue fills the
 * activity's pending list and requests the first item, answer feeds a grant result through
 * Activity's own dispatch path as the system would, and every outcome lands in results. tearDown
 * restores the static logging flag and clears the debuggable flag, both of which outlive a single
 * test.
 */
package com.welvavo.wnxjddz;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.webkit.WebView;

import com.bytedance.sdk.openadsdk.lifecycle.ForegroundTracker;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.writer.ChunkData;
import com.ss.android.socialbase.downloader.writer.ChunkWriter;
import com.ss.android.socialbase.downloader.writer.SegmentInfo;
import com.ss.android.socialbase.downloader.writer.ThreadContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.common.AppLog;
import app.common.BaseActivity;
import app.common.JsBridge;
import app.common.MediaDeleteThread;
import app.common.NegativeClickListener;
import app.common.OpenLocationSettingsListener;
import app.common.PermissionDialogListener;
import app.common.PermissionUtils;
import app.core.ShakeDetector;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {
    private static final String CAMERA = "android.permission.CAMERA", MIC = "android.permission.RECORD_AUDIO";
    private final Application app = RuntimeEnvironment.getApplication();
    private final AboutUsActivity act = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
    /**
     * Collects, in order, every value any listener reports during one test.
     */
    private final List<Object> results = new ArrayList<>();

    @After
    public void tearDown() {
        AppLog.debugEnabled = true;
        // Clears the flag set by the logging test so later tests see a non-debuggable app.
        app.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
    }

    /** Queues permissions as a caller does and requests the first. */
    private void queue(int mode, String... permissions) {
        act.pendingItems.addAll(Arrays.asList(permissions));
        act.queueMode = mode;
        // The callback appends each final outcome, true or false, to results.
        act.bindPermissionCallback(results::add);
        PermissionUtils.requestPending(act);
    }

    /** Answers the pending request the way the system does, which also ends that request. */
    private void answer(int... grantResults) {
        // Builds the result intent that Activity's private dispatch method reads, under the
        // platform's extra names, echoing only the permission that was last requested.
        Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", grantResults)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{lastRequested()});
        // Request code 100 must match the code the queue used, which lastRequested also checks.
        ReflectionHelpers.callInstanceMethod(Activity.class, act, "dispatchRequestPermissionsResult",
                ClassParameter.from(int.class, 100), ClassParameter.from(Intent.class, data));
    }

    private String lastRequested() {
        ShadowActivity.PermissionsRequest r = shadowOf(act).getLastRequestedPermission();
        assertEquals(100, r.requestCode);
        return r.requestedPermissions[0];
    }

    @Test
    public void queueRequestsEachPermissionAndReportsOnceWhenAllGranted() {
        // Single mode asks for one permission at a time and reports nothing until the last answer,
        // then reports once.
        queue(BaseActivity.MODE_SINGLE, CAMERA, MIC);
        assertEquals(CAMERA, lastRequested());
        answer(PERMISSION_GRANTED);
        assertEquals(MIC, lastRequested());
        assertTrue(results.isEmpty());
        answer(PERMISSION_GRANTED);
        assertEquals(Arrays.asList(true), results);
        assertTrue(act.pendingItems.isEmpty());
    }

    @Test
    public void denialSkipsOneItemInSingleModeAndEndsTheQueueInMultiMode() {
        queue(BaseActivity.MODE_SINGLE, CAMERA, MIC);
        answer(PERMISSION_DENIED);
        assertEquals(MIC, lastRequested());
        assertTrue(results.isEmpty());
        // After the denied camera item is skipped, the empty answer for the microphone ends the
        // queue with one false.
        answer(); // an empty result is a denial too
        assertEquals(Arrays.asList(false), results);

        // Multi mode ends the queue on the first denial with one false and clears the rest; the
        // last request staying CAMERA shows the microphone was never asked for.
        queue(BaseActivity.MODE_MULTI, CAMERA, MIC);
        answer(PERMISSION_DENIED);
        assertEquals(Arrays.asList(false, false), results);
        assertTrue(act.pendingItems.isEmpty());
        assertEquals(CAMERA, lastRequested());
    }

    @Test
    public void dialogListenersOpenSettingsOrReportDenial() {
        queue(BaseActivity.MODE_MULTI, CAMERA);
        // Mode 0 opens the app's details settings page for a result.
        new PermissionDialogListener(0, act, "cam").onClick(null, 0);
        Intent settings = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + act.getPackageName(), settings.getDataString());
        // Back from the settings page with the permission still missing: a denial.
        shadowOf(app).denyPermissions(CAMERA);
        // Delivers the settings page's result back to the activity, which checks the permission
        // again.
        shadowOf(act).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList(false), results);

        // Mode 1 stores false under the given key in the user preferences; together with the
        // negative listener it adds two more denials by the check below.
        new PermissionDialogListener(1, act, "cam").onClick(null, 0);
        assertFalse(act.getSharedPreferences("user", 0).getBoolean("cam", true));
        new NegativeClickListener(act).onClick(null, 0);
        assertEquals(Arrays.asList(false, false, false), results);
        // The location settings page is opened for a result with the same request code 100.
        new OpenLocationSettingsListener(act).onClick(null, 0);
        ShadowActivity.IntentForResult location = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, location.intent.getAction());
        assertEquals(100, location.requestCode);
    }

    @Test
    public void mediaDeleteThreadDeletesByQuotedNameFromItsTypesTable() throws Exception {
        // With no provider for "media", Robolectric records each delete.
        ShadowContentResolver.registerProviderInternal("media", null);
        for (int type : new int[]{1, 3, 2, 0}) { // image, video, audio, none
            // The apostrophe in the name is doubled in the where clause checked below.
            Thread t = new MediaDeleteThread(app, "it's.jpg", type);
            t.start();
            // Joining each thread before starting the next keeps the recorded deletes in loop
            // order.
            t.join(5000);
        }
        List<Uri> uris = new ArrayList<>();
        for (ShadowContentResolver.DeleteStatement s : shadowOf(app.getContentResolver()).getDeleteStatements()) {
            uris.add(s.getUri());
            assertEquals("_display_name = 'it''s.jpg'", s.getWhere());
        }
        // Type 0 deletes nothing, so only three URIs are recorded, in the order images, video,
        // audio.
        assertEquals(Arrays.asList(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI), uris);
    }

    @Test
    public void shakeNeedsTheThresholdSpeedAndDropsSamplesInsideTheWindow() {
        // An accelerometer is added to the shadow sensor manager so the detector has a sensor to
        // register with.
        ShadowSensorManager sm = shadowOf((SensorManager) app.getSystemService(Application.SENSOR_SERVICE));
        Sensor accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sm.addSensor(accel);
        ShakeDetector d = new ShakeDetector(app);
        d.setListener(() -> results.add("shake"));
        // 2nd: inside 70 ms, dropped; then 80 ms apart: 20 / 80 ms gives 2500, 30 / 80 ms 3750.
        float[] x = {0, 100, 20, 50};
        for (int i = 0; i < x.length; i++) {
            // Backdating the last sample by 80 ms makes the elapsed time known for the third and
            // fourth samples, which the speed check divides by.
            if (i >= 2) d.lastSampleTime = System.currentTimeMillis() - 80;
            sm.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accel).setValues(new float[]{x[i], 0, 0}).build());
            // Only the fourth sample, at 3750, is fast enough; 2500 is not, so the threshold lies
            // between them.
            assertEquals(i == 3 ? 1 : 0, results.size());
        }
        d.unregister();
        // Unregistering removes the detector from the sensor manager's listeners.
        assertFalse(sm.hasListener(d));
    }

    @Test
    public void foregroundTrackerReportsBackgroundWhenTheLastActivityStops() {
        ForegroundTracker tracker = new ForegroundTracker();
        tracker.setListener(new ForegroundTracker.ForegroundListener() {
            public void onForeground() {
                results.add("fg");
            }

            public void onBackground() {
                results.add("bg");
            }
        });
        app.registerActivityLifecycleCallbacks(tracker);
        // Both activities reach the started state; the recorded list shows a foreground report for
        // each.
        ActivityController<AboutUsActivity> a = Robolectric.buildActivity(AboutUsActivity.class).setup();
        ActivityController<AboutUsActivity> b = Robolectric.buildActivity(AboutUsActivity.class).setup();
        assertTrue(tracker.isForeground());
        // Stopping one of two started activities keeps the app in the foreground; only stopping
        // the last one reports background.
        a.pause().stop();
        assertTrue(tracker.isForeground());
        b.pause().stop();
        assertFalse(tracker.isForeground());
        assertEquals(Arrays.asList("fg", "fg", "bg"), results);
        app.unregisterActivityLifecycleCallbacks(tracker);
    }

    @Test
    public void chunkWriterWritesChunksFromTheSegmentOffset() throws Exception {
        File part = new File(app.getCacheDir(), "part.tmp");
        // Ten known bytes, so overwritten positions are easy to read in the result.
        Files.write(part.toPath(), "0123456789".getBytes());
        DownloadInfo info = new DownloadInfo(7, part.getParent(), "part.tmp");
        // The segment starts at offset 4, so the first write lands at bytes 4 to 6.
        SegmentInfo segment = new SegmentInfo(4);
        ChunkWriter w = new ChunkWriter(info, new ThreadContext(), segment);
        // Only the first 3 of the 5 bytes are written, giving abc at 4 to 6; de then goes to 7 and
        // 8, and the offset ends at 9.
        w.getHandler().write(new ChunkData("abcXX".getBytes(), 3));
        w.getHandler().write(new ChunkData("de".getBytes(), 2));
        w.close();
        assertEquals("0123abcde9", new String(Files.readAllBytes(part.toPath())));
        assertEquals(9, segment.getCurrentOffset());
        try {
            // A negative start offset makes the constructor throw; the test checks only that the
            // message contains this code.
            new ChunkWriter(info, new ThreadContext(), new SegmentInfo(-1));
            fail();
        } catch (BaseException e) {
            assertTrue(e.getMessage().contains("1054"));
        }
    }

    /**
     * Logs a string of length repeated letters and returns the length of each entry logged under
     * the tag used by AppLog.
     */
    private List<Integer> loggedLengths(int length) {
        ShadowLog.clear();
        AppLog.logDebug(new String(new char[length]).replace('\0', 'a'));
        List<Integer> lengths = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("wo")) lengths.add(item.msg.length());
        return lengths;
    }

    @Test
    public void logDebugSplitsTextInto3910CharChunksAndIsDebuggableOnlyWhileOff() {
        // Below 3910 one entry; exactly 3910 or 7820 gives full pieces plus an empty tail; 8000
        // gives 3910, 3910 and the 180 left over.
        assertEquals(Arrays.asList(3909), loggedLengths(3909));
        assertEquals(Arrays.asList(3910, 0), loggedLengths(3910));
        assertEquals(Arrays.asList(3910, 3910, 0), loggedLengths(7820));
        assertEquals(Arrays.asList(3910, 3910, 180), loggedLengths(8000));
        // With the app flag set, isDebuggable is false while the debug switch is on and true once
        // it is off, and then nothing is logged.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        assertFalse(AppLog.isDebuggable(app));
        AppLog.debugEnabled = false;
        assertTrue(AppLog.isDebuggable(app));
        assertEquals(Arrays.asList(), loggedLengths(10));
    }

    @Test
    public void jsBridgeForwardsPageCallsToTheSubclass() {
        WebView web = new WebView(act);
        // The subclass overrides the two hooks that the page-facing methods forward to.
        web.addJavascriptInterface(new JsBridge() {
            public void onLinkClick(String s) {
                results.add("link " + s);
            }

            public void onScrollToBottom() {
                results.add("bottom");
            }
        }, "bridge");
        // The shadow hands back the registered object, so calling its methods stands in for the
        // page's script calls.
        JsBridge page = (JsBridge) shadowOf(web).getJavascriptInterface("bridge");
        page.aclick("https://a.example/p");
        page.scrollToWebBottom();
        ShadowLog.clear();
        page.log("hello");
        assertEquals(Arrays.asList("link https://a.example/p", "bottom"), results);
        // log writes the page's text unchanged under the same tag AppLog uses.
        assertEquals("hello", ShadowLog.getLogsForTag("wo").get(0).msg);
    }
}
