/*
 * Drives WebActivity's loading UI from WebView callbacks. Progress fills the bar, and completion
 * hides it and stops any running error-image rotation. The page title decides whether the WebView
 * or the error layout is shown.
 */
package app.common;

import android.animation.ObjectAnimator;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class ProgressWebChromeClient extends WebChromeClient {
    public final WebActivity host;

    public ProgressWebChromeClient(WebActivity webActivity) {
        this.host=webActivity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);

        this.host.progressBar.setProgress(newProgress);
        if (newProgress == 100) {
            this.host.progressBar.setVisibility(View.GONE);

            ObjectAnimator rotateAnimator = host.rotateAnimator;
            // A non-null animator is cancelled, the static error image is restored and the field
            // is cleared, so later 100-percent callbacks skip this block.
            if (rotateAnimator != null) {
                rotateAnimator.cancel();

                host.errorImage.setImageResource(R.drawable.weberror);
                host.rotateAnimator = null;
            }
        }

    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        host.progressBar.setVisibility(View.GONE);
        // The fixed page-cannot-open title switches to the error layout; any other title shows the
        // page.
        if ("网页无法打开".equals(title)) {
            host.webView.setVisibility(View.GONE);
            host.errorLayout.setVisibility(View.VISIBLE);
        } else {
            host.webView.setVisibility(View.VISIBLE);
            host.errorLayout.setVisibility(View.GONE);
        }
    }

}
