/*
 * Maps each start-screen dialog button to its next step by kind; which button of the dialog was
 * pressed is ignored.
 */
package startup;

import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;

import com.peltetix.android.easy_cool.Accounts.Account_MainScreen;
import com.peltetix.android.easy_cool.SelectThingActivity;
import com.peltetix.android.easy_cool.Startup.StartupActivity;

/**
 * Buttons of the start screen's dialogs: 0 OK on "Bluetooth needed" (account not confirmed), 1 OK
 * on a denied permission, 2 "Enable Bluetooth", 3 "Use WIFI only".
 */
public final class StartupDialogClickListener implements DialogInterface.OnClickListener {
    public final StartupActivity activity;
    public final int kind;

    public StartupDialogClickListener(StartupActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                activity.startActivity(new Intent(activity, Account_MainScreen.class));
                break;
            case 1:
                // finishAffinity finishes this activity together with the ones below it in the
                // task that share its affinity.
                activity.finishAffinity();
                break;
            case 2:
                activity.startActivity(new Intent(activity, SelectThingActivity.class));
                // SelectThingActivity is started first and the enable request second, so the
                // system prompt shows on top with the selection screen waiting beneath it.
                activity.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
                break;
            default:
                // Kind 3, and any kind not listed, goes straight to selection without touching
                // Bluetooth.
                activity.startActivity(new Intent(activity, SelectThingActivity.class));
                break;
        }
    }
}
