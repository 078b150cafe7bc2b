/*
 * Handles OK in the delete dialog that ThingListObserver builds.
 */
package com.peltetix.android.easy_cool;

import android.content.DialogInterface;


public final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final ThingListObserver owner;
    public final int index;

    public DeleteConfirmListener(ThingListObserver owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // index is the row captured when the dialog opened; the change is pushed remotely, then
        // the adapter redraws.
        EasyCool.things.remove(index);
        EasyCool.awsService.updateThings();
        EasyCool.awsService.refreshThings();
        ((SelectThingActivity)owner.target).thingAdapter.notifyDataSetChanged();
    }
}
