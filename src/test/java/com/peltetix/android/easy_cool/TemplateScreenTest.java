/*
 * Starts BasicSoftwareSetupActivity and steps through its navigation. The floating button shows a
 * message, the fragment buttons move between FirstFragment and SecondFragment, and the Up item
 * returns to the first. After each click, 100 ms of simulated time lets the change take effect
 * before it is checked.
 */
package com.peltetix.android.easy_cool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.peltetix.android.easy_cool.Controls.BasicSoftwareSetupActivity;
import com.peltetix.android.easy_cool.Controls.FirstFragment;
import com.peltetix.android.easy_cool.Controls.SecondFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.host.Host;

// The template screen: nothing in the app opens it, so the test starts it as Android would
@RunWith(RobolectricTestRunner.class)
public class TemplateScreenTest {
    /**
     * The fragment on screen is the primary navigation fragment of the child manager of the
     * fragment held in nav_host_fragment_content_main.
     */
    private static Fragment shown(BasicSoftwareSetupActivity screen) {
        return screen.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_content_main)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Test
    public void buttonsSwitchFragmentsAndUpReturns() {
        BasicSoftwareSetupActivity screen = (BasicSoftwareSetupActivity) Host.start(
                new Intent(RuntimeEnvironment.getApplication(), BasicSoftwareSetupActivity.class));
        assertEquals(FirstFragment.class, shown(screen).getClass());
        screen.findViewById(R.id.fab).performClick();
        Host.idle(100);
        assertTrue(Host.screen(screen), Host.screen(screen).contains("Replace with your own action"));
        screen.findViewById(R.id.button_first).performClick();
        Host.idle(100);
        assertEquals(SecondFragment.class, shown(screen).getClass());
        screen.findViewById(R.id.button_second).performClick();
        Host.idle(100);
        assertEquals(FirstFragment.class, shown(screen).getClass());
        // Going to SecondFragment a second time lets Up be tested from there; the action bar title
        // follows the fragment shown.
        screen.findViewById(R.id.button_first).performClick();
        Host.idle(100);
        assertEquals("Second", screen.getSupportActionBar().getTitle());
        // Clicking android.R.id.home acts as pressing Up in the action bar.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        Host.idle(100);
        assertEquals(FirstFragment.class, shown(screen).getClass());
        assertEquals("First", screen.getSupportActionBar().getTitle());
    }
}
