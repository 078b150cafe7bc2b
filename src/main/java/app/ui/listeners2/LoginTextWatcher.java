/*
 * Validates the login screen's fields after each edit: mode 0 checks the email field and any other
 * mode checks the password field. Fields are read from the activity, not from the Editable
 * argument. Each result is stored in emailInvalid or passwordInvalid, and a failure also shows an
 * error on the field.
 */
package app.ui.listeners2;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;

import com.peltetix.android.easy_cool.Accounts.AccountLoginActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LoginTextWatcher implements TextWatcher {
	public final int mode;

	public final AccountLoginActivity activity;

	public LoginTextWatcher(AccountLoginActivity activity, int mode) {
		this.mode = mode;
		this.activity = activity;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// Edits are not inspected before or while they happen; validation waits for
		// afterTextChanged.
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

				String email = activity.emailField.getText().toString().toUpperCase();

				// Matching runs on the uppercased text, and an empty field is rejected before the
				// pattern is tried.
				if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
					activity.emailField.setError("Must be a valid email address");
					activity.emailInvalid = Boolean.TRUE;
				} else {
					activity.emailInvalid = Boolean.FALSE;
				}
				break;
			}
			default: {
				final String password = activity.passwordField.getText().toString();
				// Requires a lowercase letter, an uppercase letter and a digit anywhere, plus one
				// leading character from the listed set followed by 7 to 20 more, for 8 to 21 in
				// all; "Passw0rd" matches.
				final Pattern pattern = Pattern.compile("^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)[a-zA-Z\\d!@#$%^&*()\\-=+{}|?>.<,:;~`].{7,20}$");
				final Matcher matcher = pattern.matcher(password);
				if (!matcher.matches()) {
					activity.passwordField.setError(
							"Password must have eight characters including one uppercase letter, one lowercase letter, and one number.");
					activity.passwordInvalid = Boolean.TRUE;
				} else {
					activity.passwordInvalid = Boolean.FALSE;
				}
				break;
			}
		}
	}
}
