/*
 * Renames Salon's label through the drawer's edit-name dialog, then checks the new label in the
 * controller and on the screen.
 */
package com.peltetix.android.easy_cool;

import static com.peltetix.android.easy_cool.HvacScreens.*;
import static org.junit.Assert.*;

import com.peltetix.android.easy_cool.Controls.HVAC_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.host.Host;

// HVAC screen: the unit's label renamed from the drawer
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInApp.class)
public class HvacLabelTest {
    @Test
    public void labelIsRenamed() {
        HVAC_Activity hvac = open(0);
        menu(hvac, R.id.nav_edit_name_dashboard);
        androidx.appcompat.app.AlertDialog dialog =
                (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.label_txt)).setText("Aft Salon");
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait lets the label reach the controller and the screen update.
        Host.idle(2000);
        // node(1) is the member at address 1, the unit open(0) shows.
        assertEquals("Aft Salon", controller.node(1).label);
        assertTrue(Host.screen(hvac).contains("Aft Salon"));
    }
}
