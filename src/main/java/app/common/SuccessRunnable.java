/*
 * Posted to the UI thread by AsyncRequestThread after a request returns; it passes the response
 * string to the callback's onSuccess if a callback is set.
 */
package app.common;

// 异步通知
public class SuccessRunnable implements Runnable {
    public final AsyncRequestThread request;
    public final String result;

    public SuccessRunnable(AsyncRequestThread r, String s) {
        request = r;
        result = s;
    }

    @Override
    public void run() {
        if (request.callback != null) {
            request.callback.onSuccess(result);
        }
    }
}
