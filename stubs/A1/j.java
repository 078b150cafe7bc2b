// Stands in for a library internal that app/glue/MultiCallback.java copies (client metrics row reader).
package A1;

import java.util.Map;

public class j {
    /**
     * All four arguments are ignored, whereas the library's reader keeps them for later use.
     */
    public j(m_2 store, Map map, i1.i_2 builder, int kind) {
    }
}
