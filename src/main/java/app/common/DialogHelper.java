/*
 * Builds dialogs from a layout resource. createDialog inflates the layout, wires the listed view
 * ids to one click listener and hands found views back through an out array. It also applies the
 * theme style, the cancelable flag and an optional full screen width. showDialog calls it and then
 * shows the dialog, but only when the context is an activity that is not finishing.
 */
package app.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

public class DialogHelper {

    public static Dialog showDialog(int layout, boolean cancelable,
                                    int[] clickableRids, boolean hasFullWidth, int[] activeRids, View[] activeRidsVs, int style,
                                    Context context, View.OnClickListener l) {
        Dialog dialog = createDialog(layout, cancelable, clickableRids,
                hasFullWidth, activeRids, activeRidsVs, style, context, l);
        // For a non-activity context or a finishing activity the dialog is returned unshown.
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                dialog.show();
            }
        }
        return dialog;
    }

    public static Dialog createDialog(final int layout, boolean cancelable,
                                       final int[] clickableRids, boolean hasFullWidth, int[] activeRids,
                                       View[] activeRidsVs, int style,
                                       final Context context, final View.OnClickListener l) {


        View contentView = LayoutInflater.from(context).inflate(layout, null);
        if (clickableRids != null) {
            for (int i = 0; i < clickableRids.length; i++) {
                // Each id must exist in the layout; a missing one makes findViewById return null
                // and this throws.
                contentView.findViewById(clickableRids[i]).setOnClickListener(
                        l);
            }
        }

        // activeRidsVs is filled in place, slot i getting the view for activeRids[i]. If the two
        // arrays differ in length, nothing is filled.
        if (activeRids != null && activeRidsVs != null
                && activeRids.length == activeRidsVs.length) {
            for (int i = 0; i < activeRids.length; i++) {
                activeRidsVs[i] = contentView.findViewById(activeRids[i]);
            }
        }
        Dialog dialog = new Dialog(context, style);

        dialog.setContentView(contentView);
        dialog.setCancelable(cancelable);

        if (hasFullWidth) {
            Window win = dialog.getWindow();
            android.view.WindowManager.LayoutParams lp = win.getAttributes();
            // Sets the width field of the window's attribute object to the display width in
            // pixels.
            lp.width = context.getResources().getDisplayMetrics().widthPixels;
        }

        return dialog;
    }

}
