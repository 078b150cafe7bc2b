/*
 * Predicate over destinations that keeps only those whose id has no entry in the controller's
 * backStackMap.
 */
package app.navigation;

import kotlin.jvm.functions.Function1;

import nav.Destination;

public final class DestinationFilter implements Function1 {
    public final NavigationController navController;
    public final int kind;

    public DestinationFilter(NavigationController navController0, int classId) {
        kind = classId;
        navController = navController0;
    }

    @Override
    public final Object invoke(Object obj) {
        // Both branches do the same cast and call, so kind does not change the result.
        switch (kind) {
            case 0:
                return invoke((Destination) obj);
            default:
                return invoke((Destination) obj);
        }
    }

    public final Boolean invoke(Destination destination) {
        // True when the id is absent, for example for a destination never stored in the map.
        return !this.navController.backStackMap.containsKey(destination.impl.id);
    }
}
