// Stands in for a library internal that a library branch of app/ui/listeners/ActionTask.java (kind 4) copies (FragmentManager and its back-press callback).
package app.fragments;

import java.util.ArrayList;

public class FragmentStack {
    public final BackCallback backCallback = new BackCallback();
    public final Dispatcher dispatcher = new Dispatcher();
    public final ArrayList<Object> backStack = new ArrayList<>();
    public final ArrayList<Runnable> pending = new ArrayList<>();

    /**
     * allowStateLoss is ignored, whereas FragmentManager throws IllegalStateException once state
     * is saved and loss is not allowed.
     */
    public boolean executePending(boolean allowStateLoss) {
        boolean didSomething = !pending.isEmpty();
        for (Runnable operation : new ArrayList<>(pending)) {
            operation.run();
        }
        pending.clear();
        backCallback.enabled = !backStack.isEmpty();
        return didSomething;
    }

    public boolean popImmediate() {
        if (backStack.isEmpty()) {
            return false;
        }
        backStack.remove(backStack.size() - 1);
        backCallback.enabled = !backStack.isEmpty();
        return true;
    }

    public static class BackCallback {
        public boolean enabled;
    }

    public static class Dispatcher {
        public Runnable fallback;

        public void dispatchBack() {
            if (fallback != null) {
                fallback.run();
            }
        }
    }
}
