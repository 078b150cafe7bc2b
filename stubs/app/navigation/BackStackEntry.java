// Stands in for a library internal that a library branch of app/ui/listeners/ActionTask.java (kind 5) copies (NavBackStackEntry).
package app.navigation;

public class BackStackEntry {
    public final Destination destination;

    public BackStackEntry(int destinationId) {
        destination = new Destination();
        destination.id = destinationId;
    }

    public static class Destination {
        public int id;
    }
}
