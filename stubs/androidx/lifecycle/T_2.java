// Stands in for a navigation library internal that app/navigation/* copies (enableSavedStateHandles).
package androidx.lifecycle;

public class T_2 {
    public static void c(Object owner) {
    }
}
