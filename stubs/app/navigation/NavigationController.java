// Stands in for a navigation library internal that app/navigation/* copies (NavControllerImpl, the back stack it keeps).
package app.navigation;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.ArrayDeque;

import nav.BackStackEntry;
import nav.Destination;

/**
 * addEntry only appends the entry and ignores its other arguments, whereas NavController also
 * pushes missing parent graph entries.
 */
public class NavigationController {
    public final Map<Integer, String> backStackMap = new HashMap<>();
    public final ArrayList<BackStackEntry> backStack = new ArrayList<>();

    public void addEntry(Destination destination, Bundle args, BackStackEntry entry, List restored) {
        backStack.add(entry);
    }

    public void popEntry(BackStackEntry entry, boolean saveState, ArrayDeque savedStates) {
        backStack.remove(entry);
        if (saveState) {
            savedStates.add(entry.id);
        }
    }
}
