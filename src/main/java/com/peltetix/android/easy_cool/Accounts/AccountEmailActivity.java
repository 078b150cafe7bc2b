/*
 * Collects an email address and password and starts either a sign-up or a forgot-password request
 * on the Cognito user pool held by EasyCool.awsService. onClick checks the public emailInvalid and
 * passwordInvalid flags, which the EmailTextWatcher instances are given this activity to reach. It
 * then copies the values into EasyCool.userDetails, disables the pressed button, signs out any
 * cached CognitoUser and calls the pool. Results come back as local broadcasts to the
 * EventReceiver, which is registered only between onResume and onPause; onResume also re-enables
 * both buttons. onActivityResult completes a pending forgot-password continuation with a code and
 * a new password.
 */
package com.peltetix.android.easy_cool.Accounts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserPool;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ForgotPasswordContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.ForgotPasswordHandler;
import com.peltetix.android.easy_cool.AWS.AWS_Service;
import com.peltetix.android.easy_cool.EasyCool;
import com.peltetix.android.easy_cool.R;

import androidx.activity.result.contract.ActivityResultContracts;

import app.glue.EventReceiver;

import handlers.ResultCallback;

import java.util.HashMap;

import androidx.activity.result.ActivityResultLauncher;

import app.ui.listeners2.EmailTextWatcher;

import user.UserDetails;

public class AccountEmailActivity extends AppCompatActivity implements View.OnClickListener {
    public static final int REQUEST_CODE = 0;

    //lifecycle variables
    public AccountEmailActivity activity;
    public EventReceiver receiver = new EventReceiver(18, this);

    //local variables
    public EditText emailField;
    public EditText passwordField;
    /**
     * Both flags start false, so values pre-filled in onCreate pass the check unless the flags are
     * changed.
     */
    public Boolean emailInvalid = false;
    public Boolean passwordInvalid = false;

     //for intent
    public EasyCool app;

