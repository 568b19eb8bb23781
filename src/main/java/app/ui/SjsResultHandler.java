/*
 * Shows the message object as text in the activity's result view, then cancels the loading dialog.
 * Concatenating with "" renders a null obj as "null" rather than throwing.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.welvavo.wnxjddz.SjsResultActivity;

public class SjsResultHandler extends Handler {
    public final SjsResultActivity activity;

    public SjsResultHandler(SjsResultActivity activity){
        this.activity=activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        activity.resultText.setText(""+msg.obj);
        activity.loadingDialog.cancel();
    }
}
