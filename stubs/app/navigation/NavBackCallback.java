// Stands in for a library internal that a library branch of app/ui/listeners/ActionTask.java (kind 5) copies (NavController's back-press callback).
package app.navigation;

import app.navstate.NavigationController;

public class NavBackCallback {
    public final NavigationController controller;

    public NavBackCallback(NavigationController controller) {
        this.controller = controller;
    }
}
