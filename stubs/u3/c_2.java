// Stands in for a library internal that app/glue/MultiCallback.java copies (Gson ReflectionHelper).
package u3;

import java.lang.reflect.Constructor;

public class c_2 {
    public static String b(Constructor constructor) {
        return constructor.toString();
    }
}
