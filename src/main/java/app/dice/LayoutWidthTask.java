package app.dice;

import android.widget.LinearLayout;

import app.dice.main.fragment.ThirdTabFragment;
import app.ui2.AppApplication;

public class LayoutWidthTask implements Runnable {
    public final ThirdTabFragment fragment;
    public final LinearLayout layout;

    public LayoutWidthTask(ThirdTabFragment f, LinearLayout layout) {
        fragment = f;
        this.layout = layout;
    }

    @Override
    public void run() {
        // This task must run after layout. Until the layout is laid out, getWidth returns 0.
        int width = layout.getWidth();
        new LoggingTextScroller(this, layout, AppApplication.bannerCodeId, fragment.getActivity(), width);
    }
}
