/*
 * Resets a forgotten password: the email screen asks for a code, and the reset screen takes the
 * code and a new password. Only a code UserPool accepts stores the new password in the
 * user_details preferences and opens SelectThingActivity. The forgotPasswordHandler on
 * EasyCool.awsService is also called directly to show that a failure whose message is null is
 * still toasted.
 */
package com.peltetix.android.easy_cool;

import static standin.host.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.aws.AwsStandIn;
import standin.aws.UserPool;
import standin.host.Host;

// A process of its own: the demo user forgot the password on a new phone
@RunWith(RobolectricTestRunner.class)
public class AccountLostPasswordTest {
    @Test
    public void wrongCodeIsRefusedThenNewPasswordSignsIn() {
        AwsStandIn.start();
        Activity menu = Host.follow(StartTest.launch());
        menu.findViewById(R.id.lost_password_button).performClick();
        Activity ask = Host.follow(menu);
        ((TextView) ask.findViewById(R.id.acc_email_EditText)).setText("demo@example.com");
        ask.findViewById(R.id.accact_continue_levo_button).performClick();
        Activity reset = Host.follow(ask);
        until(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("A confirmation code was sent to your email.", ShadowToast.getTextOfLatestToast());
        // Idling after the first toast checks that the request toast is shown just once.
        Host.idle(100);
        assertEquals(1, ShadowToast.shownToastCount());

        EditText code = reset.findViewById(R.id.acclp_newpassword_EditText);
        code.setText("000000");
        ((EditText) reset.findViewById(R.id.acclp_password_EditText)).setText("Newpass12");
        reset.findViewById(R.id.acclp_confirmpassword_button).performClick();
        // A count above 1 waits for the toast that follows the request toast.
        until(() -> ShadowToast.shownToastCount() > 1);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Invalid verification code"));
        // the refused password is not stored; a failure without a message is still shown
        assertEquals("", reset.getSharedPreferences("user_details", Context.MODE_PRIVATE).getString("password", ""));
        // A no-argument IllegalStateException has a null message, so the toast shows the
        // exception's toString, its class name.
        EasyCool.awsService.forgotPasswordHandler.onFailure(new IllegalStateException());
        Host.idle(100);
        assertEquals("java.lang.IllegalStateException", ShadowToast.getTextOfLatestToast());

        // The valid code is the last one UserPool sent to the upper-cased email.
        code.setText(UserPool.lastCode("DEMO@EXAMPLE.COM"));
        reset.findViewById(R.id.acclp_confirmpassword_button).performClick();
        until(() -> shadowOf(reset).peekNextStartedActivity() != null);
        assertTrue(ShadowToast.showedToast("Password changed."));
        assertEquals(SelectThingActivity.class, Host.follow(reset).getClass());
        // The password is stored only after the pool accepted the code; the earlier refusal left
        // it empty.
        assertEquals("Newpass12", reset.getSharedPreferences("user_details", Context.MODE_PRIVATE).getString("password", ""));
    }
}
