// Stands in for a library internal that app/support/TaggedWrapper.kt copies (array to list helper).
package K3;

import java.util.Arrays;
import java.util.List;

public class k_2 {
    public static List<Object> x(Object[] items) {
        return Arrays.asList(items);
    }
}
