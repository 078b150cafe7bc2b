/*
 * Walks the settings list by adapter position: row 1 switches the temperature unit, row 5 starts a
 * view intent and row 4 starts Account_MainScreen and closes settings. The choice is read back
 * from the example.android.easyzone_rv preferences. It is then followed to the unit screen by
 * opening Boat, its bus list and its first unit, whose reading shows in Celsius.
 */
package com.peltetix.android.easy_cool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltetix.android.easy_cool.Accounts.Account_MainScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.aws.AwsStandIn;
import standin.device.BlePeer;
import standin.device.Controller;
import standin.host.Host;

// App settings: °F to °C (saved, and the unit's screen shows °C), the help link opens a browser,
// "Change Account" opens the account screen
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInApp.class)
public class AppSettingsTest {
    @Test
    public void celsiusHelpAndChangeAccount() {
        AwsStandIn.start();
        BlePeer.install(RuntimeEnvironment.getApplication(), new Controller(SignedInApp.PASSWORD));
        Activity list = Host.follow(StartTest.launch());
        Host.idle(3000);
        list.findViewById(R.id.action_settings_button).performClick();
        Activity settings = Host.follow(list);
        RecyclerView items = settings.findViewById(R.id.list1);
        // The signed-in app starts out in °F.
        assertTrue(Host.screen(settings), Host.screen(settings).contains("Temperature: °F"));
        items.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(Host.screen(settings), Host.screen(settings).contains("Temperature: °C"));
        // Stored under com.example.app.celsius; with the false default, a missing key reads as °F.
        assertTrue(settings.getSharedPreferences("example.android.easyzone_rv", Context.MODE_PRIVATE)
                .getBoolean("com.example.app.celsius", false));

        items.findViewHolderForAdapterPosition(5).itemView.performClick();
        // getNextStartedActivity takes the intent off the queue, so the later check sees only the
        // account screen's start.
        Intent help = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertEquals("https", help.getData().getScheme());
        items.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertEquals(Account_MainScreen.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
        // Returns to the list before a device is opened.
        Host.back(settings, list);

        ListView rows = list.findViewById(R.id.thing_list_view);
        // performItemClick with a row built by getView selects row 0 without the list being laid
        // out.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        Activity bus = Host.follow(list);
        Host.idle(3000);
        ListView units = bus.findViewById(R.id.lv_device_list);
        units.performItemClick(units.getAdapter().getView(0, null, units), 0, 0);
        Activity hvac = Host.follow(bus);
        Host.idle(3000);
        // The idle lets the unit's reading arrive; 23C is it shown in the Celsius form.
        assertTrue(Host.screen(hvac), Host.screen(hvac).contains("23C"));
    }
}
