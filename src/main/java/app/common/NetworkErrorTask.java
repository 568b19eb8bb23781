/*
 * Handles a failed RequestThread on the UI thread according to the exception type. An SSLException
 * goes quietly to the callback's onFailure. Any other exception shows an alert whose confirm
 * button is wired to a RetryClickListener holding this task.
 */
package app.common;

import android.app.AlertDialog;

import javax.net.ssl.SSLException;

// 网络错误处理
public class NetworkErrorTask implements Runnable {
    public final RequestThread request;
    public final Exception error;

    public NetworkErrorTask(RequestThread r, Exception e) {
        request = r;
        error = e;
    }

    @Override
    public void run() {
        if (error instanceof SSLException) {
            if (request.callback != null) {
                request.callback.onFailure();
            }
        } else {
            // No dialog is shown for a finishing activity, and in that case nothing reports the
            // failure at all.
            if (!request.activity.isFinishing()) {
                AlertDialog.Builder db = new AlertDialog.Builder(request.activity);
                db.setTitle("提示");
                db.setMessage("网络异常，请检查网络是否连接！");
                db.setPositiveButton("确定", new RetryClickListener(this));
                db.show();
            }
        }
    }
}
