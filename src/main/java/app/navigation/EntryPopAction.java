package app.navigation;

import base.UnitValue;

import collections.ArrayQueue;

import functions.OneArgFunction;

import nav.BackStackEntry;

import runtime.BooleanHolder;

/**
 * Runs for each popped entry. Both flags are set before popEntry runs, so they stay set even if
 * popEntry throws.
 */
public final class EntryPopAction implements OneArgFunction {
    public final BooleanHolder removedFlag;
    public final BooleanHolder poppedFlag;
    public final NavigationController navController;
    public final boolean saveState;
    public final ArrayQueue popCallback;

    public EntryPopAction(BooleanHolder removedFlag, BooleanHolder poppedFlag, NavigationController navController,
                          boolean saveState, ArrayQueue popCallback) {
        this.removedFlag = removedFlag;
        this.poppedFlag = poppedFlag;
        this.navController = navController;
        this.saveState = saveState;
        this.popCallback = popCallback;
    }

    @Override
    public final Object invoke(Object obj) {
        // Any argument that is not a BackStackEntry throws ClassCastException. A normal return
        // always gives UnitValue.INSTANCE.
        invoke((BackStackEntry) obj);
        return UnitValue.INSTANCE;
    }

    public final void invoke(BackStackEntry entry) {
        this.removedFlag.value = true;
        this.poppedFlag.value = true;
        this.navController.popEntry(entry, this.saveState, this.popCallback);
    }
}
