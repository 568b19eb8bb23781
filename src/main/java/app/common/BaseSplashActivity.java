/*
 * Gates app startup. start() stops a debuggable build with a dialog whose only button finishes the
 * activity. Otherwise it shows the first-run splash, or fetches remote config at once on later
 * launches. The first-run path stores a "first" flag in the "user" preferences and then fetches
 * config too, so each launch requests config once. Subclasses get the fetched text, or null on
 * failure, through onConfigResult via ConfigCallbackAdapter.
 */
package app.common;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;

import androidx.annotation.Nullable;

import app.common.base.util.StatusBarHelper;

import java.util.Map;

public abstract class BaseSplashActivity extends BaseActivity {
    public Map<String, String> requestParams;
    public SharedPreferences prefs;
    /**
     * Class handed to FirstRunSplashTool, so it must be set before start() runs on a first launch.
     */
    public Class target;
    public String apiUrl;

    public abstract void onStartupReady();

    public abstract void onConfigResult(String result);

    /**
     * Static entry point that lets FirstRunSplashTool reach the private requestConfig once the
     * splash ends.
     */
    public static void loadConfig(BaseSplashActivity activity) {
        activity.requestConfig();
    }

    private void requestConfig() {
        RemoteConfig.request(apiUrl,requestParams,this,new ConfigCallbackAdapter(this));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void start(Map<String, String> params, String url, int durationSeconds) {
        requestParams = params;
        apiUrl = url;

        if (AppLog.isDebuggable(this)) {
            // setCancelable(false) is applied to the dialog that show() returns, so back cannot
            // dismiss it; only its button, which finishes the activity, closes it.
            new AlertDialog.Builder(this).setTitle("警告").setMessage("发现当前应用处于可调试状态！可能会导致用户信息泄露！暂时不可以使用！")
                    .setPositiveButton("确定", new FinishActivityListener(this)).show().setCancelable(false);
        } else {
            StatusBarHelper.setColor(this,Color.BLACK);

            // prefs is assigned only on this branch, and FirstRunSplashTool later writes the flag
            // through it.
            prefs = getSharedPreferences("user", MODE_PRIVATE);
            boolean hasLaunched = prefs.getBoolean("first", false);

            queueMode=MODE_SINGLE;

            if (!hasLaunched) {
                new FirstRunSplashTool(this,this,target).show(durationSeconds);
            } else {
                this.requestConfig();
            }
        }
    }
}
