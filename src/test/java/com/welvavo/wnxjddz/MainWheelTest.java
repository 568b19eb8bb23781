/*
 * Tests cover the main screen's tab bar and exit confirmation, the wheel fragment's spin, its
 * style and sound settings kept in the user preferences, and the spin-end listener's choice of
 * sector. Each test builds MainActivity and idles the main looper so fragment transactions commit
 * before views are read. clearPrefs empties the user preferences after every test so a saved style
 * or sound switch never leaks into the next one.
 */
package com.welvavo.wnxjddz;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welvavo.wnxjddz.myviews.TurnTableView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.dice.DiceTabFragment;
import app.dice.SettingsFragment;
import app.dice.TurnTableFragment;
import app.dice.main.fragment.ThirdTabFragment;
import app.effect.TurnTableEndListener;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainWheelTest {

    @After
    public void clearPrefs() {
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit().clear().commit();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static TurnTableFragment wheel(MainActivity main) {
        // Slot 0 of the tab manager's fragment array holds the wheel fragment.
        return (TurnTableFragment) main.tabManager.fragments[0];
    }

    @Test
    public void tabsSwitchAndBackAsksBeforeExit() {
        MainActivity main = startMain();
        int chosen = main.getResources().getColor(R.color.tab_chose_color);
        TurnTableFragment first = wheel(main);
        assertTrue(first.isVisible());
        // The clicks visit tabs 2, 3 and 4 and return to 1, and each array holds the tab's layout,
        // label and fragment class at the same index.
        int[] layouts = {R.id.layout2, R.id.layout3, R.id.layout4, R.id.layout1};
        int[] texts = {R.id.txt2, R.id.txt3, R.id.txt4, R.id.txt1};
        Class<?>[] classes = {DiceTabFragment.class, ThirdTabFragment.class, SettingsFragment.class, TurnTableFragment.class};
        for (int i = 0; i < layouts.length; i++) {
            main.findViewById(layouts[i]).performClick();
            idle();
            for (Fragment f : main.tabManager.fragments) {
                // Slots still null are skipped.
                if (f != null) {
                    assertEquals(f.getClass().getSimpleName(), classes[i].isInstance(f), f.isVisible());
                    // Every fragment in the array is attached under the same content container.
                    assertSame(main.findViewById(R.id.layout_content), f.getView().getParent());
                }
            }
            for (int id : texts) {
                // Only the label of the tab just clicked has the chosen colour.
                assertEquals(id == texts[i], ((TextView) main.findViewById(id)).getCurrentTextColor() == chosen);
            }
        }
        // Back on the wheel tab shows the same wheel, not a new one
        assertSame(first, wheel(main));

        // Back does not finish at once but shows a confirmation dialog; cancel keeps the screen,
        // confirm finishes it.
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.txt_cancle).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.txt_comfirn).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void spinShowsOneOptionOfTheChoice() {
        // Every media player reports a 1000 ms duration, so each spin's sound can complete within
        // the idle below.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ActivityController<MainActivity> ctl = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = ctl.get();
        View root = wheel(main).getView();
        List<MediaPlayer> sounds = new ArrayList<>();
        // The default choice title comes with seven options.
        assertEquals("聚餐吃什么", text(root, R.id.txt_title));
        List<String> options = wheel(main).currentItem.tags;
        assertEquals(7, options.size());
        View start = root.findViewById(R.id.btn_start);
        for (int spin = 0; spin < 3; spin++) {
            start.performClick();
            // Keeps the player made for this spin so its state can be checked after later spins.
            sounds.add(wheel(main).turnTable.player);
            assertFalse(start.isEnabled());
            // While spinning the button is disabled and the result shows a placeholder.
            assertEquals("？？？", text(root, R.id.txt_result));
            // Eight seconds covers the whole spin, after which the button is enabled again and the
            // result is one of the options.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
            assertTrue(start.isEnabled());
            assertTrue(options.contains(text(root, R.id.txt_result)));
        }

        root.findViewById(R.id.image_add).performClick();
        assertEquals(ItemChoseActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Each spin released the last spin's sound; closing the screen releases the last one.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(sounds.get(1)).getState());
        // The third spin's sound has completed but is not released until the activity is
        // destroyed.
        assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, shadowOf(sounds.get(2)).getState());
        ctl.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(sounds.get(2)).getState());
    }

    @Test
    public void styleAndSoundPersist() {
        MainActivity main = startMain();
        TurnTableFragment wheel = wheel(main);
        View root = wheel.getView();
        root.findViewById(R.id.layout_chose_turntable_style).performClick();
        assertTrue(wheel.popupWindow.isShowing());
        // Picking the fourth style closes the popup and sets wheel type 3.
        wheel.popupWindow.getContentView().findViewById(R.id.t4).performClick();
        assertFalse(wheel.popupWindow.isShowing());
        assertEquals(3, wheel.turnTable.type);
        assertEquals("音效已开启", text(root, R.id.voice_desc));
        // The sound switch flips the description from on to off.
        root.findViewById(R.id.voice_switch).performClick();
        assertEquals("音效已关闭", text(root, R.id.voice_desc));

        // A new main screen reads both back
        TurnTableFragment again = wheel(startMain());
        assertEquals(3, again.turnTable.type);
        assertEquals("音效已关闭", text(again.getView(), R.id.voice_desc));
        again.getView().findViewById(R.id.layout_chose_turntable_style).performClick();
        // Reopening the popup marks the saved style, index 3, as chosen.
        assertTrue(again.styleViews[3].chosen);
    }

    @Test
    public void spinEndPicksTheSectorUnderThePointer() {
        TurnTableView view = new TurnTableView(RuntimeEnvironment.getApplication(), null);
        view.setData(new String[]{"a", "b", "c", "d"});
        TextView result = new TextView(RuntimeEnvironment.getApplication());
        View button = new View(RuntimeEnvironment.getApplication());
        TurnTableEndListener end = new TurnTableEndListener(view, result, button);
        // Sector i is drawn clockwise from the top, turned by the wheel's angle; the pointer is at
        // the top. Each stop adds to the wheel's position: 45, 145, 1495 (55), 1855 (55 + 360), 2160 (0).
        float[] stops = {45, 100, 1350, 360, 305};
        String[] expected = {"d", "c", "d", "d", "a"};
        for (int i = 0; i < stops.length; i++) {
            view.angle = stops[i];
            // A null animation is passed, so the listener works only from the wheel's angle and
            // data.
            end.onAnimationEnd(null);
            assertEquals("stop " + i, expected[i], result.getText().toString());
        }
    }
}
