/*
 * Runnable that, when run, reads the layout's width in pixels and starts a banner request into
 * that layout. Because the width is read at run time, an unmeasured layout yields 0.
 */
package app.ui;

import android.widget.LinearLayout;

import app.ui2.AppApplication;
import com.welvavo.wnxjddz.CjxActivity;

public class CjxBannerLoader implements Runnable{
    public final CjxActivity activity;
    public final LinearLayout layout;

    public CjxBannerLoader(CjxActivity activity, LinearLayout layout){
        this.activity=activity;
        this.layout=layout;
    }

    @Override
    public void run() {
        int width = layout.getWidth();
        new CjxBannerAd(this,layout,AppApplication.bannerCodeId,activity,width);
    }
}
