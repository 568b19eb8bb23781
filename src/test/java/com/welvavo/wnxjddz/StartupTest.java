/*
 * Robolectric tests for the startup path: the consent dialog, the version-check reply, the update
 * dialog and download, splash, banner and full-screen ads, crash reporting and the background
 * timeout. A local AppServer is started only by tests that call useServer, and its URL goes into
 * the static serverBase. tearDown stops the server and resets the static AppApplication switches.
 * It also restores the default uncaught-exception handler and clears the "user" preferences. The
 * static helpers here are shared with SettingsTest. Work done on background threads reaches the
 * main looper only when it runs, so the helpers sleep in real time and run the looper until a
 * condition holds.
 */
package com.welvavo.wnxjddz;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.crash.CrashHandler;
import app.ui2.AppApplication;
import appserver.AppServer;

import static app.ui2.AppApplication.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    /**
     * Class name that started intents are compared against.
     */
    static final String MAIN = MainActivity.class.getName();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    AppServer server;
    private String oldBase;
    /**
     * The crash test installs its own default handler, so the previous one is kept and put back.
     */
    private Thread.UncaughtExceptionHandler oldHandler;

    @Before
    public void setUp() {
        oldBase = serverBase;
        oldHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
        serverBase = oldBase;
        // The chained assignment sets all three static flags to false.
        adsEnabled = timeoutExpired = lifecycleTrackingEnabled = false;
        splashActivityClass = timeoutActivityClass = null;
        Thread.setDefaultUncaughtExceptionHandler(oldHandler);
        prefs().edit().clear().commit();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE. This file holds the "first" consent flag and "adShowTime".
        return app().getSharedPreferences("user", 0);
    }

    /**
     * Advances the paused main looper's clock by the given seconds and runs every task that
     * becomes due. idle(0) runs only tasks that are already due.
     */
    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * The condition is checked before any sleep, so one that already holds returns at once.
     * Otherwise each round sleeps 20 ms so worker threads can progress, then runs what they
     * posted. After 20000 ms of real time the test fails with "timed out".
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            idle(0);
        }
    }

    /**
     * A one-element array lets the lambda hand its result out. getNextStartedActivity removes the
     * intent from Robolectric's queue, so repeated calls return starts in order, and a later
     * assertNull proves nothing else was started.
     */
    static Intent nextStarted() throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return next[0];
    }

    static String started() throws InterruptedException {
        return nextStarted().getComponent().getClassName();
    }

    /**
     * Returns the latest alert dialog shown in this test. It is not reset between calls, so
     * callers use assertSame or != against an earlier dialog to tell whether a new one appeared.
     */
    static AlertDialog alert() throws InterruptedException {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * latest is the newest version the server reports: 1 offers no update, and 2 makes the app
     * show an update dialog with version name "2.0".
     */
    void useServer(int latest) {
        server = AppServer.start(0, latest, tmp.getRoot());
        serverBase = "http://127.0.0.1:" + server.port();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /**
     * The consent flag is written before the activity is built, because SplashActivity reads it
     * while it starts. false shows the consent dialog first, and true goes straight on to the
     * request.
     */
    private static SplashActivity splash(boolean consented) {
        prefs().edit().putBoolean("first", consented).commit();
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @Test
    public void firstRunConsentThenNoUpdateOpensMain_secondRunSkipsConsent() throws Exception {
        useServer(1);
        SplashActivity splash = splash(false);
        AlertDialog consent = alert();
        // Accepting stores consent, runs the request, and with no newer version opens the main
        // screen.
        consent.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(MAIN, started());
        assertTrue(splash.isFinishing());
        assertTrue(prefs().getBoolean("first", false));
        assertEquals(0, ((ViewGroup) splash.findViewById(R.id.layout_ad)).getChildCount()); // no ad

        // This second run finds the flag set, so no new alert appears and the same consent dialog
        // is still the latest.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(MAIN, started());
        assertSame(consent, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void serverDownShowsNetworkDialogThenMain_sslErrorGoesOnWithoutDialog() throws Exception {
        useServer(1);
        server.stop(); // the port is closed now
        splash(true);
        // A refused connection shows a dialog and starts nothing until its positive button is
        // pressed.
        AlertDialog dialog = alert();
        assertEquals("网络异常，请检查网络是否连接！", shadowOf(dialog).getMessage().toString());
        assertNull(shadowOf(app()).getNextStartedActivity());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(MAIN, started());

        // a local port that answers the TLS hello with plain text: the handshake fails
        try (ServerSocket plain = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket s = plain.accept()) {
                    // Reads the client's first bytes, replies with plain HTTP text and reads
                    // again, so the socket stays open until the client gives up. Errors are
                    // ignored because the client closing the socket is the expected end.
                    s.getInputStream().read(new byte[4096]);
                    s.getOutputStream().write("HTTP/1.0 400 Bad Request\r\n\r\n".getBytes());
                    s.getInputStream().read(new byte[4096]);
                } catch (Exception ignored) {
                }
            }).start();
            // https on this port makes the app's TLS handshake fail. It must still go on to the
            // main screen, and the assertSame after the block proves no new dialog was shown.
            serverBase = "https://127.0.0.1:" + plain.getLocalPort();
            splash(true);
            assertEquals(MAIN, started());
        }
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void updateDownloadsAndHandsFileToInstaller_cancelClosesApp() throws Exception {
        useServer(2);
        SplashActivity splash = splash(true);
        // The update prompt is a plain Dialog, not an AlertDialog, so it is found through
        // ShadowDialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("2.0", text(dialog, R.id.versionname));
        assertTrue(text(dialog, R.id.updatelog).contains("修复了一些已知问题"));
        // Pressing update downloads the file. The installer intent is an ACTION_VIEW on a content
        // URI from the app's file provider, and the progress label reads 100% by the time it is
        // sent.
        dialog.findViewById(R.id.btn_update).performClick();
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.welvavo.wnxjddz.fileprovider", install.getData().getAuthority());
        assertEquals("100%", text(dialog, R.id.progress));
        assertTrue(splash.isFinishing());

        SplashActivity second = splash(true);
        // Waits for an update dialog other than the one from the first run.
        waitFor(() -> ShadowDialog.getLatestDialog() != dialog);
        Dialog update = ShadowDialog.getLatestDialog();
        // Cancelling closes the dialog and finishes the splash screen. Even after idling, nothing
        // is started, so the app closes instead of opening the main screen.
        update.findViewById(R.id.btn_cancle).performClick();
        assertFalse(update.isShowing());
        assertTrue(second.isFinishing());
        idle(0);
        assertNull(shadowOf(app()).getNextStartedActivity());

        // A download the server does not have (404) shows the network error, no installer.
        SplashActivity third = splash(false);
        // With consent not yet given, the reply is fed in directly. It offers an update whose file
        // the server does not have.
        third.onConfigResult("{\"result\":true,\"appurl\":\"" + serverBase + "/download/gone.apk\",\"filename\":\"gone.apk\","
                + "\"comment\":\"c\",\"vername\":\"3.0\",\"ver_exist\":true}");
        AlertDialog consent = alert();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_update).performClick();
        // Pressing update shows a new alert, not the consent dialog, carrying the network-error
        // message.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != consent);
        assertEquals("网络异常！请检查网络配置是否正确？", shadowOf(alert()).getMessage().toString());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void configResultBranches() throws Exception {
        useServer(1);
        SplashActivity s = splash(false); // waits at the consent dialog, no request yet
        // The shared fields of a full update reply. Only result and ver_exist change between
        // cases.
        String fields = "\"appurl\":\"u\",\"filename\":\"f\",\"comment\":\"c\",\"vername\":\"9.0\"";
        // A null body, text that is not JSON, a false result, and a true result that lacks fields
        // all lead straight to the main screen.
        String[] goOn = {null, "not json", "{\"result\":false," + fields + ",\"ver_exist\":true}",
                "{\"result\":true,\"appurl\":\"u\"}"};
        for (String body : goOn) {
            s.onConfigResult(body);
            assertEquals(MAIN, started());
        }
        assertFalse(adsEnabled); // ver_exist never turns it on
        // A false ver_exist switches ads off when they were on, and the app still opens the main
        // screen.
        adsEnabled = true;
        s.onConfigResult("{\"result\":false," + fields + ",\"ver_exist\":false}");
        assertFalse(adsEnabled);
        assertEquals(MAIN, started()); // no ad path

        // A true result with every field shows the update dialog with its vername, and nothing is
        // started.
        s.onConfigResult("{\"result\":true," + fields + ",\"ver_exist\":true}");
        idle(0);
        assertEquals("9.0", text(ShadowDialog.getLatestDialog(), R.id.versionname));
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void splashAdThenMain_whileAdsEnabled() throws Exception {
        useServer(1);
        // Ads must be switched on before the splash screen is built. The splash then puts one ad
        // view into layout_ad and still opens the main screen.
        adsEnabled = true;
        SplashActivity splash = splash(true);
        assertEquals(MAIN, started());
        assertEquals(1, ((ViewGroup) splash.findViewById(R.id.layout_ad)).getChildCount());
    }

    @Test
    public void bannerAndThrottledFullScreenAd_whileAdsEnabled() {
        adsEnabled = true;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the wheel tab loads a full-screen ad and stores the time
        assertTrue(System.currentTimeMillis() - prefs().getLong("adShowTime", 0) < 60000);
        // The exit dialog holds a visible banner container with one ad view in it.
        main.onBackPressed();
        idle(0);
        ViewGroup banner = main.exitDialog.findViewById(R.id.layout_ys);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1, banner.getChildCount());

        // A stored show time 10 minutes old (now minus 600000 ms) is left unchanged by a new
        // MainActivity, so no new full-screen ad time is recorded that soon after the last one.
        long recent = System.currentTimeMillis() - 10 * 60 * 1000;
        prefs().edit().putLong("adShowTime", recent).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(recent, prefs().getLong("adShowTime", 0));
    }

    @Test
    public void crashReportReachesServerThenPreviousHandler() throws Exception {
        useServer(1);
        AtomicReference<Throwable> passed = new AtomicReference<>();
        // This previous handler records the throwable it receives, so the test can see it being
        // passed on.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passed.set(e));
        CrashHandler handler = new CrashHandler();
        // Initialised with the application, "1" and the server's error-log endpoint. The report is
        // then sent off the main thread.
        handler.init(app(), "1", serverBase + "/api/errorlog");
        RuntimeException boom = new RuntimeException("boom", new IllegalStateException("root cause"));
        // Called directly rather than through a real crash. The report is sent first, then the
        // same throwable goes to the previous handler; waitFor covers the delay.
        handler.uncaughtException(Thread.currentThread(), boom);
        waitFor(() -> passed.get() != null);
        assertSame(boom, passed.get());
        String log = Files.readString(new File(tmp.getRoot(), "errorlog.txt").toPath());
        // The server stores the report in errorlog.txt. The check shows it carries package,
        // version name and version code, and the cause's message as well as the top exception.
        assertTrue(log.contains("packname=com.welvavo.wnxjddz vername=1.0 vercode=1"));
        assertTrue(log.contains("root cause"));
    }

    @Test
    public void backgroundTimeoutAfterTenSeconds() throws Exception {
        AppApplication app = (AppApplication) app(); // MyLocalApp from the manifest
        ActivityController<AboutUsActivity> c = Robolectric.buildActivity(AboutUsActivity.class).setup();
        // Pausing and stopping the only activity puts the app in the background. After 10 s there,
        // timeoutExpired is set.
        c.pause().stop();
        idle(10);
        assertTrue(timeoutExpired);
        // Coming back clears the flag.
        c.restart().resume(); // the shipped flags keep ads off: nothing opens
        assertFalse(timeoutExpired);
        assertNull(shadowOf(app).getNextStartedActivity());

        adsEnabled = true; // the ad switch
        c.pause().stop();
        idle(5);
        // With ads on, after 5 s in the background the app's countdownSeconds reads 5.
        assertEquals(5, app.countdownSeconds);
        c.restart().resume(); // back in time: the countdown stops, nothing opens
        // Returning before the limit sets countdownSeconds to 0 and opens nothing, even after 20
        // more seconds.
        idle(20);
        assertEquals(0, app.countdownSeconds);
        assertNull(shadowOf(app).getNextStartedActivity());

        c.pause().stop();
        idle(10);
        // A full 10 s in the background with ads on makes the return go through SplashActivity.
        c.restart().resume();
        assertEquals(SplashActivity.class.getName(), started());
    }
}
