// Stands in for a library internal that app/support/TaggedWrapper.kt copies (MutableStateFlow).
package h4;

import java.util.concurrent.atomic.AtomicReference;

public class I_2 {
    private final AtomicReference<Object> value;

    public I_2(Object initial) {
        value = new AtomicReference<>(initial);
    }

    public Object h() {
        return value.get();
    }

    /**
     * Matches by identity, whereas MutableStateFlow.compareAndSet matches with equals.
     */
    public boolean j(Object expect, Object update) {
        return value.compareAndSet(expect, update);
    }
}
