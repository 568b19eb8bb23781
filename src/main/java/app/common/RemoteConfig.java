/*
 * Starts a RequestThread for a config request and reports through ConfigCallback;
 * AppUtils.openPage uses it.
 */
package app.common;

import android.app.Activity;

import java.util.Map;

public class RemoteConfig {

    /**
     * The same callback as HttpUtils.ResponseCallback, under the name the config requests use.
     */
    public interface ConfigCallback extends HttpUtils.ResponseCallback {
    }

    // Network errors other than SSL failures show a dialog (see NetworkErrorTask).
    public static void request(String url, Map params, Activity activity, ConfigCallback callback) {
        new RequestThread(url, params, activity, callback).start();
    }
}
