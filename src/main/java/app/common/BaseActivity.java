/*
 * Base activity that ties permission results, analytics pause/resume and a return-from-timeout
 * redirect into the lifecycle. bindPermissionCallback wraps a caller's callback in a
 * PermissionProxy. onRequestPermissionsResult and onActivityResult both report through that
 * wrapper, which works through pendingItems according to queueMode. onResume checks the shared
 * timeoutExpired flag on AppApplication and may open the configured timeout screen. initTitleBar
 * and onClick give subclasses a title and a back button that finishes the screen.
 */
package app.common;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.ui2.AppApplication;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Values for queueMode. PermissionProxy reads them to decide whether a denial drops only the
     * head of pendingItems (single) or clears the whole queue.
     */
    public static final int MODE_SINGLE = 1;
    public static final int MODE_MULTI = 2;
    /**
     * Queue of outstanding permission items; PermissionProxy consumes it from index 0.
     */
    public List<String> pendingItems = new ArrayList<>();
    public int queueMode;
    public ResultCallback permissionCallback;

    /**
     * The stored callback is a dynamic proxy, so every onResult call passes through
     * PermissionProxy.invoke first. Results that arrive before this is called find
     * permissionCallback null and are dropped.
     */
    public void bindPermissionCallback(ResultCallback l) {
        PermissionProxy p = new PermissionProxy();
        p.setTarget(l);
        p.setActivity(this);
        permissionCallback = (ResultCallback) p.createProxy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (pendingItems.size() > 0) {
            // While items are still queued, a return with request code 100 counts as a denial if
            // PermissionUtils.hasPermissions still fails; if it passes, nothing is reported here.
            if (requestCode == 100 && !PermissionUtils.hasPermissions(this)) {
                if (permissionCallback != null) permissionCallback.onResult(false);

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Analytics only hear about pause and resume when they are enabled globally and the
        // "first" flag in the "user" preferences is true; onResume uses the same test so the calls
        // pair up.
        if (AppApplication.analyticsEnabled) {
            SharedPreferences userPref = getSharedPreferences("user", MODE_PRIVATE);
            if (userPref.getBoolean("first", false)) {
                MobclickAgent.onPause(this);
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result decides, and an empty array counts as denied.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (permissionCallback != null)
                permissionCallback.onResult(true);
        } else {
            if (permissionCallback != null) permissionCallback.onResult(false);
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        if (AppApplication.analyticsEnabled) {
            SharedPreferences userPref = getSharedPreferences("user", MODE_PRIVATE);
            if (userPref.getBoolean("first", false)) {
                MobclickAgent.onResume(this);
            }
        }

        // The flag is cleared by the first screen that resumes, even when that screen does not
        // start timeoutActivityClass.
        if (AppApplication.timeoutExpired) {
            AppApplication.timeoutExpired = false;
            // The redirect needs a timeout class, a splash class and ads enabled, and is skipped
            // when this screen is itself the splash class.
            if (AppApplication.timeoutActivityClass != null
                    && AppApplication.splashActivityClass != null
                    && AppApplication.adsEnabled
                    && !AppApplication.splashActivityClass.isInstance(this)) {
                Intent intent = new Intent(this, AppApplication.timeoutActivityClass);
                startActivity(intent);
            }
        }
    }

    public void initTitleBar(String text) {
        // The layout must contain txt_title and image_back, or findViewById returns null and this
        // throws.
        TextView title = (TextView) findViewById(R.id.txt_title);
        findViewById(R.id.image_back).setOnClickListener(this);
        if (text != null) title.setText(text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back: {
                finish();
            }
            break;

        }

    }

}
