/*
 * Predicate over string keys that is true only for keys not currently in the store's key set.
 */
package app.navigation;

import kotlin.jvm.functions.Function1;

import nav.KeySource;

public final class KeyFilter implements Function1 {
    public final KeySource store;
    public final int kind;

    public KeyFilter(KeySource store0, int classId) {
        kind = classId;
        store = store0;
    }

    @Override
    public final Object invoke(Object obj) {
        // Both branches are identical, so kind does not affect the result.
        switch (kind) {
            case 0:
                return invoke((String) obj);
            default:
                return invoke((String) obj);
        }
    }

    public final Boolean invoke(String key) {
        // The key set is fetched anew on every call.
        return !this.store.keys().contains(key);
    }
}
