package com.peltetix.android.easy_cool;

import android.content.DialogInterface;

import com.peltetix.android.easy_cool.AWS.AWS_Service;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final ThingListObserver owner;
    public final int index;

    public DeleteConfirmListener(ThingListObserver owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AWS_Service awsService1 = EasyCool.awsService;
        // index is the row position captured when the dialog was built. owner.target must be a
        // SelectThingActivity. The list changes before updateThings and refreshThings run.
        EasyCool.things.remove(index);
        awsService1.updateThings();
        awsService1.refreshThings();
        ((SelectThingActivity)owner.target).thingAdapter.notifyDataSetChanged();
    }
}
