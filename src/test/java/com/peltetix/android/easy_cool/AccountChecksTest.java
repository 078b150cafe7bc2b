/*
 * Drives each account screen under Robolectric: it types into fields, clicks buttons and checks
 * the field error or toast text the screen produces. Each test opens a fresh screen through Host.
 * tap returns the newest toast, so every assertion reads the message from its own click.
 */
package com.peltetix.android.easy_cool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.peltetix.android.easy_cool.Accounts.AccountConfirmUserActivity;
import com.peltetix.android.easy_cool.Accounts.AccountEmailActivity;
import com.peltetix.android.easy_cool.Accounts.AccountLoginActivity;
import com.peltetix.android.easy_cool.Accounts.AccountLostPasswordActivity;
import com.peltetix.android.easy_cool.Accounts.AccountUserNameActivity;
import com.peltetix.android.easy_cool.Accounts.Account_Delete;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.host.Host;

// The account screens' input checks, which refuse before anything is sent
@RunWith(RobolectricTestRunner.class)
public class AccountChecksTest {
    private static Activity open(Class<? extends Activity> screen) {
        Host.phoneReady(RuntimeEnvironment.getApplication());
        return Host.start(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    private static String tap(Activity screen, int button) {
        screen.findViewById(button).performClick();
        // The idle lets work posted by the click run before the toast is read.
        Host.idle(100);
        return ShadowToast.getTextOfLatestToast();
    }

    private static EditText field(Activity screen, int id, String text) {
        EditText field = screen.findViewById(id);
        field.setText(text);
        return field;
    }

    @Test
    public void namesMustBeGivenAndHave2To20Characters() {
        Activity names = open(AccountUserNameActivity.class);
        assertEquals("Please enter first and last name.", tap(names, R.id.acc_action_button));
        EditText first = field(names, R.id.acc_first_EditText, "A");
        field(names, R.id.acc_second_EditText, "Lee");
        // The field error appears as soon as the text is set, before any click; the next tap then
        // gives a toast asking for the first name.
        assertEquals("Must be 2-20 characters", first.getError().toString());
        assertEquals("Please enter a first name.", tap(names, R.id.acc_action_button));
        first.setText("Al");
        // This name has 21 characters, one more than allowed; the 20-character name below passes,
        // and the screen moves on to AccountEmailActivity.
        EditText last = field(names, R.id.acc_second_EditText, "L23456789012345678901");
        assertEquals("Must be 2-20 characters", last.getError().toString());
        assertEquals("Please enter a last name.", tap(names, R.id.acc_action_button));
        last.setText("L2345678901234567890");
        names.findViewById(R.id.acc_action_button).performClick();
        assertEquals(AccountEmailActivity.class, Host.follow(names).getClass());
    }

    @Test
    public void emailAndPasswordFollowTheirRules() {
        // The sign-up email screen and the login screen share these rules, so the same steps run
        // on both, each with its own button.
        for (Class<? extends Activity> type : java.util.List.of(AccountEmailActivity.class, AccountLoginActivity.class)) {
            Activity screen = open(type);
            int button = type == AccountEmailActivity.class ? R.id.acc_fEmail_button : R.id.login_button;
            EditText email = field(screen, R.id.acc_email_EditText, "ann@example");
            EditText password = field(screen, R.id.acc_password_EditText, "Secret12");
            assertEquals("Must be a valid email address", email.getError().toString());
            assertEquals("Incorrect eMail address.", tap(screen, button));
            email.setText("ann@example.com");
            // Each wrong password breaks one rule: no uppercase, no lowercase, no digit, seven
            // characters, 22 characters.
            for (String wrong : new String[] {"secret12", "SECRET12", "Secretab", "Secre12", "Sa12345678901234567890"}) {
                // Clearing the error first stops a leftover error from the previous value from
                // making the check pass.
                password.setError(null);
                password.setText(wrong);
                // The wrong password is the assertion message, so a failure names the value that
                // was let through.
                assertEquals(wrong, "Password must have eight characters including one uppercase letter, one lowercase letter, and one number.",
                        password.getError().toString());
            }
            assertEquals("Incorrect password", tap(screen, button));
            password.setError(null);
            // 21 characters with upper case, lower case and a digit set no error, so 22 is the
            // first length refused.
            password.setText("Sa1234567890123456789");
            assertNull(password.getError());
        }
    }

    @Test
    public void codesMustHaveTheirLength() {
        Activity confirm = open(AccountConfirmUserActivity.class);
        // Four digits are too few for the confirmation code.
        field(confirm, R.id.accact_confirmationcode_editText, "1234");
        assertEquals("Please enter a valid number.", tap(confirm, R.id.accact_confirmcode_button));

        Activity reset = open(AccountLostPasswordActivity.class);
        assertEquals("Must enter password and confirmation", tap(reset, R.id.acclp_confirmpassword_button));
        // On this screen the code goes into acclp_newpassword_EditText, and the new password into
        // acclp_password_EditText.
        EditText code = field(reset, R.id.acclp_newpassword_EditText, "12345a");
        assertEquals("Invalid confirmation number", code.getError().toString());
        EditText password = field(reset, R.id.acclp_password_EditText, "newpass12");
        assertEquals("Incorrect confirmation number.", tap(reset, R.id.acclp_confirmpassword_button));
        code.setText("123456");
        // Once the code has six digits, the check moves on to the password, which has no uppercase
        // letter.
        assertEquals("Incorrect password", tap(reset, R.id.acclp_confirmpassword_button));
    }

    @Test
    public void deletingNeedsASignedInUser() {
        Activity delete = open(Account_Delete.class);
        // Waits 3000 ms before the click. The test then needs both toasts and asserts them again
        // after Host.until returns.
        Host.idle(3000);
        delete.findViewById(R.id.acc_action_button).performClick();
        Host.until(() -> ShadowToast.showedToast("Cannot remove account without first logging in.")
                && ShadowToast.showedToast("Please log in before deleting data."));
        assertEquals(true, ShadowToast.showedToast("Cannot remove account without first logging in."));
        assertEquals(true, ShadowToast.showedToast("Please log in before deleting data."));
    }
}
