/*
 * Dialog button listener that reports a failure to the callback of the NetworkErrorTask's request,
 * and does nothing when that callback is null.
 */
package app.common;

import android.content.DialogInterface;

public class RetryClickListener implements DialogInterface.OnClickListener {

    public final NetworkErrorTask task;

    public RetryClickListener(NetworkErrorTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RemoteConfig.ConfigCallback cb = task.request.callback;
        if (cb != null) cb.onFailure();
    }
}
