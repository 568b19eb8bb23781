// Stand-in for the first-run splash library: after a delay, asks the user to agree to the user
// agreement and privacy policy before the app goes on.
package com.hongbo.mylibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

public abstract class SplashTool {

    public final Activity host;
    /** The web page activity that shows the agreement; the dialog itself has no links. */
    public final Class<?> target;

    public SplashTool(Activity host, Class<?> target) {
        this.host = host;
        this.target = target;
    }

    /** Called once the user has agreed. */
    public abstract void onSplashFinished();

    /**
     * Shows the agreement dialog after the given number of seconds (0: on the next main-looper
     * turn). 同意 calls onSplashFinished; 不同意 finishes the host.
     */
    public void show(int seconds) {
        new Handler(Looper.getMainLooper()).postDelayed(this::showDialog, seconds * 1000L);
    }

    private void showDialog() {
        if (host.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(host)
                .setTitle("用户协议和隐私政策")
                .setMessage("请您在使用前仔细阅读并同意《用户协议》和《隐私政策》。")
                .setCancelable(false)
                .setPositiveButton("同意", (dialog, which) -> onSplashFinished())
                .setNegativeButton("不同意", (dialog, which) -> host.finish())
                .show();
    }
}