    /**
     * Registered in a field initializer, so registration happens before the activity is started,
     * as AndroidX requires. Results go to a ResultCallback that holds this activity.
     */
    public final ActivityResultLauncher resultLauncher = (ActivityResultLauncher) registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ResultCallback(this));


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);
        // Only request code 3500 is handled, and only with RESULT_OK; any other code or result
        // does nothing beyond the super call.
        switch (requestCode) {
            case 3500:
                if (resultCode == Activity.RESULT_OK) {
                    String result = resultIntent.getStringExtra("confirmation");
                    // The result intent carries the verification code under "confirmation" and the
                    // new password under "password". The password also replaces the stored one and
                    // the text in the field.
                    String passResult = resultIntent.getStringExtra("password");
                    EasyCool.userDetails.password = passResult;
                    passwordField.setText(passResult);
                    // finish the pending forgot-password flow with the code and the new password
                    ForgotPasswordContinuation continuation = EasyCool.awsService.forgotPasswordContinuation;
                    continuation.setVerificationCode(result);
                    continuation.setPassword(passResult);
                    // Runs only after both the code and the password are set on the continuation.
                    // The continuation must already be stored on awsService, or
                    // setVerificationCode throws. The outcome is reported through the SDK handler,
                    // not here.
                    continuation.continueTask();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {

            if(v.getId() == R.id.acc_fEmail_button){
                // All four conditions must hold. An empty field fails even when neither flag is
                // set.
                if ((!emailInvalid) && (!passwordInvalid) && emailField.getText().length() > 0 && passwordField.getText().length() > 0) {
                    EasyCool.userDetails.email = emailField.getText().toString().toUpperCase();
                    EasyCool.userDetails.password = passwordField.getText().toString();
                    saveCredentials();
                    // Stays disabled until the next onResume, which stops a second sign-up from
                    // starting while the first is pending.
                    findViewById(R.id.acc_fEmail_button).setEnabled(false);
                    // sign out the cached user and drop its stored tokens
                    CognitoUser user = EasyCool.awsService.cognitoUser;
                    if (user != null) {
                        user.signOut();
                    }
                    AWS_Service service = EasyCool.awsService;
                    UserDetails details = EasyCool.userDetails;
                    // The names were set on userDetails by AccountUserNameActivity before it
                    // started this screen. They are added to the shared service.userAttributes
                    // before the sign-up call reads that object.
                    service.userAttributes.addAttribute("name", (String) details.firstName);
                    service.userAttributes.addAttribute("family_name", (String) details.lastName);
                    service.userAttributes.addAttribute("email", (String) details.email);
                    // The email is the username and no validation data is sent. The result is
                    // delivered asynchronously to service.signUpHandler.
                    service.userPool.signUpInBackground((String) details.email, (String) details.password, service.userAttributes, null, service.signUpHandler);
                }
                else{
                    // The message is chosen in order: an empty field first, then a bad email,
                    // otherwise the password. For example, a flagged email with both fields filled
                    // gives "Incorrect eMail address."
                    if(emailField.getText().length() == 0 || passwordField.getText().length() == 0)
                        Toast.makeText(app, "eMail and password must be entered.", Toast.LENGTH_LONG).show();
                    else if(emailInvalid)
                        Toast.makeText(app, "Incorrect eMail address.", Toast.LENGTH_LONG).show();
                    else
                        Toast.makeText(app, "Incorrect password", Toast.LENGTH_LONG).show();

                }
            }
            else if(v.getId() == R.id.acc_new_id_button){
                // A reset needs only a valid, non-empty email; the password field is ignored on
                // this path.
                if(!emailInvalid && emailField.getText().length() > 0){
                    findViewById(R.id.acc_new_id_button).setEnabled(false);
                    EasyCool.userDetails.email = emailField.getText().toString().toUpperCase();
                    // sign out the cached user and drop its stored tokens
                    CognitoUser user = EasyCool.awsService.cognitoUser;
                    if (user != null) {
                        user.signOut();
                    }
                    AWS_Service service = EasyCool.awsService;
                    String email = emailField.getText().toString().toUpperCase();
                    // Uses the same upper-cased email that was just stored in userDetails. getUser
                    // builds the CognitoUser for that name, and the reset steps are reported to
                    // service.forgotPasswordHandler.
                    service.userPool.getUser(email).forgotPasswordInBackground(service.forgotPasswordHandler);
                }
                else
                    Toast.makeText(app, "Incorrect eMail address.", Toast.LENGTH_LONG).show();
            }
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_email);
        activity = this;
        app = (EasyCool) this.getApplicationContext();

        View buttonEmail = findViewById(R.id.acc_fEmail_button);
        buttonEmail.setOnClickListener(this);
        View buttonPassword = findViewById(R.id.acc_new_id_button);
        buttonPassword.setOnClickListener(this);

        emailField = findViewById(R.id.acc_email_EditText);
        // userDetails must be non-null here. Each field is left empty when its stored value is
        // null.
        if(EasyCool.userDetails.email != null)
            emailField.setText((String) EasyCool.userDetails.email);

        // The second argument tells the watchers apart: 0 for the email field, 1 for the password
        // field.
        emailField.addTextChangedListener(new EmailTextWatcher(this,0));

        passwordField = findViewById(R.id.acc_password_EditText);
        if(EasyCool.userDetails.password != null)
            passwordField.setText((String) EasyCool.userDetails.password);

        passwordField.addTextChangedListener(new EmailTextWatcher(this,1));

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
        manager.registerReceiver(receiver, intentFilter);
        // Undoes the setEnabled(false) from onClick each time the screen comes back.
        findViewById(R.id.acc_new_id_button).setEnabled(true);
        findViewById(R.id.acc_fEmail_button).setEnabled(true);
    }

    /**
     * Writes the password and the upper-cased email to the "user_details" preferences under the
     * same keys AccountLoginActivity uses, with one apply per key. The email must be non-null, or
     * toUpperCase throws; onClick always sets it first.
     */
    public final void saveCredentials() {
        if (EasyCool.userDetails != null) {
            SharedPreferences settings = getSharedPreferences("user_details", Context.MODE_PRIVATE);
            settings.edit().putString("password", (String) EasyCool.userDetails.password).apply();
            settings.edit().putString("email", ((String) EasyCool.userDetails.email).toUpperCase()).apply();
        }
    }
}
