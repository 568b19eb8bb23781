/*
 * Counts seconds while no activity is started. Each message 0 adds one to countdownSeconds and
 * reposts itself after a second; AppApplication starts and cancels this chain.
 */
package app.ui2;

import android.os.Handler;
import android.os.Message;

import app.common.AppLog;

// 倒计时处理器
public class CountdownHandler extends Handler {
    public final AppApplication app;

    public CountdownHandler(AppApplication application) {
        app = application;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg == null) {
            return;
        }
        if (msg.what == 0) {
            app.countdownSeconds += 1;
            // The first tick comes one second after the last activity stops, so timeoutExpired
            // becomes true about ten seconds later.
            if (app.countdownSeconds >= 10) {
                AppApplication.timeoutExpired = true;
                app.countdownHandler.removeMessages(0);
                AppLog.logDebug("移除倒计时:" + app.countdownSeconds);
                return;
            }
            AppLog.logDebug("倒计时:" + app.countdownSeconds);
            app.countdownHandler.sendEmptyMessageDelayed(0, 1000L);
        }
    }
}
