/*
 * Static helpers that read package info and display metrics from a Context, decode resources, show
 * short toasts, and start one network fetch. openPage is the only helper that goes to the network:
 * it hands a one-field form to RemoteConfig together with a JsonUrlCallback that carries the key,
 * the context and the target class.
 */
package app.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import app.ui2.AppApplication;

import java.util.HashMap;
import java.util.Map;

public class AppUtils {

    /**
     * versionName of this app's package, or an empty string if the package manager cannot find it.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * versionCode of this app's package, or 0 if the package manager cannot find it.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static Bitmap getBitmap(Context context, int resId) {
        // decodeResource returns null when the resource cannot be decoded as an image, and it
        // decodes at full size with no sampling.
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    // Rounded to the nearest pixel: 40dp at 3x density gives 120px.
    public static int dpToPx(Context context, int dp) {
        // Adding 0.5 before the cast rounds halves up, where the cast alone would truncate: 1dp at
        // 1.5x is 1.5, which becomes 2 rather than 1.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void showToast(String text, Context context) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Fetches the page config from the app server and opens clz with the url stored under key.
     * context must be an Activity.
     */
    public static void openPage(Context context, String key, Class clz) {
        Map params = new HashMap();
        params.put("packname", context.getPackageName());
        // serverBase is a mutable static that is read at call time, so AppLauncher can point it at
        // another server before any activity runs.
        RemoteConfig.request(AppApplication.serverBase + "/api/config", params, (Activity) context, new JsonUrlCallback(key, context, clz));
    }
}
