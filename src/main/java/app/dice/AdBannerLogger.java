/*
 * Extends ExpressAdLoader with a back-reference to the AdLayoutRunnable that created it, and sends
 * each error hint to the Android log at info level under tag "wo".
 */
package app.dice;

import android.content.Context;
import android.util.Log;
import android.widget.LinearLayout;

import app.ads.ExpressAdLoader;

public
class AdBannerLogger extends ExpressAdLoader {

    public final AdLayoutRunnable owner;

    public AdBannerLogger(AdLayoutRunnable owner, LinearLayout layout, String adId, Context context, int width) {
        super(layout, adId, context, width);
        this.owner = owner;
    }

    @Override
    public void showError(String hint) {

        Log.i("wo", hint);
    }
}
