// Stands in for a navigation library internal that app/navigation/* copies (kotlin EmptyList).
package collections;

import java.util.Collections;
import java.util.List;

public final class EmptyItems {
    public static final List<Object> INSTANCE = Collections.emptyList();
}
