/*
 * openBusList and drawer are shared with the other bus tests. openBusList starts AwsStandIn and
 * the given Controller, launches the app and opens the first thing's bus list, keeping the device
 * list in deviceList so a later test can return to it. drawer fires a NavigationView item by id.
 * The test changes the Controller's bus behind the app and checks what each drawer item then
 * shows.
 */
package com.peltetix.android.easy_cool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.aws.AwsStandIn;
import standin.device.BlePeer;
import standin.device.Controller;
import standin.host.Host;

// The bus list's drawer: refresh the list, clear the labels, calibrate
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInApp.class)
public class BusDrawerTest {
    /**
     * Set by openBusList and used once a bus screen finishes; being static, it holds the last list
     * opened in this process.
     */
    static Activity deviceList;

    // From the start to the bus list of "Boat", the stand-in controller answering over Bluetooth
    static Activity openBusList(Controller controller) {
        AwsStandIn.start();
        BlePeer.install(RuntimeEnvironment.getApplication(), controller);
        deviceList = Host.follow(StartTest.launch());
        Host.idle(3000);
        ListView things = deviceList.findViewById(R.id.thing_list_view);
        // getChildAt(0) needs the list laid out with rows, which the idle above allows for.
        things.performItemClick(things.getChildAt(0), 0, 0);
        Activity bus = Host.follow(deviceList);
        // The 8 s idle lets the bus screen read its members from the controller before it is
        // returned.
        Host.idle(8000);
        return bus;
    }

    static void drawer(Activity bus, int item) {
        ((NavigationView) bus.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(item, 0);
        Host.idle(3000);
    }

    static AlertDialog dialog() {
        // Casts to the androidx AlertDialog, so it works only while the latest dialog is of that
        // class.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void refreshShowsNewUnitClearRereadsLabelsCalibrateReachesController() {
        Controller controller = new Controller(SignedInApp.PASSWORD);
        Activity bus = openBusList(controller);
        assertTrue(Host.screen(bus), Host.screen(bus).contains("Salon | Instance: 0 | Master Cabin | Instance: 1"));

        // A new member at address 4 labelled Bow, which the app sees only after a refresh.
        controller.bus.add(new Controller.Node(4, 0x1480A4, Controller.MAKER, 2, 130, 90, "Bow", "", "", "",
                348, "348", "2.3.1.0", "B", "348000164"));
        // The refresh below still shows Master Cabin for member 2; only clear rereads the labels
        // and shows Guest.
        controller.node(2).label = "Guest";
        drawer(bus, R.id.refresh_devices);
        assertTrue(Host.screen(bus), Host.screen(bus).endsWith("Master Cabin | Instance: 1 | Bow | Instance: 2"));

        drawer(bus, R.id.clear_devices);
        assertTrue(Host.screen(bus), Host.screen(bus).contains("Salon | Instance: 0 | Guest | Instance: 1"));

        drawer(bus, R.id.device_calibrate);
        // One calibrate item makes the controller count exactly one calibration.
        assertEquals(1, controller.calibrations);
    }
}
