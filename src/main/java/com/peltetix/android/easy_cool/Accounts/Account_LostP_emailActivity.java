/*
 * Shows the stored email in the acc_email_EditText view and gives that view, not its text, to a
 * BluetoothCheckBoxListener with mode 2 on the continue button. Whatever the field holds at click
 * time is therefore reachable from the listener. userDetails must already exist, and a null email
 * leaves the field as the layout defines it.
 */
package com.peltetix.android.easy_cool.Accounts;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import startup.BluetoothCheckBoxListener;

import com.peltetix.android.easy_cool.EasyCool;
import com.peltetix.android.easy_cool.R;

public class Account_LostP_emailActivity extends AppCompatActivity {
    public static final int REQUEST_CODE = 0;

    //lifecycle variables
    public Account_LostP_emailActivity activity;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_levo);
        activity = this;
        TextView textView = findViewById(R.id.acc_email_EditText);
        String userName = (String) EasyCool.userDetails.email;
        if (userName != null) {
            textView.setText(userName);
        }
        Button button = findViewById(R.id.accact_continue_levo_button);
        button.setOnClickListener(new BluetoothCheckBoxListener(this,textView,2));

    }
}
