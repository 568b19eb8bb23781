/*
 * Sends a crash report and then passes the crash on to the previous default handler. It collects
 * package, version, device and OS data plus the stack trace, and adds a signature from Md5Util.md5
 * over a fixed subset of those fields. It posts everything to the handler's reportUrl, ignores any
 * send failure, and finally calls the saved handler with the original thread and throwable.
 */
package app.crash;

import android.os.Build;

import app.common.AppUtils;
import app.common.HttpUtils;
import app.common.Md5Util;

import java.util.HashMap;
import java.util.Map;

// 错误报告线程
public class CrashReportThread extends Thread {
    public final String stackTrace;
    public final Thread thread;
    public final Throwable throwable;
    public final CrashHandler handler;

    public CrashReportThread(CrashHandler h, String s, Thread t, Throwable e) {
        handler = h;
        stackTrace = s;
        thread = t;
        throwable = e;
    }

    @Override
    public void run() {
        String signBase;
        Map params = new HashMap();
        params.put("packname", handler.app.getPackageName());
        params.put("vername", AppUtils.getVersionName(handler.app));
        params.put("vercode", "" + AppUtils.getVersionCode(handler.app));
        params.put("error", stackTrace);
        params.put("devicename", Build.BRAND + Build.MODEL);
        params.put("osversion", Build.VERSION.SDK);
        params.put("timestamp", "" + System.currentTimeMillis());
        // The stack trace is not part of the signed string. Changing this list, or its order,
        // changes the sign value.
        String[] keys = {"packname", "vername", "vercode", "devicename", "osversion", "timestamp"};
        signBase = "";
        for (String key : keys) {
            signBase += params.get(key);
        }
        // A fixed string is appended after the field values to complete the signed input.
        signBase += "YOUR_SIGN_SECRET";
        params.put("sign", Md5Util.md5(signBase));
        try {
            HttpUtils.request(handler.reportUrl, params);
        } catch (Exception e) {
        }
        // This runs whether or not the upload succeeded, so the previous handler still receives
        // the crash.
        handler.defaultHandler.uncaughtException(thread, throwable);
    }
}
