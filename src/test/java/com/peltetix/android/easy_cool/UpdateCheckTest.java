/*
 * Opens the bus list of the paired controller through the launcher, starts the update check from
 * the drawer menu, and follows the Controller through being sent the new revision. Afterwards the
 * thing's recorded revision is raised to the new one, so the check runs again and offers the beta
 * record.
 */
package com.peltetix.android.easy_cool;

import static standin.host.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


import standin.aws.AwsStandIn;
import standin.device.BlePeer;
import standin.device.Controller;
import standin.host.Host;

// The bus list's "Check for updates": the Updates record of product 240 is newer than the
// controller's 1.0.7.0, and "Update Now" hands the record to the controller
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInApp.class)
public class UpdateCheckTest {
    // From the launcher to the bus list of the signed-in user's controller "Boat"
    static Activity openBusList() throws InterruptedException {
        // The launcher leads to the device list; its first row is clicked only once
        // EasyCool.awsBound is set.
        Activity list = Host.follow(StartTest.launch());
        until(() -> EasyCool.awsBound);
        ListView things = list.findViewById(R.id.thing_list_view);
        things.performItemClick(things.getChildAt(0), 0, 0);
        Activity bus = Host.follow(list);
        // The list counts as loaded once it shows Master Cabin.
        until(() -> Host.screen(bus).contains("Master Cabin"));
        return bus;
    }

    @Test
    public void updateFoundAndSent() throws Exception {
        AwsStandIn.start();
        Controller controller = new Controller(SignedInApp.PASSWORD);
        BlePeer.install(RuntimeEnvironment.getApplication(), controller);
        Activity bus = openBusList();
        ((NavigationView) bus.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.check_update, 0);
        Activity check = Host.follow(bus);
        until(() -> Host.screen(check).contains("Update Now"));
        assertTrue(Host.screen(check), Host.screen(check).contains("Update is available. | Revision: 1.0.7.0 can be updated to: 2.1.0.0"));

        check.findViewById(R.id.primaryButton).performClick();
        // WebURL arrives along with the revision, so its presence marks the update as received.
        until(() -> controller.settings.containsKey("WebURL"));
        assertTrue(Host.screen(check).contains("Update has been sent."));
        assertEquals("2.1.0.0", controller.settings.get("Revision"));
        assertEquals("/EasyCool/EC330_2.1.0.bin", controller.settings.get("WebURL"));

        // once up to date, the beta record is offered
        EasyCool.selectedThing.location = "2.1.0.0";
        ((NavigationView) bus.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.check_update, 0);
        Activity again = Host.follow(bus);
        until(() -> Host.screen(again).contains("Beta Updates"));
        again.findViewById(R.id.secondaryButton).performClick();
        until(() -> Host.screen(again).contains("Update Now"));
        assertTrue(Host.screen(again), Host.screen(again).contains("Revision: 2.1.0.0 can be updated to: 2.2.0.0"));
    }
}
