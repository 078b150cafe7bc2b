/*
 * Confirmation screen for deleting the signed-in account. It shows the stored email and password
 * in two fields. A click starts an AwsServiceTask with mode 2 on a new thread, then asks the
 * cached CognitoUser to delete itself in the background. With no cached user it instead broadcasts
 * a FAILED "BA_COGNITO_USER_DELETED" bundle. The receiver's filter adds that action and
 * "BA_AWS_DELETE_DATA" to the common account actions, so both outcomes reach this screen while it
 * is resumed. The back button is handled by ButtonClickListener with code 8.
 */
package com.peltetix.android.easy_cool.Accounts;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.aws.AwsServiceTask;

import androidx.appcompat.app.AppCompatActivity;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser;
import com.peltetix.android.easy_cool.AWS.AWS_Service;
import com.peltetix.android.easy_cool.EasyCool;
import com.peltetix.android.easy_cool.R;

import app.glue.EventReceiver;

import app.ui.listeners.ButtonClickListener;

public class Account_Delete extends AppCompatActivity implements View.OnClickListener {
    public Account_Delete activity;

    /**
     * Holds the canonical class name of AccountConfirmUserActivity.
     */
    public static final String CONFIRM_USER_NAME =
            AccountConfirmUserActivity.class.getCanonicalName();
    public EasyCool app;

    public EventReceiver receiver = new EventReceiver(21, this);

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.acc_action_button) {
            AWS_Service service = EasyCool.awsService;
            // start the service task on a background thread
            new Thread(new AwsServiceTask(service, 2)).start();
            service = EasyCool.awsService;
            // Read after the thread has started.
            CognitoUser retVal = service.cognitoUser;
            if (retVal == null) {
                // The failure bundle carries "STATE" = "FAILED" and a "MESSAGE" text. It is sent
                // under the action this screen's own filter includes, so it reaches the receiver
                // registered while the screen is resumed.
                Bundle data = new Bundle();
                data.putString("STATE", "FAILED");
                data.putString("MESSAGE", "Cannot remove account without first logging in.");
                service.broadcastBundle("BA_COGNITO_USER_DELETED", "STATE", data);
                return;
            }
            // Deletion runs in the background, and its outcome goes to service.deleteUserHandler.
            retVal.deleteUserInBackground(service.deleteUserHandler);
        }
    }
        @Override
        public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_to_delete);
            activity = this;
            app  = (EasyCool) this.getApplicationContext();
            Button buttonDelete = findViewById(R.id.acc_action_button);
            buttonDelete.setOnClickListener(this);
            Button b_Back = findViewById(R.id.delete_back_button);
            b_Back.setOnClickListener(new ButtonClickListener(8, this));
            EditText textView = findViewById(R.id.acc_first_EditText);
            // userDetails must exist here. A null email or password leaves that field as the
            // layout defines it.
            String userName = (String) EasyCool.userDetails.email;
            if (userName != null) {
                textView.setText(userName);
            }
            textView = findViewById(R.id.acc_second_EditText);
            String password = (String) EasyCool.userDetails.password;
            if (password != null) {
                textView.setText(password);
            }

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
            LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("BA_COGNITO_CONNECTED");
            intentFilter.addAction("BA_COGNITO_SIGNUP");
            intentFilter.addAction("DYNAMO_CREATED_NEW_USER");
            intentFilter.addAction("BA_COGNITO_PWD_FORGOT_EMAIL_SENT");
            intentFilter.addAction("BA_COGNITO_PWD_FORGOT_EMAIL_SUCCESS");
            intentFilter.addAction("BA_COGNITO_PWD_FORGOT_EMAIL_FAIL");
            intentFilter.addAction("AWS_SERVICE_RESEND_CODE_RESPONSE");
            intentFilter.addAction("BA_AWS_DELETE_DATA");
            // These two actions are in addition to the list the other account screens use.
            intentFilter.addAction("BA_COGNITO_USER_DELETED");
            manager.registerReceiver(receiver, intentFilter);
        }
}
