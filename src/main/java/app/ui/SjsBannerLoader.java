/*
 * Runnable that reads the layout's pixel width at run time and starts a banner request into that
 * layout. Run before layout, the width it passes is 0.
 */
package app.ui;

import android.widget.LinearLayout;

import app.ui2.AppApplication;
import com.welvavo.wnxjddz.SjsActivity;

public class SjsBannerLoader implements Runnable{
    public final SjsActivity activity;
    public final LinearLayout layout;

    public SjsBannerLoader(SjsActivity activity,LinearLayout layout){
        this.activity=activity;
        this.layout=layout;
    }

    @Override
    public void run() {
        int width = layout.getWidth();
        new SjsBannerAd(this, layout, AppApplication.bannerCodeId,activity,width);
    }
}
