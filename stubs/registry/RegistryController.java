// Stands in for a navigation library internal that app/navigation/* copies (SavedStateRegistryController).
package registry;

import android.os.Bundle;

public class RegistryController {
    public final Object impl;
    public Bundle restored;

    public RegistryController(Object impl) {
        this.impl = impl;
    }

    /**
     * Only keeps it; the real controller restores the registry from it.
     */
    public void restore(Bundle state) {
        restored = state;
    }
}
