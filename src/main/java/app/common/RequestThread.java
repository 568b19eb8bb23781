/*
 * Follows the same pattern as AsyncRequestThread but reports to a RemoteConfig.ConfigCallback. It
 * performs the HTTP request on its own thread, then posts SuccessNotifier with the response, or
 * NetworkErrorTask with the exception, to the activity's UI thread.
 */
package app.common;

import android.app.Activity;

import java.util.Map;

// 请求线程
public final class RequestThread extends Thread {
    public final String url;
    public final Map params;
    public final Activity activity;
    public final RemoteConfig.ConfigCallback callback;

    public RequestThread(String u, Map p, Activity act, RemoteConfig.ConfigCallback c) {
        url = u;
        params = p;
        activity = act;
        callback = c;
    }

    @Override
    public void run() {
        try {
            String responseString = HttpUtils.request(url, params);
            activity.runOnUiThread(new SuccessNotifier(this, responseString));
        } catch (Exception e) {
            // The exception is passed along so NetworkErrorTask can treat SSL failures differently
            // from others.
            activity.runOnUiThread(new NetworkErrorTask(this, e));
        }
    }
}
