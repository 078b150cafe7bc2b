// Stands in for a library internal that app/glue/MultiCallback.java copies (Gson UnsafeAllocator).
package r3;

import java.lang.reflect.Field;

public class x_2 {
    public static final x_2 a = new x_2();

    public Object a(Class type) throws Exception {
        Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
        Field field = unsafeClass.getDeclaredField("theUnsafe");
        field.setAccessible(true);
        return unsafeClass.getMethod("allocateInstance", Class.class).invoke(field.get(null), type);
    }
}
