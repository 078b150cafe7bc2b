/*
 * Validates the email or password field of the account email screen after each edit: mode 0 checks
 * the email and any other mode checks the password. Each check reads the field itself rather than
 * the Editable passed in. A failure sets an error message on the field, and the result goes into
 * the activity's emailInvalid or passwordInvalid flag.
 */
package app.ui.listeners2;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;

import com.peltetix.android.easy_cool.Accounts.AccountEmailActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class EmailTextWatcher implements TextWatcher {
	public final int mode;
	public final AccountEmailActivity activity;

	public EmailTextWatcher(AccountEmailActivity activity, int mode) {
		this.mode = mode;
		this.activity = activity;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// No mode reacts before or during an edit; all checks run in afterTextChanged.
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

				// The email is uppercased before matching, and an empty field fails without the
				// pattern being tried.
				String email = activity.emailField.getText().toString().toUpperCase();

				if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
					activity.emailField.setError("Must be a valid email address");
					activity.emailInvalid = Boolean.TRUE;
				} else {
					activity.emailInvalid = false;
				}
				break;
			}
			default: {
				final String password = activity.passwordField.getText().toString();
				// Lookaheads require a lowercase letter, an uppercase letter and a digit. After
				// that, one character from the listed set must be followed by 7 to 20 more of any
				// kind, so "Abcdefg1" passes and "abcdefg1" fails.
				Pattern pattern = Pattern.compile("^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)[a-zA-Z\\d!@#$%^&*()\\-=+{}|?>.<,:;~`].{7,20}$");
				Matcher matcher = pattern.matcher(password);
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
