/*
 * Entry screen of the account flow. The login, create, lost-password and skip buttons each get a
 * MainScreenClickListener holding this activity and an index from 0 to 3, which tells them apart.
 * A debug button is hidden. Back presses are handled by a FlagBoundTask created with true, added
 * to the dispatcher that was obtained when the object was built.
 */
package com.peltetix.android.easy_cool.Accounts;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import androidx.activity.OnBackPressedDispatcher;

import com.peltetix.android.easy_cool.R;

import app.ui.listeners2.FlagBoundTask;
import app.ui.listeners2.MainScreenClickListener;

public class Account_MainScreen extends AppCompatActivity {
    public static final int REQUEST_CODE = 0;

    //local data

    public final OnBackPressedDispatcher dispatcher = getOnBackPressedDispatcher();
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_main);
        Button b_Login = findViewById(R.id.login_main_button);
        b_Login.setOnClickListener(new MainScreenClickListener(this, 0));
        Button b_Create = findViewById(R.id.create_main_button);
        b_Create.setOnClickListener(new MainScreenClickListener(this, 1));

        Button b_lost_p = findViewById(R.id.lost_password_button);
        b_lost_p.setOnClickListener(new MainScreenClickListener(this, 2));

        Button b_skip = findViewById(R.id.skip_account_button);
        b_skip.setOnClickListener(new MainScreenClickListener(this, 3));

        Button b_Testing = findViewById(R.id.debug_button);
        // INVISIBLE rather than GONE keeps the button's space in the layout. No listener is
        // attached to it here.
        b_Testing.setVisibility(View.INVISIBLE);
        // A new callback is added on each onCreate.
        dispatcher.addCallback(new FlagBoundTask(true));
    }


}
