/*
 * Callback run once per back-stack entry. It hands each entry to the navigation controller
 * together with the slice of a shared list that the entry closes, and flags that a change
 * happened. The flag and the start index are shared references, so the caller can read their
 * values after the walk.
 */
package app.navigation;

import kotlin.Unit;

import collections.EmptyItems;

import kotlin.jvm.functions.Function1;

import nav.BackStackEntry;

import kotlin.jvm.internal.Ref;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class BackStackCollector implements Function1 {
    public final Ref.BooleanRef changed;
    public final ArrayList stack;
    public final Ref.IntRef startIndex;
    public final NavigationController navigator;
    public final Bundle args;

    public BackStackCollector(Ref.BooleanRef changed , ArrayList stack ,
                          Ref.IntRef startIndex , NavigationController navigator ,
                          Bundle args ) {
        this.changed = changed;
        this.stack = stack;
        this.startIndex = startIndex;
        this.navigator = navigator;
        this.args = args;
    }

    @Override
    public final Object invoke(Object obj) {
        invoke((BackStackEntry) obj);
        return Unit.INSTANCE;
    }

    public final void invoke(BackStackEntry entry) {
        List list;
        // Set on every call, even when the entry is not in the list.
        this.changed.element = true;
        int indexOf = this.stack.indexOf(entry);
        if (indexOf != -1) {
            // Hand over the entries collected since the previous call, up to this one
            list = this.stack.subList(this.startIndex.element, indexOf + 1);
            // Example: with startIndex 0 and the entry at index 2, entries 0 to 2 are passed and
            // startIndex becomes 3. subList is a view backed by stack.
            this.startIndex.element = indexOf + 1;
        } else {
            // An entry missing from stack is passed with an empty list and leaves startIndex
            // unchanged.
            list = EmptyItems.INSTANCE;
        }
        this.navigator.addEntry(entry.destination, this.args, entry, list);
    }
}
