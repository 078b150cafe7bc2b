/*
 * Per-entry callback that pops each given back-stack entry through the controller, passing on the
 * save-state choice and the shared deque. Both shared flags are set to true on every call, so
 * after the walk the caller can tell that at least one entry was handled.
 */
package app.navigation;

import kotlin.Unit;

import kotlin.collections.ArrayDeque;

import kotlin.jvm.functions.Function1;

import nav.BackStackEntry;

import kotlin.jvm.internal.Ref;

public final class EntryPopAction implements Function1 {
    public final Ref.BooleanRef removedFlag;
    public final Ref.BooleanRef poppedFlag;
    public final NavigationController navController;
    public final boolean saveState;
    public final ArrayDeque popCallback;

    public EntryPopAction(Ref.BooleanRef removedFlag, Ref.BooleanRef poppedFlag, NavigationController navController,
                          boolean saveState, ArrayDeque popCallback) {
        this.removedFlag = removedFlag;
        this.poppedFlag = poppedFlag;
        this.navController = navController;
        this.saveState = saveState;
        this.popCallback = popCallback;
    }

    @Override
    public final Object invoke(Object obj) {
        // Any argument that is not a BackStackEntry throws ClassCastException. A normal return
        // always gives Unit.INSTANCE.
        invoke((BackStackEntry) obj);
        return Unit.INSTANCE;
    }

    /**
     * The flags are set before popEntry runs, so they stay true even if popEntry throws.
     */
    public final void invoke(BackStackEntry entry) {
        this.removedFlag.element = true;
        this.poppedFlag.element = true;
        this.navController.popEntry(entry, this.saveState, this.popCallback);
    }
}
