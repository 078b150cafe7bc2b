package com.peltetix.android.easy_cool;

import I1.v_2;

import android.content.Context;
import android.database.DataSetObserver;

import o.F0_2;

/**
 * Kind 0 expects a SelectThingActivity as target. In onChanged every other kind casts target to
 * F0_2, while onInvalidated does so only for kind 1.
 */
public final class ThingListObserver extends DataSetObserver {
    public final int kind;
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
                int position = adapter.selectedPosition;
                // selectedPosition and pendingDelete are cleared before the dialog opens. The
                // notifyDataSetChanged after a confirmed delete re-enters here, and this reset
                // stops it from opening another dialog.
                adapter.selectedPosition = -1;
                // A data change with no tapped row leaves position at -1 and shows nothing.
                if (position > -1) {
                    boolean deletePending = adapter.pendingDelete;
                    adapter.pendingDelete = false;
                    if (deletePending) {
                        v_2 builder = new v_2(activity.self, 2132082690);
                        i.c_2 params = (i.c_2) builder.p;
                        params.e = "Delete entry";
                        Context context = params.a;
                        params.g = "Are you sure you want to delete this entry?";
                        DeleteConfirmListener listener = new DeleteConfirmListener(this, position);
                        params.h = context.getText(android.R.string.ok);
                        params.i = listener;
                        params.j = context.getText(android.R.string.cancel);
                        params.k = null;
                        params.c = android.R.drawable.ic_dialog_alert;
                        builder.c().show();
                    }
                }
                break;
            default:
                F0_2 dialog = (F0_2)target;
                if (dialog.N.isShowing()) {
                    dialog.c();
                }
                break;
        }
    }

    @Override
    public void onInvalidated() {
        switch (kind) {
            case 1:
                F0_2 dialog = (F0_2)target;
                dialog.dismiss();
                break;
            default:
                super.onInvalidated();
                break;
        }
    }
}
