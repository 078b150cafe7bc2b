/*
 * Opens Salon's HVAC screen, goes to the About page through the drawer and checks that the page
 * asks the controller for the device information rather than showing a stored copy; it also checks
 * that the page closes when started without an index.
 */
package com.peltetix.android.easy_cool;

import static com.peltetix.android.easy_cool.HvacScreens.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;

import com.peltetix.android.easy_cool.Controls.AboutHVAC_Activity;
import com.peltetix.android.easy_cool.Controls.HVAC_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.host.Host;

// About page: the device information requested and shown
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInApp.class)
public class HvacAboutTest {
    @Test
    public void aboutRequestsAndShowsTheDeviceInformation() {
        HVAC_Activity hvac = open(0);
        menu(hvac, R.id.nav_about_dev);
        Activity about = Host.follow(hvac);
        assertEquals(com.peltetix.android.easy_cool.Controls.AboutHVAC_Activity.class, about.getClass());
        // Changed in the controller before the button press, so seeing it on screen proves the
        // page requested it again; node 1 is the member at address 1.
        controller.node(1).text1 = "Aft salon unit";
        about.findViewById(R.id.button).performClick();
        Host.idle(2000);
        String screen = Host.screen(about);
        assertTrue(screen, screen.contains("Aft salon unit") && screen.contains("Example Climate"));

        // Started without an index (here with no device listed), the page closes at once
        EasyCool.thingList.clear();
        // With thingList empty there is nothing to look up, and the page finishes as soon as it
        // starts.
        assertTrue(Host.start(new Intent(about, AboutHVAC_Activity.class)).isFinishing());
    }
}
