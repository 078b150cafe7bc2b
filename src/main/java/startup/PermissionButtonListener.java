/*
 * The constructor used decides the button's action: both take the same three values in a different
 * order, so swapping the arguments swaps requesting and declining. Either way, the explanation
 * dialog is dismissed first.
 */
package startup;

import android.view.View;

import androidx.core.app.ActivityCompat;

import com.peltetix.android.easy_cool.Startup.StartupActivity;

/**
 * Buttons of the permission explanation: (activity, permissions, code) declines, which takes the
 * denial path; (activity, code, permissions) asks the system for the permissions.
 */
public final class PermissionButtonListener implements View.OnClickListener {
    public final StartupActivity activity;
    public final String[] permissions;
    public final int code;
    public final boolean request;

    public PermissionButtonListener(StartupActivity activity, String[] permissions, int code) {
        this.activity = activity;
        this.permissions = permissions;
        this.code = code;
        this.request = false;
    }

    public PermissionButtonListener(StartupActivity activity, int code, String[] permissions) {
        this.activity = activity;
        this.permissions = permissions;
        this.code = code;
        this.request = true;
    }

    @Override
    public void onClick(View v) {
        activity.permissionDialog.dismiss();
        if (request) {
            ActivityCompat.requestPermissions(activity, permissions, code);
        } else {
            // Calls the activity's own result handler directly, with the same code and permissions
            // but an empty results array, so no grant is reported.
            activity.onRequestPermissionsResult(code, permissions, new int[0]);
        }
    }
}
