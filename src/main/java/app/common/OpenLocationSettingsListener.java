/*
 * Dialog button that opens the system location settings screen for a result, so the outcome
 * returns to the activity's onActivityResult with request code 100.
 */
package app.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

public final class OpenLocationSettingsListener implements DialogInterface.OnClickListener {
    public final BaseActivity activity;
    public OpenLocationSettingsListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivityForResult(intent,100);
    }
}
