/*
 * Drives sign-up from the start screen through the names screen, the email and password screen and
 * the confirmation screen, each reached with Host.follow on the screen that started it. Answers
 * come after the click returns, so every step that depends on them waits with until before it
 * asserts. The email comes back upper-cased, a wrong code is refused with a toast, and only the
 * code read from UserPool after a resend confirms the account. A Dynamo record with the entered
 * names and an empty thing list then appears.
 */
package com.peltetix.android.easy_cool;

import static standin.host.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.aws.AwsStandIn;
import standin.aws.Dynamo;
import standin.aws.UserPool;
import standin.host.Host;

// A process of its own: a new user on a new phone
@RunWith(RobolectricTestRunner.class)
public class AccountCreateTest {
    @Test
    public void newUserSignsUpThenConfirmsWithResentCodeAndGetsARecord() {
        AwsStandIn.start();
        Activity menu = Host.follow(StartTest.launch());
        menu.findViewById(R.id.create_main_button).performClick();
        Activity names = Host.follow(menu);
        ((EditText) names.findViewById(R.id.acc_first_EditText)).setText("Ann");
        ((EditText) names.findViewById(R.id.acc_second_EditText)).setText("Lee");
        names.findViewById(R.id.acc_action_button).performClick();
        Activity email = Host.follow(names);
        ((EditText) email.findViewById(R.id.acc_email_EditText)).setText("ann@example.com");
        ((EditText) email.findViewById(R.id.acc_password_EditText)).setText("Secret12");
        email.findViewById(R.id.acc_fEmail_button).performClick();
        // The confirmation screen is started only once the sign-up answer has arrived, so follow
        // must wait until a start is pending.
        until(() -> shadowOf(email).peekNextStartedActivity() != null);
        Activity confirm = Host.follow(email);
        assertTrue(Host.screen(confirm).contains("Email was sent to: ANN@EXAMPLE.COM."));

        EditText code = confirm.findViewById(R.id.accact_confirmationcode_editText);
        code.setText("000000");
        confirm.findViewById(R.id.accact_confirmcode_button).performClick();
        // A wrong code is refused with a toast rather than a change of screen; any toast at all
        // ends the wait before its text is read.
        until(() -> ShadowToast.shownToastCount() > 0);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Invalid verification code"));
        confirm.findViewById(R.id.accact_resend_confirmationcode_button).performClick();
        // The count is already above zero from the refusal, so the wait looks for this exact text.
        until(() -> ShadowToast.showedToast("A new confirmation code was sent."));
        assertTrue(ShadowToast.showedToast("A new confirmation code was sent."));

        // The code is read after the resend, so it is the latest one UserPool holds for the
        // upper-cased address.
        code.setText(UserPool.lastCode("ANN@EXAMPLE.COM"));
        confirm.findViewById(R.id.accact_confirmcode_button).performClick();
        until(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        assertEquals(SelectThingActivity.class, Host.follow(confirm).getClass());
        // The record is written after the next screen starts, so it is polled for on its own; its
        // key is the upper-cased email.
        until(() -> Dynamo.item("EasyCool_Users", "ANN@EXAMPLE.COM") != null);
        Map<String, String> record = Dynamo.item("EasyCool_Users", "ANN@EXAMPLE.COM");
        assertEquals("Ann", record.get("user_name"));
        assertEquals("Lee", record.get("user_family_name"));
        // A new account starts with an empty Things array stored as JSON text.
        assertEquals("{\"Things\":[]}", record.get("Thing_list"));
    }
}
