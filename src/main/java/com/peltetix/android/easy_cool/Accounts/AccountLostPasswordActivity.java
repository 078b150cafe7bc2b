/*
 * Screen for finishing a password reset. It has two text fields, each watched by a
 * LostPasswordTextWatcher (0 for passwordInput, 1 for codeInput), and a confirm button handled by
 * ButtonClickListener with code 7. When started with an "email" extra, it upper-cases the address,
 * stores it in EasyCool.userDetails and starts forgotPasswordInBackground at once, so the reset
 * request goes out as the screen opens. Progress is broadcast locally to the EventReceiver, which
 * is registered with buildIntentFilter's actions only between onResume and onPause.
 */
package com.peltetix.android.easy_cool.Accounts;

import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.peltetix.android.easy_cool.AWS.AWS_Service;
import com.peltetix.android.easy_cool.EasyCool;
import com.peltetix.android.easy_cool.R;

import app.glue.EventReceiver;

import app.ui.listeners.ButtonClickListener;

import app.ui.listeners2.LostPasswordTextWatcher;

public class AccountLostPasswordActivity extends AppCompatActivity {
    public static final int REQUEST_CODE = 0;
        //lifecycle variables
        public AccountLostPasswordActivity activity;
        public EventReceiver receiver = new EventReceiver(20, this);
        public EditText passwordInput;
        //local variables
        public Boolean codeRejected = false;
        /**
         * Both flags start false and are public so objects handed this activity can reach them.
         */
        public Boolean passwordRejected = false;
        //for intent
        public EasyCool context;
        public EditText codeInput;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_lostpassword);
        activity = this;

        passwordInput = findViewById(R.id.acclp_password_EditText);
        // Throws ClassCastException if the application object is not an EasyCool.
        context = (EasyCool) activity.getApplicationContext();

        passwordInput.addTextChangedListener(new LostPasswordTextWatcher(this, 0));

        codeInput = findViewById(R.id.acclp_newpassword_EditText);

        codeInput.addTextChangedListener(new LostPasswordTextWatcher(this, 1));

        Button buttonEmail = findViewById(R.id.acclp_confirmpassword_button);
        buttonEmail.setOnClickListener(new ButtonClickListener(7, this));

        // Without the extra, no request starts here and userDetails.email keeps its previous
        // value.
        if (getIntent().hasExtra("email")) {
            String email = getIntent().getStringExtra("email");
            // The account signed in after the reset is this one
            EasyCool.userDetails.email = email.toUpperCase();
            AWS_Service service = EasyCool.awsService;
            // Upper-cased like the stored value, so the username matches the form used by sign-up
            // and login. The reset steps are reported to service.forgotPasswordHandler.
            service.userPool.getUser(email.toUpperCase()).forgotPasswordInBackground(service.forgotPasswordHandler);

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
            // A fresh filter is built on each resume.
            LocalBroadcastManager.getInstance(this).registerReceiver(receiver, buildIntentFilter());
        }
        /**
         * Returns a new filter with the seven account actions, the same list the other account
         * screens build inline. It is static, so no instance is needed to build it.
         */
        public static IntentFilter buildIntentFilter() {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("BA_COGNITO_CONNECTED");
            intentFilter.addAction("BA_COGNITO_SIGNUP");
            intentFilter.addAction("DYNAMO_CREATED_NEW_USER");
            intentFilter.addAction("BA_COGNITO_PWD_FORGOT_EMAIL_SENT");
            intentFilter.addAction("BA_COGNITO_PWD_FORGOT_EMAIL_SUCCESS");
            intentFilter.addAction("BA_COGNITO_PWD_FORGOT_EMAIL_FAIL");
            intentFilter.addAction("AWS_SERVICE_RESEND_CODE_RESPONSE");
            return intentFilter;
        }
}
