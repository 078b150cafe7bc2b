// Stands in for a library internal that app/support/TaggedWrapper.kt copies (datatransport SchemaManager).
package A1;

import android.content.Context;

public class o_2 {
    public static Object r;
    public final Context context;
    public final String name;

    public o_2(Object version, Context context, String name) {
        this.context = context;
        this.name = name;
    }
}
