/*
 * Checks the first or last name on the user name screen after each edit: mode 0 covers the first
 * name field and any other mode the last name field. Each name must be 2 to 20 characters long. A
 * failure shows an error and sets firstNameInvalid or lastNameInvalid.
 */
package app.ui.listeners2;

import android.text.Editable;
import android.text.TextWatcher;

import com.peltetix.android.easy_cool.Accounts.AccountUserNameActivity;

public final class UserNameTextWatcher implements TextWatcher {
	public final int mode;
	public final AccountUserNameActivity activity;

	public UserNameTextWatcher(AccountUserNameActivity activity, int mode) {

		this.mode = mode;
		this.activity = activity;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

		// Nothing is checked before or during an edit.
		switch (mode) {
			case 0: {

				break;
			}
			case 1: {

				break;
			}
		}

	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		switch (mode) {
			case 0: {

				break;
			}
			case 1: {

				break;
			}
		}
	}

	@Override
	public final void afterTextChanged(Editable s) {
		switch (mode) {
			case 0: {
				final String first_name = activity.firstNameField.getText().toString();

				// The bounds are inclusive: "Al" and a 20-character name pass, while "A" or a
				// 21-character name fail. The length counts every character, spaces included.
				if (first_name.length() > 20 || first_name.length() < 2) {
					activity.firstNameField.setError("Must be 2-20 characters");
					activity.firstNameInvalid = Boolean.TRUE;
				} else {
					activity.firstNameInvalid = Boolean.FALSE;
				}
				break;
			}
			default: {
				final String last_name = activity.lastNameField.getText().toString();

				if (last_name.length() > 20 || last_name.length() < 2) {
					activity.lastNameField.setError("Must be 2-20 characters");
					activity.lastNameInvalid = Boolean.TRUE;
				} else {
					activity.lastNameInvalid = Boolean.FALSE;
				}
				break;
			}
		}
	}
}
