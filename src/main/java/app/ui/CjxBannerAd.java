/*
 * Banner ad for a single container. Loading and display come from ExpressAdLoader, and failures
 * are only logged under tag "wo". String.valueOf turns a null message into "null".
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.widget.LinearLayout;

import app.ads.ExpressAdLoader;

public class CjxBannerAd extends ExpressAdLoader{
    public final CjxBannerLoader loader;

    public CjxBannerAd(CjxBannerLoader loader, LinearLayout container, String codeId, Context context, int width) {
        super(container,codeId,context,width);
        this.loader=loader;
    }

    @Override
    public void showError(String message) {
        Log.i("wo",String.valueOf(message));
    }
}
