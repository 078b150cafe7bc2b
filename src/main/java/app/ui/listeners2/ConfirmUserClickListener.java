/*
 * Handles the two actions of the account confirmation screen, chosen by mode: mode 0 submits the
 * typed confirmation code and any other mode asks for a new code. Both identify the user by the
 * email stored in EasyCool.userDetails and leave the outcome to the handlers held by
 * EasyCool.awsService.
 */
package app.ui.listeners2;

import android.view.View;
import android.widget.Toast;

import com.peltetix.android.easy_cool.AWS.AWS_Service;
import com.peltetix.android.easy_cool.Accounts.AccountConfirmUserActivity;
import com.peltetix.android.easy_cool.EasyCool;

public final class ConfirmUserClickListener implements View.OnClickListener {
	public final int mode;
	public final AccountConfirmUserActivity activity;

	public ConfirmUserClickListener(AccountConfirmUserActivity activity, int mode) {
		this.mode = mode;
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (mode) {
			case 0: {

				// Only codes of five or more characters are sent; for example, "1234" just shows a
				// toast.
				if (activity.codeInput.getText().toString().length() > 4) {
					AWS_Service AWSs = EasyCool.awsService;
					final String value = (String) EasyCool.userDetails.email;
					final String confString = activity.codeInput.getText().toString();
					AWSs.userPool.getUser(value).confirmSignUpInBackground(confString, false, AWSs.confirmSignUpHandler);
				} else {
					Toast.makeText(activity.app, "Please enter a valid number.", Toast.LENGTH_SHORT).show();
				}
				break;
			}
			default: {
				// Disabled before the request goes out, so further taps are ignored while it stays
				// disabled.
				activity.resendButton.setEnabled(false);
				AWS_Service AWSs = EasyCool.awsService;
				String un = (String) EasyCool.userDetails.email;
				AWSs.userPool.getUser(un).resendConfirmationCodeInBackground(AWSs.resendCodeHandler);
				break;
			}
		}
	}
}
