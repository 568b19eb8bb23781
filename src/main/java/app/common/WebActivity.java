/*
 * Shows a URL from the intent in a WebView, with a progress bar, a title bar and an error layout
 * that retries on tap. A tap spins the error image and posts a message to ReloadHandler one second
 * later. While rotateAnimator is non-null, further taps only show a toast.
 */
package app.common;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

public class WebActivity extends BaseActivity {
    public WebView webView;
    public View errorLayout;
    public ProgressBar progressBar;
    public ImageView errorImage;

    /**
     * Non-null while a reload is running, since onClick uses it as the busy flag; it must be set
     * back to null before another retry is accepted.
     */
    public ObjectAnimator rotateAnimator;

    private void startRotateAnimation() {
        // Spins the error image one full turn per second, repeating until cancelled.
        rotateAnimator = ObjectAnimator.ofFloat(errorImage, "rotation", 0, 360);
        rotateAnimator.setDuration(1000);
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
        rotateAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        rotateAnimator.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        webView = findViewById(R.id.webview);
        errorLayout = findViewById(R.id.layout_error);
        progressBar = findViewById(R.id.progressbar);
        errorImage = findViewById(R.id.image_error);
        errorLayout.setOnClickListener(this);
        String title = intent.getStringExtra("title");
        // The web settings are only applied when the intent carries a type extra; without it the
        // page loads with WebView defaults, where JavaScript is off.
        if (intent.getIntExtra("type", -1) != -1) {
            webView.setWebViewClient(new WebViewClient());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setAppCacheEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        webView.setWebChromeClient(new ProgressWebChromeClient(this));
        progressBar.setVisibility(View.VISIBLE);
        webView.loadUrl(intent.getStringExtra("url"));
        // initTitleBar also wires the back button, so it must run after setContentView. A null
        // title keeps the layout's own text.
        initTitleBar(title);
    }

    /**
     * Created when the activity is constructed on the main thread, so its messages are handled
     * there.
     */
    public Handler reloadHandler = new ReloadHandler(this);

    @Override
    public void onClick(View v) {
        // The base class handles image_back and finishes the screen; this then checks for the
        // error layout.
        super.onClick(v);
        if (v.getId() == R.id.layout_error) {
            // Only one reload at a time: the animator is set while a reload is running
            if (rotateAnimator == null) {
                progressBar.setVisibility(View.VISIBLE);
                startRotateAnimation();
                // The reload waits one second, the length of one full turn of the animation.
                reloadHandler.sendEmptyMessageDelayed(0, 1000);
            }else{
                AppUtils.showToast("正在加载，请稍候！", WebActivity.this);
            }
        }
    }
}
