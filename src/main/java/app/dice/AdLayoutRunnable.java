/*
 * A runnable posted to an ad container. When it runs, it reads the container's laid-out width and
 * constructs an AdBannerLogger for that width, using the app's banner code ID and the fragment's
 * activity.
 */
package app.dice;

import android.widget.LinearLayout;

import app.ui2.AppApplication;

public class AdLayoutRunnable implements Runnable {
    public final RecordListFragment fragment;
    public final LinearLayout layout;

    public AdLayoutRunnable(RecordListFragment fragment, LinearLayout layout) {
        this.fragment = fragment;
        this.layout = layout;
    }

    @Override
    public void run() {
        int width = layout.getWidth();
        new AdBannerLogger(this, layout, AppApplication.bannerCodeId, fragment.getActivity(), width);
    }
}
