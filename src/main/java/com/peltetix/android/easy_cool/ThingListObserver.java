/*
 * Reacts to adapter changes in one of two roles chosen by kind: on the thing list screen it turns
 * a pending delete into a confirmation dialog, and for a popup list it re-shows the popup on
 * change or, for kind 1, dismisses it when invalidated.
 */
package com.peltetix.android.easy_cool;

import androidx.appcompat.app.AlertDialog;

import android.content.Context;
import android.database.DataSetObserver;

import androidx.appcompat.widget.ListPopupWindow;

/**
 * Kind 0 expects a SelectThingActivity as target. In onChanged every other kind casts target to
 * ListPopupWindow, while onInvalidated does so only for kind 1.
 */
public final class ThingListObserver extends DataSetObserver {
    public final int kind;
    /**
     * Held as Object and cast on each call, so its class must match kind.
     */
    public final Object target;

    public ThingListObserver(int kind, Object target) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged() {
        switch (kind) {
            case 0:
                super.onChanged();
                SelectThingActivity activity = (SelectThingActivity)target;
                ThingAdapter adapter = activity.thingAdapter;
                // Resetting to -1 before the dialog means a later notification, such as the redraw
                // after a delete, opens no second dialog.
                int position = adapter.selectedPosition;
                adapter.selectedPosition = -1;
                if (position > -1) {
                    // pendingDelete is cleared too, so each click is acted on once.
                    boolean deletePending = adapter.pendingDelete;
                    adapter.pendingDelete = false;
                    if (deletePending) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity.self, R.style.AlertDialogTheme);
                        builder.setTitle("Delete entry");
                        Context context = builder.getContext();
                        builder.setMessage("Are you sure you want to delete this entry?");
                        // The captured position goes to the listener; Cancel has no listener and
                        // just closes the dialog.
                        DeleteConfirmListener listener = new DeleteConfirmListener(this, position);
                        builder.setPositiveButton(context.getText(android.R.string.ok), listener);
                        builder.setNegativeButton(context.getText(android.R.string.cancel), null);
                        builder.setIcon(android.R.drawable.ic_dialog_alert);
                        builder.create().show();
                    }
                }
                break;
            default:
                ListPopupWindow dialog = (ListPopupWindow)target;
                // Showing an already showing popup again recomputes its size and position for the
                // changed list; a hidden popup stays hidden.
                if (dialog.isShowing()) {
                    dialog.show();
                }
                break;
        }
    }

    @Override
    public void onInvalidated() {
        switch (kind) {
            case 1:
                ListPopupWindow dialog = (ListPopupWindow)target;
                // Kind 1 closes the popup when its data becomes invalid.
                dialog.dismiss();
                break;
            default:
                super.onInvalidated();
                break;
        }
    }
}
