/*
 * Robolectric harness that boots the launcher activity, then alternates between running the main
 * looper and sleeping in real time so background threads can post back. Along the way it follows
 * each explicit activity the current screen starts. When time runs out it prints the foreground
 * activity, every visible non-empty text in its view tree, and the latest dialog if it is still
 * showing.
 */
package com.welvavo.wnxjddz;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.ui2.AppApplication;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way Android does (MyLocalApp from the manifest, then the launcher activity),
 * plays the host for the given seconds, and prints what is on screen. Left out of the test run:
 * mvn test -Dtest=AppLauncher [-Dapp.server=http://127.0.0.1:8080] [-Dapp.seconds=5]
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @BeforeClass
    public static void pointServer() {
        // Runs once before the test; without -Dapp.server the current serverBase is kept.
        AppApplication.serverBase = System.getProperty("app.server", AppApplication.serverBase);
    }

    @Test
    public void launch() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Resolved from the manifest's launcher entry, the same intent a home screen would use.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        Activity foreground = start(intent);
        // Wall-clock deadline: with app.seconds at 5 this is 5000 ms from now, which gives roughly
        // 50 rounds of 100 ms sleep.
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("app.seconds", 5);
        while (System.currentTimeMillis() < end) {
            // idleFor advances Robolectric's virtual clock and runs delayed posts; the real sleep
            // then gives other threads time to finish and queue their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            // Each started intent is taken off the queue, and only one is followed per round.
            // Intents without a component, such as implicit ones, are ignored.
            Intent next = shadowOf(foreground).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                foreground = start(next);
            }
        }
        System.out.println("Foreground activity: " + foreground.getClass().getName()
                + (foreground.isFinishing() ? " (finishing)" : ""));
        System.out.println("Texts on screen:");
        printTexts(foreground.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            // Only the title, the message and the positive and negative buttons are printed; a
            // neutral button is not.
            if (dialog instanceof AlertDialog) {
                System.out.println("  " + shadowOf((AlertDialog) dialog).getTitle());
                System.out.println("  " + shadowOf((AlertDialog) dialog).getMessage());
                for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
                    if (((AlertDialog) dialog).getButton(which) != null) {
                        System.out.println("  [" + ((AlertDialog) dialog).getButton(which).getText() + "]");
                    }
                }
            } else {
                printTexts(dialog.getWindow().getDecorView());
            }
        }
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException if the named component is not an Activity. setup
        // drives the activity through create, start, resume and visible. The previous foreground
        // activity is left as it is.
        Class<? extends Activity> clz = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(clz, intent).setup().get();
    }

    private static void printTexts(View view) {
        // A hidden view stops the walk, so nothing under an invisible or gone parent is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
