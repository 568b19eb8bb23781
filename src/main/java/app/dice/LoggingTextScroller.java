/*
 * Builds an ExpressAdLoader from the layout, id, context and width it passes straight to the
 * superclass, keeps the task that created it, and logs any error message under the tag wo.
 */
package app.dice;

import android.content.Context;
import android.util.Log;
import android.widget.LinearLayout;

import app.ads.ExpressAdLoader;

public class LoggingTextScroller extends ExpressAdLoader {
    public final LayoutWidthTask task;

    public LoggingTextScroller(LayoutWidthTask layoutWidthTask, LinearLayout layout, String id, Context context, int width) {
        super(layout, id, context, width);
        task = layoutWidthTask;
    }

    @Override
    public void showError(String error) {
        Log.i("wo", error);
    }
}
