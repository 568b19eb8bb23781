/*
 * Robolectric tests of the dice tab: switching games through a popup; the three games' shake,
 * reveal, count, style and sound settings; and the release of media players. Each test opens the
 * tab from a new MainActivity. Two of the games finish their rolls on other threads, so the
 * helpers mix virtual looper time with real sleeps. The cup game's shake is driven by an animation
 * and needs only virtual time. Preferences are wiped after each test so a saved style or sound
 * setting does not leak into the next test.
 */
package com.welvavo.wnxjddz;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import app.dice.DahuaFragment;
import app.dice.DiceFragment;
import app.dice.DiceRoller;
import app.dice.DiceTabFragment;
import app.dice.DianshuFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DiceTabTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private DiceTabFragment tab;

    @Before
    public void openDiceTab() {
        // Every data source reports a 1000 ms duration and prepares with no delay, so the games'
        // players can be created and started.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Idling after the click lets the tab switch commit before fragments[1] is read.
        activity.findViewById(R.id.layout2).performClick();
        idle();
        tab = (DiceTabFragment) activity.tabManager.fragments[1];
    }

    @After
    public void clearPrefs() {
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE)
                .edit().clear().commit();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the view is enabled again (background rolls), at most 10 s. */
    private static void waitEnabled(View v) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // idleFor advances virtual time so posted results run, and the real 50 ms sleep lets the
        // roll threads progress. If 10 s pass first, the assert below fails the test.
        while (!v.isEnabled() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue(v.isEnabled());
    }

    private void choose(int gameId) {
        tab.getView().findViewById(R.id.layout_chose_dice).performClick();
        // The popup must open on the first click and close once a game is picked.
        assertTrue(tab.popupWindow.isShowing());
        tab.popupWindow.getContentView().findViewById(gameId).performClick();
        idle();
        assertFalse(tab.popupWindow.isShowing());
    }

    private static void touch(View v, int action) {
        long t = SystemClock.uptimeMillis();
        // Down and up events use the same timestamp and the point (10, 10); the point only needs
        // to fall inside the view.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, 10, 0));
    }

    private static int shown(View[] views) {
        int n = 0;
        for (View v : views) {
            // Only VISIBLE counts; INVISIBLE and GONE both count as hidden.
            n += v.getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return n;
    }

    @Test
    public void tabOpensOnDahuaAndPopupSwitchesGames() {
        TextView title = tab.getView().findViewById(R.id.txt_title);
        assertEquals("大话骰", title.getText().toString());
        assertTrue(tab.dahuaFragment.isVisible());

        choose(R.id.bobing);
        assertEquals("博饼", title.getText().toString());
        assertTrue(tab.bobingFragment.isVisible());
        // Switching hides the previous game's fragment rather than removing it.
        assertTrue(tab.dahuaFragment.isHidden());

        choose(R.id.bds);
        assertEquals("比点数", title.getText().toString());
        assertTrue(tab.dianshuFragment.isVisible());
        assertTrue(tab.bobingFragment.isHidden());

        // Going back reuses the cached fragment.
        DahuaFragment dahua = tab.dahuaFragment;
        choose(R.id.dht);
        assertEquals("大话骰", title.getText().toString());
        assertSame(dahua, tab.dahuaFragment);
        assertTrue(dahua.isVisible());
        assertTrue(tab.dianshuFragment.isHidden());
    }

    @Test
    public void bobingRollsRuleAndSound() throws Exception {
        choose(R.id.bobing);
        DiceFragment bobing = tab.bobingFragment;
        View v = bobing.getView();
        v.findViewById(R.id.image_shake).performClick();
        // Shake stays disabled until every die of the throw has reported.
        assertFalse(bobing.shakeButton.isEnabled());
        waitEnabled(bobing.shakeButton);
        List<String> names = Arrays.asList("六杯红", "遍地锦", "六杯黑", "五子登科", "四进", "金花", "对堂",
                "五红", "四点红", "三红", "二举", "一秀", "");
        // An empty result is allowed; the face test below maps 123566 to it.
        assertTrue(names.contains(bobing.resultText.getText().toString()));

        v.findViewById(R.id.layout_rule).performClick();
        Dialog rule = ShadowDialog.getLatestDialog();
        assertTrue(rule.isShowing());
        WebView web = rule.findViewById(R.id.webview);
        assertEquals("file:///android_asset/bbgz.jpg", shadowOf(web).getLastLoadedUrl());
        // open throws if the image is not packaged, so this checks that the asset the rule page
        // loads actually exists.
        activity.getAssets().open("bbgz.jpg").close();
        rule.dismiss();

        TextView desc = v.findViewById(R.id.voice_desc);
        assertEquals("音效已开启", desc.getText().toString());
        v.findViewById(R.id.voice_switch).performClick();
        assertEquals("音效已关闭", desc.getText().toString());
        // The getInt defaults are the opposite of the expected values, so a missing key fails the
        // check.
        assertEquals(1, bobing.prefs.getInt("bobingvoice", 0));
        v.findViewById(R.id.voice_switch).performClick();
        assertEquals("音效已开启", desc.getText().toString());
        assertEquals(0, bobing.prefs.getInt("bobingvoice", 1));
    }

    @Test
    public void bobingClassifiesFaces() {
        choose(R.id.bobing);
        DiceFragment bobing = tab.bobingFragment;
        Object[][] cases = {
                {"444444", "六杯红"}, {"111111", "遍地锦"}, {"333333", "六杯黑"},
                {"555551", "五子登科"}, {"444441", "五红"}, {"222244", "四进"},
                {"444422", "四点红"}, {"414414", "金花"}, {"615243", "对堂"},
                {"414243", "三红"}, {"412453", "二举"}, {"141235", "一秀"}, {"123566", ""},
        };
        for (Object[] c : cases) {
            // Clearing the text and disabling shake first makes sure the asserts see this case's
            // result, not the previous one.
            bobing.resultText.setText("");
            bobing.shakeButton.setEnabled(false);
            // Each BobingRollThread reports a face index 0..5.
            DiceRoller roller = new DiceRoller(bobing);
            for (char face : ((String) c[0]).toCharArray()) {
                // Digits 1 to 6 map to indexes 0 to 5: '4' - '1' is 3.
                roller.roll(face - '1');
            }
            idle();
            // The face string is the failure message, so a failure names the case that broke.
            assertEquals((String) c[0], c[1], bobing.resultText.getText().toString());
            assertTrue(bobing.shakeButton.isEnabled());
        }
    }

    @Test
    public void dahuaShakePeekOpenCountStyleSound() {
        DahuaFragment dahua = tab.dahuaFragment;
        View v = dahua.getView();
        View kyy = v.findViewById(R.id.kyy);
        View wk = v.findViewById(R.id.wk);

        v.findViewById(R.id.image_shake).performClick();
        // Right after a shake, all three views are disabled and no die is shown.
        assertFalse(wk.isEnabled() || kyy.isEnabled() || dahua.shakeButton.isEnabled());
        assertEquals(0, shown(dahua.diceImages));
        // The shake animation lasts 1000 ms; its end makes the cup usable again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(wk.isEnabled() && kyy.isEnabled() && dahua.shakeButton.isEnabled());

        // A press sets state 1 and shows five dice, the count before any choice is made; the
        // release returns to state 0.
        touch(kyy, MotionEvent.ACTION_DOWN);
        assertEquals(1, dahua.state);
        assertEquals(5, shown(dahua.diceImages));
        touch(kyy, MotionEvent.ACTION_UP);
        assertEquals(0, dahua.state);
        assertEquals(0, shown(dahua.diceImages));

        // A count chosen while the cup is closed is used by the next layout.
        v.findViewById(R.id.layout_chose_dice_num).performClick();
        dahua.popup.getContentView().findViewById(R.id.two).performClick();
        assertFalse(dahua.popup.isShowing());
        assertEquals("2个骰子", ((TextView) v.findViewById(R.id.txt_dice_num)).getText().toString());
        assertEquals(0, shown(dahua.diceImages));
        wk.performClick();
        // State 2 disables both cup views and shows exactly the two chosen dice.
        assertEquals(2, dahua.state);
        assertFalse(wk.isEnabled() || kyy.isEnabled());
        assertEquals(2, shown(dahua.diceImages));
        // While open, a new count shows at once.
        v.findViewById(R.id.layout_chose_dice_num).performClick();
        dahua.popup.getContentView().findViewById(R.id.six).performClick();
        assertEquals(6, shown(dahua.diceImages));

        v.findViewById(R.id.layout_chose_dh_style).performClick();
        dahua.popup.getContentView().findViewById(R.id.t3).performClick();
        assertFalse(dahua.popup.isShowing());
        assertEquals(2, dahua.styleIndex);
        // With the cup open, style index 2 uses dhk3 as the background.
        assertEquals(R.mipmap.dhk3, shadowOf(dahua.diceLayout.getBackground()).getCreatedFromResId());

        v.findViewById(R.id.voice_switch).performClick();
        assertEquals("音效已关闭", dahua.voiceDescText.getText().toString());

        // Style and sound come back on a new screen.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        again.findViewById(R.id.layout2).performClick();
        idle();
        DahuaFragment fresh = ((DiceTabFragment) again.tabManager.fragments[1]).dahuaFragment;
        assertEquals(2, fresh.styleIndex);
        // The new fragment, never opened, shows dhy3 for the same index, where the opened one
        // above showed dhk3.
        assertEquals(R.mipmap.dhy3, shadowOf(fresh.diceLayout.getBackground()).getCreatedFromResId());
        assertEquals("音效已关闭", fresh.voiceDescText.getText().toString());
    }

    @Test
    public void eachShakeReleasesTheLastSoundAndClosingReleasesAll() throws Exception {
        DahuaFragment dahua = tab.dahuaFragment;
        dahua.shakeButton.performClick();
        // The player from the first shake is kept so the test can check that the second shake
        // releases it.
        MediaPlayer dahuaFirst = dahua.player;
        // Waiting out 1100 ms lets the animation's end re-enable shake before the second press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        dahua.shakeButton.performClick();
        // END is the state a released player reaches, so each new shake frees the previous player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(dahuaFirst).getState());
        choose(R.id.bobing);
        DiceFragment bobing = tab.bobingFragment;
        bobing.shakeButton.performClick();
        MediaPlayer bobingFirst = bobing.player;
        waitEnabled(bobing.shakeButton);
        bobing.shakeButton.performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(bobingFirst).getState());
        choose(R.id.bds);
        DianshuFragment ds = tab.dianshuFragment;
        ds.shakeButton.performClick();
        MediaPlayer dsFirst = ds.player;
        waitEnabled(ds.shakeButton);
        ds.shakeButton.performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(dsFirst).getState());

        // Destroying the activity must also release the last player of every game, including the
        // hidden ones.
        controller.destroy();
        for (MediaPlayer last : new MediaPlayer[]{dahua.player, bobing.player, ds.player}) {
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(last).getState());
        }
    }

    @Test
    public void dianshuRollsChosenCountAndSound() throws Exception {
        choose(R.id.bds);
        DianshuFragment ds = tab.dianshuFragment;
        View v = ds.getView();
        v.findViewById(R.id.layout_chose_dice_num).performClick();
        ds.popup.getContentView().findViewById(R.id.five).performClick();
        assertEquals("5个骰子", ds.diceNumText.getText().toString());
        assertEquals(5, shown(ds.diceViews));

        v.findViewById(R.id.image_shake).performClick();
        assertFalse(ds.shakeButton.isEnabled());
        waitEnabled(ds.shakeButton);
        // Once a throw completes, the counter is back at 0 and ready for the next throw.
        assertEquals(0, ds.finishedCount);

        // DiceHandler enables shake only once every shown die has reported.
        ds.shakeButton.setEnabled(false);
        // With five dice shown, four reports leave shake off; the fifth brings the count to five
        // and enables it.
        for (int i = 0; i < 4; i++) {
            ds.handler.sendEmptyMessage(0);
        }
        idle();
        assertFalse(ds.shakeButton.isEnabled());
        ds.handler.sendEmptyMessage(0);
        idle();
        assertTrue(ds.shakeButton.isEnabled());

        v.findViewById(R.id.voice_switch).performClick();
        assertEquals("音效已关闭", ds.voiceDescText.getText().toString());
        // A value of 1 under dianshuvoice marks sound off, as bobingvoice does for the other game.
        assertEquals(1, ds.prefs.getInt("dianshuvoice", 0));
    }
}
