/*
 * Forwards RemoteConfig results to the splash activity and turns a failure into
 * onConfigResult(null), so subclasses must handle a null result.
 */
package app.common;

public class ConfigCallbackAdapter implements RemoteConfig.ConfigCallback {
    public final BaseSplashActivity activity;

    public ConfigCallbackAdapter(BaseSplashActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onFailure() {
        activity.onConfigResult(null);
    }

    @Override
    public void onSuccess(String response) {
        activity.onConfigResult(response);
    }
}
