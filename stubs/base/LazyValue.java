// Stands in for a navigation library internal that app/navigation/* copies (kotlin Lazy).
package base;

import functions.NoArgFunction;

public final class LazyValue {
    private NoArgFunction initializer;
    private Object value;

    public LazyValue(NoArgFunction initializer) {
        this.initializer = initializer;
    }

    public Object getValue() {
        if (initializer != null) {
            value = initializer.invoke();
            initializer = null;
        }
        return value;
    }
}
