// Stands in for a library internal that app/glue/MultiCallback.java copies (JSON encoder writer).
package Z2;

import java.io.IOException;
import java.io.Writer;

public class e_2 {
    public final Writer b;

    public e_2(Writer writer, Object objectEncoders, Object valueEncoders, Object fallbackEncoder, boolean ignoreNullValues) {
        b = writer;
    }

    /**
     * Writes String.valueOf(value) raw, with none of the library's JSON encoding.
     */
    public e_2 f(Object value) throws IOException {
        b.write(String.valueOf(value));
        return this;
    }

    public void h() throws IOException {
    }
}
