/*
 * Opens one of the account screens from the main account screen, with the target activity chosen
 * by mode. Each click starts a new activity from screen.
 */
package app.ui.listeners2;

import android.content.Intent;
import android.view.View;

import com.peltetix.android.easy_cool.Accounts.AccountLoginActivity;
import com.peltetix.android.easy_cool.Accounts.AccountUserNameActivity;
import com.peltetix.android.easy_cool.Accounts.Account_Delete;
import com.peltetix.android.easy_cool.Accounts.Account_LostP_emailActivity;
import com.peltetix.android.easy_cool.Accounts.Account_MainScreen;

public final class MainScreenClickListener implements View.OnClickListener {
	public final int mode;
	public final Account_MainScreen screen;

	public MainScreenClickListener(Account_MainScreen screen, int mode) {

		this.mode = mode;
		this.screen = screen;
	}

	@Override
	public final void onClick(View v) {
		// Mode 0 opens login, 1 the user name screen and 2 the lost-password email screen. Every
		// other value opens Account_Delete, so an unexpected mode leads to the delete screen.
		switch (mode) {
			case 0: {
				screen.startActivity(new Intent(screen, AccountLoginActivity.class));
				break;
			}
			case 1: {
				screen.startActivity(new Intent(screen, AccountUserNameActivity.class));
				break;
			}
			case 2: {
				screen.startActivity(new Intent(screen, Account_LostP_emailActivity.class));
				break;
			}
			default: {
				screen.startActivity(new Intent(screen, Account_Delete.class));
				break;

			}
		}
	}
}
