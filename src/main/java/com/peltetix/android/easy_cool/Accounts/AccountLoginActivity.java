/*
 * Lets a returning user enter an email and password and sign in. The values are stored in
 * EasyCool.userDetails and in the "user_details" preferences, any cached CognitoUser is signed
 * out, and then EasyCool.awsService.login() is called. Both fields are pre-filled from userDetails
 * and watched by LoginTextWatcher instances (0 for email, 1 for password) that receive this
 * activity and its public invalid flags. The outcome arrives as local broadcasts to the
 * EventReceiver, which is registered in onResume and unregistered in onPause and onDestroy.
 */
package com.peltetix.android.easy_cool.Accounts;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserPool;
import com.peltetix.android.easy_cool.EasyCool;
import com.peltetix.android.easy_cool.R;

import app.glue.EventReceiver;

import app.ui.listeners2.LoginTextWatcher;

public class AccountLoginActivity extends AppCompatActivity implements View.OnClickListener {
    //lifecycle data
    public AccountLoginActivity activity;
    public EventReceiver receiver = new EventReceiver(19, this);

    //local data
    public static final String CONFIRM_USER_NAME =
        AccountConfirmUserActivity.class.getCanonicalName();

    //for intent
    public EasyCool app;
    public EditText emailField;
    public EditText passwordField;
    /**
     * Public so the watchers, which are given this activity, can reach them. Both start false, so
     * pre-filled values pass until the flags change.
     */
    public Boolean emailInvalid = false;
    public Boolean passwordInvalid = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        app = (EasyCool) this.getApplicationContext();
        setContentView(R.layout.activity_account_login);

        emailField = findViewById(R.id.acc_email_EditText);

        // userDetails must already exist here or this throws.
        if(EasyCool.userDetails.email != null)
            emailField.setText((String) EasyCool.userDetails.email);

        emailField.addTextChangedListener(new LoginTextWatcher(this,0));

        passwordField = findViewById(R.id.acc_password_EditText);
        if(EasyCool.userDetails.password != null)
            passwordField.setText((String) EasyCool.userDetails.password);

        passwordField.addTextChangedListener(new LoginTextWatcher(this,1));

        Button buttonLogin = findViewById(R.id.login_button);
        buttonLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.login_button) {
                if((!emailInvalid) && (!passwordInvalid) && emailField.getText().length() > 0 && passwordField.getText().length() > 0) {
                    EasyCool.userDetails.email = emailField.getText().toString().toUpperCase();
                    EasyCool.userDetails.password = passwordField.getText().toString();
                    if (EasyCool.userDetails != null) {
                        // Uses the same keys as AccountEmailActivity.saveCredentials: "password",
                        // and "email" in upper case.
                        SharedPreferences settings = getSharedPreferences("user_details", Context.MODE_PRIVATE);
                        settings.edit().putString("password", (String) EasyCool.userDetails.password).apply();
                        settings.edit().putString("email", ((String) EasyCool.userDetails.email).toUpperCase()).apply();
                    }
                    // onResume here does not re-enable this button, so it stays disabled for the
                    // rest of this instance unless other code enables it.
                    findViewById(R.id.login_button).setEnabled(false);
                    // sign out the cached user and drop its stored tokens
                    CognitoUser user = EasyCool.awsService.cognitoUser;
                    if (user != null) {
                        user.signOut();
                    }
                    // Any cached user has been signed out before login() runs.
                    EasyCool.awsService.login();
                }
                else{
                    // The message is chosen in order: an empty field first, then a bad email,
                    // otherwise the password.
                    if(emailField.getText().length() == 0 || passwordField.getText().length() == 0)
                        Toast.makeText(app, "eMail and password must be entered.", Toast.LENGTH_LONG).show();
                    else if(emailInvalid)
                        Toast.makeText(app, "Incorrect eMail address.", Toast.LENGTH_LONG).show();
                    else
                        Toast.makeText(app, "Incorrect password", Toast.LENGTH_LONG).show();
                }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if(receiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);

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
        // This registration pairs with the unregister in onPause; the filter is rebuilt on every
        // resume.
        manager.registerReceiver(receiver, intentFilter);

        }
}
