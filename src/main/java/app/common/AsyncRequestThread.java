/*
 * Runs an HTTP request off the UI thread and hands the outcome back on the activity's UI thread.
 * The response string goes to SuccessRunnable and any exception to ErrorRunnable, and each of them
 * calls the optional ResponseCallback.
 */
package app.common;

import android.app.Activity;

import java.util.Map;

// 异步请求线程
public final class AsyncRequestThread extends Thread {
    public final String url;
    public final Map params;
    public final Activity activity;
    public final HttpUtils.ResponseCallback callback;

    public AsyncRequestThread(String u, Map p, Activity act, HttpUtils.ResponseCallback c) {
        url = u;
        params = p;
        activity = act;
        callback = c;
    }

    @Override
    public void run() {
        try {
            String responseString = HttpUtils.request(url, params);
            activity.runOnUiThread(new SuccessRunnable(this, responseString));
        } catch (Exception e) {
            // The exception itself is dropped, so the callback only learns that the request
            // failed.
            activity.runOnUiThread(new ErrorRunnable(this));
        }
    }
}
