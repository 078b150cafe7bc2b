/*
 * The first test deletes the only device and pairs the controller again, then names it. saved
 * checks each change both in the user_details preferences and in the account's Dynamo record. back
 * hands each finished screen's result to its parent, so the chain naming, scan, settings and list
 * closes in order. The second test starts ScanForDevicesActivity on its own with a device named
 * only by its control type.
 */
package com.peltetix.android.easy_cool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.peltetix.android.easy_cool.Bluetooth.EnterDeviceName;
import com.peltetix.android.easy_cool.Bluetooth.ScanForDevicesActivity;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;

import standin.aws.AwsStandIn;
import standin.aws.Dynamo;
import standin.device.BlePeer;
import standin.device.Controller;
import standin.host.Host;

// The delete icon asks and removes "Boat"; "Add Device" then pairs the controller again (chooser,
// bond, connect, password accepted) and it joins the list under the name entered, on the phone
// and in the account record
@RunWith(RobolectricTestRunner.class)
// The app keeps its state in statics that outlive a test: the whole-app test runs first
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@Config(application = SignedInApp.class)
public class AddDeviceTest {
    @Test
    public void deletedDeviceIsAddedUnderNewName() throws InterruptedException {
        AwsStandIn.start();
        BlePeer peer = BlePeer.install(RuntimeEnvironment.getApplication(), new Controller(SignedInApp.PASSWORD));
        Activity list = Host.follow(StartTest.launch());
        // The idle gives the list time to load the account's devices before row 0 is used.
        Host.idle(3000);
        ListView rows = list.findViewById(R.id.thing_list_view);
        // getView builds row 0 from the adapter, so its delete icon can be clicked without the
        // ListView being laid out.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.ivDelete).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Host.screen(list), Host.screen(list).contains("Are you sure you want to delete this entry?"));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(1000);
        // After the confirmed delete, the serial must be gone from the list and from both stores.
        assertEquals(0, rows.getCount());
        assertFalse(saved(list, "240100017"));

        list.findViewById(R.id.action_settings_button).performClick();
        Activity settings = Host.follow(list);
        RecyclerView items = settings.findViewById(R.id.list1);
        // Position 3 is the Add Device row.
        items.findViewHolderForAdapterPosition(3).itemView.performClick();
        Activity scan = Host.follow(settings);
        // choose picks the peer's device on the scan screen; bonding, connecting and sending the
        // password run during the idle below.
        assertTrue(peer.choose(scan));
        Host.idle(1000);
        // authorised shows the controller accepted the password the app sent.
        assertTrue(peer.authorised);
        Activity naming = Host.follow(scan);
        assertEquals(EnterDeviceName.class, naming.getClass());
        ((EditText) naming.findViewById(R.id.device_name)).setText("Yacht");
        naming.findViewById(R.id.save).performClick();
        // Saving finishes the naming screen. Its result reaching scan finishes scan, whose result
        // finishes settings, so each back must follow the one before it.
        back(naming, scan);
        back(scan, settings);
        assertTrue(settings.isFinishing());
        back(settings, list);
        assertTrue(Host.screen(list), Host.screen(list).contains("Yacht"));
        // The name is checked with quotes, as a JSON string inside the thing list.
        assertTrue(saved(list, "\"Yacht\""));
    }

    // A chosen device named without a serial is refused and the screen closes
    @Test
    public void shortNamedDeviceIsRefused() {
        // Only Host.phoneReady is called here; the scan screen is started directly rather than
        // from the list.
        Host.phoneReady(RuntimeEnvironment.getApplication());
        BlePeer peer = BlePeer.install(RuntimeEnvironment.getApplication(), new Controller(SignedInApp.PASSWORD));
        ((ShadowBluetoothDevice) Shadow.extract(peer.device)).setName(Controller.CONTROL_TYPE);
        Activity scan = Host.start(new Intent(RuntimeEnvironment.getApplication(), ScanForDevicesActivity.class));
        assertTrue(peer.choose(scan));
        assertTrue(scan.isFinishing());
    }

    // The finished child's result goes back to the parent that started it
    static void back(Activity child, Activity parent) {
        assertTrue(child.isFinishing());
        // Robolectric does not deliver results itself; the child's starting intent, result code
        // and result data are passed to the parent's onActivityResult.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        // Idle 0 runs what the parent posted in reply before the next check.
        Host.idle(0);
    }

    // Whether text is in the thing list on the phone and, once saved, in the account record
    static boolean saved(Activity activity, String text) throws InterruptedException {
        // The phone side is read once; the record may lag behind it.
        boolean local = activity.getSharedPreferences("user_details", Context.MODE_PRIVATE).getString("thing_list", "").contains(text);
        // Polls the record up to 50 times at 100 ms, about 5 s, stopping as soon as it agrees with
        // the phone.
        for (int i = 0; i < 50 && local != Dynamo.item("EasyCool_Users", SignedInApp.EMAIL).get("Thing_list").contains(text); i++) {
            Thread.sleep(100);
        }
        // Fails if the record never caught up; the phone's value is what is returned.
        assertEquals(local, Dynamo.item("EasyCool_Users", SignedInApp.EMAIL).get("Thing_list").contains(text));
        return local;
    }
}
