// Stands in for a library internal that a library branch of app/ui/listeners/ActionTask.java (kind 5) copies (NavController and its back queue).
package app.navstate;

import java.util.ArrayDeque;

import app.navigation.BackStackEntry;

public class NavigationController {
    public final ArrayDeque<BackStackEntry> backQueue = new ArrayDeque<>();
    public int changes;

    public BackStackEntry lastEntry() {
        return backQueue.peekLast();
    }

    /** Pops entries down to the one showing destinationId (or through it when inclusive). */
    public boolean popBackStack(int destinationId, boolean inclusive, boolean saveState) {
        boolean popped = false;
        while (!backQueue.isEmpty()) {
            BackStackEntry entry = backQueue.peekLast();
            if (entry.destination.id == destinationId && !inclusive) {
                break;
            }
            backQueue.removeLast();
            popped = true;
            if (entry.destination.id == destinationId) {
                break;
            }
        }
        return popped;
    }

    public void dispatchChanged() {
        changes++;
    }
}
