package app.dice;

import android.widget.LinearLayout;

import app.dice.main.fragment.ThirdTabFragment;
import app.ui2.AppApplication;

public class LayoutWidthTask implements Runnable {
    public final ThirdTabFragment fragment;
    public final LinearLayout ll;

    public LayoutWidthTask(ThirdTabFragment f, LinearLayout layout) {
        fragment = f;
        ll = layout;
    }

    @Override
    public void run() {
        // This task must run after layout. Until ll is laid out, getWidth returns 0.
        int width = ll.getWidth();
        new LoggingTextScroller(this, ll, AppApplication.bannerCodeId, fragment.getActivity(), width);
    }
}
