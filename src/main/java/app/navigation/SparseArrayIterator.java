/*
 * Mutable iterator over the destinations held in a node table's sparse array, walking slots by
 * position from 0 to size minus one. remove clears the current destination's parent and marks its
 * slot as deleted.
 */
package app.navigation;

import graph.NodeTable;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.jvm.internal.markers.KMutableIterator;

import nav.Destination;

import sparse.IntKeyedArray;
import sparse.SparseMarkers;

public final class SparseArrayIterator implements Iterator, KMutableIterator {
    public final NodeTable table;
    /**
     * -1 means before the first slot; next pre-increments it.
     */
    public int index;
    public boolean hasCurrent;

    public SparseArrayIterator(NodeTable table0) {
        this.table = table0;
        this.index = -1;
    }

    @Override
    public final boolean hasNext() {
        return index + 1 < ((IntKeyedArray) table.nodes).size();
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        hasCurrent = true;
        IntKeyedArray sparseArray = (IntKeyedArray) table.nodes;
        int x = ++index;
        return (Destination) sparseArray.valueAt(x);
    }

    @Override
    public final void remove() {
        // Also thrown for a second remove with no next in between, since remove resets hasCurrent.
        if (!hasCurrent) {
            throw new IllegalStateException("You must call next() before you can remove an element");
        }
        ((Destination) ((IntKeyedArray) table.nodes).valueAt(index)).parent = null;
        IntKeyedArray sparseArray = (IntKeyedArray) table.nodes;
        int x = index;
        Object value = sparseArray.values[x];
        Object obj = SparseMarkers.DELETED;
        // Mark the slot as deleted
        if (value != obj) {
            sparseArray.values[x] = obj;
            sparseArray.garbage = true;
        }
        // Stepping back means the next call to next reads this same position again.
        index--;
        hasCurrent = false;
    }
}
