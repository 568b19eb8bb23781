/*
 * Button handler for the debuggable-build warning in BaseSplashActivity; clicking it finishes that
 * splash activity and ends startup.
 */
package app.common;

import android.content.DialogInterface;

public class FinishActivityListener implements DialogInterface.OnClickListener {
    public final BaseSplashActivity activity;

    public FinishActivityListener(BaseSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
