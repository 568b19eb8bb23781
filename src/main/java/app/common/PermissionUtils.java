/*
 * Works on the permission queue and callback held by BaseActivity: it checks the whole queue,
 * requests the queue's head, or reports a refusal.
 */
package app.common;

import android.content.pm.PackageManager;

public class PermissionUtils {

    // Whether every permission still in the activity's queue is granted.
    public static boolean hasPermissions(BaseActivity activity) {
        // An empty queue yields true.
        for (String permission : activity.pendingItems) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    // Requests the first queued permission; the answer comes back through
    // BaseActivity.onRequestPermissionsResult.
    public static void requestPending(BaseActivity activity) {
        // Only one permission goes into each request. The queue must not be empty, because get(0)
        // throws otherwise. Request code 100 identifies the answer.
        activity.requestPermissions(new String[]{activity.pendingItems.get(0)}, 100);
    }

    // The user turned the settings dialog down: reported as a denial.
    public static void handleChoice(String key, BaseActivity activity) {
        // With no callback registered, the refusal is dropped silently.
        if (activity.permissionCallback != null) {
            activity.permissionCallback.onResult(false);
        }
    }
}
