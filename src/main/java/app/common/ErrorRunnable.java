/*
 * Posted to the UI thread when an AsyncRequestThread request throws; it calls onFailure only if a
 * callback was given.
 */
package app.common;

// 异步错误处理
public class ErrorRunnable implements Runnable {
    public final AsyncRequestThread request;

    public ErrorRunnable(AsyncRequestThread r) {
        request = r;
    }

    @Override
    public void run() {
        if (request.callback != null) {
            request.callback.onFailure();
        }
    }
}
