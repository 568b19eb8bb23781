/*
 * Dialog button with no action beyond the dialog's own dismissal.
 */
package app.common;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
