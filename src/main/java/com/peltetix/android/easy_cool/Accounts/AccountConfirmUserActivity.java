/*
 * Shows the confirmation-code screen for a newly signed-up account. It displays the email held in
 * the shared EasyCool.userDetails and wires a confirm button and a resend button to two
 * ConfirmUserClickListener instances, told apart by the second argument 0 and 1. The code entry
 * field is kept in a public field. The EventReceiver is registered with LocalBroadcastManager for
 * the account actions in onResume and unregistered in onPause and onDestroy, so broadcasts reach
 * this screen only while it is in the foreground.
 */
package com.peltetix.android.easy_cool.Accounts;

import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.peltetix.android.easy_cool.EasyCool;
import com.peltetix.android.easy_cool.R;

import app.glue.EventReceiver;

import app.ui.listeners2.ConfirmUserClickListener;

public class AccountConfirmUserActivity extends AppCompatActivity {
    public static final int REQUEST_CODE = 0;

    //lifecycle variables
    public AccountConfirmUserActivity activity;
    /**
     * Created with this activity when the object is built. onDestroy sets it to null, and after
     * that onPause skips unregistering.
     */
    public EventReceiver receiver = new EventReceiver(17, this);

    //local variables
    public Button resendButton;
    /**
     * Public, like resendButton and activity, so objects handed this activity can reach the views.
     */
    public EditText codeInput;

    //for intent
    public EasyCool app;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_confirmuser);
        activity = this;
        app = (EasyCool) this.getApplicationContext();

        TextView t = findViewById(R.id.accact_email);
        String email = "Email was sent to: " + (String) EasyCool.userDetails.email + ".";
        t.setText(email);

        Button.OnClickListener confirmcodeClick = new ConfirmUserClickListener(this, 0);
        Button confirmButton = findViewById(R.id.accact_confirmcode_button);
        confirmButton.setOnClickListener(confirmcodeClick);

        Button.OnClickListener resendClick = new ConfirmUserClickListener(this, 1);
        resendButton = findViewById(R.id.accact_resend_confirmationcode_button);
        resendButton.setOnClickListener(resendClick);

        codeInput = findViewById(R.id.accact_confirmationcode_editText);
    }
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if(receiver != null){
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if(receiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Re-enabled on every resume, whatever state the button was left in before the activity
        // paused.
        resendButton.setEnabled(true);
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BA_COGNITO_CONNECTED");
        intentFilter.addAction("BA_COGNITO_SIGNUP");
        intentFilter.addAction("DYNAMO_CREATED_NEW_USER");
        intentFilter.addAction("BA_COGNITO_PWD_FORGOT_EMAIL_SENT");
        intentFilter.addAction("BA_COGNITO_PWD_FORGOT_EMAIL_SUCCESS");
        intentFilter.addAction("BA_COGNITO_PWD_FORGOT_EMAIL_FAIL");
        intentFilter.addAction("AWS_SERVICE_RESEND_CODE_RESPONSE");
        // The filter is rebuilt on each resume, and this registration pairs with the unregister in
        // onPause.
        manager.registerReceiver(receiver, intentFilter);
    }
}
