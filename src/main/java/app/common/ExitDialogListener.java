/*
 * Button handler for the download-error dialog; it finishes the activity that owns the
 * UpdateDownloadTask, reached through its static accessor.
 */
package app.common;

import android.content.DialogInterface;

public class ExitDialogListener implements DialogInterface.OnClickListener {
    public final UpdateDownloadTask updateTask;

    public ExitDialogListener(UpdateDownloadTask updateTask) {
        this.updateTask = updateTask;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        UpdateDownloadTask.getActivity(updateTask).finish();
    }
}
