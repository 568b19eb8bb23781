/*
 * Hands a response body to the RequestThread's callback on whichever thread runs it; a null
 * callback is skipped.
 */
package app.common;

public class SuccessNotifier implements Runnable {
    public final RequestThread requestThread;
    public final String responseBody;

    public SuccessNotifier(RequestThread requestThread, String responseBody) {
        this.requestThread = requestThread;
        this.responseBody = responseBody;
    }

    @Override
    public void run() {
        RemoteConfig.ConfigCallback cb = requestThread.callback;
        if (cb != null) cb.onSuccess(responseBody);
    }
}
