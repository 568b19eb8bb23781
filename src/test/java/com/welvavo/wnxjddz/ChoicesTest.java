/*
 * Robolectric tests of the record list, the editor and the preset tab, checking results through
 * ItemStore rather than the views alone. The helpers click and then drain the main looper, find
 * rows by adapter position, and open the EditActivity that the previous screen just started from
 * its captured intent. Each test starts from an empty store or seeds one. The user preferences are
 * wiped afterwards so records and the saved choice do not carry over.
 */
package com.welvavo.wnxjddz;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.ItemStore;
import app.dice.view.ItemBean;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

// A tall screen so every list row and grid cell is laid out
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class ChoicesTest {

    @After
    public void clearPrefs() {
        // commit rather than apply, so the wipe is written before the next test starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit().clear().commit();
    }

    private static void click(View v) {
        v.performClick();
        // Draining the looper lets posted work, such as a dialog dismissal or a list refresh, run
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(Activity activity, int listId, int pos) {
        // Idled first so pending adapter changes are laid out. getChildAt counts from the first
        // visible row: with rows 3 onward on screen, position 5 is child 2. An off-screen position
        // gives null.
        shadowOf(Looper.getMainLooper()).idle();
        AbsListView list = activity.findViewById(listId);
        return list.getChildAt(pos - list.getFirstVisiblePosition());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static List<ItemBean> stored() {
        return ItemStore.loadItems(RuntimeEnvironment.getApplication());
    }

    private static EditActivity openEdit(Activity from) {
        // Consumes the next intent the activity started; that intent must target EditActivity, so
        // the editor gets exactly the extras the app attached.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(EditActivity.class, next).setup().get();
    }

    // Taps the add cell (always last); returns the dialog it opens, or null
    private static Dialog tapAdd(EditActivity edit) {
        // A tap that opens nothing leaves the latest dialog unchanged, which is how the limit case
        // is told apart from a new dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        int last = ((AbsListView) edit.findViewById(R.id.gridview)).getCount() - 1;
        click(row(edit, R.id.gridview, last).findViewById(R.id.image1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != before && dialog.isShowing() ? dialog : null;
    }

    private static void addOption(EditActivity edit, String option) {
        // Throws a NullPointerException if the add cell opens no dialog, so callers use this only
        // below the eight-option limit.
        Dialog dialog = tapAdd(edit);
        ((EditText) dialog.findViewById(R.id.edit_add)).setText(option);
        click(dialog.findViewById(R.id.txt_comfirn));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void newRecordBecomesTheWheelsChoice() {
        ActivityController<ItemChoseActivity> ctl = Robolectric.buildActivity(ItemChoseActivity.class).setup();
        ItemChoseActivity chose = ctl.get();
        row(chose, R.id.listview, 0);
        // An empty store shows the empty view in place of the list.
        assertEquals(View.VISIBLE, chose.findViewById(R.id.empty).getVisibility());
        assertEquals(View.GONE, chose.findViewById(R.id.listview).getVisibility());

        click(chose.findViewById(R.id.image_add));
        EditActivity edit = openEdit(chose);
        ((EditText) edit.findViewById(R.id.edit_question)).setText("周末做什么");
        addOption(edit, "爬山");
        addOption(edit, "看电影");
        // One tap on image_check leaves the stored record with enabled false.
        // editChecksOptionsAndTitle never taps it and stores true.
        click(edit.findViewById(R.id.image_check));
        click(edit.findViewById(R.id.txt_save));
        assertTrue(edit.isFinishing());
        ItemBean item = stored().get(0);
        assertEquals(1, stored().size());
        assertEquals("周末做什么", item.title);
        assertEquals(Arrays.asList("爬山", "看电影"), item.tags);
        assertFalse(item.enabled);
        assertNotEquals(0L, item.timestamp);

        // The list is checked only after a pause and resume, the point at which the screen is
        // expected to reload the store.
        ctl.pause().resume();
        View r = row(chose, R.id.listview, 0);
        assertEquals("周末做什么", text(r, R.id.txt1));
        click(r.findViewById(R.id.v1));
        assertTrue(chose.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A fresh MainActivity reads the choice back, so the choice must have been persisted, not
        // just held in memory.
        assertEquals("周末做什么", text(main.tabManager.fragments[0].getView(), R.id.txt_title));
    }

    @Test
    public void editKeepsOneEntryAndDeleteAsksFirst() {
        // Seeded with timestamps 1000 and 2000, which the list shows in that order; the timestamp
        // is what later tells the two records apart.
        for (long ts : new long[]{1000L, 2000L}) {
            ItemBean bean = new ItemBean();
            bean.timestamp = ts;
            bean.title = "r" + ts;
            bean.tags = new ArrayList<>(Arrays.asList("x", "y"));
            ItemStore.saveItem(RuntimeEnvironment.getApplication(), bean);
        }
        ActivityController<ItemChoseActivity> ctl = Robolectric.buildActivity(ItemChoseActivity.class).setup();
        ItemChoseActivity chose = ctl.get();
        click(row(chose, R.id.listview, 0).findViewById(R.id.image1));
        EditActivity edit = openEdit(chose);
        assertEquals("r1000", text(edit.getWindow().getDecorView(), R.id.edit_question));
        ((EditText) edit.findViewById(R.id.edit_question)).setText("changed");
        click(edit.findViewById(R.id.txt_save));
        // Saving an existing record replaces it in place: there are still two records, and the
        // first keeps timestamp 1000 while taking the new title.
        assertEquals(2, stored().size());
        assertEquals("changed", stored().get(0).title);
        assertEquals(1000L, stored().get(0).timestamp);

        ctl.pause().resume();
        View delete = row(chose, R.id.listview, 1).findViewById(R.id.image2);
        click(delete);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定删除吗？", shadowOf(dialog).getMessage().toString());
        // The negative button cancels and the count stays at 2. Because the list did not change,
        // the same delete view can be clicked again.
        click(dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertEquals(2, stored().size());
        click(delete);
        // Confirming removes the 2000 record, the one at row 1, and leaves the seed at 1000.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(1, stored().size());
        assertEquals(1000L, stored().get(0).timestamp);

        click(row(chose, R.id.listview, 0).findViewById(R.id.image2));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(stored().isEmpty());
        assertEquals(View.VISIBLE, chose.findViewById(R.id.empty).getVisibility());
        assertEquals(View.GONE, chose.findViewById(R.id.listview).getVisibility());
    }

    @Test
    public void presetsChooseOrEditACopy() {
        ActivityController<ItemChoseActivity> ctl = Robolectric.buildActivity(ItemChoseActivity.class).setup();
        click(ctl.get().findViewById(R.id.tab2));
        // Recreated (e.g. rotated): the restored tabs are taken up again, not added twice.
        ItemChoseActivity chose = ctl.recreate().get();
        // After recreation there are exactly two fragments, and the first tab is shown again even
        // though tab2 was selected before.
        assertEquals(2, chose.getSupportFragmentManager().getFragments().size());
        assertTrue(chose.firstFragment.isVisible());
        assertFalse(chose.secondFragment.isVisible());
        click(chose.findViewById(R.id.tab2));
        assertTrue(chose.secondFragment.isVisible());
        assertFalse(chose.firstFragment.isVisible());
        View preset = ((AbsListView) chose.secondFragment.getView().findViewById(R.id.listview)).getChildAt(1);
        assertEquals("要不要", text(preset, R.id.txt1));
        List<String> options = Arrays.asList("要", "不要", "Pass");

        click(preset.findViewById(R.id.image1));
        // Saving an untouched preset copy adds a new record with its own timestamp.
        click(openEdit(chose).findViewById(R.id.txt_save));
        assertEquals(1, stored().size());
        assertEquals("要不要", stored().get(0).title);
        assertEquals(options, stored().get(0).tags);
        assertNotEquals(0L, stored().get(0).timestamp);

        // Choosing a preset finishes the screen and stores the preset's title and options as the
        // choice.
        click(preset.findViewById(R.id.v1));
        assertTrue(chose.isFinishing());
        assertEquals("要不要", ItemStore.loadChoice(chose).title);
        assertEquals(options, ItemStore.loadChoice(chose).tags);
    }

    @Test
    public void editChecksOptionsAndTitle() {
        ItemBean bean = new ItemBean();
        bean.tags = new ArrayList<>();
        // A record with no options and no title, passed in as the data extra that the editor
        // reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class).putExtra("data", bean);
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        click(edit.findViewById(R.id.txt_save));
        // With both options and title missing, the option check is reported first.
        assertEquals("必须至少有两个选项", ShadowToast.getTextOfLatestToast());

        Dialog dialog = tapAdd(edit);
        click(dialog.findViewById(R.id.txt_comfirn));
        assertEquals("添加项目不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(R.id.txt_cancle));
        assertFalse(dialog.isShowing());

        addOption(edit, "a");
        click(edit.findViewById(R.id.txt_save));
        assertEquals("必须至少有两个选项", ShadowToast.getTextOfLatestToast());
        for (int i = 2; i <= 8; i++) {
            addOption(edit, "o" + i);
        }
        // Labels are the 1-based position, a dot and the text, so the eighth option, o8, shows as
        // 8.o8.
        assertEquals("8.o8", text(row(edit, R.id.gridview, 7), R.id.txt1));
        // With eight options, the add cell only shows a toast and opens no dialog.
        assertNull(tapAdd(edit));
        assertEquals("最多只能8个", ShadowToast.getTextOfLatestToast());
        // Tapping image1 on an option removes it and the rest renumber, so o2 moves up to 1.o2.
        click(row(edit, R.id.gridview, 0).findViewById(R.id.image1));
        assertEquals("1.o2", text(row(edit, R.id.gridview, 0), R.id.txt1));

        click(edit.findViewById(R.id.txt_save));
        assertEquals("问题不能为空", ShadowToast.getTextOfLatestToast());
        // A missing title blocks the save, and nothing has been stored yet.
        assertTrue(stored().isEmpty());
        ((EditText) edit.findViewById(R.id.edit_question)).setText("q");
        click(edit.findViewById(R.id.txt_save));
        assertTrue(edit.isFinishing());
        assertEquals(Arrays.asList("o2", "o3", "o4", "o5", "o6", "o7", "o8"), stored().get(0).tags);
        assertTrue(stored().get(0).enabled);
    }
}
