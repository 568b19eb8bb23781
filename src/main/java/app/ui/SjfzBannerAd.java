/*
 * Banner ad for one container. It inherits loading and display from ExpressAdLoader and only logs
 * failures under tag "wo"; a null message logs as "null".
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.widget.LinearLayout;

import app.ads.ExpressAdLoader;

public class SjfzBannerAd extends ExpressAdLoader{
    public final SjfzBannerLoader loader;

    public SjfzBannerAd(SjfzBannerLoader loader, LinearLayout container, String codeId, Context context, int width) {
        super(container,codeId,context,width);
        this.loader=loader;
    }

    @Override
    public void showError(String message) {
        Log.i("wo",String.valueOf(message));
    }
}
