/*
 * Signs the demo user in on a new phone. A wrong password leaves the login screen and shows the
 * pool's message in a toast; the right one opens SelectThingActivity, whose list fills from the
 * account with the device Boat.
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

import standin.aws.AwsStandIn;
import standin.host.Host;

// A process of its own: a new phone where the demo user signs in
@RunWith(RobolectricTestRunner.class)
public class AccountSignInTest {
    @Test
    public void wrongPasswordIsRefusedThenSignInShowsTheAccountsDevices() {
        AwsStandIn.start();
        Activity menu = Host.follow(StartTest.launch());
        menu.findViewById(R.id.login_main_button).performClick();
        Activity login = Host.follow(menu);
        ((EditText) login.findViewById(R.id.acc_email_EditText)).setText("demo@example.com");
        EditText password = login.findViewById(R.id.acc_password_EditText);
        password.setText("Wrong1234");
        login.findViewById(R.id.login_button).performClick();
        // The login button is disabled while a request runs, so it becoming enabled again marks
        // that the refusal has come back.
        until(() -> login.findViewById(R.id.login_button).isEnabled());
        assertEquals("Incorrect username or password", ShadowToast.getTextOfLatestToast());

        password.setText(SignedInApp.PASSWORD);
        login.findViewById(R.id.login_button).performClick();
        until(() -> shadowOf(login).peekNextStartedActivity() != null);
        Activity list = Host.follow(login);
        assertEquals(SelectThingActivity.class, list.getClass());
        // The list fills after the screen opens, so the device name is polled for.
        until(() -> Host.screen(list).contains("Boat"));
        assertTrue(Host.screen(list), Host.screen(list).contains("Boat"));
    }
}
