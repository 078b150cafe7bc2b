// Stands in for a library internal that a library branch of app/ui/listeners/ActionTask.java (kind 5) copies (NavController and its back queue).
package app.navstate;

import androidx.navigation.NavBackStackEntry;

import java.util.ArrayDeque;

public class NavigationController {
    public final ArrayDeque<NavBackStackEntry> backQueue = new ArrayDeque<>();
    public int changes;

    public NavBackStackEntry lastEntry() {
        return backQueue.peekLast();
    }

    /** Pops entries down to the one showing destinationId (or through it when inclusive). */
    public boolean popBackStack(int destinationId, boolean inclusive, boolean saveState) {
        // When destinationId is absent, this empties the queue and returns true; NavController
        // pops nothing and returns false.
        boolean popped = false;
        while (!backQueue.isEmpty()) {
            NavBackStackEntry entry = backQueue.peekLast();
            if (entry.getDestination().getId() == destinationId && !inclusive) {
                break;
            }
            backQueue.removeLast();
            popped = true;
            if (entry.getDestination().getId() == destinationId) {
                break;
            }
        }
        return popped;
    }

    public void dispatchChanged() {
        changes++;
    }
}
