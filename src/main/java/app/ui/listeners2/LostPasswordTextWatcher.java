/*
 * Validates the new password and the confirmation code on the lost-password screen after each
 * edit. Mode 0 checks the password input and any other mode checks the code input. Each failure
 * shows an error on its field, and the result goes into passwordRejected or codeRejected.
 */
package app.ui.listeners2;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.peltetix.android.easy_cool.Accounts.AccountLostPasswordActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LostPasswordTextWatcher implements TextWatcher {
	public final int mode;
	public final AccountLostPasswordActivity activity;

	public LostPasswordTextWatcher(AccountLostPasswordActivity activity, int mode) {
		this.mode = mode;
		this.activity = activity;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// Only afterTextChanged does any work; the other two callbacks ignore every mode.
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

				final String password = activity.passwordInput.getText().toString();
				// Needs a lowercase letter, an uppercase letter and a digit, plus a leading
				// character from the listed set followed by 7 to 20 more. For example, "password1"
				// fails because it has no uppercase letter.
				final Pattern pattern = Pattern.compile("^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)[a-zA-Z\\d!@#$%^&*()\\-=+{}|?>.<,:;~`].{7,20}$");
				final Matcher matcher = pattern.matcher(password);
				if (!matcher.matches()) {
					activity.passwordInput.setError(
							"Password must have 8 to 20 characters including one uppercase letter, one lowercase letter, and one number.");
					activity.passwordRejected = Boolean.TRUE;
				} else {
					activity.passwordRejected = Boolean.FALSE;
				}
				break;
			}
			default: {
				final String confNumber = activity.codeInput.getText().toString();

				// The code must be exactly six digits: "123456" passes, while "12345" and "12345a"
				// are rejected. The length test also rejects an empty field.
				if (confNumber.length() != 6 || !TextUtils.isDigitsOnly(confNumber)) {
					activity.codeInput.setError("Invalid confirmation number");
					activity.codeRejected = Boolean.TRUE;
				} else {
					activity.codeRejected = Boolean.FALSE;
				}
				break;
			}
		}
	}
}
