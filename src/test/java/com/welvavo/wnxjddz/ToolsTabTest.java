/*
 * Robolectric tests for the tools tab and each tool: card pick, CjxActivity prize draw, coin toss,
 * SjfzActivity grouping, SjsActivity number draw and the finger roulette. The helpers run the main
 * looper without moving its clock, type into fields and click views. The click helper returns the
 * toast that click produced, and the started helper returns the next screen the activity launched.
 * Random results are checked by drawing many times and asserting the rules every draw must keep.
 * The "user" preferences, which hold the chosen styles, are cleared after each test.
 */
package com.welvavo.wnxjddz;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.core.ItemStore;
import com.welvavo.wnxjddz.myviews.CardsView;
import com.welvavo.wnxjddz.myviews.ZhiJianLunPanView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ToolsTabTest {

    @After
    public void clearPrefs() {
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit().clear().commit();
    }

    private static void idle() {
        // Runs only tasks that are already due. Delayed tasks need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Runs the main looper until the condition holds (background threads post to it).
    private static void await(BooleanSupplier done, long timeoutMs) throws InterruptedException {
        // The budget is real time. Each 20 ms sleep lets worker threads progress before their
        // posted work is run.
        long end = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            idle();
        }
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String click(Activity a, int id) {
        // Toasts are reset first, so a null result means this click showed no toast.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private static Intent started(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
        // Reads the queue of this activity, not the application's. It returns null when the click
        // started nothing.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void toolsTabOpensEachTool() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // layout3 switches to the tools tab. rows[i] must open screens[i].
        main.findViewById(R.id.layout3).performClick();
        idle();
        int[] rows = {R.id.tool_card, R.id.tool_cjx, R.id.tool_coins, R.id.tool_sjfz, R.id.tool_sjs, R.id.tool_zjlp};
        Class<?>[] screens = {CardActivity.class, CjxActivity.class, CoinsActivity.class, SjfzActivity.class,
                SjsActivity.class, ZhiJianLunPanActivity.class};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(screens[i].getName(), started(main, rows[i]).getComponent().getClassName());
        }
    }

    @Test
    public void cardShuffleThenPickShowsAnOption() throws Exception {
        // Every media source reports a 1000 ms length and no preparation delay, so the sound
        // players can prepare and play under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ActivityController<CardActivity> ctl = Robolectric.buildActivity(CardActivity.class).setup();
        CardActivity a = ctl.get();
        // The first player is kept so the test can later check that it was released.
        MediaPlayer first = a.mediaPlayer;
        CardsView cards = a.cardsView;
        // A touch while the cards are still being dealt picks nothing.
        cards.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // selectedIndex -1 means no card is picked.
        assertEquals(-1, cards.selectedIndex);
        // Mute, then shuffle: the new shuffle sound plays silently, the last one is released.
        a.findViewById(R.id.voice_switch).performClick();
        assertEquals("音效已关闭", a.voiceDesc.getText().toString());
        click(a, R.id.layout_xipai);
        assertEquals(0f, shadowOf(a.mediaPlayer).getLeftVolume(), 0f);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        // Dealing runs in steps, and all cards must be dealt within 3 s.
        await(() -> cards.dealtCount == cards.pieceCount, 3000);
        // The card view is drawn once into an offscreen bitmap of its own size before the touch.
        cards.draw(new Canvas(Bitmap.createBitmap(cards.getWidth(), cards.getHeight(), Bitmap.Config.ARGB_8888)));
        // Touch the middle of the first card (drawn above the centre).
        float x = cards.getWidth() / 2f, y = cards.getHeight() / 2f - cards.getWidth() * 0.45f * 0.6f;
        cards.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        assertEquals(0, cards.selectedIndex);
        assertEquals(View.VISIBLE, a.showLayout.getVisibility());
        // The result is one of the tags of the choice stored through ItemStore.
        assertTrue(ItemStore.loadChoice(a).tags.contains(a.resultText.getText().toString()));
        // Style popup: the third style is stored and drawn on the cards.
        a.findViewById(R.id.layout_chose_card_style).performClick();
        a.pop.getContentView().findViewById(R.id.t3).performClick();
        // The third popup entry stores style index 2 and switches the card bitmap to
        // R.mipmap.card2.
        assertEquals(2, a.shp.getInt("cardstyle", 0));
        assertEquals(R.mipmap.card2, shadowOf(cards.cardBitmap).getCreatedFromResId());
        ctl.destroy();
        // Destroying the screen releases the current player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(a.mediaPlayer).getState());
    }

    /**
     * Fills e1 and e2 of the add dialog and confirms. It returns the dialog so callers can see
     * whether it was refused and stayed open.
     */
    private static Dialog addPrize(CjxActivity a, String name, String content) {
        a.findViewById(R.id.layout_add).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.e1)).setText(name);
        ((EditText) d.findViewById(R.id.e2)).setText(content);
        d.findViewById(R.id.txt_comfirn).performClick();
        idle();
        return d;
    }

    /**
     * Members are typed as given. Prizes are split by the test on ASCII commas, each getting
     * content p + "奖品". flag 0 taps t1 (no repeats) and flag 1 taps t2 (repeats), then save
     * returns the result intent.
     */
    private static Intent cjxStart(String members, int flag, String prizes) {
        CjxActivity a = Robolectric.buildActivity(CjxActivity.class).setup().get();
        type(a, R.id.e1, "年会");
        type(a, R.id.e2, members);
        for (String p : prizes.split(",")) {
            addPrize(a, p, p + "奖品");
        }
        click(a, flag == 0 ? R.id.t1 : R.id.t2);
        return started(a, R.id.txt_save);
    }

    private static String cjxResult(Intent i) {
        // Each build of the result screen draws anew from the same intent, which is why tests
        // build it repeatedly.
        CjxResultActivity r = Robolectric.buildActivity(CjxResultActivity.class, i).setup().get();
        return ((TextView) r.findViewById(R.id.txt_desc)).getText().toString();
    }

    private static List<String> winners(String desc) {
        List<String> w = new ArrayList<>();
        for (String line : desc.split("\n")) {
            if (line.startsWith("中奖名单：")) {
                // substring(5) removes the five-character winner prefix and keeps the member name.
                w.add(line.substring(5));
            }
        }
        return w;
    }

    @Test
    public void cjxDrawsPrizesWithoutRepeat() {
        // No repeats: a member wins at most once, so two members get two of the three prizes.
        Intent i = cjxStart("甲，乙", 0, "一,二,三");
        // Eight separate draws are made, and each must follow the rule.
        for (int n = 0; n < 8; n++) {
            String desc = cjxResult(i);
            // The description starts with the name, then the first prize as name, three spaces and
            // content, then a winner line.
            assertTrue(desc.startsWith("活动名称：年会\n奖品：一   一奖品\n中奖名单："));
            List<String> w = winners(desc);
            assertEquals(2, w.size());
            assertTrue(w.containsAll(Arrays.asList("甲", "乙")));
        }
    }

    @Test
    public void cjxChecksAndRepeatMode() {
        CjxActivity a = Robolectric.buildActivity(CjxActivity.class).setup().get();
        // The checks run in order: name, then members, then prizes, one message per save.
        assertEquals("活动名称不能为空", click(a, R.id.txt_save));
        type(a, R.id.e1, "年会");
        assertEquals("成员名称不能为空", click(a, R.id.txt_save));
        type(a, R.id.e2, "甲");
        assertEquals("奖项不能为空", click(a, R.id.txt_save));
        // An empty prize is refused and the dialog stays open.
        assertTrue(addPrize(a, "一等", "").isShowing());
        // The refused prize was not added.
        assertEquals(0, a.list.size());
        // Repeats allowed: every prize is drawn, one member may win all.
        assertEquals(Arrays.asList("甲", "甲", "甲"), winners(cjxResult(cjxStart("甲", 1, "一,二,三"))));
        // A comma inside a prize or its content stays part of it.
        addPrize(a, "一等,特别", "手机");
        assertEquals("活动名称：年会\n奖品：一等,特别   手机\n中奖名单：甲\n", cjxResult(started(a, R.id.txt_save)));
    }

    @Test
    public void coinTossFlipsAndChangesStyle() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ActivityController<CoinsActivity> ctl = Robolectric.buildActivity(CoinsActivity.class).setup();
        CoinsActivity a = ctl.get();
        a.findViewById(R.id.layout_chose_coin_style).performClick();
        // The second entry stores coinstyle 1 and switches the front face to coin2_on.
        a.pop.getContentView().findViewById(R.id.t2).performClick();
        assertEquals(1, a.shp.getInt("coinstyle", 0));
        assertEquals(R.mipmap.coin2_on, shadowOf(a.flipView.frontBitmap).getCreatedFromResId());
        a.findViewById(R.id.voice_switch).performClick();
        assertEquals("音效已关闭", a.voiceDesc.getText().toString());

        // Starts a toss and disables the coin until the flip ends.
        a.shakeImage.performClick();
        // The toss sound plays muted; the coin cannot be tossed again until the flip ends.
        assertTrue(a.mediaPlayer.isPlaying());
        assertEquals(0f, shadowOf(a.mediaPlayer).getLeftVolume(), 0f);
        assertFalse(a.shakeImage.isEnabled());
        // Moves the looper clock 3.1 s, past the flip. The coin ends after exactly 13 full turns
        // (4680 degrees), and tapping works again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertTrue(a.shakeImage.isEnabled());
        assertEquals(13 * 360f, a.flipView.rotation, 0.01f);
        // The next toss releases the last sound, closing the screen the new one.
        MediaPlayer first = a.mediaPlayer;
        a.shakeImage.performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        ctl.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(a.mediaPlayer).getState());
    }

    @Test
    public void sjfzPutsEveryMemberInOneGroup() {
        SjfzActivity a = Robolectric.buildActivity(SjfzActivity.class).setup().get();
        // The checks run in order: name, then members, then group count.
        assertEquals("名称不能为空", click(a, R.id.txt_save));
        type(a, R.id.e1, "分队");
        assertEquals("分组项目不能为空", click(a, R.id.txt_save));
        type(a, R.id.e2, "a，b，c，d，e，f，g，h");
        assertEquals("分组数量不能为空", click(a, R.id.txt_save));
        // 9 is one more than the eight members, 0 is too few, and 99999999999 is beyond int range.
        // Each gives the input-error toast and starts nothing.
        for (String bad : new String[]{"9", "0", "99999999999"}) {
            type(a, R.id.e3, bad);
            assertEquals(bad, "输入错误", click(a, R.id.txt_save));
            assertNull(shadowOf(a).getNextStartedActivity());
        }
        type(a, R.id.e3, "3");
        Intent i = started(a, R.id.txt_save);
        // Each build regroups the same eight members at random.
        for (int n = 0; n < 10; n++) {
            SjfzResultActivity r = Robolectric.buildActivity(SjfzResultActivity.class, i).setup().get();
            assertEquals(3, r.listView.getAdapter().getCount());
            List<String> all = new ArrayList<>();
            List<Integer> sizes = new ArrayList<>();
            for (int g = 0; g < 3; g++) {
                // Each adapter item is one group, with members joined by the full-width comma.
                String[] members = ((String) r.listView.getAdapter().getItem(g)).split("，");
                sizes.add(members.length);
                all.addAll(Arrays.asList(members));
            }
            all.sort(null);
            sizes.sort(null);
            assertEquals(Arrays.asList("a", "b", "c", "d", "e", "f", "g", "h"), all);
            // Eight members in three groups sort to sizes 2, 3 and 3: every member is placed once,
            // and sizes differ by at most one.
            assertEquals(Arrays.asList(2, 3, 3), sizes);
        }
    }

    /**
     * Fills range ends, count, include and exclude, taps the repeat and sort tabs, saves, and
     * builds the result screen from the intent.
     */
    private static SjsResultActivity sjs(String from, String to, String count, String include, String exclude, int repeatTab, int sortTab) {
        SjsActivity a = Robolectric.buildActivity(SjsActivity.class).setup().get();
        type(a, R.id.e1, from);
        type(a, R.id.e2, to);
        type(a, R.id.e3, count);
        type(a, R.id.e4, include);
        type(a, R.id.e5, exclude);
        click(a, repeatTab);
        click(a, sortTab);
        Intent i = started(a, R.id.txt_save);
        return Robolectric.buildActivity(SjsResultActivity.class, i).setup().get();
    }

    private static List<Integer> sjsNumbers(SjsResultActivity r) throws InterruptedException {
        // The result is written asynchronously. Clearing the text after parsing makes the next
        // call wait for a fresh draw, not reread the old one.
        await(() -> r.resultText.getText().length() > 0, 3000);
        List<Integer> nums = new ArrayList<>();
        for (String s : r.resultText.getText().toString().split("，")) {
            nums.add(Integer.parseInt(s));
        }
        r.resultText.setText("");
        return nums;
    }

    @Test
    public void sjsIncludesThreeAndNeverFive() throws Exception {
        // From 1 to 10, two numbers without repeats, 3 always included and 5 always excluded.
        SjsResultActivity r = sjs("1", "10", "2", "3", "5", R.id.t1, R.id.t3);
        // "Again" draws anew each time; the previous draw has ended once its text is shown.
        for (int n = 0; n < 10; n++) {
            if (n > 0) {
                click(r, R.id.txt_reset);
            }
            List<Integer> nums = sjsNumbers(r);
            assertEquals(2, nums.size());
            assertTrue(nums.contains(3));
            assertFalse(nums.contains(5));
        }
    }

    @Test
    public void sjsFormChecks() {
        SjsActivity a = Robolectric.buildActivity(SjsActivity.class).setup().get();
        // The range is checked before the count.
        assertEquals("取值范围不能为空", click(a, R.id.txt_save));
        type(a, R.id.e1, "1");
        type(a, R.id.e2, "10");
        assertEquals("取值数目不能为空", click(a, R.id.txt_save));
        // Span 9 allows at most 8 numbers, 7 with one excluded; a count of 0; bad include; exclude
        // on the (exclusive) bound; reversed range.
        String[][] bad = {{"1", "10", "9", "", ""}, {"1", "10", "8", "", "4"}, {"1", "10", "0", "", ""},
                {"1", "10", "2", "x", ""}, {"1", "10", "2", "", "3,10"}, {"10", "1", "2", "", ""}};
        // Every field is overwritten for each row, so no value carries over. Each row must show
        // the error toast and start nothing.
        for (String[] b : bad) {
            type(a, R.id.e1, b[0]);
            type(a, R.id.e2, b[1]);
            type(a, R.id.e3, b[2]);
            type(a, R.id.e4, b[3]);
            type(a, R.id.e5, b[4]);
            assertEquals(Arrays.toString(b), "输入错误", click(a, R.id.txt_save));
            assertNull(shadowOf(a).getNextStartedActivity());
        }
    }

    @Test
    public void sjsDrawRules() throws Exception {
        // No repeats, ascending: 7 distinct numbers from 2..9 without 4.
        SjsResultActivity r = sjs("1", "10", "7", "", "4", R.id.t1, R.id.t4);
        List<Integer> nums = sjsNumbers(r);
        // With both bounds exclusive, 1..10 leaves 2..9, eight numbers. Removing 4 leaves exactly
        // seven, so a count of 7 takes them all and the ascending result is fixed.
        assertEquals(Arrays.asList(2, 3, 5, 6, 7, 8, 9), nums);
        // Repeats allowed, descending: values stay strictly inside the range.
        r = sjs("0", "4", "3", "", "", R.id.t2, R.id.t5);
        for (int n = 0; n < 10; n++) {
            if (n > 0) {
                click(r, R.id.txt_reset);
            }
            nums = sjsNumbers(r);
            assertEquals(3, nums.size());
            for (int k = 0; k < 3; k++) {
                assertTrue(nums.get(k) >= 1 && nums.get(k) <= 3);
                assertTrue(k == 0 || nums.get(k - 1) >= nums.get(k));
            }
        }
    }

    @Test
    public void fingerRoulettePicksOneOfTheFingers() throws Exception {
        ZhiJianLunPanActivity a = Robolectric.buildActivity(ZhiJianLunPanActivity.class).setup().get();
        ZhiJianLunPanView view = a.wheelView;
        // With no finger down, start shows the first hint. With one finger it asks for at least
        // two.
        assertEquals("请将手指放在屏幕空白区域", click(a, R.id.start));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 1));
        assertEquals("至少两根手指放在屏幕空白区域", click(a, R.id.start));
        // The new pointer's index is packed into the action bits, so the view records pointer 1
        // and then pointer 2 as extra fingers.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (2 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 3));
        assertEquals(3, view.touchPoints.size());
        ShadowToast.reset();
        // With three fingers, start shows no toast and hides the button while counting.
        click(a, R.id.start);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.startButton.getVisibility());
        // The count thread steps every 250 ms, 10 to 29 steps.
        await(() -> view.state == 2 && a.startButton.getVisibility() == View.VISIBLE, 9000);
        assertEquals("重新开始", a.startButton.getText().toString());
        // currentIndex is the number of steps taken, in the range 10 to 29.
        assertTrue(view.currentIndex >= 10 && view.currentIndex < 30);
        // The next tap resets.
        click(a, R.id.start);
        assertEquals("开始", a.startButton.getText().toString());
        assertEquals(0, view.touchPoints.size());
        assertEquals(-1, view.currentIndex);
        assertEquals(0, view.state);
    }

    /**
     * Builds an event with `fingers` pointers, ids 0 up to fingers-1, placed at x = 50, 110, 170
     * and so on along y = 100. The remaining arguments set meta and button state to 0, precision
     * to 1 and device, edge flags, source and flags to 0.
     */
    private static MotionEvent touch(int action, int fingers) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[fingers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
        for (int i = 0; i < fingers; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 50 + 60 * i;
            coords[i].y = 100;
        }
        long t = SystemClock.uptimeMillis();
        return MotionEvent.obtain(t, t, action, fingers, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
