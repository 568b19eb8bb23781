/*
 * Robolectric tests for the settings tab, the about, feedback and privacy screens, the in-app web
 * page screen, consent withdrawal and the older settings list. They run against a real AppServer
 * that listens on a free local port and keeps its files in a temporary folder. setUp points the
 * static serverBase at that server, and tearDown restores serverBase and privacyPolicyKey, clears
 * MyLocalApp.restartPending and empties the "user" preferences, so no static state leaks into
 * later tests. The polling helpers come from StartupTest through a static import. The local opens
 * and assertPage helpers check each started intent's target class or its page URL.
 */
package com.welvavo.wnxjddz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;

import app.common.WebActivity;
import appserver.AppServer;
import com.welvavo.wnxjddz.myviews.MyLocalApp;

import static app.ui2.AppApplication.*;
import static com.welvavo.wnxjddz.StartupTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Started fresh for every test and stopped in tearDown, so each test gets an empty data
     * folder.
     */
    private AppServer server;
    /**
     * serverBase and privacyPolicyKey are static fields shared by the whole app and by other test
     * classes, so their values are saved here and put back after each test.
     */
    private String oldBase;
    private String oldKey;

    @Before
    public void setUp() {
        oldBase = serverBase;
        oldKey = privacyPolicyKey;
        // Port 0 lets the system pick a free port, which port() then reports. The 1 is the same
        // value StartupTest passes as the latest version when no update should be offered.
        server = AppServer.start(0, 1, tmp.getRoot());
        // Every page URL asserted below is built from this base, for example serverBase +
        // "/page/yhxy.html".
        serverBase = "http://127.0.0.1:" + server.port();
    }

    @After
    public void tearDown() {
        server.stop();
        serverBase = oldBase;
        privacyPolicyKey = oldKey;
        // The static restart flag is cleared so that a later MainActivity does not send the user
        // back to the splash screen.
        MyLocalApp.restartPending = false;
        // commit() writes at once, so the next test starts with no consent flag or stored ad time.
        prefs().edit().clear().commit();
    }

    /**
     * Clicks the view and waits, polling for up to 20 s, until some activity start is recorded. It
     * then checks the target class and returns the intent so the caller can inspect its extras.
     * Because nextStarted consumes the intent, each call sees the next start in order.
     */
    private static Intent opens(Class<?> c, Activity a, int id) throws InterruptedException {
        a.findViewById(id).performClick();
        Intent i = nextStarted();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * A page key such as "yhxy" must produce MyWebActivity with the extra url serverBase +
     * "/page/yhxy.html".
     */
    private static void assertPage(String key, Intent i) {
        assertEquals(MyWebActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(serverBase + "/page/" + key + ".html", i.getStringExtra("url"));
    }

    @Test
    public void settingsTabRows() throws Exception {
        // setup() drives the activity through create, start and resume, so its views exist and
        // accept clicks.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Switches to the settings tab. idle(0) then runs the tasks the switch posted, before the
        // rows are clicked.
        main.findViewById(R.id.layout4).performClick();
        idle(0);
        Intent about = opens(AboutUsActivity.class, main, R.id.layout_gywm);
        // Builds the about screen from the captured intent, so the version label comes from the
        // app's real version name.
        Activity aboutUs = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
        assertEquals("版本1.0", ((TextView) aboutUs.findViewById(R.id.txt_version)).getText().toString());
        opens(YjfkActivity.class, main, R.id.layout_yhfk);
        opens(PrivateCenterActivity.class, main, R.id.layout_yszc);
        main.findViewById(R.id.layout_yhxy).performClick();
        assertPage("yhxy", nextStarted());
        main.findViewById(R.id.layout_ghp).performClick();
        // The store row builds a market URI from the package name.
        assertEquals("market://details?id=com.welvavo.wnxjddz", nextStarted().getDataString());
        // no store app: the click is swallowed
        shadowOf(app()).checkActivities(true);
        main.findViewById(R.id.layout_ghp).performClick();
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void feedbackRefusesEmpty_sendsTextAndClosesWithServerMessage() throws Exception {
        // The first submit has empty content, so it only shows a toast and sends nothing.
        YjfkActivity a = Robolectric.buildActivity(YjfkActivity.class).setup().get();
        a.findViewById(R.id.txt_submit).performClick();
        assertEquals("反馈的内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.edit_suggest)).setText("转盘很好用");
        a.findViewById(R.id.txt_submit).performClick();
        // The submit goes to the server off the main thread. The activity finishes only after the
        // reply arrives, so waiting for isFinishing also waits for the server.
        waitFor(a::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The server appends one line per suggestion to suggestions.txt in its root. split("\n")
        // drops the trailing empty piece, so a single line gives length 1.
        String saved = Files.readString(new File(tmp.getRoot(), "suggestions.txt").toPath());
        assertEquals(1, saved.split("\n").length);
        // The line is tab-separated and ends with package name, version name, version code and the
        // typed text.
        assertTrue(saved.endsWith("\tcom.welvavo.wnxjddz\t1.0\t1\t转盘很好用\n"));
    }

    @Test
    public void privacyCenterRowsAndSummaryLinksOpenServerPages() throws Exception {
        Activity center = Robolectric.buildActivity(PrivateCenterActivity.class).setup().get();
        // rows[i] and keys[i] go together: clicking rows[i] must open the page for keys[i].
        int[] rows = {R.id.layout_ysxy, R.id.layout_sjgrxxqd, R.id.layout_qxlb, R.id.layout_dsf};
        String[] keys = {"yszc", "personal_infolist", "permission_list", "personal_infolist_third"};
        for (int i = 0; i < 4; i++) {
            center.findViewById(rows[i]).performClick();
            assertPage(keys[i], nextStarted());
        }
        // These two rows open other screens, not server pages.
        opens(YszyActivity.class, center, R.id.layout_yszczy);
        opens(RemovePermissionActivity.class, center, R.id.layout_cxqx);

        // Builds the summary screen on its own to check its linked text.
        Activity summary = Robolectric.buildActivity(YszyActivity.class).setup().get();
        TextView txt = summary.findViewById(R.id.txt);
        Spanned text = (Spanned) txt.getText();
        URLSpan[] links = text.getSpans(0, text.length(), URLSpan.class);
        String[] titles = {"《隐私政策》", "《收集个人信息清单》", "《权限列表》", "《第三方收集个人信息清单》"};
        // Exactly four links, expected in the same order as the rows' keys and titles.
        assertEquals(4, links.length);
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], text.subSequence(text.getSpanStart(links[i]), text.getSpanEnd(links[i])).toString());
            // Calling the span's onClick directly must open the same MyWebActivity page as the
            // matching row, not a plain view intent for the link.
            links[i].onClick(txt);
            assertPage(keys[i], nextStarted());
        }
    }

    @Test
    public void pageConfigFailuresShowToasts() throws Exception {
        Activity center = Robolectric.buildActivity(PrivateCenterActivity.class).setup().get();
        // The privacy row reads this static key. With a key the server has no page for, the reply
        // fails to parse, and a toast appears once the background request returns.
        privacyPolicyKey = "missing";
        center.findViewById(R.id.layout_ysxy).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("json解析失败", ShadowToast.getTextOfLatestToast());

        // With the server stopped, the permission-list row shows an alert. Pressing its positive
        // button and running the posted tasks leads to the network-error toast, and no screen is
        // started.
        server.stop();
        center.findViewById(R.id.layout_qxlb).performClick();
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void webPageLoadsUrl_errorViewReloads() throws Exception {
        // Builds the web screen directly with the url extra and checks that the WebView was asked
        // to load exactly that URL.
        String url = serverBase + "/page/yszc.html";
        Intent intent = new Intent(app(), MyWebActivity.class).putExtra("url", url);
        MyWebActivity web = Robolectric.buildActivity(MyWebActivity.class, intent).setup().get();
        ShadowWebView shadow = shadowOf(web.webView);
        assertEquals(url, shadow.getLastLoadedUrl());
        WebChromeClient client = shadow.getWebChromeClient();
        // Receiving this title makes the error layout visible.
        client.onReceivedTitle(web.webView, "网页无法打开"); // what the WebView reports for a failed page
        assertEquals(View.VISIBLE, web.errorLayout.getVisibility());
        // Two quick taps on the error layout give one reload: the second tap only shows the
        // please-wait toast. One second later exactly one reload has been made.
        web.errorLayout.performClick();
        web.errorLayout.performClick();
        assertEquals("正在加载，请稍候！", ShadowToast.getTextOfLatestToast());
        idle(1);
        assertEquals(1, shadow.getReloadInvocations());
        // Full progress and a normal title stop the spinner (rotateAnimator becomes null) and hide
        // both the progress bar and the error layout.
        client.onProgressChanged(web.webView, 100);
        client.onReceivedTitle(web.webView, "yszc");
        assertNull(web.rotateAnimator);
        assertEquals(View.GONE, web.progressBar.getVisibility());
        assertEquals(View.GONE, web.errorLayout.getVisibility());
    }

    @Test
    public void withdrawConsentRestartsAtSplash() throws Exception {
        // A stored "first" value of true means consent was already given.
        prefs().edit().putBoolean("first", true).commit();
        RemovePermissionActivity r = Robolectric.buildActivity(RemovePermissionActivity.class).setup().get();
        r.findViewById(R.id.layout_ysxych).performClick();
        // txt2 closes the popup and leaves consent stored.
        r.popupWindow.getContentView().findViewById(R.id.txt2).performClick();
        assertFalse(r.popupWindow.isShowing());
        assertTrue(prefs().getBoolean("first", false));
        r.findViewById(R.id.layout_ysxych).performClick();
        // txt1 removes consent, finishes this screen and starts MainActivity.
        r.popupWindow.getContentView().findViewById(R.id.txt1).performClick();
        assertFalse(prefs().getBoolean("first", true));
        assertTrue(r.isFinishing());
        assertEquals(MAIN, started());
        // MainActivity started after the withdrawal finishes at once and opens SplashActivity
        // instead. It leaves restartPending false, so later starts behave normally.
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(m.isFinishing());
        assertEquals(SplashActivity.class.getName(), started());
        assertFalse(MyLocalApp.restartPending);
    }

    @Test
    public void olderSettingListOpensPagesFeedbackAndAbout() throws Exception {
        // This screen opens app.common.WebActivity, not MyWebActivity, so assertPage does not
        // apply and the URLs are checked directly.
        Activity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Intent agreement = opens(WebActivity.class, s, R.id.layout_yhxy);
        assertEquals(serverBase + "/page/yhxy.html", agreement.getStringExtra("url"));
        Intent privacy = opens(WebActivity.class, s, R.id.layout_yszc);
        assertEquals(serverBase + "/page/yszc.html", privacy.getStringExtra("url"));
        opens(YjfkActivity.class, s, R.id.layout_yhfk);
        opens(AboutUsActivity.class, s, R.id.layout_gywm);
        // Building the web screen from the captured intent shows that it loads the url extra it
        // was given.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, agreement).setup().get();
        assertEquals(serverBase + "/page/yhxy.html", shadowOf(web.webView).getLastLoadedUrl());
    }
}
