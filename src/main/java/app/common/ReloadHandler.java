/*
 * Reloads the WebActivity's WebView on any message, ignoring its what and payload, on the looper
 * this handler is bound to.
 */
package app.common;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

public class ReloadHandler extends Handler {
    public final WebActivity host;

    public ReloadHandler(WebActivity webActivity) {
        this.host=webActivity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        host.webView.reload();
    }
}
