/*
 * Opens the configuration screen of one in-memory gateway device for a chosen maker and checks
 * three rules of its settings list through taps and dialogs. Each test calls view() first, which
 * rewrites the shared device and makes it the only entry of EasyCool.thingList, so the index 0 in
 * the intent always selects it. Row 1 is the device instance and row 2 the system instance, as the
 * dialog title and the two maxima show. Tapping one of these rows opens a number dialog, and
 * numberField() returns that dialog's input field.
 */
package com.peltetix.android.easy_cool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.peltetix.android.easy_cool.Configure.DeviceView.Config_View_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.SettingEntry;
import app.model.DeviceInfo;
import standin.host.Host;

// The rules that device configuration rests on: which rows can be edited, the numbers the instance
// fields take, and OK on an empty number field
@RunWith(RobolectricTestRunner.class)
public class DeviceConfigRulesTest {
    /**
     * One device per test instance, and the list holds this same object, so a test can set and
     * read its fields while the screen is open.
     */
    DeviceInfo device = new DeviceInfo();

    // The configuration screen of a gateway (class 25, function 133) of the given manufacturer
    Activity view(int manufacturer) {
        device.manufacturerCode = manufacturer;
        device.deviceClass = 25;
        device.deviceFunction = 133;
        device.deviceInstance = 4;
        device.information1 = "Gateway";
        // The list is static and outlives earlier tests, so it is cleared first to make index 0
        // point at this device.
        EasyCool.thingList.clear();
        EasyCool.thingList.add(device);
        return Host.start(new Intent(RuntimeEnvironment.getApplication(), Config_View_Activity.class).putExtra("index", 0));
    }

    static EditText numberField(Activity view, int row) {
        DeviceConfigTest.tapRow(view, row);
        // The tap opens a number dialog, and its input field is returned so a test can type into
        // it.
        return BusDrawerTest.dialog().findViewById(R.id.etInputValue);
    }

    @Test
    public void instanceRowsAreEditableOnlyForOwnMaker() {
        Activity other = view(717);
        ListView rows = other.findViewById(R.id.configList);
        boolean[] enabled = new boolean[11];
        for (int i = 0; i < 11; i++) {
            enabled[i] = ((SettingEntry) rows.getAdapter().getItem(i)).enabled;
        }
        // For maker 717 only rows 0, 3, 4 and 10 are enabled; the instance rows 1 and 2 are not,
        // and the taps below open no dialog.
        assertArrayEquals(new boolean[]{true, false, false, true, true, false, false, false, false, false, true}, enabled);
        DeviceConfigTest.tapRow(other, 1);
        DeviceConfigTest.tapRow(other, 2);
        assertNull(ShadowDialog.getLatestDialog());

        // With maker 1452, which the test treats as the app's own, the same system instance row
        // opens its dialog.
        Activity own = view(1452);
        DeviceConfigTest.tapRow(own, 2);
        assertEquals("Enter New System Instance Number", ((android.widget.TextView) BusDrawerTest.dialog()
                .findViewById(R.id.tvOrientationTitle)).getText().toString());
    }

    @Test
    public void instanceFieldsTakeNumbersUpToTheirMaximum() {
        Activity view = view(1452);
        EditText instance = numberField(view, 1);
        // 253 is one over the device instance maximum of 252, so the whole entry is refused and
        // the field stays empty.
        instance.setText("253");
        assertEquals("", instance.getText().toString());
        instance.setText("25");
        // A third digit typed after 25 gives 252, the largest value allowed, so it is kept.
        instance.append("2");
        assertEquals("252", instance.getText().toString());
        BusDrawerTest.dialog().cancel();

        EditText system = numberField(view, 2);
        // The system instance allows up to 15: 16 is refused whole and 15 is kept.
        system.setText("16");
        assertEquals("", system.getText().toString());
        system.setText("15");
        assertEquals("15", system.getText().toString());
    }

    @Test
    public void okOnEmptyInstanceFieldsChangesNothing() {
        Activity view = view(1452);
        // Set after the screen opens so both instance fields start from known values, 4 and 3,
        // that must survive an empty OK.
        device.systemInstance = 3;
        for (int row = 1; row <= 2; row++) {
            numberField(view, row);
            // OK is pressed with nothing typed into the field.
            BusDrawerTest.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Host.idle(0);
        }
        assertEquals(4, device.deviceInstance);
        assertEquals(3, device.systemInstance);
    }
}
