/*
 * Negative dialog button that reports false to the activity's permissionCallback, and does nothing
 * when no callback is registered.
 */
package app.common;

import android.content.DialogInterface;

public final class NegativeClickListener implements DialogInterface.OnClickListener {
    public final BaseActivity activity;
    public NegativeClickListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.permissionCallback != null) {
            activity.permissionCallback.onResult(false);
        }
    }
}
