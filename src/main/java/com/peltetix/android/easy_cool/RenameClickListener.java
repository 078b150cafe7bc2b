/*
 * Applies a rename from a dialog's text field to one thing in the shared list and pushes it
 * remotely.
 */
package com.peltetix.android.easy_cool;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.amazonaws.models.nosql.Thing;

public final class RenameClickListener implements View.OnClickListener {
    public final EditText nameField;
    public final Thing thing;
    public final AlertDialog dialog;
    public final int position;

    public RenameClickListener(EditText nameField, Thing thing, int position, AlertDialog dialog) {
        this.nameField = nameField;
        this.thing = thing;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        int keepAction = SelectThingActivity.REQUEST_NONE;
        String newName = nameField.getText().toString();
        // Names under three characters leave the dialog open; "ab" does nothing, "abc" is saved.
        if (newName.length() > 2) {
            thing.status = newName;
            // Removing and reinserting at position keeps the list order before updateThings pushes
            // it.
            EasyCool.things.remove(position);
            EasyCool.things.add(position, thing);
            dialog.cancel();
            EasyCool.awsService.updateThings();
        }
    }
}
