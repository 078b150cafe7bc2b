/*
 * First step of account creation: collects a first and last name. onClick accepts them only when
 * both fields are non-empty and neither public invalid flag is set; the UserNameTextWatcher
 * instances are given this activity to reach those flags. It stores the names in
 * EasyCool.userDetails and in the "user_details" preferences under "userName" and "familyName",
 * then starts AccountEmailActivity, which sends them as sign-up attributes. Back presses go to an
 * ActionTask with code 6 through the dispatcher.
 */
package com.peltetix.android.easy_cool.Accounts;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import androidx.activity.OnBackPressedDispatcher;

import com.peltetix.android.easy_cool.EasyCool;
import com.peltetix.android.easy_cool.R;

import app.ui.listeners.ActionTask;

import app.ui.listeners2.UserNameTextWatcher;

import user.UserDetails;

public class AccountUserNameActivity extends AppCompatActivity implements View.OnClickListener {

    public EditText firstNameField;
    public EditText lastNameField;
    //lifecycle data
    public AccountUserNameActivity activity;
    /**
     * Not initialised where declared; onCreate sets both flags to false before any click can reach
     * onClick.
     */
    public Boolean firstNameInvalid;
    public Boolean lastNameInvalid;

    /**
     * Taken when the object is built, so it is ready before onCreate adds the callback.
     */
    public final OnBackPressedDispatcher dispatcher = getOnBackPressedDispatcher();

    @Override
    public void onClick(View v) {

        if ((!firstNameInvalid) && (!lastNameInvalid) && firstNameField.getText().length() > 0 && lastNameField.getText().length() > 0) {
            String firstName = firstNameField.getText().toString();
            String lastName = lastNameField.getText().toString();
            // Creates userDetails when it is absent so the assignments below have a target.
            if (EasyCool.userDetails == null)
                EasyCool.userDetails = new UserDetails();
            EasyCool.userDetails.firstName = firstName;
            EasyCool.userDetails.lastName = lastName;
            SharedPreferences settings = getSharedPreferences("user_details", Context.MODE_PRIVATE);
            settings.edit().putString("userName", (String) EasyCool.userDetails.firstName).apply();
            settings.edit().putString("familyName", (String) EasyCool.userDetails.lastName).apply();

            // This activity is not finished here, so it stays below the email screen.
            startActivity(new Intent(this, AccountEmailActivity.class));
        }
        else{
            // The message is chosen in order: an empty field first, then the first name, otherwise
            // the last name.
            if(firstNameField.getText().length() == 0 || lastNameField.getText().length() == 0)
                Toast.makeText(activity, "Please enter first and last name.", Toast.LENGTH_SHORT).show();
            else if(firstNameInvalid)
                Toast.makeText(activity, "Please enter a first name.", Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(activity, "Please enter a last name.", Toast.LENGTH_SHORT).show();

        }

    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_username);
        activity = this;
        firstNameInvalid = false;
        lastNameInvalid = false;

        View button = findViewById(R.id.acc_action_button);
        button.setOnClickListener(this);

        firstNameField = findViewById(R.id.acc_first_EditText);
        // userDetails must already exist here or this throws. A null name leaves its field empty.
        if(EasyCool.userDetails.firstName != null)
            firstNameField.setText((String) EasyCool.userDetails.firstName);
        firstNameField.addTextChangedListener(new UserNameTextWatcher(this,0));

        lastNameField = findViewById(R.id.acc_second_EditText);
        if(EasyCool.userDetails.lastName != null)
            lastNameField.setText((String) EasyCool.userDetails.lastName);

        lastNameField.addTextChangedListener(new UserNameTextWatcher(this,1));

        // The callback is added without a lifecycle owner, so it stays with the dispatcher for as
        // long as the dispatcher exists.
        dispatcher.addCallback(new ActionTask(this, 6));

    }
}
