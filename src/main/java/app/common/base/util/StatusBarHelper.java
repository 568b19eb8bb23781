/*
 * Sets the window's status bar icon tint through system UI flags, and sets the bar color through
 * the window.
 */
package app.common.base.util;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

public class StatusBarHelper {

    // light = true gives dark status-bar icons for a light bar; false gives light icons.
    public static void setLightStatusBar(Activity activity, boolean light) {
        View decor = activity.getWindow().getDecorView();
        // The current flags are read and only the light-status-bar bit is changed, so any other
        // flags stay as they were.
        int flags = decor.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    public static void setColor(Activity activity, int color) {
        // The window paints the system bar background only with this flag, which setStatusBarColor
        // relies on.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }
}
