package com.peltetix.android.easy_cool;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amazonaws.models.nosql.Thing;
import com.peltetix.android.easy_cool.Control_Settings.CheckUpdates;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.host.Host;

// What the update screen shows for the records it gets: revisions compare part by part as numbers
// (missing parts are 0), a beta record is asked for when there is no update, a record that is not
// found reads "0.0.0.0", and a record without a usable revision is an error
@RunWith(RobolectricTestRunner.class)
public class UpdateRulesTest {
    /**
     * Wraps the revision in a Bundle under UPDATE and broadcasts it with the given action; idling
     * for 0 ms runs the receiver before the screen's text is read.
     */
    static String after(CheckUpdates screen, String action, String revision) {
        Bundle record = new Bundle();
        record.putString("Revision", revision);
        LocalBroadcastManager.getInstance(screen).sendBroadcast(new Intent(action).putExtra("UPDATE", record));
        Host.idle(0);
        return Host.screen(screen);
    }

    @Test
    public void revisionsDecideTheState() {
        EasyCool.selectedThing = new Thing();
        EasyCool.selectedThing.name = "240100017";
        EasyCool.selectedThing.location = "1.0.7.0";
        CheckUpdates screen = Robolectric.buildActivity(CheckUpdates.class).setup().get();
        assertTrue(after(screen, "BA_DYNAMO_UPDATES", "1.0.7").contains("No updates found | Back | Beta Updates"));
        assertTrue(after(screen, "BA_BETA_DYNAMO_UPDATES", "0.0.0.0").matches(".*No updates found \\| Back( \\| EasyCool)?"));
        assertTrue(after(screen, "BA_BETA_DYNAMO_UPDATES", "1.0.10.0").contains("can be updated to: 1.0.10.0 | Update Now"));
        assertTrue(after(screen, "BA_DYNAMO_UPDATES", "1.1").contains("Update is available. | Revision: 1.0.7.0 can be updated to: 1.1"));
        // v2 has no numeric part, and null has no revision at all.
        assertTrue(after(screen, "BA_DYNAMO_UPDATES", "v2").contains("Error found in updates."));
        assertTrue(after(screen, "BA_DYNAMO_UPDATES", null).contains("Error found in updates."));
    }
}
