/*
 * Progress dialog that checks its activity before acting. Showing, cancelling and progress updates
 * are skipped when the activity is null or finishing, and exceptions from them are swallowed. The
 * showLoading overloads default to not cancelable with no cancel listener, and they return the
 * dialog even when it was not shown. showWaiting builds the spinner variant.
 */
package app.ui2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import androidx.annotation.NonNull;

// 加载对话框
public class LoadingDialog extends ProgressDialog {
    public Activity activity;

    public LoadingDialog(@NonNull Activity act) {
        super(act);
        activity = act;
    }

    @Override
    public void cancel() {
        // When the activity is finishing, the cancel is skipped and the dialog is left as it is;
        // any exception is discarded.
        try {
            if (activity != null && !activity.isFinishing()) {
                super.cancel();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void setProgress(int p) {
        try {
            if (activity != null && !activity.isFinishing()) {
                // Only the message changes, to the fixed text followed by the percentage, so 42
                // ends the text with "42%". The base class progress value is never set.
                setMessage("正在处理中..." + String.valueOf(p) + "%");
            }
        } catch (Exception e) {
        }
    }

    public static LoadingDialog showLoading(Activity act, CharSequence title, CharSequence message, boolean indeterminate) {
        return showLoading(act, title, message, indeterminate, false, null);
    }

    public static LoadingDialog showLoading(Activity act, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable) {
        return showLoading(act, title, message, indeterminate, cancelable, null);
    }

    public static LoadingDialog showLoading(Activity act, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable, DialogInterface.OnCancelListener listener) {
        // The dialog is built before the checks, so a finishing activity gets back a
        // configured-nothing, unshown dialog.
        LoadingDialog dialog = new LoadingDialog(act);
        try {
            if (act != null && !act.isFinishing()) {
                dialog.setTitle(title);
                dialog.setMessage(message);
                dialog.setIndeterminate(indeterminate);
                dialog.setCancelable(cancelable);
                dialog.setOnCancelListener(listener);
                dialog.show();
            }
        } catch (Exception e) {
        }
        return dialog;
    }

    public static LoadingDialog showWaiting(Activity act) {
        LoadingDialog dialog = new LoadingDialog(act);
        // A spinner that the user cannot cancel.
        dialog.setProgressStyle(STYLE_SPINNER);
        dialog.setMessage("正在处理中...");
        dialog.setCancelable(false);
        // Unlike showLoading, this is not wrapped in try/catch, so an exception from show reaches
        // the caller.
        if (act != null && !act.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }
}
