// Stands in for a library internal that app/glue/MultiCallback.java copies (kotlin Intrinsics).
package W3;

public class h_2 {
    public static void e(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }
}
