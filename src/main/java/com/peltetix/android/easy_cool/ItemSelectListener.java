/*
 * Click handler for a row's delete icon.
 */
package com.peltetix.android.easy_cool;

import android.view.View;

public final class ItemSelectListener implements View.OnClickListener {
    public final ThingAdapter adapter;
    public final int index;

    public ItemSelectListener(ThingAdapter adapter, int index) {
        this.adapter = adapter;
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        // Marks the row for deletion and redraws; ThingListObserver kind 0 reads both fields when
        // notified of the change.
        adapter.pendingDelete = true;
        adapter.selectedPosition = index;
        adapter.notifyDataSetChanged();
    }
}
