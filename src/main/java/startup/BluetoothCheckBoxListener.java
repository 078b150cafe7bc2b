/*
 * Shares one click handler between two screens, choosing the branch by kind. The stored view is
 * read on each click and must be a CheckBox for kind 0 and a TextView for kind 2. Any other kind,
 * including 1, does nothing.
 */
package startup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.peltetix.android.easy_cool.Accounts.AccountLostPasswordActivity;

/**
 * Click listener whose action is chosen by kind: 0 is the start screen's check box, 2 the
 * lost-password screen's continue button.
 */
public final class BluetoothCheckBoxListener implements View.OnClickListener {
    public final Activity activity;
    public final View view;
    public final int kind;

    public BluetoothCheckBoxListener(Activity activity, View view, int kind) {
        this.activity = activity;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            // The stored flag is the inverse of the box, so a ticked box writes false; apply()
            // saves in the background without holding up the click.
            case 0:
                // Start screen: a ticked box stops the Bluetooth-off reminder
                activity.getSharedPreferences("show_bt_message", Context.MODE_PRIVATE).edit()
                        .putBoolean("showBT_Message", !((CheckBox) view).isChecked()).apply();
                break;
            case 2: {
                // Lost password: the reset screen asks Cognito to send a code to this email
                Intent intent = new Intent(activity, AccountLostPasswordActivity.class);
                // The email is read at click time, so the text typed just before the tap is the
                // one passed on.
                intent.putExtra("email", ((TextView) view).getText().toString());
                activity.startActivity(intent);
                break;
            }
        }
    }
}
