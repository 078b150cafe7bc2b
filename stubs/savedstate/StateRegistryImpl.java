// Stands in for a navigation library internal that app/navigation/* copies (SavedStateRegistryImpl).
package savedstate;

import callbacks.EntryCallback;

public class StateRegistryImpl {
    public final Object owner;
    public final EntryCallback callback;
    public boolean attached;

    public StateRegistryImpl(Object owner, EntryCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    /**
     * Only a flag; the real attach also observes the lifecycle.
     */
    public void attach() {
        attached = true;
    }
}
