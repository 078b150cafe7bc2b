/*
 * Deletes the signed-in account from the settings list. Row 4 of settings opens the account menu,
 * skip_account_button leads to the delete screen, and its action button removes both the user and
 * its Dynamo record before the screen finishes.
 */
package com.peltetix.android.easy_cool;

import static standin.host.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.aws.AwsStandIn;
import standin.aws.Dynamo;
import standin.host.Host;

// A process of its own: the signed-in demo user deletes the account
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInApp.class)
public class AccountDeleteTest {
    @Test
    public void signedInUserDeletesRecordAndUser() {
        AwsStandIn.start();
        Activity list = Host.follow(StartTest.launch());
        // The settings path uses the AWS service and its mapper, which are set up after launch, so
        // both are awaited before any click.
        until(() -> EasyCool.awsService != null && EasyCool.awsService.mapper != null);
        list.findViewById(R.id.action_settings_button).performClick();
        Activity settings = Host.follow(list);
        ((RecyclerView) settings.findViewById(R.id.list1)).findViewHolderForAdapterPosition(4).itemView.performClick();
        Activity menu = Host.follow(settings);
        menu.findViewById(R.id.skip_account_button).performClick();
        Activity delete = Host.follow(menu);
        delete.findViewById(R.id.acc_action_button).performClick();
        // Removing the user and removing its data each show their own toast, so both are awaited
        // before the record is checked.
        until(() -> ShadowToast.showedToast("Account deleted.") && ShadowToast.showedToast("Account data deleted."));
        assertNull(Dynamo.item("EasyCool_Users", SignedInApp.EMAIL));
        assertTrue(delete.isFinishing());
        // After the delete, the app's accountState is back to new.
        assertEquals("new", EasyCool.accountState);
    }
}
