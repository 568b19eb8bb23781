/*
 * Click listener for a permission dialog whose action is fixed when it is built. A choice of 0
 * opens this app's system details settings page. Any other value records a refusal under
 * preferenceKey and then passes the key to PermissionUtils.handleChoice.
 */
package app.common;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

// 权限对话框监听器
public final class PermissionDialogListener implements DialogInterface.OnClickListener {
    public final int choice;
    public final BaseActivity activity;
    public final String preferenceKey;

    public PermissionDialogListener(int c, BaseActivity act, String p) {
        choice = c;
        activity = act;
        preferenceKey = p;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (choice == 0) {
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            // The return from the settings screen reaches the activity's onActivityResult with
            // request code 100.
            activity.startActivityForResult(intent, 100);
        } else {
            // Any other choice stores false under the key in the "user" preferences.
            SharedPreferences prefs = activity.getSharedPreferences("user", Context.MODE_PRIVATE);
            // commit writes synchronously, so the false value is already stored when handleChoice
            // runs.
            prefs.edit().putBoolean(preferenceKey, false).commit();
            PermissionUtils.handleChoice(preferenceKey, activity);
        }
    }
}
