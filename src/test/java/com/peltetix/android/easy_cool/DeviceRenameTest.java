package com.peltetix.android.easy_cool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.aws.AwsStandIn;
import standin.aws.Dynamo;
import standin.host.Host;

// A long press renames a device: a name of two characters or fewer is ignored, a longer one is
// shown and saved on the phone and in the account record
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInApp.class)
public class DeviceRenameTest {
    @Test
    public void longPressRenamesWithNamesOverTwoCharacters() throws Exception {
        AwsStandIn.start();
        Activity list = Host.follow(StartTest.launch());
        Host.idle(3000);
        ListView rows = list.findViewById(R.id.thing_list_view);
        // The listener is called directly with a row view built from the adapter, as a long press
        // would.
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getAdapter().getView(0, null, rows), 0, 0);
        Dialog rename = ShadowDialog.getLatestDialog();
        EditText name = rename.findViewById(R.id.dialogRenameEditText);
        name.setText("Yt");
        rename.findViewById(R.id.dialogRenameOk).performClick();
        // Yt has two characters, so OK keeps the dialog open and nothing is saved.
        assertTrue(rename.isShowing());
        name.setText("Yacht");
        rename.findViewById(R.id.dialogRenameOk).performClick();
        Host.idle(1000);
        assertFalse(rename.isShowing());
        assertTrue(Host.screen(list), Host.screen(list).contains("Yacht") && !Host.screen(list).contains("Boat"));
        // The stored list is JSON text, so the name is searched for together with its quotes.
        assertTrue(list.getSharedPreferences("user_details", Context.MODE_PRIVATE).getString("thing_list", "").contains("\"Yacht\""));
        // The account record can be written later than the screen and the phone copy, so this
        // waits up to 50 × 100 ms = 5 s for it before asserting.
        for (int i = 0; i < 50 && !Dynamo.item("EasyCool_Users", SignedInApp.EMAIL).get("Thing_list").contains("\"Yacht\""); i++) {
            Thread.sleep(100);
        }
        assertTrue(Dynamo.item("EasyCool_Users", SignedInApp.EMAIL).get("Thing_list").contains("\"Yacht\""));

        // a name with quotes keeps the stored list readable
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getAdapter().getView(0, null, rows), 0, 0);
        Dialog again = ShadowDialog.getLatestDialog();
        ((EditText) again.findViewById(R.id.dialogRenameEditText)).setText("Yacht \"2\"");
        again.findViewById(R.id.dialogRenameOk).performClick();
        Host.idle(1000);
        String stored = list.getSharedPreferences("user_details", Context.MODE_PRIVATE).getString("thing_list", "");
        // Parsing works and gives the name back with its quotes only if they were escaped when the
        // list was written.
        assertEquals("Yacht \"2\"", new JSONObject(stored).getJSONArray("Things").getJSONObject(0).getString("Name"));
    }
}
